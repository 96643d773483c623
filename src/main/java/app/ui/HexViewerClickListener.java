/*
 * One listener class serves five actions of HexViewerActivity, picked by the kind set at
 * construction. Kind 0 acts as back, 2 hides the search bar, 3 flips hexInputMode and reruns the
 * search, and 1 and the default call jumpToMatch with +1 and -1. Every branch works only through
 * the activity's own fields and methods.
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.HexViewerActivity;

import app.ui.binding.ActivityHexViewerBinding;

public final class HexViewerClickListener implements View.OnClickListener {
    public final int kind;
    public final HexViewerActivity activity;

    public HexViewerClickListener(HexViewerActivity hexViewerActivity, int i) {
        this.kind = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        HexViewerActivity hexViewerActivity = this.activity;
        int i = this.kind;
        switch (i) {
            case 0:
                int i3 = HexViewerActivity.defaultMode;
                ActivityHexViewerBinding actionListener = hexViewerActivity.binding;
                // If the binding is null the branch never reaches the search bar and ends in throw
                // null.
                if (actionListener == null) {
                    T2.i.h("b");
                    throw null;
                }
                // Back closes an open search bar first, otherwise the screen.
                if (actionListener.searchBar.getVisibility() == 0) {
                    hexViewerActivity.setSearchVisible(false);
                } else {
                    hexViewerActivity.finish();
                }
                return;
            case 1:
                int i4 = HexViewerActivity.defaultMode;
                hexViewerActivity.jumpToMatch(1);
                return;
            case 2:
                int i5 = HexViewerActivity.defaultMode;
                hexViewerActivity.setSearchVisible(false);
                return;
            case 3:
                int i6 = HexViewerActivity.defaultMode;
                // The labels are refreshed and startSearch is called right after the flip, so the
                // shown mode and the current search results stay in step.
                hexViewerActivity.hexInputMode = !hexViewerActivity.hexInputMode;
                hexViewerActivity.updateModeLabels();
                hexViewerActivity.startSearch();
                return;
            default:
                int i7 = HexViewerActivity.defaultMode;
                hexViewerActivity.jumpToMatch(-1);
                return;
        }
    }
}
