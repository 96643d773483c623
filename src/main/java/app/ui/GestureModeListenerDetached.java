package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dormeno.app.ui.TreemapView;

import checks.Intrinsics;
import kotlin.jvm.functions.Function1;

/**
 * STAYS OUT (not built). Kind 5 (treemap) of GestureModeListener, moved here unchanged: nothing
 * creates GestureModeListener with kind 5; the program's TreemapView has its own gesture listeners
 * and no hitTest/clampOffsets/onTapTile/onLongTile/zoom/panX/panY.
 */
public final class GestureModeListenerDetached extends GestureDetector.SimpleOnGestureListener {

    public final int _flags;
    public final Object _ordinal;

    public GestureModeListenerDetached(int flags, Object target) {
        this._flags = flags;
        this._ordinal = target;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (this._flags) {
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                return true;
            default:
                return super.onDown(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this._flags) {
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                TreemapView treemapView = (TreemapView) this._ordinal;
                // hitTest returns null where no tile lies under the point, so a tap on a gap does
                // nothing.
                SearchHit hit = TreemapView.hitTest(treemapView, e.getX(), e.getY());
                if (hit != null) {
                    Function1 onTapTile = treemapView.getOnTapTile();
                    if (onTapTile != null) {
                        onTapTile.invoke(hit.entry);
                    }
                }
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent e2, float f, float f2) {
        switch (this._flags) {
            case 5:
                Intrinsics.checkParameterNotNull("e2", e2);
                TreemapView treemapView = (TreemapView) this._ordinal;
                // At zoom 1 or below there is nothing to pan. Returning false leaves the scroll
                // unconsumed.
                if (treemapView.zoom <= 1.0f) {
                    return false;
                }
                treemapView.panX -= f;
                treemapView.panY -= f2;
                TreemapView.clampOffsets(treemapView);
                treemapView.invalidate();
                return true;
            default:
                return super.onScroll(motionEvent, e2, f, f2);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this._flags) {
            case 5:
                Intrinsics.checkParameterNotNull("e", e);
                TreemapView treemapView = (TreemapView) this._ordinal;
                SearchHit tileHit = TreemapView.hitTest(treemapView, e.getX(), e.getY());
                if (tileHit != null) {
                    Function1 onLongTile = treemapView.getOnLongTile();
                    if (onLongTile != null) {
                        onLongTile.invoke(tileHit.entry);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onLongPress(e);
                return;
        }
    }
}
