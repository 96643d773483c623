/*
 * Dialog button handler for ShareTargetActivity. Kind 0 calls ensureStorageAccess, and any other
 * kind opens the system settings page for all-files access through the activity's
 * documentTreeLauncher.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.ShareTargetActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ShareTargetActivity activity;

    public ShareDialogClickListener(ShareTargetActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface view, int viewType) {
        ShareTargetActivity this_ = this.activity;
        switch (kind) {
            case 0: {
                int i = ShareTargetActivity.INITIAL_PANE;
                T2.i.e("this$0", this_);
                this_.ensureStorageAccess();
                return;
            }

            default: {
                int i2 = ShareTargetActivity.INITIAL_PANE;
                T2.i.e("this$0", this_);
                ActivityResultLauncher launcher = this_.documentTreeLauncher;
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                // The package: data URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + this_.getPackageName()));
                Object result;
                try {
                    // launch may throw. The throwable is caught here instead of escaping onClick,
                    // and the stored result decides below whether the fallback runs.
                    launcher.launch(intent);
                    result = E2.k_2.a;
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                // Fall back to the general settings screen when the per-app one cannot be opened.
                if (E2.g_2.a(result) != null) {
                    launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                }
                return;
            }
        }
    }
}
