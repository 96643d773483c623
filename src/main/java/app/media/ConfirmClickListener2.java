/*
 * Carries the arguments of a pending transfer from the moment a confirm dialog is built until a
 * button is pressed. It then starts that transfer through BrowserFragment.runTransferTask.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.DialogInterface;
import app.xfile.TransferPlan;
import app.fs2.XFile;
import app.fs2.TransferListener;
import java.util.List;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final BrowserFragment owner;
    public final List files;
    public final XFile file;
    public final XFile target;
    public final TransferListener callback;
    public final boolean overwrite;
    public final TransferPlan mode;
    public final String name;

    public ConfirmClickListener2(BrowserFragment owner, List files, XFile file, XFile target, TransferListener callback, boolean overwrite, TransferPlan mode, String name) {
        this.owner = owner;
        this.files = files;
        this.file = file;
        this.target = target;
        this.callback = callback;
        this.overwrite = overwrite;
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, so any dialog button this listener is attached to starts
        // the transfer. It uses the captured overwrite flag, plan and name unchanged.
        BrowserFragment.runTransferTask(this.owner, this.files, this.file, this.target, this.callback, this.overwrite, this.mode, this.name);
    }
}
