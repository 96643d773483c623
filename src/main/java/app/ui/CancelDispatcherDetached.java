package app.ui;

import android.content.DialogInterface;

// The default kind of CancelDispatcher (clears a field of A.f_2, a host of the other version):
// nothing in the program creates it (the chain creates kinds 4 and 5). Moved here unchanged; this
// file stays out of the build.
public final class CancelDispatcherDetached implements DialogInterface.OnCancelListener {

    public final int kind;
    public final Object target;

    public CancelDispatcherDetached(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object obj = this.target;
        switch (this.kind) {
            default: {
                common.DownloadPrompt host = (common.DownloadPrompt) obj;
                T2.i.e("this$0", host);
                host.Z = null;
                return;
            }
        }
    }
}
