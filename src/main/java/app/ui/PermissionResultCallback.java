/*
 * Handles three activity results for the share target screen, with the mode fixed at construction.
 * Mode 0 ignores the returned ActivityResult and checks storage access itself. Mode 1 inspects a
 * map of Boolean grants. The default mode takes a Uri. When access is granted, the pager
 * controller's onPermissionGranted is called, and a denial shows the rationale. A Uri result is
 * persisted, then the current pane is refreshed and opened at the saf root.
 */
package app.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dormeno.app.ui.ShareTargetActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback {

    public final ShareTargetActivity host;

    public final int mode;

    public PermissionResultCallback(ShareTargetActivity shareTargetActivity, int i6) {

        this.mode = i6;
        this.host = shareTargetActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ShareTargetActivity shareTargetActivity = this.host;
        switch (this.mode) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                int i6 = ShareTargetActivity.INITIAL_PANE;
                T2.i.e("it", activityResult);
                // From SDK 30 up, access means Environment.isExternalStorageManager; below that,
                // Y.i.i for READ_EXTERNAL_STORAGE must return 0.
                boolean zIsExternalStorageManager = Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : Y.i.i(shareTargetActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                if (zIsExternalStorageManager) {
                    PanePagerController panePagerController = shareTargetActivity.browser;
                    // browser must be set by now; a null controller leads to T2.i.h and a throw.
                    if (panePagerController != null) {
                        panePagerController.onPermissionGranted();
                        return;
                    } else {
                        T2.i.h("browser");
                        throw null;
                    }
                }
                shareTargetActivity.showPermissionRationale();
                return;
            case 1:
                Map map = (Map) obj;
                int i7 = ShareTargetActivity.INITIAL_PANE;
                T2.i.e("result", map);
                Collection<Boolean> collectionValues = map.values();
                // An empty map skips the loop and counts as granted. Otherwise any false value, as
                // in {read: true, write: false}, shows the rationale and stops.
                if (collectionValues == null || !collectionValues.isEmpty()) {
                    Iterator it = collectionValues.iterator();
                    while (it.hasNext()) {
                        if (!((Boolean) it.next()).booleanValue()) {
                            shareTargetActivity.showPermissionRationale();
                            return;
                        }
                    }
                }
                PanePagerController panePagerController2 = shareTargetActivity.browser;
                if (panePagerController2 != null) {
                    panePagerController2.onPermissionGranted();
                    return;
                } else {
                    T2.i.h("browser");
                    throw null;
                }
            default:
                Uri uri = (Uri) obj;
                int i8 = ShareTargetActivity.INITIAL_PANE;
                // A null Uri leaves the pane untouched.
                if (uri != null) {
                    // A failure to persist the grant is caught and passed to T3.d_2.t, and the
                    // pane is still refreshed and opened.
                    try {
                        shareTargetActivity.getContentResolver().takePersistableUriPermission(uri, 3);
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    // currentPane is queried separately for each step, and each step is skipped
                    // when it returns null; refresh runs before openRoot.
                    BrowserFragment browserFragmentCurrentPane = shareTargetActivity.currentPane();
                    if (browserFragmentCurrentPane != null) {
                        browserFragmentCurrentPane.getViewModel().refresh();
                    }
                    BrowserFragment browserFragmentCurrentPane2 = shareTargetActivity.currentPane();
                    if (browserFragmentCurrentPane2 != null) {
                        browserFragmentCurrentPane2.getViewModel().openRoot("saf");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
