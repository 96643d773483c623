/*
 * Handles button clicks on the picker screen, with mode choosing the button. Modes 0 and 1 both
 * cancel: they set result code 0, which is Activity.RESULT_CANCELED, and finish. Any other mode
 * confirms. It returns the current folder when picking a directory, or the plain files the browser
 * pane lists.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.dormeno.app.R;
import com.dormeno.app.ui.PickerActivity;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.List;

public final class PickerClickListener implements View.OnClickListener {
    public final int mode;
    public final PickerActivity activity;

    public PickerClickListener(PickerActivity pickerActivity, int i) {
        this.mode = i;
        this.activity = pickerActivity;
    }

    @Override
    public final void onClick(View view) {
        PickerActivity pickerActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = PickerActivity.DEFAULT_INDEX;
                pickerActivity.setResult(0);
                pickerActivity.finish();
                return;
            case 1:
                int i2 = PickerActivity.DEFAULT_INDEX;
                pickerActivity.setResult(0);
                pickerActivity.finish();
                return;
            default:
                int i3 = PickerActivity.DEFAULT_INDEX;
                // In directory mode nothing is returned if the browser fragment or its current
                // folder is missing, and the screen stays open.
                if (pickerActivity.pickDirectory) {
                    BrowserFragment fragment = pickerActivity.getBrowserFragment();
                    if (fragment != null) {
                        XFile xFile = fragment.getViewModel().currentDir;
                        // An opened archive, which the pane's folder then is (the archive's file), is no folder:
                        // nothing is returned, as the select button (dimmed by PickerAction's check) shows.
                        if (xFile != null && xFile.isDir) {
                            pickerActivity.returnSelection(u.g_2.c0(xFile));
                            return;
                        }
                        return;
                    }
                    return;
                }
                BrowserFragment browserFragment = pickerActivity.getBrowserFragment();
                List list = null;
                if (browserFragment != null) {
                    // Only the items the pane lists right now are considered, with folders
                    // filtered out; files keep their listing order.
                    Iterable iterable = browserFragment.currentListItems();
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : iterable) {
                        if (!((XFile) obj).isDir) {
                            arrayList.add(obj);
                        }
                    }
                    list = arrayList;
                }
                // A missing fragment counts as an empty listing, so both cases reach the toast
                // below.
                if (list == null) {
                    list = kotlin.collections.EmptyList.INSTANCE;
                }
                if (list.isEmpty()) {
                    // Duration 0 is Toast.LENGTH_SHORT; the activity is not finished and stays
                    // open.
                    Toast.makeText(pickerActivity, R.string.bulk_no_files, 0).show();
                    return;
                } else {
                    pickerActivity.returnSelection(list);
                    return;
                }
        }
    }
}
