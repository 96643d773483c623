/*
 * Handles a button click in one of two dialogs, with kind fixed by the constructor that built the
 * instance. Kind 1 validates a typed file name, stores a Draft on the FileNameDialog, closes the
 * dialog and launches a directory picker; a bad name leaves the dialog open with an error on the
 * field. The other kind either stops sharing when a label was given, or validates the port, builds
 * ShareSettings from the form, saves them and starts a ResultDialogTask.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.PlaybackMark;
import app.fs2.XFile;
import app.sqlite.DirectoryLink;
import app.sqlite.EmptyDirectory;
import app.sqlite.ShareController;
import app.sqlite.ShareSettings;
import app.executor.ExecutorHolder;
import app.share.ComparisonUtils;
import binding.Filter;
import binding.Label;
import com.dormeno.app.R;
import com.dormeno.app.ui.PickerActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import T2.Intrinsics;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import app.dialog.MediaInfoTask;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

/**
 * FileNameDialog's OK button (kind 1) and the web share dialog's button (kind 2; kind 0 is in
 * ClickHandlerDetached). The fields are cast back as the matching constructor stored them.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Set to 1 or 2 by the constructors. onClick treats every value other than 1 as the share
     * button.
     */
    public final int kind;
    public final Object secondary;

    public final Object target;
    public final Context context;
    public final Object holder;
    public final Object extra;

    public final Object tertiary;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        // Starts at 0 and serves as the counter of the character scan below.
        int index = 0;

        switch (kind) {
            case 1: {
                 EditText editText = (EditText) this.target;
                 FileNameDialog fileNameDialog = (FileNameDialog)this.holder;
                Intrinsics.e("this$0", fileNameDialog);

                SuspendLambda callback = (SuspendLambda) this.secondary;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) this.tertiary;
                Intrinsics.e("$onSaved", function1);
                AlertDialog dialog2 = (AlertDialog) this.owner;

                String name = b3.j_2.q1(editText.getText().toString()).toString();
                Intrinsics.e("name", name);

                // Keep the dialog open and show an error instead of silently rejecting.
                if (b3.j_2.P0(name) || F2.E_2.X0(new String[]{".", ".."}).contains(name)) {
                    // setError marks the field and the early return skips the dismiss, so the user
                    // can correct the name.
                    editText.setError(context.getString(R.string.error_invalid_name, name));
                    return;
                }

                // Scans every character and rejects slash, backslash, control characters below
                // space and DEL. For example "a/b" fails at index 1, while "..x" passes both this
                // scan and the dot check.
                for (; index < name.length(); index++) {
                    char ch1 = name.charAt(index);


                    if (ch1 == '/' || ch1 == '\\' || ch1 < ' ' || ch1 == '\u007f') {

                        String string = context.getString(R.string.error_invalid_name, name);
                        editText.setError(string);
                        return;
                    }
                }

                // Built only after validation passes. extra holds the Long from the constructor,
                // and secondary is cast back to Function3, the type the constructor received.
                Draft draft = new Draft(name, (Long) this.extra, (kotlin.jvm.functions.Function3) callback, function1);

                // The draft is stored on the FileNameDialog before this dialog closes and the
                // picker starts, so it outlives this dialog.
                fileNameDialog.pendingDialog = draft;
                dialog2.dismiss();

                int flags = PickerActivity.DEFAULT_INDEX;
                String string2 = context.getString(R.string.title_destination);

                Intent createDirPickerIntent = AppHelpers.createDirPickerIntent(context, string2);
                // Launches the directory picker built with the destination title through the
                // FileNameDialog's permissionLauncher.
                fileNameDialog.permissionLauncher.launch(createDirPickerIntent);
                return;
            }
            default: {
                 AppCompatActivity ctx = (AppCompatActivity)this.context;
                Intrinsics.e("$ctx", ctx);
                 AlertDialog dialog2 = (AlertDialog)this.holder;
                 Filter filter = (Filter)this.extra;

                 AppCompatActivity act = (AppCompatActivity) this.tertiary;
                Intrinsics.e("$act", act);

                // A non-null Label from the constructor makes the button stop the share: the
                // controller stops, the dialog closes and a short toast shows, without reading the
                // form.
                if ((Label) this.target != null) {
                    ShareController.INSTANCE.stop(ctx);
                    dialog2.dismiss();
                    Toast.makeText(ctx, R.string.share_stopped, 0).show();
                    return;
                }

                Integer port = b3.q_2.r0(b3.j_2.q1(((EditText) filter.portField).getText().toString()).toString());
                EmptyDirectory emptyDirectory = EmptyDirectory.INSTANCE;
                ShareSettings settings;

                // Only ports 1024 to 65535 pass. 8080 is accepted, while 80, 70000 or a null parse
                // give a long toast, leave settings null and keep the dialog open.
                if (port != null && port.intValue() >= 1024 && port.intValue() <= 65535) {
                    DirectoryLink directoryLink;
                    ExecutorHolder executorHolder;
                    // The DirectoryLink is used only when the directory radio is checked and a
                    // link was supplied; otherwise EmptyDirectory is the target.
                    if (((RadioButton) filter.directoryRadio).isChecked() && (directoryLink = (DirectoryLink) this.secondary) != null) {
                        executorHolder = directoryLink;
                    } else {
                        executorHolder = emptyDirectory;
                    }
                    boolean checked = ((SwitchCompat) filter.toggle).isChecked();
                    int intValue = port;
                    String suser = A.d_2.j((EditText) filter.userField);
                    // The password is used exactly as typed, while the device name passes through
                    // b3.j_2.q1 first.
                    String string3 = ((EditText) filter.passwordField).getText().toString();
                    String deviceName = b3.j_2.q1(((EditText) filter.deviceField).getText().toString()).toString();
                    Intrinsics.e("user", suser);
                    Intrinsics.e("password", string3);
                    Intrinsics.e("deviceName", deviceName);
                    settings = new ShareSettings(executorHolder, checked, intValue, suser, string3, deviceName);
                } else {
                    Toast.makeText(ctx, R.string.error_invalid_port, 1).show();
                    settings = null;
                }
                // The dialog closes only when settings were built, so a bad port leaves the form
                // on screen.
                if (settings != null) {
                    dialog2.dismiss();
                    Context applicationContext = act.getApplicationContext();
                    ExecutorHolder executorHolder = settings.target;
                    String label2;
                    // The label is the link's own label, or the localized unknown label for
                    // EmptyDirectory. Any other ExecutorHolder throws, but this path only assigns
                    // one of those two.
                    if (executorHolder instanceof DirectoryLink) {
                        label2 = ((DirectoryLink) executorHolder).label;
                    } else {
                        if (!Intrinsics.a(executorHolder, emptyDirectory)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        label2 = act.getString(R.string.label_unknown);
                        Intrinsics.d("getString(...)", label2);
                    }
                    Intrinsics.b(applicationContext);
                    // Settings are saved before the task starts.
                    ComparisonUtils.saveShareSettings(applicationContext, settings);
                    // The task gets the application context, the saved settings, the resolved
                    // label, the activity and the file given to the constructor.
                    c3.x_2.p(androidx.lifecycle.U_2.e(act), null, null,
                            new ResultDialogTask(applicationContext, settings, label2, false, act, (XFile) this.owner, null), 3);
                }
                return;
            }
        }
    }

    /**
     * Kind-1 constructor. The Function3 callback is kept as a SuspendLambda in secondary and cast
     * back to Function3 when the Draft is built.
     */
    public ClickHandler(EditText text, Context context, FileNameDialog fileNameDialog, Long size, kotlin.jvm.functions.Function3 callback, kotlin.jvm.functions.Function1 onSaved, AlertDialog dialog) {
        this.kind = 1;
        this.target = text;
        this.context = context;
        this.holder = fileNameDialog;
        this.extra = size;
        this.secondary = (SuspendLambda) callback;
        this.tertiary = onSaved;
        this.owner = dialog;
    }

    /**
     * Kind-2 constructor. target holds the label, whose being null or not chooses between starting
     * and stopping, and extra holds the form binding.
     */
    public ClickHandler(Filter filter, Label label, ShareSettings shareSettings, DirectoryLink directoryLink, XFile file, AlertDialog dialog, AppCompatActivity ctx, AppCompatActivity act) {
        this.kind = 2;
        this.target = label;
        this.context = ctx;
        this.holder = dialog;
        this.extra = filter;
        this.secondary = directoryLink;
        this.tertiary = act;
        this.owner = file;
    }
}
