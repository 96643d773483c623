/*
 * Handles the picker's buttons by action code: codes 0 and 3 cancel, 1 and 2 forward to the
 * browser fragment, and every other code returns a selection. The selection is either the
 * browser's current folder or the selected non-folder items, depending on the activity's
 * useCurrentLocation flag. Each call reads fresh state from PickerActivity and its browser
 * fragment, and nothing is kept between clicks.
 */
package app.media;

import app.ui.BrowserFragment;
import app.ui.PaneAdapter;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import app.fs2.XFile;
import com.dormeno.app.R;
import com.dormeno.app.ui.PickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for the buttons of PickerActivity; {@code action} selects the button.
 */
public final class PickerClickListener implements View.OnClickListener {

    public final int action;
    public final PickerActivity pickerActivity;

    public PickerClickListener(PickerActivity pickerActivity, int action) {
        this.action = action;
        this.pickerActivity = pickerActivity;
    }

    @Override
    public final void onClick(View view) {
        PickerActivity pickerActivity = this.pickerActivity;
        switch (this.action) {
            case 0: {
                int requestCode = PickerActivity.REQUEST_CODE;
                // Result code 0 is Activity.RESULT_CANCELED, so the caller receives no selection.
                pickerActivity.setResult(0);
                pickerActivity.finish();
                return;
            }
            case 1: {
                int requestCode = PickerActivity.REQUEST_CODE;
                // Actions 1 and 2 do nothing when findBrowser returns null.
                BrowserFragment browser = pickerActivity.findBrowser();
                if (browser != null) {
                    browser.applyPendingNavigation();
                }
                return;
            }
            case 2: {
                int requestCode = PickerActivity.REQUEST_CODE;
                BrowserFragment browser = pickerActivity.findBrowser();
                if (browser != null) {
                    browser.reloadCurrent();
                }
                return;
            }
            case 3: {
                int requestCode = PickerActivity.REQUEST_CODE;
                pickerActivity.setResult(0);
                pickerActivity.finish();
                return;
            }
            default: {
                int requestCode = PickerActivity.REQUEST_CODE;
                // In this mode the current folder is returned as a one-element list; with no
                // browser or no current location the click has no effect.
                if (pickerActivity.useCurrentLocation) {
                    BrowserFragment browser = pickerActivity.findBrowser();
                    if (browser != null) {
                        XFile location = browser.getViewModel().currentLocation;
                        if (location != null) {
                            pickerActivity.returnSelection(AppUtils.singletonListOf(location));
                        }
                    }
                } else {
                    BrowserFragment browser = pickerActivity.findBrowser();
                    // Starts as the empty list, so a missing browser or adapter ends in the "no
                    // files" toast instead of an empty result.
                    List files = kotlin.collections.EmptyList.INSTANCE;
                    ArrayList selectedFiles;
                    if (browser != null) {
                        PaneAdapter adapter = browser.adapter;
                        Iterable selectedItems = adapter != null ? adapter.selectedFiles() : files;
                        selectedFiles = new ArrayList<>();
                        // Only files can be picked; folders are skipped.
                        for (Object item : selectedItems) {
                            if (!((XFile) item).isDir) {
                                selectedFiles.add(item);
                            }
                        }
                    } else {
                        selectedFiles = null;
                    }
                    if (selectedFiles != null) {
                        files = selectedFiles;
                    }
                    // Example: a selection of two folders and no files filters down to nothing and
                    // shows the toast, with duration 0 being Toast.LENGTH_SHORT.
                    if (files.isEmpty()) {
                        Toast.makeText(pickerActivity, R.string.picker_no_files, 0).show();
                    } else {
                        pickerActivity.returnSelection(files);
                    }
                }
                return;
            }
        }
    }
}
