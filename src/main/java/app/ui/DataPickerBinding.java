package app.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of dialog_data_picker (DataPickerDialogJob builds it from tvEmpty, cbSelectAll,
 * etFilter, cbSystemApps, lvContent and container). DiffUtils.filterList reads searchEdit (the
 * filter text), filterCheck (list only the loaded subset) and hideCheck (hide system apps).
 */
public final class DataPickerBinding {
    public final LinearLayout root;
    public final TextView emptyText;
    public final CheckBox filterCheck;
    public final EditText searchEdit;
    public final CheckBox hideCheck;
    public final ListView list;
    public final FrameLayout container;

    public DataPickerBinding(LinearLayout root, TextView emptyText, CheckBox filterCheck, EditText searchEdit,
            CheckBox hideCheck, ListView list, FrameLayout container) {
        this.root = root;
        this.emptyText = emptyText;
        this.filterCheck = filterCheck;
        this.searchEdit = searchEdit;
        this.hideCheck = hideCheck;
        this.list = list;
        this.container = container;
    }
}
