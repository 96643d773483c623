package app.ui;

import android.view.View;
import android.widget.EditText;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dormeno.app.R;

/**
 * Positive button of the master password dialog (SecurityDialogs.showMasterPasswordDialog, kind
 * 3): unlocks the password-wrapped key with the entered password off the main thread
 * (SecureKeyLoader id 1). On success the dialog closes and the unlock callback gets true; a wrong
 * password keeps the dialog open and shows a toast.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int kind;
    public final List fields;
    public final AppCompatActivity activity;
    public final AlertDialog dialog;
    public final kotlin.jvm.functions.Function1 callback;

    public ViewClickAction(List fields, AppCompatActivity activity, AlertDialog dialog, kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.fields = fields;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        char[] password = ((EditText) this.fields.get(0)).getText().toString().toCharArray();
        SecurityDialogs.showBusyDialog(this.activity, new SecureKeyLoader(this.activity, password, 1), (kotlin.jvm.functions.Function1<Object, kotlin.Unit>) unlocked -> {
            if (Boolean.TRUE.equals(unlocked)) {
                this.dialog.dismiss();
                this.callback.invoke(Boolean.TRUE);
            } else {
                SecurityDialogs.showToast(this.activity, this.activity.getString(R.string.error_main_password_mismatch));
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
