/*
 * Long-press on a history list row that deletes that entry from stored history. It reloads history
 * from storage and keeps only entries whose key differs from the pressed one. It then saves that
 * list, dismisses the dialog and reopens the storage chooser so the view reflects the change.
 */
package app.media;

import app.ui.BrowserFragment;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.ActionDialog;
import app.dialogs.HistoryEntry;
import app.runtime.Checks;
import app.util3.FileUtils;

import java.util.ArrayList;
import java.util.List;

public final class DuplicateRemovalListener implements AdapterView.OnItemLongClickListener {
    public final ActionDialog dialog;
    public final Context context;
    public final BrowserFragment fragment;
    public final List entries;

    public DuplicateRemovalListener(Context context, List list, ActionDialog actionDialog, BrowserFragment fileBrowserFragment) {
        this.context = context;
        this.entries = list;
        this.dialog = actionDialog;
        this.fragment = fileBrowserFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        Context context = this.context;
        List list = this.entries;
        BrowserFragment fileBrowserFragment = this.fragment;
        Checks.checkParameter("this$0", fileBrowserFragment);
        // Position i indexes the list captured at construction, so that list must be in the same
        // order as the adapter showing it.
        HistoryEntry historyEntry = (HistoryEntry) list.get(i);
        Checks.checkParameter("e", historyEntry);
        // Filtering runs on a fresh copy from storage, not on the captured list, so the saved
        // result reflects the current history.
        Iterable loadHistory = FileUtils.loadHistory(context);
        ArrayList arrayList = new ArrayList();
        for (Object obj : loadHistory) {
            // Matching is by toKey() rather than by identity, so every stored entry with the same
            // key is removed, duplicates included.
            if (!Checks.areEqual(((HistoryEntry) obj).toKey(), historyEntry.toKey())) {
                arrayList.add(obj);
            }
        }
        FileUtils.saveHistory(context, arrayList);
        this.dialog.dismiss();
        fileBrowserFragment.showStorageChooser();
        return true;
    }
}
