/*
 * Handles a tap on a comparison row. It first makes the tapped adapter's side active, then either
 * toggles a folder open or shut, or opens a file. A file present on both sides opens as a
 * two-sided entry, and a file on one side opens with the plain open-with action.
 */
package app.media;

import android.view.View;
import app.dialogs.FileActions;
import app.fs2.XFile;
import com.dormeno.app.ui.CompareActivity;
import java.util.Set;

public final class CompareItemClickListener implements View.OnClickListener {
    public final CompareActivity activity;
    public final CompareItem item;
    public final CompareAdapter holder;

    public CompareItemClickListener(CompareActivity compareActivity, CompareItem compareItem, CompareAdapter compareAdapter) {
        this.activity = compareActivity;
        this.item = compareItem;
        this.holder = compareAdapter;
    }

    @Override
    public final void onClick(View view) {
        CompareActivity compareActivity = this.activity;
        CompareItem compareItem = this.item;
        CompareAdapter compareAdapter = this.holder;
        l2.h_2.e("this$1", compareAdapter);
        int i = CompareActivity.DEFAULT_SIDE;
        int side = compareAdapter.sideIndex;
        // The side switches before any branch, so a folder toggle or a one-sided file also changes
        // the active side.
        compareActivity.setActiveSide(side);
        if (compareItem.folder) {
            compareItem.expanded = !compareItem.expanded;
            // The toggle only flips the flag; reloadResults rebuilds the shown rows from it.
            compareActivity.reloadResults();
            return;
        }
        XFile left = compareItem.left;
        XFile right = compareItem.right;
        if (left == null || right == null) {
            if (left == null) {
                // With one side missing, whichever file exists is opened. When both are null, the
                // tap does nothing beyond the side switch.
                left = right;
            }
            if (left != null) {
                Set extensions = FileActions.extensions;
                FileActions.openWith(compareActivity, left, false);
                return;
            }
            return;
        }
        compareActivity.openEntry(compareItem, left, right, side);
    }
}
