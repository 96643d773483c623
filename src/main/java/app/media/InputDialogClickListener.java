/*
 * Handles the positive button of a text-input dialog for a BrowserFragment. It trims the EditText
 * and acts on the target XFile according to mode. Mode 0 starts FileOperationTask with code 1.
 * Mode 1 starts EntryNameTask. Mode 2 starts FileOperationTask with code 0. Any other mode starts
 * a search under the target folder in the fragment's view model. Empty input returns without doing
 * anything in every mode.
 */
package app.media;
import app.ui.BrowserState;
import app.dialog.DeferredAction;

import app.ui.BrowserFragment;
import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.CallbackLambda;
import app.tasks.DialogHelper;
import app.fs2.XFile;

import java.util.HashMap;
import java.util.List;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText input;
    public final BrowserFragment owner;
    public final XFile target;

    public InputDialogClickListener(EditText editText, XFile xFile, BrowserFragment fileBrowserFragment) {
        // The three-argument constructor always selects mode 0.
        this.mode = 0;
        this.input = editText;
        this.target = xFile;
        this.owner = fileBrowserFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean isEmpty;
        boolean isEmpty2;
        switch (this.mode) {
            case 0:
                EditText editText = this.input;
                XFile entry = this.target;
                l2.h_2.e("$target", entry);
                BrowserFragment this$0 = this.owner;
                l2.h_2.e("this$0", this$0);
                String text = t2.j_2.o1(editText.getText().toString()).toString();
                // Input equal to the current name is treated like empty input, so nothing is
                // started.
                if (text.length() == 0 || text.equals(entry.getName())) {
                    return;
                }
                this$0.reloadWith(new FileOperationTask(entry, text, 1), new DeferredAction(this$0, 3));
                return;
            case 1:
                EditText editText2 = this.input;
                BrowserFragment this$02 = this.owner;
                l2.h_2.e("this$0", this$02);
                XFile entry2 = this.target;
                String text2 = DialogHelper.trimmedText(editText2);
                isEmpty = text2.length() == 0;
                if (isEmpty) {
                    return;
                }
                // The same ObjectRef goes to both the task and the callback, so they share one
                // mutable slot.
                kotlin.jvm.internal.Ref.ObjectRef newName = new kotlin.jvm.internal.Ref.ObjectRef();
                this$02.reloadWith(new EntryNameTask(entry2, text2, this$02, newName), new CallbackLambda(this$02, entry2, newName, 6));
                return;
            case 2:
                EditText editText3 = this.input;
                BrowserFragment this$03 = this.owner;
                l2.h_2.e("this$0", this$03);
                XFile dir = this.target;
                l2.h_2.e("$dir", dir);
                String text3 = t2.j_2.o1(editText3.getText().toString()).toString();
                if (text3.length() == 0) {
                    return;
                }
                this$03.reloadWith(new FileOperationTask(dir, text3, 0), new OpenFileAction(this$03, dir, 0));
                return;
            default:
                EditText editText4 = this.input;
                BrowserFragment this$04 = this.owner;
                l2.h_2.e("this$0", this$04);
                XFile xFile = this.target;
                String query = DialogHelper.trimmedText(editText4);
                isEmpty2 = query.length() == 0;
                if (isEmpty2) {
                    return;
                } else {
                    // The query is stored on the fragment before the listing check, so it is kept
                    // even if the search is not started below.
                    this$04.searchQuery = query;
                }
                BrowserModel model = this$04.getViewModel();
                // The key looks like "f:<scheme>:<path>", for example "f:file:/music". It is
                // matched against list item keys and indexes searchJobs.
                String key = "f:" + xFile.scheme + ":" + xFile.path;
                List items = ((BrowserState) model.uiState.getValue()).items;
                // Only search a folder that is still listed, directly or through its entry.
                boolean listed = false;
                for (Object item : items) {
                    if (l2.h_2.a(((BrowserItem) item).getKey(), key)) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    // Second pass: each item's key is resolved to an XFile through model.entries,
                    // and a key built from that file is compared.
                    for (Object item : items) {
                        XFile file = (XFile) model.entries.get(((BrowserItem) item).getKey());
                        if (file != null && l2.h_2.a("f:" + file.scheme + ":" + file.path, key)) {
                            listed = true;
                            break;
                        }
                    }
                    if (!listed) {
                        return;
                    }
                }
                HashMap searchJobs = model.searchJobs;
                // Any earlier search for the same key is removed and its job cancelled before the
                // new one is stored.
                SearchJob previous = (SearchJob) searchJobs.remove(key);
                if (previous != null) {
                    kotlinx.coroutines.Job job = previous.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                SearchJob searchJob = new SearchJob(query);
                searchJobs.put(key, searchJob);
                model.searchDir = xFile;
                // This gives, for example, "search:f:file:/music".
                model.searchKey = DialogHelper.concat("search:", key);
                model.refresh();
                kotlin.jvm.internal.Ref.LongRef counter = new kotlin.jvm.internal.Ref.LongRef();
                // The job is kept on the SearchJob so that a later search on the same folder key
                // can cancel it. The counter LongRef is handed to the coroutine.
                searchJob.job = u2.w_2.k(androidx.lifecycle.O_2.g(model), null, new SearchCoroutine(xFile, query, searchJob, model, counter, null), 3);
                return;
        }
    }

    /**
     * This constructor takes the mode explicitly, so it can reach modes 1, 2 and the search
     * branch.
     */
    public InputDialogClickListener(EditText editText, BrowserFragment this$0, XFile dir, int i) {
        this.mode = i;
        this.input = editText;
        this.owner = this$0;
        this.target = dir;
    }
}
