package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BrowserFragment owner;

    public DialogDismissListener(BrowserFragment browserFragment, int i) {
        this.kind = i;
        this.owner = browserFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Kind 0 forgets the last action name; the pane keeps none, so it does nothing. Any other
        // kind cancels the refresh job if one exists, and the job field stays set after cancelling.
        switch (this.kind) {
            case 0:
                break;
            default:
                BrowserFragment browserFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(browserFragment2, "this$0");
                Job jobHandle = browserFragment2.refreshJob;
                if (jobHandle != null) {
                    jobHandle.cancel(null);
                    break;
                }
                break;
        }
    }
}
