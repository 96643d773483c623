package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

// Kind 0 of DialogDismissListener (forget the last action name): nothing in the program creates it
// (BlobDialogAction creates kind 1). Moved here unchanged; this file stays out of the build.
public final class DialogDismissListenerDetached implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BrowserFragment owner;

    public DialogDismissListenerDetached(BrowserFragment browserFragment, int i) {
        this.kind = i;
        this.owner = browserFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                BrowserFragment browserFragment = this.owner;
                Intrinsics.checkNotNullParameter(browserFragment, "this$0");
                browserFragment.lastActionName = null;
                break;
        }
    }
}
