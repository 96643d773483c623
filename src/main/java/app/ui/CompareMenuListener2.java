package app.ui;

import android.view.MenuItem;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import com.dormeno.app.R;
import com.dormeno.app.ui.CompareActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The long-press menu of one compare row (CompareLongClickListener), kind chosen per item. All
 * kinds act on the entry's file of the displayed pane: 0 copies it to the other pane (the confirm
 * and copy of the toolbar's copy, for this entry alone), 1 deletes it after a confirm and compares
 * the entry again, 2 opens it like a tap on a one-sided file.
 */
public final class CompareMenuListener2 implements MenuItem.OnMenuItemClickListener {
    public final CompareActivity activity;
    public final CompareEntry entry;
    public final int kind;

    public CompareMenuListener2(CompareActivity activity, CompareEntry entry, int kind) {
        this.activity = activity;
        this.entry = entry;
        this.kind = kind;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final CompareActivity activity = this.activity;
        final CompareEntry entry = this.entry;
        int pane = activity.getDisplayedPane();
        final XFile file = pane == 0 ? entry.current : entry.previous;
        if (file == null) {
            activity.showToast(activity.getString(R.string.compare_no_files_selected));
            return true;
        }
        switch (this.kind) {
            case 0: {
                ArrayList copyable = new ArrayList();
                copyable.add(new kotlin.Pair(entry, file));
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.file_compare)
                        .setMessage(activity.getString(R.string.compare_confirm_message, 1, activity.paneLabel(1 - pane)))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.copy, new CompareCopyConfirm(activity, copyable))
                        .show();
                return true;
            }
            case 1:
                new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.file_compare)
                        .setMessage(activity.getString(R.string.compare_delete_entry_confirm, entry.name, activity.paneLabel(pane)))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, (dialog, which) -> deleteAndRecompare(activity, entry, file))
                        .show();
                return true;
            default:
                UiHelpers.openFile(activity, file, null);
                return true;
        }
    }

    // The delete runs off the main thread (a folder with all it holds); afterwards the entry is
    // compared again, which drops it when neither side has it any more. A failure is shown.
    private static void deleteAndRecompare(CompareActivity activity, CompareEntry entry, XFile file) {
        new Thread(() -> {
            String error = null;
            try {
                deleteTree(FileSourceFactory.fileSystemOf(file), file);
            } catch (Throwable t) {
                error = t.getMessage() != null ? t.getMessage() : t.toString();
            }
            final String message = error;
            activity.runOnUiThread(() -> {
                if (message != null) {
                    activity.showToast(message);
                }
                activity.processSelection(Collections.singletonList(entry));
            });
        }, "twig-compare-delete").start();
    }

    private static void deleteTree(FileSystem fs, XFile file) throws Exception {
        if (file.isDir && !file.isSymbolicLink) {
            for (Object child : fs.listFiles(file)) {
                deleteTree(fs, (XFile) child);
            }
        }
        fs.delete(file);
    }
}
