/*
 * Applies a loaded bitmap to an ImageView on the UI thread. It acts only if the view's tag still
 * equals the marker. The height is set from the source aspect ratio, capped by a limit. The
 * resulting height-to-width fraction is recorded in AlbumArt.aspectCache under the key. The scale
 * type is chosen by whether the cap cut the height.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ThumbnailApplier implements Runnable {
    public final int heightHint;
    public final ViewGroup.LayoutParams layoutParams;
    public final ImageView imageView;
    public final String marker;
    public final View container;
    public final int targetWidth;
    public final int sourceHeight;
    public final int sourceWidth;
    public final String key;
    public final Bitmap bitmap;

    public ThumbnailApplier(ImageView imageView, String str, int i, View view, int i2, int i3, int i4, ViewGroup.LayoutParams layoutParams, String str2, Bitmap bitmap) {
        this.imageView = imageView;
        this.marker = str;
        this.heightHint = i;
        this.container = view;
        this.targetWidth = i2;
        this.sourceHeight = i3;
        this.sourceWidth = i4;
        this.layoutParams = layoutParams;
        this.key = str2;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int max;
        ImageView view = this.imageView;
        l2.h_2.e("$view", view);
        String marker = this.marker;
        l2.h_2.e("$marker", marker);
        View box = this.container;
        l2.h_2.e("$box", box);
        String key = this.key;
        l2.h_2.e("$key", key);
        Bitmap bmp = this.bitmap;
        l2.h_2.e("$bmp", bmp);
        // A view whose tag has changed since the request skips the update. Clearing the tag means
        // a second applier with the same marker will not apply.
        if (l2.h_2.a(view.getTag(), marker)) {
            view.setTag(null);
            int heightHint = this.heightHint;
            int targetWidth = this.targetWidth;
            // The cap is the box height, raised to twice heightHint when a hint is given, or to
            // targetWidth otherwise.
            if (heightHint > 0) {
                max = Math.max(box.getHeight(), heightHint * 2);
            } else {
                max = Math.max(box.getHeight(), targetWidth);
            }
            // Long multiplication keeps targetWidth * sourceHeight from overflowing int.
            // sourceWidth must be nonzero. For a target of 400 and a 300-wide, 600-high source,
            // the result is 800.
            int aspectHeight = (int) ((((long) targetWidth) * this.sourceHeight) / this.sourceWidth);
            if (aspectHeight < 1) {
                // Very wide sources can round to 0, so the height is kept at least 1 pixel.
                aspectHeight = 1;
            }
            // With no hint, a box height of 300 and a target of 400, the cap is 400 and the aspect
            // height is 800, so h is 400.
            int h = Math.min(aspectHeight, max);
            ViewGroup.LayoutParams layoutParams = this.layoutParams;
            // Layout params are reassigned only when the size changes, which avoids a needless
            // layout pass.
            if (layoutParams.width != targetWidth || layoutParams.height != h) {
                layoutParams.width = targetWidth;
                layoutParams.height = h;
                view.setLayoutParams(layoutParams);
            }
            float scaleFraction = ((float) h) / ((float) targetWidth);
            LruCache lruCache = AlbumArt.aspectCache;
            Float fraction = (Float) lruCache.get(key);
            // The cache is written only when the key is absent or the fraction differs by 0.01 or
            // more. In the example, 400/400 gives 1.0.
            if (fraction == null || !(Math.abs(fraction.floatValue() - scaleFraction) < 0.01f)) {
                lruCache.put(key, scaleFraction);
            }
            // The whole image is fitted when it was not capped. A capped height, such as 800
            // against 400, uses CENTER_CROP instead.
            if (aspectHeight <= max) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageBitmap(bmp);
        }
    }
}
