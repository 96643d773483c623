/*
 * Routes pinch-zoom callbacks from a ScaleGestureDetector to one of several views, picked by kind
 * and cast from target. Kind 0 forwards the scale factor and the end of the gesture to a
 * CodeScrollView's listeners. Kinds 3 and 4 zoom a PdfStripView and a TreemapView. Any other kind
 * zooms a ZoomableImageView in onScale, and kind 5 also marks that view's gesture as started in
 * onScaleBegin. The view-zooming branches keep the content point under the pinch focus fixed while
 * the scale changes.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.ZoomableImageView;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int kind;
    /**
     * Cast on each callback to the view type that matches kind; a mismatched pairing fails with
     * ClassCastException.
     */
    public final KeyEvent.Callback target;

    public ZoomGestureListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    /**
     * Returning true tells the detector the event was handled, so each getScaleFactor is relative
     * to the previous event and is multiplied into the current scale.
     */
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            case 0:
                T2.i.e("detector", scaleGestureDetector);
                kotlin.jvm.functions.Function1 onScale = ((CodeScrollView) this.target).getOnScale();
                if (onScale != null) {
                    onScale.invoke(Float.valueOf(scaleGestureDetector.getScaleFactor()));
                }
                return true;
            case 3:
                T2.i.e("d", scaleGestureDetector);
                PdfStripView pdfStripView = (PdfStripView) this.target;
                float pdfOldScale = pdfStripView.scale;
                // The new scale is computed from the factor times the old scale, together with the
                // view's minimum and maximum scale.
                float pdfScale = u.g_2.B(scaleGestureDetector.getScaleFactor() * pdfOldScale, PdfStripView.minScaleOf(pdfStripView), PdfStripView.maxScaleOf(pdfStripView));
                float pdfFocusX = scaleGestureDetector.getFocusX();
                float pdfDx = scaleGestureDetector.getFocusX() - pdfStripView.offsetX;
                // Each offset becomes the focus minus (new scale / old scale) times its distance
                // from the focus, which keeps the content under the fingers still: with old scale
                // 2, new scale 3, focus 100 and offset 40, the result is 100 - 1.5 × 60 = 10, and
                // (100 - 40)/2 = (100 - 10)/3 = 30.
                pdfStripView.offsetX = pdfFocusX - ((pdfScale / pdfStripView.scale) * pdfDx);
                pdfStripView.offsetY = scaleGestureDetector.getFocusY() - ((pdfScale / pdfStripView.scale) * (scaleGestureDetector.getFocusY() - pdfStripView.offsetY));
                // scale is written only after both offsets are updated, because both offset
                // updates read the old value.
                pdfStripView.scale = pdfScale;
                pdfStripView.fitMode = 3;
                pdfStripView.updateViewport();
                return true;
            case 4:
                KeyEvent.Callback callback2 = this.target;
                T2.i.e("d", scaleGestureDetector);
                TreemapView treemapView = (TreemapView) callback2;
                // Here the bounds passed with the product are the fixed 1.0 and 40.0, not values
                // read from the view.
                float treemapScale = u.g_2.B(treemapView.scale * scaleGestureDetector.getScaleFactor(), 1.0f, 40.0f);
                float treemapFocusX = scaleGestureDetector.getFocusX();
                float treemapDx = scaleGestureDetector.getFocusX() - treemapView.panX;
                treemapView.panX = treemapFocusX - ((treemapScale / treemapView.scale) * treemapDx);
                treemapView.panY = scaleGestureDetector.getFocusY() - ((treemapScale / treemapView.scale) * (scaleGestureDetector.getFocusY() - treemapView.panY));
                // applyScale runs after the pan is computed, so panX and panY use the pre-zoom
                // scale; clampOffsets then acts on the moved pan.
                TreemapView.applyScale(treemapView, treemapScale);
                TreemapView.clampOffsets(treemapView);
                treemapView.invalidate();
                return true;
            default:
                T2.i.e("d", scaleGestureDetector);
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                float imageScale = u.g_2.B(zoomableImageView.scale * scaleFactor, ZoomableImageView.minScale(zoomableImageView), ZoomableImageView.maxScale(zoomableImageView));
                float imageFocusX = scaleGestureDetector.getFocusX();
                float imageDx = scaleGestureDetector.getFocusX() - zoomableImageView.translateX;
                zoomableImageView.translateX = imageFocusX - ((imageScale / zoomableImageView.scale) * imageDx);
                zoomableImageView.translateY = scaleGestureDetector.getFocusY() - ((imageScale / zoomableImageView.scale) * (scaleGestureDetector.getFocusY() - zoomableImageView.translateY));
                // This is the same focus-anchored update as the PDF branch, and scale is written
                // last for the same reason.
                zoomableImageView.scale = imageScale;
                zoomableImageView.applyTransform();
                // onTransform fires only while suppressTransformCallback is false.
                if (!zoomableImageView.suppressTransformCallback) {
                    kotlin.jvm.functions.Function0 function0 = zoomableImageView.onTransform;
                    if (function0 != null) {
                        function0.invoke();
                    }
                }
                return true;
        }
    }

    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            case 5:
                T2.i.e("d", scaleGestureDetector);
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                // Kind 5 sets both flags and returns true itself, so the gesture continues as it
                // would with the base listener.
                zoomableImageView.scalingActive = true;
                zoomableImageView.scaleGestureStarted = true;
                return true;
            default:
                return super.onScaleBegin(scaleGestureDetector);
        }
    }

    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            case 0:
                T2.i.e("detector", scaleGestureDetector);
                kotlin.jvm.functions.Function0 onScaleEnd = ((CodeScrollView) this.target).getOnScaleEnd();
                if (onScaleEnd != null) {
                    onScaleEnd.invoke();
                    return;
                }
                return;
            default:
                // For any kind other than 0, the end of the gesture is left to the base listener.
                super.onScaleEnd(scaleGestureDetector);
                return;
        }
    }
}
