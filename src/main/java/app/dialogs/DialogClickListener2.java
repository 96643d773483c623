/*
 * Runs one dialog-button action, picked by the action code given at construction, against the
 * owning MainActivity. The actions are: exit, clear the cached key and background the task, save a
 * thumbnail-grid choice and recreate the screen, request storage access, or open the
 * all-files-access settings screen. The launch for the last one is wrapped so that a failure falls
 * back to a second settings intent.
 */
package app.dialogs;

import app.media.FileUtilsKt;
import app.secure.SecureStore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.MainActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    // Selects which dialog button this listener serves.
    public final int action;
    /**
     * The activity that every action reads from or acts on. The same instance serves every click.
     */
    public final MainActivity activity;

    public DialogClickListener2(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                FileUtilsKt.shutdownAndExit(mainActivity);
                break;
            case 1:
                SecureStore instance = SecureStore.instance;
                // The cached key is dropped before the task goes to the background, so nothing
                // stays unlocked while the app is hidden.
                SecureStore.clearCachedDek();
                mainActivity.moveTaskToBack(true);
                break;
            case 2:
                // Here `which` is the index of the tapped item. It passes through O2.s_2.m with
                // bounds 0 and 2 and is saved under "thumbs_grid", so the choice is still there
                // when the activity is recreated below.
                mainActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("thumbs_grid", O2.s_2.m(which, 0, 2)).apply();
                dialogInterface.dismiss();
                // gridMode is read again only after the preference is applied. recreate() then
                // rebuilds the screen with the new value.
                mainActivity.gridMode = l3.d_2.s0(mainActivity);
                mainActivity.recreate();
                break;
            case 3:
                mainActivity.requestStorageAccess();
                break;
            default:
                ActivityResultLauncher launcher = mainActivity.manageStorageLauncher;
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                // The "package:" URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                Object result;
                // Any Throwable from the launch is kept in `result` instead of being thrown, so
                // the check below can still try the fallback intent.
                try {
                    launcher.launch(intent);
                    result = W1.i.a;
                } catch (Throwable th) {
                    result = l3.d_2.E(th);
                }
                // Fall back to the general all-files screen when the per-app one cannot be opened.
                if (W1.e_2.a(result) != null) {
                    launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                }
                break;
        }
    }
}
