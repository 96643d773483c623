/*
 * Click handler for a compare-screen menu item that holds two files and the compared item. Mode 0
 * asks the activity to open the entry for whichever side is active when the click happens. Mode 1
 * opens a hex comparison of the two files, titled with the item's name. Both modes report the
 * click as handled.
 */
package app.media;

import android.view.MenuItem;

import app.fs2.XFile;

import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.HexCompareActivity;

public final class CompareMenuListener implements MenuItem.OnMenuItemClickListener {
    /** 0 opens the entry, otherwise opens the hex compare */
    public final int mode;
    public final XFile right;
    public final CompareActivity activity;
    public final CompareItem compareHost;
    public final XFile left;

    /**
     * Builds mode 0; the other constructor takes the same values in a different order and builds
     * mode 1, so argument order alone picks the behaviour.
     */
    public CompareMenuListener(CompareActivity activity, CompareItem compareHost, XFile left, XFile right) {
        this.mode = 0;
        this.activity = activity;
        this.compareHost = compareHost;
        this.left = left;
        this.right = right;
    }

    public CompareMenuListener(CompareActivity activity, XFile left, XFile right, CompareItem compareHost) {
        this.mode = 1;
        this.activity = activity;
        this.left = left;
        this.right = right;
        this.compareHost = compareHost;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        switch (this.mode) {
            case 0:
                int defaultIndex = CompareActivity.DEFAULT_SIDE;
                l2.h_2.e("it", it);
                // activeSide is read at click time, not when the listener is built.
                this.activity.openEntry(this.compareHost, this.left, this.right, this.activity.activeSide);
                return true;
            default:
                int defaultIndex2 = CompareActivity.DEFAULT_SIDE;
                l2.h_2.e("it", it);
                int defaultIndex3 = HexCompareActivity.DEFAULT_SIDE;
                FileUtilsKt.openHexCompare(this.activity, this.left, this.right, this.compareHost.name);
                return true;
        }
    }
}
