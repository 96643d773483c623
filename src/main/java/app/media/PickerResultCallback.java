/*
 * Single callback for three activity results of the picker, chosen by kind. Kinds 0 and 1 decide
 * whether storage access was granted and call back onStorageGranted or onStorageDenied. Any other
 * kind takes a picked tree Uri, keeps access to it, refreshes the browser view model and switches
 * it to the "saf" root.
 */
package app.media;

import app.ui.BrowserViewModel;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dormeno.app.ui.PickerActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.compat2.AppHelpers;
import lang.Intrinsics;
import errors.ErrorLogger;
public final class PickerResultCallback implements ActivityResultCallback {
    /**
     * Sets what onActivityResult receives: 0 an ActivityResult, 1 a map of permission results,
     * anything else a Uri or null.
     */
    public final int kind;
    public final PickerActivity activity;

    public PickerResultCallback(PickerActivity pickerActivity, int kind) {
        this.kind = kind;
        this.activity = pickerActivity;
    }

    @Override
    public final void onActivityResult(Object value) {
        int kind = this.kind;
        PickerActivity pickerActivity = this.activity;
        switch (kind) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) value;
                int requestCode = PickerActivity.REQUEST_CODE;
                Intrinsics.e("it", activityResult);
                // The ActivityResult itself is not read. On API 30 and above all-files access
                // decides; below that, the read-storage permission decides, where 0 is the granted
                // code.
                if ((Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : AppHelpers.checkSelfPermission(pickerActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0) != false) {
                    pickerActivity.onStorageGranted();
                } else {
                    pickerActivity.onStorageDenied();
                }
                return;
            }
            case 1: {
                Map map = (Map) value;
                int requestCode = PickerActivity.REQUEST_CODE;
                Intrinsics.e("result", map);
                Collection collectionValues = map.values();
                // A null or empty map falls through to granted. Otherwise, one false value is
                // enough to report denial.
                if (collectionValues != null && !collectionValues.isEmpty()) {
                    Iterator it = collectionValues.iterator();
                    while (it.hasNext()) {
                        if (!((Boolean) it.next()).booleanValue()) {
                            pickerActivity.onStorageDenied();
                            return;
                        }
                    }
                }
                pickerActivity.onStorageGranted();
                return;
            }
            default: {
                Uri uri = (Uri) value;
                int requestCode = PickerActivity.REQUEST_CODE;
                if (uri != null) {
                    try {
                        // keep read and write access to the picked tree
                        pickerActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    } catch (Throwable e) {
                        // A failed grant is only recorded as a failure value; the refresh and root
                        // switch below still run.
                        ErrorLogger.createFailure(e);
                    }
                    ActionHost actionHost = pickerActivity.findActionHost();
                    if (actionHost != null) {
                        BrowserViewModel browserModel = actionHost.getViewModel();
                        if (browserModel != null) {
                            browserModel.refresh();
                        }
                    }
                    // The host is looked up again, and the root switch is skipped when there is no
                    // host or view model.
                    ActionHost actionHost2 = pickerActivity.findActionHost();
                    if (actionHost2 != null) {
                        BrowserViewModel browserModel2 = actionHost2.getViewModel();
                        if (browserModel2 != null) {
                            browserModel2.selectRoot("saf");
                        }
                    }
                }
                return;
            }
        }
    }
}
