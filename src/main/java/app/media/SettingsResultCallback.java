/*
 * Handles results of activities launched from SettingsActivity, one kind per launcher. Kinds 0 and
 * 1 import a font or a theme from the returned Uri, toast the outcome and rebuild the settings
 * list. Kind 2 passes a picked file and a saved char buffer to an ErrorMessageTask, and other
 * kinds pass a picked file to a FileOpenTask, each handed to u2.w_2.k. A result without data or
 * without a picked file changes nothing.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.fs2.XFile;

import com.dormeno.app.R;
import com.dormeno.app.ui.SettingsActivity;

import java.util.WeakHashMap;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SettingsResultCallback implements ActivityResultCallback {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsResultCallback(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // obj is cast to ActivityResult, so every launcher using this callback must deliver one.
        ActivityResult result = (ActivityResult) obj;
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("r", result);
                Intent intent = result.getData();
                // Without an Intent or a Uri nothing is imported, no toast is shown and the list
                // is not rebuilt.
                Uri data = intent != null ? intent.getData() : null;
                if (data != null) {
                    // A null name counts as failure; otherwise the name fills the success message.
                    String fontName = AppFileUtils.importFont(settingsActivity, data);
                    if (fontName == null) {
                        // Duration 1 is Toast.LENGTH_LONG, so failures stay up longer than
                        // successes, which use 0, LENGTH_SHORT.
                        Toast.makeText(settingsActivity, R.string.font_import_failed, 1).show();
                    } else {
                        Toast.makeText(settingsActivity, settingsActivity.getString(R.string.font_imported, fontName), 0).show();
                    }
                    // The list is rebuilt after failure as well as success.
                    settingsActivity.rebuildSettingsList();
                    return;
                }
                return;
            }
            case 1: {
                int i = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("r", result);
                Intent intent = result.getData();
                Uri data = intent != null ? intent.getData() : null;
                if (data != null) {
                    String themeName = ThemeImporter.importTheme(settingsActivity, data);
                    if (themeName == null) {
                        Toast.makeText(settingsActivity, R.string.theme_import_failed, 1).show();
                    } else {
                        Toast.makeText(settingsActivity, settingsActivity.getString(R.string.theme_imported, themeName), 0).show();
                    }
                    // ThemeImporter.clear runs after either outcome, before the list is rebuilt.
                    ThemeImporter.clear();
                    settingsActivity.rebuildSettingsList();
                    return;
                }
                return;
            }
            case 2: {
                int i = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("r", result);
                // The buffer is taken and the field cleared before the file is checked, so it is
                // handed on at most once and leaves the activity even when nothing was picked.
                char[] charBuffer = settingsActivity.charBuffer;
                settingsActivity.charBuffer = null;
                XFile pickedFile = SettingsActivity.pickedFileFromIntent(result);
                if (pickedFile != null) {
                    WeakHashMap dialogsByActivity = BiometricUnlock.dialogsByActivity;
                    // ErrorMessageTask receives the file, the activity and the buffer taken above.
                    u2.w_2.k(androidx.lifecycle.O_2.e(settingsActivity), null, new ErrorMessageTask(pickedFile, settingsActivity, charBuffer, null), 3);
                    return;
                }
                return;
            }
            default: {
                int i = SettingsActivity.DEFAULT_FLAG;
                l2.h_2.e("r", result);
                XFile pickedFile = SettingsActivity.pickedFileFromIntent(result);
                if (pickedFile != null) {
                    WeakHashMap dialogsByActivity = BiometricUnlock.dialogsByActivity;
                    SettingsValueProvider valueProvider = new SettingsValueProvider(settingsActivity, 0);
                    // FileOpenTask receives the activity, a kind 0 SettingsValueProvider on it,
                    // and the file.
                    u2.w_2.k(androidx.lifecycle.O_2.e(settingsActivity), null, new FileOpenTask(settingsActivity, valueProvider, pickedFile, null), 3);
                    return;
                }
                return;
            }
        }
    }
}
