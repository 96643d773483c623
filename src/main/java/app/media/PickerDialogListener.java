/*
 * Click handler for PickerActivity dialogs. The mode fixed at construction picks the action, and
 * the button that was clicked is not looked at. Mode 0 asks the activity for storage access. Mode
 * 2 opens the all-files access settings through the activity's settingsLauncher. Mode 1, like any
 * other value, ends the activity with result code 0.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.ui.PickerActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class PickerDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final PickerActivity activity;

   public PickerDialogListener(PickerActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      PickerActivity activity = this.activity;
      // Mode 1 and the default branch do the same thing, so an unknown mode also closes the
      // picker.
      switch (this.mode) {
         case 0: {
            int noIndex = PickerActivity.NO_INDEX;
            l2.h_2.e("this$0", activity);
            activity.requestStorageAccess();
            break;
         }
         case 1: {
            int noIndex = PickerActivity.NO_INDEX;
            l2.h_2.e("this$0", activity);
            activity.setResult(0);
            activity.finish();
            break;
         }
         case 2: {
            int noIndex = PickerActivity.NO_INDEX;
            l2.h_2.e("this$0", activity);
            ActivityResultLauncher launcher = activity.settingsLauncher;
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            // The package: URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));

            Object outcome;
            try {
               // A throw from this launch is caught so the general screen can be tried; a throw
               // from the second launch is not caught and leaves onClick.
               launcher.launch(intent);
               outcome = W1.i.a;
            } catch (Throwable e) {
               outcome = l3.d_2.E(e);
            }

            // Fall back to the general settings screen if the per-app one can't be opened
            if (W1.e_2.a(outcome) != null) {
               launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
            }
            break;
         }
         default: {
            int noIndex = PickerActivity.NO_INDEX;
            l2.h_2.e("this$0", activity);
            activity.setResult(0);
            activity.finish();
         }
      }

   }
}
