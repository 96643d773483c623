/*
 * Serves the two buttons of a storage-permission dialog: action 0 asks the activity to request
 * permission, and every other action opens the all-files-access settings through the activity's
 * manageStorageLauncher. The dialog and the index of the pressed button are not used.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.ShareTargetActivity;
import androidx.activity.result.ActivityResultLauncher;

/**
 * Handles the storage-permission dialog buttons of ShareTargetActivity.
 */
public final class ShareDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ShareTargetActivity shareActivity;

    public ShareDialogClickListener(ShareTargetActivity shareTargetActivity, int action) {
        this.action = action;
        this.shareActivity = shareTargetActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ShareTargetActivity shareActivity = this.shareActivity;
        switch (this.action) {
            case 0: {
                int noIndex = ShareTargetActivity.NO_INDEX;
                shareActivity.requestStoragePermission();
                return;
            }
            default: {
                int noIndex = ShareTargetActivity.NO_INDEX;
                ActivityResultLauncher launcher = shareActivity.manageStorageLauncher;
                // The "package:" URI with this app's package name opens the settings page of this
                // app alone.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + shareActivity.getPackageName()));
                Object outcome;
                // Catching Throwable keeps a failed launch inside onClick and turns it into
                // outcome, which the following check reads.
                try {
                    launcher.launch(intent);
                    outcome = W1.i.a;
                } catch (Throwable th) {
                    outcome = l3.d_2.E(th);
                }
                if (W1.e_2.a(outcome) == null) {
                    return;
                }
                // The per-app settings screen could not be opened; use the general one.
                launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                return;
            }
        }
    }
}
