/*
 * Records a checkbox's state for one nav item into one map of a shared array, so several listeners
 * built on the same array fill per-index maps from item id to checked value.
 */
package app.ui;

import android.widget.CompoundButton;

import app.dialog.NavItem;

import java.util.Map;

public final class CheckedChangeListener5 implements CompoundButton.OnCheckedChangeListener {
    public final Map[] checked;
    public final int index;
    public final NavItem item;

    public CheckedChangeListener5(Map[] mapArr, int index, NavItem navItem) {
        this.checked = mapArr;
        this.index = index;
        this.item = navItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Map[] checked = this.checked;
        T2.i.e("$checked", checked);
        NavItem item = this.item;
        T2.i.e("$item", item);
        T2.i.e("<anonymous parameter 0>", compoundButton);
        Boolean value = isChecked;
        // Overwrites any earlier value for the same id, so only the latest toggle is kept. index
        // must be a valid position in the array.
        checked[this.index].put(item.id, value);
    }
}
