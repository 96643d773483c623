package app.dialogs;

import app.media.MoveState;
import app.media.FileBrowserFragment;
import app.media.BrowserState;

import app.twig.TwigUtil;
import app.xfile.XFile;

import android.view.View;

import com.dormeno.app.MainActivity;

/* Flow collector whose behaviour is selected by kind. */
public final class ContinuationDispatcher implements x2.d_2 {
    /**
     * Kind 0 forwards move states to MainActivity, and kind 1 toggles a view. Any other kind
     * renders browser states in a FileBrowserFragment.
     */
    public final int kind;
    public final Object owner;

    public ContinuationDispatcher(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object c(Object obj, a2.d_2 continuation) {
        // Every branch returns this same unit value.
        W1.i unit = W1.i.a;
        Object obj2 = this.owner;
        switch (this.kind) {
            case 0:
                MoveState moveState = (MoveState) obj;
                int i = MainActivity.STABLE_FLAGS;
                ((MainActivity) obj2).handleMoveState(moveState);
                return unit;
            case 1:
                XFile xFile = ((BrowserState) obj).file;
                // The view is enabled only when the state holds a file and that file is
                // succeeded-flagged. A null file disables it.
                boolean z = xFile != null && TwigUtil.isSucceededFlagged(xFile);
                View view = (View) obj2;
                view.setEnabled(z);
                // A disabled view is drawn at 40% opacity.
                view.setAlpha(z ? 1.0f : 0.4f);
                return unit;
            default:
                BrowserState browserState = (BrowserState) obj;
                ((FileBrowserFragment) obj2).renderState(browserState);
                return unit;
        }
    }
}
