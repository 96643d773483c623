package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;


import java.util.List;
import java.util.WeakHashMap;

import T2.Intrinsics;

/**
 * OK of the password question for an encrypted configuration backup: restores source's
 * bytes with the entered password behind a busy dialog (was app.dialog.ActionClickListener2
 * case 7). source is the activity, owner the read bytes, payload the password fields, extra the
 * settings screen's refresher.
 */
public final class RestorePasswordListener implements DialogInterface.OnClickListener {
    public final Object source;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public RestorePasswordListener(Object obj, Object obj2, Object obj3, Object obj4) {
        this.source = obj;
        this.owner = obj2;
        this.payload = obj3;
        this.extra = obj4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
            {
                WeakHashMap openDialogs = SecurityDialogs.dialogsByActivity;
                // The password is taken from the first field in payload and kept as a char array.
                char[] password = ((EditText) ((List) this.payload).get(0)).getText().toString().toCharArray();
                Intrinsics.d("toCharArray(...)", password);
                AppCompatActivity activity = (AppCompatActivity) this.source;
                byte[] data = (byte[]) this.owner;
                SettingsPrefReader reader = (SettingsPrefReader) this.extra;
                SecurityDialogs.showBusyDialog(activity, new ConfigRestore(activity, data, password), new RestoreResultCallback(activity, reader));
                return;
            }
    }
}
