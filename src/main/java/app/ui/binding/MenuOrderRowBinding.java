package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of res/layout/item_check_root.xml: one entry of the menu-order list (CheckItemAdapter):
 * its icon, the drag handle, the label and the check box that keeps it in the menu.
 */
public final class MenuOrderRowBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final ImageView handle;
    public final TextView label;
    public final CheckBox check;

    public MenuOrderRowBinding(LinearLayout root, ImageView icon, ImageView handle, TextView label, CheckBox check) {
        this.root = root;
        this.icon = icon;
        this.handle = handle;
        this.label = label;
        this.check = check;
    }

    /** The merged binding's constructor: kind 3 was its item_check_root case. */
    public MenuOrderRowBinding(LinearLayout root, ImageView icon, ImageView handle, TextView label, CheckBox check, int kind) {
        this(root, icon, handle, label, check);
    }
}
