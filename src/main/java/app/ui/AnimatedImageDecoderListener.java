/*
 * Sets the decode size of an animated image from its header and rejects still images. The size
 * fits the screen, either upright or rotated, and stays within a pixel budget. The width downscale
 * is written into the shared float ref for the caller.
 */
package app.ui;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.util.DisplayMetrics;

import T2.Intrinsics;

public final class AnimatedImageDecoderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final Context context;
    public final kotlin.jvm.internal.Ref.FloatRef scaleHolder;

    public AnimatedImageDecoderListener(Context context, kotlin.jvm.internal.Ref.FloatRef floatRef) {
        this.context = context;
        this.scaleHolder = floatRef;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        kotlin.jvm.internal.Ref.FloatRef floatRef;
        Context context = this.context;
        floatRef = this.scaleHolder;
        Intrinsics.checkNotNullParameter("$context", context);
        Intrinsics.checkNotNullParameter("decoder", imageDecoder);
        Intrinsics.checkNotNullParameter("info", imageInfo);
        Intrinsics.checkNotNullParameter("<anonymous parameter 2>", source);
        // Throwing from the header callback aborts the decode, so a still image never gets
        // decoded.
        if (!imageInfo.isAnimated()) {
            throw new AppException();
        }
        int width = imageInfo.getSize().getWidth();
        int height = imageInfo.getSize().getHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float f = displayMetrics.widthPixels;
        float f2 = displayMetrics.heightPixels;
        float f3 = width;
        float f4 = height;
        // Scale is the least of 1, the better of the upright and rotated screen fits, and
        // sqrt(12,000,000 / pixels). For example, 4000x3000 on a 1080x2400 screen gives fits 0.27
        // and 0.36, a budget of 1, and scale 0.36 (1440x1080 before the int conversion).
        float min = Math.min(1.0f, Math.min(Math.max(Math.min(f / f3, f2 / f4), Math.min(f / f4, f2 / f3)), (float) Math.sqrt(1.2E7d / ((double) width * height))));
        int roundToInt = T3.d_2.k0(f3 * min);
        // Each side is kept at 1 or more, so a tiny scale on a thin image never yields a zero
        // size.
        if (roundToInt < 1) {
            roundToInt = 1;
        }
        int roundToInt2 = T3.d_2.k0(f4 * min);
        imageDecoder.setTargetSize(roundToInt, roundToInt2 >= 1 ? roundToInt2 : 1);
        // Source width over target width, about 2.78 in the example above; no height ratio is
        // kept.
        floatRef.element = f3 / roundToInt;
    }
}
