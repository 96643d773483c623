/*
 * Item selection listener whose kind chooses the owner. Kind 0 switches a TerminalActivity to the
 * session at the selected position. Any other kind makes a ListPopupWindow's drop-down selection
 * visible again.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dormeno.app.ui.TerminalActivity;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SelectionListener(int i2, Object obj) {
        this.kind = i2;
        this.owner = obj;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i2, long j2) {
        switch (this.kind) {
            case 0:
                TerminalActivity terminalActivity = (TerminalActivity) this.owner;
                // While selectionSuppressed is set the event is ignored. A missing session or the
                // current one also changes nothing, so picking the current session again never
                // calls switchSession.
                if (!terminalActivity.selectionSuppressed) {
                    TerminalSessionHolder sessionWrapper = (TerminalSessionHolder) F2.j_2.e1(i2, TerminalSessions.INSTANCE.getSessions());
                    if (sessionWrapper != null && sessionWrapper != terminalActivity.currentSession) {
                        terminalActivity.switchSession(sessionWrapper);
                        break;
                    }
                }
                return;
            default:
                // Position -1 means no item, and then the list is left unchanged.
                if (i2 != -1) {
                    androidx.appcompat.widget.DropDownListView listView = ((androidx.appcompat.widget.ListPopupWindow) this.owner).mDropDownList;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                    break;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.kind) {
        }
    }
}
