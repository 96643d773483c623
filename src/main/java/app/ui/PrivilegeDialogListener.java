/*
 * Click listener for two settings choice dialogs, both working on the settings activity and a
 * subtitle text view. Kind 0 switches the privileged access mode: index 0 returns to local storage
 * at once, and index 2 first checks that Shizuku is installed, alive and granted. Any accepted
 * nonzero choice is then applied on a daemon background thread. Other kinds handle the terminal
 * font: index 0 launches a file picker, and any other index clears the saved font and its font
 * files.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dormeno.app.ui.SettingsActivity;

import java.io.File;

import rikka.shizuku.Shizuku;

import app.shell.RootShell;
import app.runtime.Intrinsics;
import app.result.ResultKt;
import kotlin.Result.Failure;
import app.core.Result;
import kotlin.Unit;
import app.dialog.RootAccess;
import kotlin.io.FilesKt;
import app.localfs.LocalFileSystem;

public final class PrivilegeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;
    public final TextView label;

    public PrivilegeDialogListener(int i, TextView textView, SettingsActivity settingsActivity) {
        this.kind = i;
        this.activity = settingsActivity;
        this.label = textView;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = this.activity;
                Intrinsics.checkParameter("this$0", settingsActivity);
                TextView textView = this.label;
                Intrinsics.checkParameter("$sub", textView);
                // Dismissed first, so the dialog closes even on the early returns below.
                dialogInterface.dismiss();
                // Logs the chosen index together with the current access description.
                Log.i("twig-priv", "choose(mode=" + i + ") " + RootAccess.describe(settingsActivity));
                // Index 0 returns to plain local storage. It clears the local shell fallback and mode, closes
                // and drops the shell, persists 0, and relabels.
                if (i == 0) {
                    LocalFileSystem.shellProvider = null;
                    RootAccess.mode = 0;
                    // The shell is closed before the static reference is cleared, so no open shell
                    // is left without a reference.
                    RootShell rootShell2 = RootAccess.shell;
                    if (rootShell2 != null) {
                        rootShell2.close();
                    }
                    RootAccess.shell = null;
                    // apply updates the preferences in memory at once and writes them to disk in
                    // the background.
                    settingsActivity.getSharedPreferences("twig_prefs", 0).edit().putInt("privileged_mode", 0).apply();
                    textView.setText(settingsActivity.localStorageLabel());
                } else {
                    // Only index 2 goes through the Shizuku checks. Every other nonzero index goes
                    // straight to the background apply.
                    if (i == 2) {
                        if (!RootAccess.isShizukuInstalled(settingsActivity)) {
                            Log.w("twig-priv", "choose: shizuku not installed");
                            // Each failed check shows a long toast and returns without changing
                            // the mode or the label.
                            Toast.makeText(settingsActivity, 2131624744, 1).show();
                            return;
                        }
                        if (!RootAccess.isShizukuAlive()) {
                            Log.w("twig-priv", "choose: shizuku binder not alive");
                            Toast.makeText(settingsActivity, 2131624736, 1).show();
                            return;
                        }
                        if (!RootAccess.isShizukuGranted()) {
                            Log.i("twig-priv", "choose: not granted yet, requesting");
                            // The result listener is registered before the request, so an answer
                            // that arrives quickly still reaches it. This path returns without
                            // applying the mode.
                            ShizukuPermissionListener shizukuPermissionListener = new ShizukuPermissionListener(settingsActivity, textView);
                            Shizuku.addRequestPermissionResultListener(shizukuPermissionListener);
                            Object result;
                            try {
                                // The argument is the request code that comes back with the
                                // permission result.
                                Shizuku.requestPermission(4001);
                                result = Unit.INSTANCE;
                            } catch (Throwable th) {
                                result = ResultKt.createFailure(th);
                            }
                            if (!(result instanceof Failure)) {
                                Log.i("twig-priv", "requestPermission sent");
                            }
                            Throwable error = Result.exceptionOrNull(result);
                            if (error != null) {
                                Log.w("twig-priv", "requestPermission threw", error);
                                // If the request threw, the listener is removed again and the
                                // error text is shown below the base message.
                                Shizuku.removeRequestPermissionResultListener(shizukuPermissionListener);
                                Toast.makeText(settingsActivity, settingsActivity.getString(2131624738) + "\n\n" + error, 1).show();
                            }
                            return;
                        }
                    }
                    // Shown before the thread starts, so it appears at once while the mode is
                    // applied on another thread.
                    Toast.makeText(settingsActivity, 2131624734, 0).show();
                    Thread thread = new Thread(new DispatchRunnable2(i, 4, settingsActivity, textView));
                    // As a daemon thread, it does not keep the JVM alive on its own.
                    thread.setDaemon(true);
                    thread.start();
                }
                break;
            default:
                SettingsActivity settingsActivity2 = this.activity;
                Intrinsics.checkParameter("this$0", settingsActivity2);
                TextView textView2 = this.label;
                Intrinsics.checkParameter("$sub", textView2);
                if (i == 0) {
                    // Index 0 launches a picker intent through the activity's first result
                    // launcher.
                    Intent intent = AppHelpers.createPickerIntent(settingsActivity2, settingsActivity2.getString(2131624902));
                    settingsActivity2.getFirstResultLauncher().launch(intent);
                } else {
                    // Any other index resets the saved font name to an empty string, deletes the
                    // fonts directory under the files dir and relabels. A failed delete is
                    // swallowed, so the label still updates.
                    settingsActivity2.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", "").apply();
                    try {
                        FilesKt.deleteRecursively(new File(settingsActivity2.getFilesDir(), "fonts"));
                    } catch (Throwable th2) {
                        ResultKt.createFailure(th2);
                    }
                    textView2.setText(settingsActivity2.terminalFontName());
                }
                break;
        }
    }
}
