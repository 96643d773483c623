package app.ui;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexViewerActivity;

/**
 * STAYS OUT (not built). Kinds 1 and 2 of ZoomGestureListener, moved here unchanged: nothing
 * creates them. 1 hex compare, 2 hex viewer (HexViewerActivity has its own scale listener).
 * Kinds 0 (code view pinch) and 4 (treemap pinch) are back in ZoomGestureListener.
 */
public final class ZoomGestureListenerDetached extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ZoomGestureListenerDetached(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            case 1:
                KeyEvent.Callback callback = this.target;
                T2.i.e("d", scaleGestureDetector);
                HexCompareActivity hexCompareActivity = (HexCompareActivity) callback;
                HexViewerAdapter hexViewerAdapter = hexCompareActivity.paneA;
                if (hexViewerAdapter != null) {
                    float textSize = hexViewerAdapter.textSize;
                    // The new size is the factor times the current pane size, e.g. 12 × 1.1 =
                    // 13.2. It is only saved to preferences in onScaleEnd.
                    hexCompareActivity.setTextSize(scaleGestureDetector.getScaleFactor() * textSize, false);
                    return true;
                }
                // A pinch that arrives while paneA is unset does not zoom; this path ends in a
                // throw.
                T2.i.h("paneA");
                throw null;
            case 2:
                T2.i.e("d", scaleGestureDetector);
                HexViewerActivity hexViewerActivity = (HexViewerActivity) this.target;
                HexViewerAdapter hexViewerAdapter2 = hexViewerActivity.pane;
                if (hexViewerAdapter2 != null) {
                    float paneTextSize = hexViewerAdapter2.textSize;
                    hexViewerActivity.setTextSize(scaleGestureDetector.getScaleFactor() * paneTextSize, false);
                    return true;
                }
                T2.i.h("pane");
                throw null;
            default:
                return super.onScale(scaleGestureDetector);
        }
    }

    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.kind) {
            case 1:
                KeyEvent.Callback callback = this.target;
                T2.i.e("d", scaleGestureDetector);
                HexCompareActivity hexCompareActivity = (HexCompareActivity) callback;
                HexViewerAdapter hexViewerAdapter = hexCompareActivity.paneA;
                if (hexViewerAdapter != null) {
                    float textSize = hexViewerAdapter.textSize;
                    T2.i.e("ctx", hexCompareActivity);
                    // The text size is persisted once per gesture, not per frame. Both hex screens
                    // share the same "hex_text_size" key, so a zoom in one carries over to the
                    // other. apply() writes asynchronously.
                    hexCompareActivity.getSharedPreferences("twig_prefs", 0).edit().putFloat("hex_text_size", textSize).apply();
                    return;
                }
                T2.i.h("paneA");
                throw null;
            case 2:
                KeyEvent.Callback callback2 = this.target;
                T2.i.e("d", scaleGestureDetector);
                HexViewerActivity hexViewerActivity = (HexViewerActivity) callback2;
                HexViewerAdapter hexViewerAdapter2 = hexViewerActivity.pane;
                if (hexViewerAdapter2 != null) {
                    float paneTextSize = hexViewerAdapter2.textSize;
                    T2.i.e("ctx", hexViewerActivity);
                    hexViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putFloat("hex_text_size", paneTextSize).apply();
                    return;
                }
                T2.i.h("pane");
                throw null;
            default:
                super.onScaleEnd(scaleGestureDetector);
                return;
        }
    }
}
