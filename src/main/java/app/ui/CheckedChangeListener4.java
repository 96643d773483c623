/*
 * Routes a checkbox change to one of three handlers picked by kind. Owner and target are untyped
 * and are cast per kind, so a mismatched pair throws ClassCastException on the first toggle.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.dialog.MenuItem2;
import app.dialog.SavedConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CheckedChangeListener4 implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public CheckedChangeListener4(Object owner, int type, Object target) {
        this.kind = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (kind) {
            // The new state is stored on the CompressOptions owner before the dialog refreshes, so
            // the refresh sees the updated value.
            case 0: {
                CompressDialog dialog = (CompressDialog) target;
                ((CompressOptions) owner).useTarget = checked;
                dialog.refreshState();
                return;
            }

            case 1: {
                ItemInfoDialog dialog = (ItemInfoDialog) target;
                // With no header the checked state is dropped, but the dialog views are still
                // updated.
                ProbeHeader header = ((ShareTargetChecker) owner).header;
                if (header != null) {
                    header.flag = checked;
                }
                dialog.updateViews();
                return;
            }

            default: {
                // Any other kind records the state under the item's id. put replaces an earlier
                // value for the same id, and LinkedHashMap keeps the order in which ids were first
                // added.
                Map map = (LinkedHashMap) owner;
                MenuItem2 item = (MenuItem2) target;
                map.put(item.itemId, checked);
                return;
            }
        }
    }
}
