/*
 * Handles the confirm click of a connection dialog. It builds a RemoteCmd from the captured input
 * widgets and values through BrowserFragment.buildCommand and turns it into a shortcut with
 * LaunchUtils.buildCommandShortcut. It then passes the shortcut either to the fragment's
 * dispatchResult or to u.g_2.p0. The widgets are read only when the click happens, not when the
 * listener is built, so later edits in the dialog are included.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.dialog.RemoteCmd;
import app.dialog.SavedConnection;
import app.shortcut.LaunchUtils;

import app.ui.UiHelpers;
import androidx.appcompat.app.AlertDialog;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final BrowserFragment activity;
    public final Context context;
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final SavedConnection formState;
    public final CheckBox encryptCheck;
    public final String password;
    public final String passwordHint;
    public final EditText confirmInput;
    public final CheckBox keepCheck;
    public final CheckBox overwriteCheck;
    public final EditText extraInput;
    public final String extraValue;

    public DialogConfirmClickListener(BrowserFragment browserFragment, Context context, AlertDialog dialog, EditText nameInput, SavedConnection savedConnection, CheckBox encryptCheck, String password, String passwordHint, EditText confirmInput, CheckBox keepCheck, CheckBox overwriteCheck, EditText extraInput, String extraValue) {
        this.activity = browserFragment;
        this.context = context;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.formState = savedConnection;
        this.encryptCheck = encryptCheck;
        this.password = password;
        this.passwordHint = passwordHint;
        this.confirmInput = confirmInput;
        this.keepCheck = keepCheck;
        this.overwriteCheck = overwriteCheck;
        this.extraInput = extraInput;
        this.extraValue = extraValue;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BrowserFragment browserFragment = this.activity;
        T2.i.e("this$0", browserFragment);
        Context context = this.context;
        // The command is built before the branch is chosen, so all three outcomes, including the
        // toast, pay for reading the form.
        RemoteCmd command = BrowserFragment.buildCommand(this.nameInput, this.formState, this.encryptCheck, this.password, this.passwordHint, this.confirmInput, this.keepCheck, this.overwriteCheck, this.extraInput, this.extraValue);
        PaneHost musicPlayerController = browserFragment.getBrowserHost();
        // The shortcut goes to dispatchResult only when a host exists and returns a non-null extra
        // action; a null host falls through to the other two branches.
        if ((musicPlayerController != null ? musicPlayerController.getExtraAction() : null) != null) {
            browserFragment.dispatchResult(LaunchUtils.buildCommandShortcut(context, command));
        } else if (!u.g_2.Z(context)) {
            UiHelpers.showToast(browserFragment, 2131624165, "getString(...)");
        } else {
            u.g_2.p0(context, LaunchUtils.buildCommandShortcut(context, command));
        }
        // Dismissal follows every branch, so the dialog also closes after the toast.
        this.dialog.dismiss();
    }
}
