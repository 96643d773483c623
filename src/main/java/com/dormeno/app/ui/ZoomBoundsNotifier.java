/*
 * Works out which part of the view's content is visible, adds a margin of 15% of the visible size
 * on each side, clips the result to the content, and passes it with the current scale to the
 * view's hi-res listener. clampTranslation posts it with a delay. It stores each reported area and
 * scale back in the view. It skips a report when the new area lies inside the last one and the
 * scale ratio is between 0.7 and 1.4.
 */
package com.dormeno.app.ui;

import android.graphics.RectF;

import app.common.CloseableUtil;

/** Reports the visible content area of a ZoomableImageView to its listener (was task 19 of app.anim.TaskRunner). */
public final class ZoomBoundsNotifier implements Runnable {
    public final Object target;

    public ZoomBoundsNotifier(ZoomableImageView view) {
        this.target = view;
    }

    @Override
    public final void run() {
                int defaultDuration = ZoomableImageView.DEFAULT_DURATION;
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                T2.i.e("this$0", zoomableImageView);
                // setImage sets contentWidth to 0 without an image, so nothing is reported then.
                if (zoomableImageView.contentWidth != 0.0f) {
                    // Visible size in content units: a 1000-pixel-wide view at scale 2 shows 500,
                    // giving a margin of 75.
                    float width = zoomableImageView.getWidth() / zoomableImageView.scale;
                    float height = zoomableImageView.getHeight() / zoomableImageView.scale;
                    float marginX = width * 0.15f;
                    float marginY = height * 0.15f;
                    RectF rectF = new RectF(
                            CloseableUtil.coerceAtLeast((-zoomableImageView.translateX) / zoomableImageView.scale - marginX, 0.0f),
                            CloseableUtil.coerceAtLeast((-zoomableImageView.translateY) / zoomableImageView.scale - marginY, 0.0f),
                            CloseableUtil.coerceAtMost(((-zoomableImageView.translateX) + zoomableImageView.getWidth()) / zoomableImageView.scale + marginX, zoomableImageView.contentWidth),
                            CloseableUtil.coerceAtMost(((-zoomableImageView.translateY) + zoomableImageView.getHeight()) / zoomableImageView.scale + marginY, zoomableImageView.contentHeight));
                    // An area less than one content pixel wide or tall is not reported.
                    if (!(rectF.width() < 1.0f) && !(rectF.height() < 1.0f)) {
                        RectF bounds = zoomableImageView.bounds;
                        if (bounds != null && bounds.contains(rectF)) {
                            // Example: last reported at scale 2, now 2.6, so the ratio is 1.3 and
                            // the report is skipped.
                            float ratio = zoomableImageView.scale / zoomableImageView.lastNotifiedScale;
                            if (0.7f <= ratio && ratio <= 1.4f) {
                                return;
                            }
                        }
                        // Both values are stored even without a listener, so the next run compares
                        // against them.
                        zoomableImageView.bounds = rectF;
                        float notifiedScale = zoomableImageView.lastNotifiedScale = zoomableImageView.scale;
                        kotlin.jvm.functions.Function2 listener = zoomableImageView.listener;
                        if (listener != null) {
                            listener.invoke(rectF, notifiedScale);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
    }
}
