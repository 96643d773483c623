/*
 * A back-press callback whose cancel handling depends on mode: the FragmentManager constructor
 * sets mode 1 with that manager as owner. Only mode 1 reacts when back is cancelled, and any other
 * mode returns at once.
 */
package app.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

/**
 * STAYS OUT (not built). Mode 1 of BackCallbackHandler, FragmentManager's own back callback,
 * moved here unchanged; mode 0 stands in BackCallbackHandler.
 * Mode 1 serves FragmentManager with predictiveBack false, and mode 0 serves WebsiteActivity with
 * predictiveBack true. Only mode 1 does anything when back is cancelled.
 */
final class BackCallbackHandlerDetached extends androidx.activity.OnBackPressedCallback {
    public kotlin.jvm.internal.FunctionReferenceImpl callback;
    public int mode;
    /**
     * Read only in mode 1, where it must be a FragmentManager.
     */
    public Object owner;
    public boolean predictiveBack;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    public void handleOnBackCancelled() {
        switch (this.mode) {
            case 1:
                if (Log.isLoggable("FragmentManager", 3)) {
                    Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager " + ((FragmentManager) this.owner));
                }
                BackStackRecord record = ((FragmentManager) this.owner).mTransitioningOp;
                // A cancelled back leaves the transitioning record to undo. It is marked
                // uncommitted, given a runnable that tells every back-stack listener the change
                // was cancelled, then committed again. Pending and postponed transactions are
                // flushed so they settle, and mTransitioningOp is cleared whether or not a record
                // existed.
                if (record != null) {
                    record.mCommitted = false;
                    Runnable runnable = () -> { for (FragmentManager.OnBackStackChangedListener listener : ((FragmentManager) this.owner).mBackStackChangeListeners) listener.onBackStackChangeCancelled(); };
                    // The commit-runnable list is created only on demand, so it may still be null
                    // here.
                    if (record.mCommitRunnables == null) {
                        record.mCommitRunnables = new ArrayList<>();
                    }
                    record.mCommitRunnables.add(runnable);
                    ((FragmentManager) this.owner).mTransitioningOp.commitInternal(false);
                    ((FragmentManager) this.owner).execPendingActions(true);
                    ((FragmentManager) this.owner).forcePostponedTransactions();
                }
                ((FragmentManager) this.owner).mTransitioningOp = null;
                return;
            default:
                return;
        }
    }

    /**
     * z is both the callback's initial enabled state (passed to super) and the predictiveBack
     * flag.
     */
    public BackCallbackHandlerDetached(boolean z) {
        super(z);
        this.predictiveBack = z;
    }

    /**
     * Starts disabled with predictiveBack false. mode and owner must be set here, or
     * handleOnBackCancelled does nothing.
     */
    public BackCallbackHandlerDetached(FragmentManager fragmentManager) {
        this(false);
        this.mode = 1;
        this.owner = fragmentManager;
    }
}
