package app.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import app.dialog.DismissListener;
import app.ui.listeners.CallbackHandler;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Name prompt for saving a file. Holds the prompt, the second dialog and the running save
// job so that dismissAll() can tear them all down together.
public final class FileNameDialog {

    public final Lambda contextProvider;
    public final Lambda nameProvider;
    public final Lambda onResultCallback;
    public final d.d_2 permissionLauncher;
    public Draft pendingDialog;
    // The name-entry dialog while it is shown.
    public h.g_2 nameDialog;

    // The running save job, if any.
    public c3.p0_2 saveJob;
    public h.g_2 confirmDialog;

    public FileNameDialog(final d.c_2 registry, final Function0 contextProvider, final Function0 nameProvider, final Function0 callbackProvider) {
        this.contextProvider = (Lambda) contextProvider;
        this.nameProvider = (Lambda) nameProvider;
        this.onResultCallback = (Lambda) callbackProvider;
        // Registered once at construction; CallbackHandler is given this instance.
        this.permissionLauncher = registry.c(new S.M_2(4), new CallbackHandler(8, this));
    }

    // Drops the pending state, closes both dialogs and cancels the save job.
    public final void dismissAll() {
        // Each field is cleared after its dialog or job is closed, so repeated calls are harmless
        // and isSaving() turns false right away.
        this.pendingDialog = null;
        h.g_2 nameDialog = this.nameDialog;
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        this.nameDialog = null;
        c3.i0_2 job = this.saveJob;
        if (job != null) {
            job.c(null);
        }
        this.saveJob = null;
        h.g_2 dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.confirmDialog = null;
    }

    // True while a save job is still running.
    public final boolean isSaving() {
        c3.i0_2 job = this.saveJob;
        // No job, or a job for which O() is true, counts as not saving.
        return (job == null || job.O()) ? false : true;
    }

    // Prompts for a name, then saves contentLength bytes through a CopyStreamTask built from write.
    public final void save(final String name, final long contentLength, final S2.q_2 write, final Function1 onResult) {
        Intrinsics.e("name", name);
        // Negative lengths are rejected; zero is allowed.
        if (contentLength < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String s = ((Context) ((Function0) contextProvider).a()).getString(2131625126);
        Intrinsics.d("getString(...)", s);
        // The CopyStreamTask is passed on as the write step of the prompt.
        showNameDialog(name, contentLength, new CopyStreamTask(contentLength, write, s, null), onResult);
    }

    // Shows the name prompt with a sanitized default name; refuses while another save is running.
    public final void showNameDialog(final String name, final Long contentLength, final S2.q_2 write, final Function1 onResult) {
        Intrinsics.e("name", name);
        Intrinsics.e("onSaved", onResult);
        Context context = (Context) ((Function0) contextProvider).a();
        c3.i0_2 job = this.saveJob;
        // Only a job that is still running blocks a new prompt; a finished one does not.
        if (job != null) {
            if (!job.O()) {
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
        A.k_2 builder = new A.k_2(context);
        builder.B(2131624778);
        ((h.d_2) builder.Z).t = input;
        builder.x(2131624284, null);
        builder.z(2131624286, null);
        final h.g_2 dialog = builder.m();
        // Stored before it is shown so that dismissAll() can close it while it is open.
        nameDialog = dialog;
        dialog.setOnDismissListener(new DismissListener(this, 2, dialog));
        UiHelpers.showWithKeyboard(dialog, input, true);
        // -1 is DialogInterface.BUTTON_POSITIVE. Its listener is attached after showing, and
        // ClickHandler decides what happens on a click.
        dialog.e(-1).setOnClickListener(new ClickHandler(input, context, this, contentLength, write, onResult, dialog));
    }
}
