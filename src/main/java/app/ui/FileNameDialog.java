package app.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.DismissListener;
import app.ui.listeners.CallbackHandler;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;

// Name prompt for saving a file. Holds the prompt, the second dialog and the running save
// job so that dismissAll() can tear them all down together.
public final class FileNameDialog {

    public final Function0 contextProvider;
    public final Function0 nameProvider;
    public final Function0 onResultCallback;
    public final ActivityResultLauncher permissionLauncher;
    public Draft pendingDialog;
    // The name-entry dialog while it is shown.
    public AlertDialog nameDialog;

    // The running save job, if any.
    public kotlinx.coroutines.Job saveJob;
    public AlertDialog confirmDialog;

    public FileNameDialog(final ActivityResultCaller registry, final Function0 contextProvider, final Function0 nameProvider, final Function0 callbackProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.onResultCallback = callbackProvider;
        // Registered once at construction; CallbackHandler is given this instance.
        this.permissionLauncher = registry.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackHandler(8, this));
    }

    // Drops the pending state, closes both dialogs and cancels the save job.
    public final void dismissAll() {
        // Each field is cleared after its dialog or job is closed, so repeated calls are harmless
        // and isSaving() turns false right away.
        this.pendingDialog = null;
        AlertDialog nameDialog = this.nameDialog;
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        this.nameDialog = null;
        kotlinx.coroutines.Job job = this.saveJob;
        if (job != null) {
            job.cancel(null);
        }
        this.saveJob = null;
        AlertDialog dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.confirmDialog = null;
    }

    // True while a save job is still running.
    public final boolean isSaving() {
        kotlinx.coroutines.Job job = this.saveJob;
        // No job, or a job for which O() is true, counts as not saving.
        return (job == null || job.isCompleted()) ? false : true;
    }

    // Prompts for a name, then saves contentLength bytes through a CopyStreamTask built from write.
    public final void save(final String name, final long contentLength, final kotlin.jvm.functions.Function3 write, final Function1 onResult) {
        Intrinsics.e("name", name);
        // Negative lengths are rejected; zero is allowed.
        if (contentLength < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String s = ((Context) ((Function0) contextProvider).invoke()).getString(2131625126);
        Intrinsics.d("getString(...)", s);
        // The CopyStreamTask is passed on as the write step of the prompt.
        showNameDialog(name, contentLength, new CopyStreamTask(contentLength, write, s, null), onResult);
    }

    // Shows the name prompt with a sanitized default name; refuses while another save is running.
    public final void showNameDialog(final String name, final Long contentLength, final kotlin.jvm.functions.Function3 write, final Function1 onResult) {
        Intrinsics.e("name", name);
        Intrinsics.e("onSaved", onResult);
        Context context = (Context) ((Function0) contextProvider).invoke();
        kotlinx.coroutines.Job job = this.saveJob;
        // Only a job that is still running blocks a new prompt; a finished one does not.
        if (job != null) {
            if (!job.isCompleted()) {
                Toast.makeText(context, 2131625122, 0).show();
                return;
            }
        }
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setHint(context.getString(2131624413));
        // Control characters, DEL and characters not allowed in file names become '_'.
        ArrayList chars = new ArrayList<>(name.length());
        for (int i = 0; i < name.length(); ++i) {
            char ch = name.charAt(i);
            // For example "a/b:c" becomes "a_b_c".
            if (ch < ' ' || ch == '\u007f' || b3.j_2.E0("/\\:*?\"<>|", ch)) {
                ch = '_';
            }
            chars.add(Character.valueOf(ch));
        }
        String s2 = b3.j_2.t1(b3.j_2.q1(F2.j_2.h1(chars, "", null, null, null, 62)).toString(), '.');
        // If nothing is left after cleanup, "file" is used.
        input.setText(s2.length() == 0 ? "file" : s2);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context);
        builder.setTitle(2131624778);
        builder.setView(input);
        builder.setNegativeButton(2131624284, null);
        builder.setPositiveButton(2131624286, null);
        final AlertDialog dialog = builder.create();
        // Stored before it is shown so that dismissAll() can close it while it is open.
        nameDialog = dialog;
        dialog.setOnDismissListener(new DismissListener(this, 2, dialog));
        UiHelpers.showWithKeyboard(dialog, input, true);
        // -1 is DialogInterface.BUTTON_POSITIVE. Its listener is attached after showing, and
        // ClickHandler decides what happens on a click.
        dialog.getButton(-1).setOnClickListener(new ClickHandler(input, context, this, contentLength, write, onResult, dialog));
    }
}
