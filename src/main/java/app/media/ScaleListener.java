/*
 * Pinch-zoom handler shared by five screens, with mode choosing the class target is cast to: 1 hex
 * compare, 2 hex viewer, 3 PDF strip, 4 treemap, and any other value the zoomable image. The hex
 * modes scale the pane's text size and save it to shared preferences when the gesture ends. The
 * view modes update zoom and offsets around the gesture focus and redraw. A mode that does not
 * match the target's class throws ClassCastException at the cast.
 */
package app.media;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import com.dormeno.app.ui.CodeScrollView;
import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexViewerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.TreemapView;
import com.dormeno.app.ui.ZoomableImageView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ScaleListener(KeyEvent.Callback callback, int i4) {
        this.mode = i4;
        this.target = callback;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (this.mode) {
            case 1: {
                l2.h_2.e("d", detector);
                HexCompareActivity hexCompareActivity = (HexCompareActivity) this.target;
                HexPane pane = hexCompareActivity.paneA;
                // A null paneA leads to the call below and then throw null, which raises a
                // NullPointerException and ends the gesture.
                if (pane == null) {
                    l2.h_2.h("paneA");
                    throw null;
                }
                // The new size is the current text size times this step's factor, e.g. 12 × 1.1 =
                // 13.2; applyTextSize gets false, and saving waits for onScaleEnd.
                hexCompareActivity.applyTextSize(detector.getScaleFactor() * pane.textSize, false);
                return true;
            }
            case 2: {
                l2.h_2.e("d", detector);
                HexViewerActivity hexViewerActivity = (HexViewerActivity) this.target;
                HexPane pane = hexViewerActivity.hexPane;
                if (pane == null) {
                    l2.h_2.h("pane");
                    throw null;
                }
                // Same per-step scaling as mode 1, applied to the single hex pane.
                hexViewerActivity.applyTextSize(detector.getScaleFactor() * pane.textSize, false);
                return true;
            }
            case 3: {
                l2.h_2.e("d", detector);
                PdfStripView pdfStripView = (PdfStripView) this.target;
                // The new zoom is derived from the scale factor times the current zoom, together
                // with the view's minimum and maximum scale.
                float newZoom = O2.s_2.l(detector.getScaleFactor() * pdfStripView.zoom, PdfStripView.minScaleOf(pdfStripView), PdfStripView.maxScaleOf(pdfStripView));
                // Keep the focus point fixed while zooming
                pdfStripView.offsetX = detector.getFocusX() - ((newZoom / pdfStripView.zoom) * (detector.getFocusX() - pdfStripView.offsetX));
                // Same rule on y. Example on x: focus 100, offset 0, zoom 1 to 2 gives offset 100
                // − 2 × 100 = −100, so the content point at 100 still draws at −100 + 100 × 2 =
                // 100.
                pdfStripView.offsetY = detector.getFocusY() - ((newZoom / pdfStripView.zoom) * (detector.getFocusY() - pdfStripView.offsetY));
                // zoom is updated only after both offsets, because their formulas need the old
                // zoom as divisor.
                pdfStripView.zoom = newZoom;
                pdfStripView.fitMode = 3;
                // Recomputes the viewport after zoom, offsets and fitMode are all set.
                pdfStripView.updateViewport();
                return true;
            }
            case 4: {
                l2.h_2.e("d", detector);
                TreemapView treemapView = (TreemapView) this.target;
                // The treemap scale derives from the product and the fixed bounds 1.0 and 40.0;
                // the offsets follow the same focus-anchored rule as the PDF view.
                float newScale = O2.s_2.l(detector.getScaleFactor() * treemapView.scale, 1.0f, 40.0f);
                treemapView.offsetX = detector.getFocusX() - ((newScale / treemapView.scale) * (detector.getFocusX() - treemapView.offsetX));
                treemapView.offsetY = detector.getFocusY() - ((newScale / treemapView.scale) * (detector.getFocusY() - treemapView.offsetY));
                treemapView.scale = newScale;
                // Layout is recomputed for the new scale and offsets before invalidate() requests
                // the redraw.
                TreemapView.updateLayout(treemapView);
                treemapView.invalidate();
                return true;
            }
            default: {
                l2.h_2.e("d", detector);
                float scaleFactor = detector.getScaleFactor();
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                // The default branch covers mode 0 and every unlisted value.
                float newZoom = O2.s_2.l(zoomableImageView.zoom * scaleFactor, ZoomableImageView.minScaleOf(zoomableImageView), ZoomableImageView.maxScaleOf(zoomableImageView));
                zoomableImageView.offsetX = detector.getFocusX() - ((newZoom / zoomableImageView.zoom) * (detector.getFocusX() - zoomableImageView.offsetX));
                zoomableImageView.offsetY = detector.getFocusY() - ((newZoom / zoomableImageView.zoom) * (detector.getFocusY() - zoomableImageView.offsetY));
                zoomableImageView.zoom = newZoom;
                zoomableImageView.applyMatrix();
                // callback runs after each pinch step unless suppressCallback is set, so the zoom
                // is already applied to the matrix when it runs.
                if (!zoomableImageView.suppressCallback) {
                    kotlin.jvm.functions.Function0 callback = zoomableImageView.callback;
                    if (callback != null) {
                        callback.invoke();
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.mode) {
            case 1: {
                l2.h_2.e("d", scaleGestureDetector);
                HexCompareActivity hexCompareActivity = (HexCompareActivity) this.target;
                HexPane pane = hexCompareActivity.paneA;
                if (pane != null) {
                    l2.h_2.e("ctx", hexCompareActivity);
                    // Saved once per gesture under hex_text_size, using the size after the last
                    // onScale step; apply() writes asynchronously.
                    hexCompareActivity.getSharedPreferences("twig_prefs", 0).edit().putFloat("hex_text_size", pane.textSize).apply();
                    return;
                } else {
                    l2.h_2.h("paneA");
                    throw null;
                }
            }
            case 2: {
                l2.h_2.e("d", scaleGestureDetector);
                HexViewerActivity hexViewerActivity = (HexViewerActivity) this.target;
                HexPane pane = hexViewerActivity.hexPane;
                if (pane != null) {
                    l2.h_2.e("ctx", hexViewerActivity);
                    // Mode 2 saves under the same key, so the compare and single viewers share one
                    // saved hex text size.
                    hexViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putFloat("hex_text_size", pane.textSize).apply();
                    return;
                } else {
                    l2.h_2.h("pane");
                    throw null;
                }
            }
            default:
                // The view modes need no work at gesture end, so the superclass default runs.
                super.onScaleEnd(scaleGestureDetector);
                return;
        }
    }
}
