/*
 * Sizes an image view to a bitmap's aspect ratio and then shows the bitmap, but only after
 * confirming the view still carries the expected tag. The height is capped relative to the parent,
 * and the resulting ratio is remembered per cache key in ThumbnailCache.aspectRatios. When the cap
 * cuts the image, the scale type switches to cropping.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormeno.app.ui.ThumbnailImageView;

import T2.Intrinsics;

public final class ThumbnailUpdater implements Runnable {
    public final ImageView image;
    public final String tag;
    public final int targetHeight;
    public final View parent;
    public final int width;
    public final int sourceHeight;
    public final int sourceWidth;
    public final ViewGroup.LayoutParams params;
    public final String cacheKey;
    public final Bitmap bitmap;

    public ThumbnailUpdater(ImageView imageView, String str, int i, View view, int i2, int i3, int i4, ViewGroup.LayoutParams layoutParams, String str2, Bitmap bitmap) {
        this.image = imageView;
        this.tag = str;
        this.targetHeight = i;
        this.parent = view;
        this.width = i2;
        this.sourceHeight = i3;
        this.sourceWidth = i4;
        this.params = layoutParams;
        this.cacheKey = str2;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageView image = this.image;
        String tag = this.tag;
        Intrinsics.e("$marker", tag);
        String cacheKey = this.cacheKey;
        Bitmap bmp = this.bitmap;
        Intrinsics.e("$bmp", bmp);
        // Skip if the view has been rebound to another item meanwhile.
        if (!Intrinsics.a(image.getTag(), tag)) {
            return;
        }
        image.setTag(null);
        int i = this.targetHeight;
        int i2 = this.width;
        // The cap is the parent's height or, if larger, twice targetHeight when targetHeight is
        // positive, otherwise width.
        int maxHeight = i > 0 ? Math.max(this.parent.getHeight(), i * 2) : Math.max(this.parent.getHeight(), i2);
        // Long arithmetic keeps width times sourceHeight from overflowing int, and sourceWidth
        // must not be 0. Example: width 300 with a source 4000 wide and 3000 tall gives 225.
        int scaledHeight = (int) (((long) i2 * ((long) this.sourceHeight)) / ((long) this.sourceWidth));
        if (scaledHeight < 1) {
            scaledHeight = 1;
        }
        // With a cap of 300 the 225 above is kept and FIT_CENTER is used. A source 1000 wide and
        // 5000 tall gives 1500, which is cut to 300, so CENTER_CROP is chosen.
        int height = Math.min(scaledHeight, maxHeight);
        ViewGroup.LayoutParams layoutParams = this.params;
        // Params are reassigned only when they change, which avoids a needless layout request.
        if (layoutParams.width != i2 || layoutParams.height != height) {
            layoutParams.width = i2;
            layoutParams.height = height;
            image.setLayoutParams(layoutParams);
        }
        float f = (float) height / i2;
        LruCache lruCache = ThumbnailCache.aspectRatios;
        Float cached = (Float) lruCache.get(cacheKey);
        // The ratio comes from the capped height, not the source. The cache is written only when
        // it has no entry or the entry differs by 0.01 or more, so a stored 0.75 stays when the
        // new ratio is 0.755.
        if (cached == null || !(Math.abs(cached.floatValue() - f) < 0.01f)) {
            lruCache.put(cacheKey, f);
        }
        ImageView.ScaleType scaleType = scaledHeight <= maxHeight ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        image.setScaleType(scaleType);
        ThumbnailCache thumbnailCache = ThumbnailCache.INSTANCE;
        // ThumbnailImageView takes the bitmap through its own setter, while other views get
        // setImageBitmap.
        if (image instanceof ThumbnailImageView) {
            ((ThumbnailImageView) image).setThumbnailBitmap(bmp);
        } else {
            image.setImageBitmap(bmp);
        }
    }
}
