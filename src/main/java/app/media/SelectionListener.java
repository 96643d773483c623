/*
 * One spinner selection listener serves two owners, chosen by kind. Kind 0 switches a
 * TerminalActivity to the session tab at the chosen position. Any other kind unhides the list
 * selection of a ListPopupWindow's drop-down list.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;

import com.dormeno.app.ui.TerminalActivity;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final Object owner;

    public SelectionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void ignoreFirstSelection(AdapterView parent) {
    }

    private final void ignoreSecondSelection(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        if (kind == 0) {
            // For kind 0 the owner must be a TerminalActivity; other kinds expect a
            // ListPopupWindow, and a wrong pairing fails the cast.
            TerminalActivity activity = (TerminalActivity) owner;

            // The suppressSelection flag makes selections ignored, and the tab lookup may give
            // null, so a missing tab or the current tab causes no switch.
            if (!activity.suppressSelection) {
                TerminalTab tab = (TerminalTab) X1.i.b1(pos, SessionManager.INSTANCE.getSessions());

                if (tab != null && tab != activity.currentTab) {
                    activity.selectTab(tab);
                }
            }
            return;
        }
        // Position -1 leaves the drop-down untouched.
        if (pos != -1) {
            androidx.appcompat.widget.DropDownListView listView = ((androidx.appcompat.widget.ListPopupWindow) owner).mDropDownList;
            if (listView != null) {
                listView.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int kind = this.kind;
    }
}
