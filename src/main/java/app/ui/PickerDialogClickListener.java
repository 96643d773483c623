/*
 * Handles button clicks in PickerActivity dialogs, with the action fixed at construction. Action 0
 * opens the all-files-access settings through the activity's permission launcher, 2 reloads the
 * picker, and 1 or any other value cancels the pick and closes the activity. The clicked dialog
 * and button index are ignored.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.PickerActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PickerActivity activity;

    public PickerDialogClickListener(PickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                PickerActivity activity = this.activity;
                int stable = PickerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", activity);
                ActivityResultLauncher permissionLauncher = activity.permissionLauncher;
                // The package: URI aims the settings screen at this app's own entry.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                Object result = E2.k_2.a;
                // A throw from launch is caught and turned into the result value rather than
                // propagated.
                try {
                    permissionLauncher.launch(intent);
                } catch (Throwable e) {
                    result = T3.d_2.t(e);
                }
                // fall back to the general settings screen when the app-specific one cannot be opened
                if (E2.g_2.a(result) != null) {
                    // This second launch is not wrapped, so a failure here propagates out of
                    // onClick.
                    permissionLauncher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                }
                break;

            case 1:
                PickerActivity activity2 = this.activity;
                int stable2 = PickerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", activity2);
                // Result code 0 is Activity.RESULT_CANCELED, so the caller sees the pick as
                // cancelled.
                activity2.setResult(0);
                activity2.finish();
                break;

            case 2:
                PickerActivity activity3 = this.activity;
                int stable3 = PickerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", activity3);
                activity3.reload();
                break;

            // Behaves exactly like case 1.
            default:
                PickerActivity activity4 = this.activity;
                int stable4 = PickerActivity.DEFAULT_INDEX;
                T2.i.e("this$0", activity4);
                activity4.setResult(0);
                activity4.finish();
        }
    }
}
