/*
 * When the owner's dialog is cancelled, this clears the busy state of one file in the browser view
 * model. Without it the file would stay marked busy after the user backs out.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.DialogInterface;
import app.fs2.XFile;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final BrowserFragment owner;
    public final XFile file;

    public CancelListener(BrowserFragment owner, XFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BrowserFragment fileBrowserFragment = this.owner;
        l2.h_2.e("this$0", fileBrowserFragment);
        XFile file = this.file;
        l2.h_2.e("$file", file);
        fileBrowserFragment.getViewModel().setBusy(file, false);
    }
}
