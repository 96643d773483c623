package app.dialog;

import app.anim.FileStorage;
import app.ui.DialogDismissObserver;
import androidx.lifecycle.Lifecycle;
import runtime.Intrinsics;

import android.content.DialogInterface;

/**
 * Dismiss listener that releases a presenter and detaches its observer (the former default kind
 * of DismissListener, moved out unchanged). No caller builds it yet; FileStorage and Presenter
 * are not joined yet.
 */
public final class PresenterDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final Object payload;

    public PresenterDismissListener(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        FileStorage storage = (FileStorage) target;
        Intrinsics.checkNotNullParameter("this$0", storage);
        DialogDismissObserver observer = (DialogDismissObserver) payload;
        Lifecycle presenter = storage.host.getLifecycle();
        // Releases the presenter and detaches this observer so it is no longer notified
        // after dismissal.
        presenter.removeObserver(observer);
        return;
    }
}
