package app.dialog;

import flags.FeatureFlags;
import app.ui.DiffUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dormeno.app.MainActivity;
import androidx.activity.result.ActivityResultLauncher;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    /** Kind 4: the field that ActionClickListener kind 2's ticked presets go into, and the ticks. */
    public final android.widget.EditText input;
    public final boolean[] checked;

    public DialogActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
        this.input = null;
        this.checked = null;
    }

    public DialogActionListener(android.widget.EditText input, int action, boolean[] checked) {
        this.action = action;
        this.activity = null;
        this.input = input;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.showPermissionDialogIfNeeded();
                break;
            case 1: {
                ActivityResultLauncher launcher = activity.directoryPickerLauncher;
                // The screen for this package is tried first. Any throwable from launching it
                // falls through to the general screen below.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                Throwable failure = null;
                try {
                    launcher.launch(intent);
                } catch (Throwable e) {
                    failure = e;
                }
                // Fall back to the general all-files-access settings screen
                if (failure != null) {
                    launcher.launch(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                }
                break;
            }
            case 2:
                // Delegates wholly to DiffUtils.exitApp. This listener takes no further step for
                // this action.
                DiffUtils.exitApp(activity);
                break;
            case 4: {
                // The compare screen's exclude presets: the typed lines stay (blank ones dropped),
                // then each ticked preset not already there is added, one per line.
                java.util.List<String> lines = new java.util.ArrayList<>();
                for (String line : this.input.getText().toString().split("\n")) {
                    if (!line.trim().isEmpty()) {
                        lines.add(line.trim());
                    }
                }
                String[] presets = app.ui.DialogHelpers.excludePresets;
                for (int i = 0; i < presets.length; i++) {
                    if (this.checked[i] && !lines.contains(presets[i])) {
                        lines.add(presets[i]);
                    }
                }
                this.input.setText(String.join("\n", lines));
                break;
            }
            default:
                // Any action value other than 0, 1, 2 or 4 lands here. The background handler is
                // notified before the task moves back.
                FeatureFlags.stop();
                activity.moveTaskToBack(true);
                break;
        }
    }
}
