package app.ui;

import android.view.View;
import app.fs2.XFile;
import com.dormeno.app.ui.CompareActivity;

/**
 * Tap on a compare row. A folder opens or closes its children; a file present on both sides opens
 * the pair's comparison (the tapped side selected); a one-sided file opens on its own.
 */
public final class CompareRowClickListener implements View.OnClickListener {
    public final CompareActivity activity;
    public final CompareEntry entry;
    public final CompareAdapter adapter;

    public CompareRowClickListener(CompareActivity activity, CompareEntry entry, CompareAdapter adapter) {
        this.activity = activity;
        this.entry = entry;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (entry.enabled) {
            // dirty is the expanded flag of a folder row (CompareActivity.collectVisible).
            entry.dirty = !entry.dirty;
            activity.refreshList();
            return;
        }
        XFile left = entry.current;
        XFile right = entry.previous;
        if (left != null && right != null) {
            activity.launchDiff(entry, left, right, adapter.mode);
        } else {
            XFile file = left != null ? left : right;
            if (file != null) {
                UiHelpers.openFile(activity, file, null);
            }
        }
    }
}
