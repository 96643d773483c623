/*
 * Clears a key field on a browser fragment when a dialog closes, so the fragment stops holding the
 * key of a dialog that is gone. Kind 0 clears lastPromptKey and any other kind clears
 * lastDialogKey.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BrowserFragment owner;

    public DialogDismissListener(BrowserFragment fileBrowserFragment, int i) {
        this.kind = i;
        this.owner = fileBrowserFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                BrowserFragment fileBrowserFragment = this.owner;
                l2.h_2.e("this$0", fileBrowserFragment);
                fileBrowserFragment.lastPromptKey = null;
                return;
            default:
                BrowserFragment fileBrowserFragment2 = this.owner;
                l2.h_2.e("this$0", fileBrowserFragment2);
                fileBrowserFragment2.lastDialogKey = null;
                return;
        }
    }
}
