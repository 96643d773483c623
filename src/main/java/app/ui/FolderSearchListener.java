/*
 * Reads the pattern from the dialog's field and, when it is not empty, saves it as the fragment's
 * searchQuery. It then looks for the folder's key among the current rows, and nothing more happens
 * if the folder is not shown. Otherwise it drops any earlier section for that key and cancels that
 * section's job. It then stores a new Section holding the pattern, makes the folder the view
 * model's selected file and rebuilds the list. Last, it launches FileSaveJob on the view model's
 * scope, and the Job is kept in the new section.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import app.fs2.XFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * OK of a pane's folder search dialog: the typed wildcard pattern is searched below the
 * folder, and the hits are listed in a section under the folder's row (BrowserViewModel's
 * sectionsByKey) while FileSaveJob runs GlobFileSearch. Moved out of ClickHandler (case 1 of its
 * DialogInterface listener).
 */
public final class FolderSearchListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final BrowserFragment owner;
    public final XFile target;

    public FolderSearchListener(EditText input, BrowserFragment owner, XFile target) {
        this.input = input;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
                EditText input2 = this.input;
                BrowserFragment browserFragment2 = (BrowserFragment) owner;
                T2.i.e("this$0", browserFragment2);
                XFile file2 = (XFile) this.target;
                String encoding = A.d_2.j(input2);
                if (encoding.length() != 0) {
                    browserFragment2.searchQuery = encoding;
                    BrowserViewModel viewModel = browserFragment2.getViewModel();
                    // Keys take the form "f:" + scheme + ":" + path. For scheme "file" and path
                    // "/sdcard/Music" this gives "f:file:/sdcard/Music", which is compared against
                    // both the rows' keys and the sections map.
                    String tableKey = "f:" + file2.scheme + ":" + file2.path;
                    List list = ((BrowserState) viewModel.getStateFlow().getValue()).rows;
                    // The search starts only when the file's section is listed, directly or through a listed file.
                    found:
                    {
                        notFound:
                        {
                            // First pass: a row whose own key equals tableKey is enough to go
                            // ahead with the search.
                            if (list == null || !list.isEmpty()) {
                                Iterator iterator = list.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break notFound;
                                    }
                                } while (!T2.i.a(((TreeItem) iterator.next()).getKey(), tableKey));
                                break found;
                            }
                        }
                        if (list != null && list.isEmpty()) {
                            return;
                        }
                        // Second pass: each row's key is looked up in filesByKey, and the file
                        // found gets its key rebuilt in the same form. Running out of rows ends
                        // the click without starting a search.
                        Iterator iterator = list.iterator();
                        XFile file;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            TreeItem next = (TreeItem) iterator.next();
                            file = (XFile) viewModel.filesByKey.get(next.getKey());
                        } while (file == null || !T2.i.a("f:" + file.scheme + ":" + file.path, tableKey));
                    }
                    HashMap map = viewModel.getSectionsByKey();
                    // An earlier search of this folder is removed and its job cancelled, so only
                    // one job stays attached to the key.
                    Section section = (Section) map.remove(tableKey);
                    if (section != null) {
                        kotlinx.coroutines.Job jobHandle = section.handle;
                        if (jobHandle != null) {
                            jobHandle.cancel((java.util.concurrent.CancellationException) null);
                        }
                    }
                    Section section2 = new Section(encoding);
                    map.put(tableKey, section2);
                    viewModel.selectedFile = file2;
                    viewModel.currentKey = A.d_2.m("search:", tableKey);
                    viewModel.rebuildList();
                    kotlin.jvm.internal.Ref.LongRef matchCount = new kotlin.jvm.internal.Ref.LongRef();
                    // The handle is kept in the section so the removal step above can cancel this
                    // job when the same folder is searched again.
                    section2.handle = c3.x_2.p(androidx.lifecycle.U_2.g(viewModel), null, null, new FileSaveJob(file2, encoding, section2, viewModel, matchCount, null), 3);
                }
    }
}
