/*
 * Receives three kinds of activity results for PickerActivity: an ActivityResult for kind 0, a map
 * of permission grants for kind 1, and a possibly null Uri for any other kind. The first two both
 * recheck storage access. They then either tell the browser controller that permission was granted
 * or call requestStorageAccess again. The Uri case takes a persistable grant, then reloads the
 * current browser fragment's roots and opens its "saf" root.
 */
package app.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dormeno.app.ui.PickerActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PickerCallback implements ActivityResultCallback {
    public final int kind;
    public final PickerActivity activity;

    public PickerCallback(PickerActivity pickerActivity, int i) {
        this.kind = i;
        this.activity = pickerActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Collection collection;
        PickerActivity pickerActivity = this.activity;
        switch (this.kind) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                int i = PickerActivity.DEFAULT_INDEX;
                T2.i.e("it", activityResult);
                // Android 11+ needs all-files access; older versions only the read permission.
                if (Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : Y.i.i(pickerActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    // The browser controller must already be set when this result arrives, because
                    // a null value ends the branch in throw null.
                    PanePagerController panePagerController = pickerActivity.browser;
                    if (panePagerController == null) {
                        T2.i.h("browser");
                        throw null;
                    }
                    panePagerController.onPermissionGranted();
                    return;
                }
                pickerActivity.requestStorageAccess();
                return;
            case 1:
                Map map = (Map) obj;
                int i2 = PickerActivity.DEFAULT_INDEX;
                T2.i.e("result", map);
                collection = map.values();
                // Any denied permission asks again; otherwise the browser is refreshed.
                if (!collection.isEmpty()) {
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        if (!((Boolean) it.next()).booleanValue()) {
                            pickerActivity.requestStorageAccess();
                            return;
                        }
                    }
                }
                PanePagerController panePagerController2 = pickerActivity.browser;
                if (panePagerController2 == null) {
                    T2.i.h("browser");
                    throw null;
                }
                panePagerController2.onPermissionGranted();
                return;
            default:
                Uri uri = (Uri) obj;
                int i3 = PickerActivity.DEFAULT_INDEX;
                // A null Uri leaves everything unchanged.
                if (uri != null) {
                    try {
                        // Flag 3 combines the read and write grant flags (1 | 2). Anything thrown
                        // here is caught, so the roots are still reloaded.
                        pickerActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    // currentBrowserFragment is called twice, once before reloadRoots and once
                    // before openRoot, and each result is null-checked separately.
                    BrowserFragment fragment = pickerActivity.currentBrowserFragment();
                    if (fragment != null) {
                        fragment.getViewModel().reloadRoots();
                    }
                    BrowserFragment fragment2 = pickerActivity.currentBrowserFragment();
                    if (fragment2 != null) {
                        fragment2.getViewModel().openRoot("saf");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
