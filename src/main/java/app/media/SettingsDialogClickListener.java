/*
 * Dialog click handler for SettingsActivity, where kind picks the dialog. Kind 0 handles the
 * privileged-access choice, using the clicked index as the mode. Index 0 drops the backend and
 * shell and stores mode 0, while index 2 first checks that Shizuku is installed, alive and
 * granted. Any other index, and 2 once all checks pass, starts a daemon thread running
 * TaskRunnable. Other kinds handle the terminal font dialog: item 0 launches the folder picker,
 * and any other item clears the stored font and deletes the fonts directory.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.SettingsActivity;

import java.io.File;

import app.dialogs.Backend;
import app.dialogs.PrivilegedAccess;
import errors.ErrorLogger;
import app.util3.FileUtils;
import kotlin.Result;
import kotlin.Unit;
import T2.Intrinsics;
import privileged.PrivilegedChannel;
import rikka.shizuku.Shizuku;
import app.shell.RootShell;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;
    public final TextView view;

    public SettingsDialogClickListener(int i, TextView textView, SettingsActivity settingsActivity) {
        this.kind = i;
        this.activity = settingsActivity;
        this.view = textView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = this.activity;
        TextView textView = this.view;
        switch (this.kind) {
            case 0:
                Intrinsics.e("this$0", settingsActivity);
                Intrinsics.e("$sub", textView);
                dialogInterface.dismiss();
                int i2 = SettingsActivity.DEFAULT_FLAG;
                Log.i("twig-priv", "choose(mode=" + i + ") " + PrivilegedAccess.describeState(settingsActivity));
                // Mode 0 resets in-memory state and the saved privileged_mode preference together,
                // then relabels the view.
                if (i == 0) {
                    Backend backend = PrivilegedChannel.defaultBackend;
                    PrivilegedChannel.activeBackend = null;
                    PrivilegedAccess.mode = 0;
                    RootShell rootShell = PrivilegedAccess.shell;
                    // Only an existing shell is closed before the field is cleared.
                    if (rootShell != null) {
                        rootShell.close();
                    }
                    PrivilegedAccess.shell = null;
                    settingsActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("privileged_mode", 0).apply();
                    textView.setText(settingsActivity.localStorageLabel());
                    return;
                }
                if (i == 2) {
                    // Each failed check logs a warning, shows a long toast and returns without
                    // changing the mode or starting the worker.
                    if (!PrivilegedAccess.isShizukuInstalled(settingsActivity)) {
                        Log.w("twig-priv", "choose: shizuku not installed");
                        Toast.makeText(settingsActivity, 2131624572, 1).show();
                        return;
                    }
                    if (!PrivilegedAccess.isShizukuAlive()) {
                        Log.w("twig-priv", "choose: shizuku binder not alive");
                        Toast.makeText(settingsActivity, 2131624564, 1).show();
                        return;
                    }
                    if (!PrivilegedAccess.hasPermission()) {
                        Log.i("twig-priv", "choose: not granted yet, requesting");
                        // The listener is registered before the request is made. If the request
                        // throws, the listener is removed again and the error text is appended to
                        // the toast. Either way this click returns here and does not start the
                        // worker thread.
                        ShizukuPermissionListener shizukuPermissionListener = new ShizukuPermissionListener(settingsActivity, textView);
                        Shizuku.addRequestPermissionResultListener(shizukuPermissionListener);
                        Object G;
                        // The request's outcome is held either as Unit or as a failure object, so
                        // an exception is logged and reported instead of propagating out of
                        // onClick.
                        try {
                            Shizuku.requestPermission(4001);
                            G = Unit.INSTANCE;
                        } catch (Throwable th) {
                            G = ErrorLogger.createFailure(th);
                        }
                        if (!(G instanceof Result.Failure)) {
                            Log.i("twig-priv", "requestPermission sent");
                        }
                        Throwable a2 = E2.g_2.a(G);
                        if (a2 != null) {
                            Log.w("twig-priv", "requestPermission threw", a2);
                            Shizuku.removeRequestPermissionResultListener(shizukuPermissionListener);
                            Toast.makeText(settingsActivity, settingsActivity.getString(2131624566) + "\n\n" + a2, 1).show();
                            return;
                        }
                        return;
                    }
                }
                // Reached for mode 1, for any index above 2, and for mode 2 once permission is
                // held. The switch runs on a daemon thread, off the click handler.
                Toast.makeText(settingsActivity, 2131624562, 0).show();
                Thread thread = new Thread(new TaskRunnable(settingsActivity, i, textView, 5));
                thread.setDaemon(true);
                thread.start();
                return;
            default:
                Intrinsics.e("this$0", settingsActivity);
                Intrinsics.e("$sub", textView);
                // Item 0 opens the folder picker, whose result arrives through folderPickLauncher.
                if (i == 0) {
                    int i3 = PickerActivity.DEFAULT_FLAG;
                    Intent intent = PickerIntents.create(settingsActivity, settingsActivity.getString(2131624682));
                    settingsActivity.folderPickLauncher.launch(intent);
                } else {
                    // The stored font is reset to an empty name before the fonts directory is
                    // deleted. A failed delete is passed to ErrorLogger.createFailure and does not
                    // stop the label update.
                    settingsActivity.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", "").apply();
                    try {
                        FileUtils.deleteRecursively(new File(settingsActivity.getFilesDir(), "fonts"));
                    } catch (Throwable th) {
                        ErrorLogger.createFailure(th);
                    }
                    int i4 = SettingsActivity.DEFAULT_FLAG;
                    textView.setText(settingsActivity.currentFontName());
                }
                return;
        }
    }
}
