package app.ui;

import android.graphics.Bitmap;

import com.dormeno.app.ui.PdfStripView;

/**
 * Stores one rendered page tile in the strip's thumbnails, on the view's thread. A tile rendered
 * for an older tile generation is recycled instead; a failed render (null) leaves the view as it is.
 */
public final class BitmapApplyRunnable implements Runnable {
    public final Bitmap bitmap;
    public final int generation;
    public final PdfStripView view;
    public final int page;
    public final float renderScale;
    public final float left;
    public final float top;

    public BitmapApplyRunnable(Bitmap bitmap, int generation, PdfStripView view, int page, float renderScale, float left, float top) {
        this.bitmap = bitmap;
        this.generation = generation;
        this.view = view;
        this.page = page;
        this.renderScale = renderScale;
        this.left = left;
        this.top = top;
    }

    @Override
    public final void run() {
        if (this.bitmap == null) {
            return;
        }
        if (this.generation != this.view.tileGeneration) {
            this.bitmap.recycle();
            return;
        }
        // Same layout the renderer reads back: originX = render scale, originY = left, scale = top.
        this.view.thumbnails.put(this.page, new BitmapTransform(this.bitmap, this.renderScale, this.left, this.top));
        this.view.invalidate();
    }
}
