/*
 * A dialog click listener that binds a browser fragment, a file and an action code. Only action 2
 * does anything. Choice 0 launches the document tree for the file. Any other choice starts a
 * DataPickerDialogJob with the fragment's context and the file, tied to the view lifecycle.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.fs2.XFile;

// Case of FileActionClickListener that the program never creates (ActionFunction0 makes kind 3 only):
// moved here unchanged; this file stays out of the build.
public final class FileActionClickListenerDetached implements DialogInterface.OnClickListener {
    /**
     * Any action other than 2 makes onClick do nothing.
     */
    public final int action;
    public final XFile file;
    public final BrowserFragment owner;

    public FileActionClickListenerDetached(BrowserFragment owner, XFile file, int action) {
        this.action = action;
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context;
        int i2 = this.action;
        Object obj2 = this.file;
        Object obj3 = this.owner;
        switch (i2) {
            case 2:
                BrowserFragment browserFragment3 = (BrowserFragment) obj3;
                T2.i.e("this$0", browserFragment3);
                XFile xFile3 = (XFile) obj2;
                T2.i.e("$file", xFile3);
                // The second onClick argument is the index of the chosen dialog item.
                if (i == 0) {
                    browserFragment3.launchDocumentTree(xFile3);
                } else {
                    // requireContext throws when the fragment is no longer attached at click time.
                    context = browserFragment3.requireContext();
                    c3.x_2.p(androidx.lifecycle.U_2.e(browserFragment3.getViewLifecycleOwner()), null, null, new DataPickerDialogJob(browserFragment3, context, xFile3, null), 3);
                }
                break;
        }
    }
}
