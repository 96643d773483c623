/*
 * Handles results of activities started from SettingsActivity, with mode picking the handling.
 * Mode 0 imports a picked font and mode 1 imports a picked file. Mode 2 and the default turn the
 * result into an XFile and launch a background job with it. A result with no data, URI or file is
 * ignored: no toast is shown and the settings are not refreshed.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.fs2.XFile;
import app.media.ErrorMessageTask;

import com.dormeno.app.ui.SettingsActivity;

import coroutines.CoroutineLauncher;

import java.util.WeakHashMap;

public final class SettingsResultHandler implements ActivityResultCallback<ActivityResult> {

    public final int mode;
    public final SettingsActivity activity;

    public SettingsResultHandler(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int none = SettingsActivity.NONE;
                Intent intent = result.getData();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        // copyPickerFont gives the stored font's name or null on failure; either
                        // way a toast reports the outcome and the settings list is rebuilt.
                        String name = UiHelpers.copyPickerFont(activity, uri);
                        if (name == null) {
                            Toast.makeText(activity, 2131624592, 1).show();
                        } else {
                            Toast.makeText(activity, activity.getString(2131624591, name), 0).show();
                        }
                        activity.populateSettings();
                    }
                }
                return;
            }
            case 1: {
                int none = SettingsActivity.NONE;
                Intent intent = result.getData();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String name = FileImporter.importFile(activity, uri);
                        if (name == null) {
                            Toast.makeText(activity, 2131624586, 1).show();
                        } else {
                            Toast.makeText(activity, activity.getString(2131624585, name), 0).show();
                        }
                        // FileImporter is reset after every import attempt, whether it worked or
                        // not, before the settings are rebuilt.
                        FileImporter.reset();
                        activity.populateSettings();
                    }
                }
                return;
            }
            case 2: {
                int none = SettingsActivity.NONE;
                // The chars are taken and the field cleared before the file check, so they go to
                // at most one job and are dropped if no file was picked.
                char[] chars = activity.unusedChars;
                activity.unusedChars = null;
                XFile file = SettingsActivity.pickedResultToScheme(result);
                if (file != null) {
                    WeakHashMap jobs = SecurityDialogs.dialogsByActivity;
                    CoroutineLauncher.launch(androidx.lifecycle.U_2.e(activity), null, null, new ErrorMessageTask(file, activity, chars, null), 3);
                }
                return;
            }
            default: {
                int none = SettingsActivity.NONE;
                XFile file = SettingsActivity.pickedResultToScheme(result);
                if (file != null) {
                    WeakHashMap jobs = SecurityDialogs.dialogsByActivity;
                    // The default mode launches a PreviewJob for the picked file and passes a
                    // SettingsPrefReader built on the activity as its callback.
                    SettingsPrefReader callback = new SettingsPrefReader(activity, 0);
                    CoroutineLauncher.launch(androidx.lifecycle.U_2.e(activity), null, null, new PreviewJob(activity, callback, file, null), 3);
                }
                return;
            }
        }
    }
}
