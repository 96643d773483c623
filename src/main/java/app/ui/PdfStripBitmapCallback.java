package app.ui;

import android.graphics.Bitmap;

import com.dormeno.app.ui.PdfStripView;

/**
 * Receives a page bitmap rendered for the strip (PageBitmapRenderer) on the renderer's thread and
 * hands it to the view's thread. The bitmap is cached only when it was rendered for the current
 * render generation; a result of an older generation (the render scale changed meanwhile) or a
 * failed render (null) is dropped. Either way the page leaves pendingLoads, so it can be requested
 * again.
 */
public final class PdfStripBitmapCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PdfStripView view;
    public final int page;
    public final int generation;

    public PdfStripBitmapCallback(PdfStripView view, int page, int generation) {
        super(1);
        this.view = view;
        this.page = page;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object obj) {
        final Bitmap bitmap = (Bitmap) obj;
        view.post(() -> {
            if (generation != view.renderGeneration) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
            view.pendingLoads.remove(page);
            if (bitmap != null) {
                view.bitmapCache.put(page, bitmap);
                view.invalidate();
            }
        });
        return kotlin.Unit.INSTANCE;
    }
}
