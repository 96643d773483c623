package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.callback.FileResultHandler;
import app.dialog.MediaInfoTask;
import app.fs2.XFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Which dialog action runs on click is chosen by kind. Every branch returns without doing anything
 * when the entered text is empty.
 */
public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;
    public final BrowserFragment owner;

    public ClickHandler(EditText editText, BrowserFragment browserFragment, XFile xFile, int i) {
        this.kind = i;
        this.input = editText;
        this.owner = browserFragment;
        this.target = xFile;
    }

    public final XFile target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                EditText input = this.input;
                XFile xFile = this.target;
                T2.i.e("$target", xFile);
                BrowserFragment browserFragment = owner;
                T2.i.e("this$0", browserFragment);
                String obj = b3.j_2.q1(input.getText().toString()).toString();
                // Nothing happens when the processed text is empty or equals the file's current
                // name.
                if (obj.length() != 0 && !obj.equals(xFile.getName())) {
                    browserFragment.collectFlows(new FileNameAction(xFile, obj, 1), new SettingsActionLambda(browserFragment, 14));
                }
                return;
            case 1:
                EditText input2 = this.input;
                BrowserFragment browserFragment2 = owner;
                T2.i.e("this$0", browserFragment2);
                XFile file2 = this.target;
                String encoding = A.d_2.j(input2);
                if (encoding.length() != 0) {
                    browserFragment2.currentName = encoding;
                    BrowserViewModel viewModel = browserFragment2.getViewModel();
                    // The key is built from the file's scheme and path. For example, scheme "sftp"
                    // and path "/a.db" give "f:sftp:/a.db".
                    String tableKey = "f:" + file2.scheme + ":" + file2.path;
                    List list = ((BrowserState) viewModel.stateFlow.a()).rows;
                    // The search starts only when the file's section is listed, directly or through a listed file.
                    found:
                    {
                        notFound:
                        {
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
                        // This is the second pass. A row matches when the file it maps to in
                        // filesByKey yields the same key. Rows with no mapped file are skipped.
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
                    HashMap map = viewModel.searchSections;
                    // An earlier search on the same key is removed and its job cancelled, so
                    // results from two searches never share one section.
                    Section section = (Section) map.remove(tableKey);
                    if (section != null) {
                        c3.i0_2 jobHandle = section.handle;
                        if (jobHandle != null) {
                            jobHandle.c(null);
                        }
                    }
                    // The section is put in the map and the list is rebuilt before the job starts,
                    // so the new section is already listed when the job begins.
                    Section section2 = new Section(encoding);
                    map.put(tableKey, section2);
                    viewModel.selectedFile = file2;
                    viewModel.currentKey = A.d_2.m("search:", tableKey);
                    viewModel.rebuildList();
                    T2.o_2 matchCount = new T2.o_2();
                    // The job handle is kept on the section so that a later search on this key can
                    // cancel it.
                    section2.handle = c3.x_2.p(androidx.lifecycle.U_2.g(viewModel), null, null, new FileSaveJob(file2, encoding, section2, viewModel, matchCount, null), 3);
                }
                return;
            case 2:
                EditText input3 = this.input;
                BrowserFragment owner2 = owner;
                T2.i.e("this$0", owner2);
                XFile target = this.target;
                String encoding2 = A.d_2.j(input3);
                if (encoding2.length() != 0) {
                    // The same holder instance goes to both the task and the result handler.
                    T2.p_2 resultRef = new T2.p_2();
                    owner2.collectFlows(new MediaInfoTask(target, encoding2, owner2, resultRef), new FileResultHandler(owner2, target, resultRef, 8));
                }
                return;
            default:
                EditText editText = this.input;
                BrowserFragment browserFragment3 = owner;
                T2.i.e("this$0", browserFragment3);
                XFile xFile2 = this.target;
                String j = A.d_2.j(editText);
                if (j.length() != 0) {
                    browserFragment3.collectFlows(new FileNameAction(xFile2, j, 0), new FileActionCallback(browserFragment3, xFile2, 0));
                }
                return;
        }
    }

    /**
     * This constructor always sets kind to 0.
     */
    public ClickHandler(EditText editText, XFile xFile, BrowserFragment browserFragment) {
        this.kind = 0;
        this.input = editText;
        this.target = xFile;
        this.owner = browserFragment;
    }
}
