/*
 * Click listener shared by several hex viewer controls. The action code given at construction
 * picks what a click does: close the search bar or the screen, step between matches, or switch how
 * the search text is read.
 */
package app.media;

import android.view.View;

import app.runtime.Checks;
import app.ui.binding.HexViewerBinding;

import com.dormeno.app.ui.HexViewerActivity;

public final class HexViewerClickListener implements View.OnClickListener {
    public final int action;
    public final HexViewerActivity activity;

    public HexViewerClickListener(HexViewerActivity hexViewerActivity, int i) {
        this.action = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        HexViewerActivity hexViewerActivity = this.activity;
        // Codes: 0 is back, 1 is next match, 2 hides search, 3 toggles hex input, and any other
        // value is previous match.
        switch (this.action) {
            case 0:
                int i = HexViewerActivity.DEFAULT_INDEX;
                HexViewerBinding hexViewerBinding = hexViewerActivity.binding;
                if (hexViewerBinding == null) {
                    // throwUninitialized throws, so the following throw null is never reached; it
                    // only lets the compiler see that this branch ends.
                    Checks.throwUninitialized("b");
                    throw null;
                } else if (hexViewerBinding.searchBar.getVisibility() == 0) {
                    hexViewerActivity.setSearchVisible(false);
                    return;
                } else {
                    hexViewerActivity.finish();
                    return;
                }
            case 1:
                int i2 = HexViewerActivity.DEFAULT_INDEX;
                hexViewerActivity.moveMatch(1);
                return;
            case 2:
                int i3 = HexViewerActivity.DEFAULT_INDEX;
                hexViewerActivity.setSearchVisible(false);
                return;
            case 3:
                int i4 = HexViewerActivity.DEFAULT_INDEX;
                // After the mode flips, the hint and the search are both refreshed so the matches
                // use the new way of reading the query.
                hexViewerActivity.hexInputMode = !hexViewerActivity.hexInputMode;
                hexViewerActivity.updateSearchHint();
                hexViewerActivity.runSearch();
                return;
            default:
                int i5 = HexViewerActivity.DEFAULT_INDEX;
                // Code 4, and any unlisted code, steps back by one match.
                hexViewerActivity.moveMatch(-1);
                return;
        }
    }
}
