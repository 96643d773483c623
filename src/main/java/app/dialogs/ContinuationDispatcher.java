/*
 * Collects flow values and passes each one to a kind-specific consumer: move states go to
 * MainActivity, while browser states either set a view's enabled state or are rendered by a
 * BrowserFragment. emit does its work synchronously and returns Unit for every kind, so the
 * collector never suspends.
 */
package app.dialogs;

import app.media.MoveState;
import app.ui.BrowserFragment;
import app.ui.BrowserState;

import app.twig.TwigUtil;
import app.fs2.XFile;

import android.view.View;

import com.dormeno.app.MainActivity;

/* Flow collector whose behaviour is selected by kind. */
public final class ContinuationDispatcher implements kotlinx.coroutines.flow.FlowCollector {
    /**
     * Kind 0 forwards move states to MainActivity, and kind 1 toggles a view. Any other kind
     * renders browser states in a BrowserFragment.
     */
    public final int kind;
    /**
     * The receiver of each value, cast according to kind to MainActivity, View or BrowserFragment.
     */
    public final Object owner;

    public ContinuationDispatcher(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj2 = this.owner;
        switch (this.kind) {
            case 0:
                MoveState moveState = (MoveState) obj;
                int i = MainActivity.STABLE_FLAGS;
                ((MainActivity) obj2).handleMoveState(moveState);
                return unit;
            case 1:
                XFile xFile = ((BrowserState) obj).file;
                // The view is enabled only when the state has a file and
                // TwigUtil.isSucceededFlagged accepts it; a null file disables the view.
                boolean z = xFile != null && TwigUtil.isSucceededFlagged(xFile);
                View view = (View) obj2;
                view.setEnabled(z);
                // A disabled view is dimmed to 40% opacity, and an enabled one is fully opaque.
                view.setAlpha(z ? 1.0f : 0.4f);
                return unit;
            default:
                BrowserState browserState = (BrowserState) obj;
                ((BrowserFragment) obj2).renderState(browserState);
                return unit;
        }
    }
}
