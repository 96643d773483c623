/*
 * Handles clicks on three text-input dialogs, with mode choosing the branch, by reading EditTexts
 * from fields by position. Mode 0 and the default require a password of at least 6 characters that
 * equals its confirmation, and show a toast otherwise. Only input that passes starts
 * SecurityDialogs.showBusyDialog with the task and a SecureSealCallback that carries onDone. Mode
 * 1 does no checking and hands the entered text to SecureKeyLoader as a char array.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.dialog.LambdaDispatcher;
import app.ui.PasswordChangeTask;

import T2.Intrinsics;

import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   /**
    * Order matters. Mode 0 reads password then confirmation, mode 1 one field, and the default
    * name, password and confirmation; a shorter list throws IndexOutOfBoundsException.
    */
   public final List fields;
   public final AppCompatActivity activity;
   public final SettingsTextUpdater onDone;

   public InputDialogClickListener(List fields, AppCompatActivity activity, SettingsTextUpdater onDone, int mode) {
      this.mode = mode;
      this.fields = fields;
      this.activity = activity;
      this.onDone = onDone;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SettingsTextUpdater onDone = this.onDone;
      AppCompatActivity act = this.activity;
      List fields = this.fields;
      String msg;
      String pass;
      String confirm;
      switch(this.mode) {
         case 0:
            Intrinsics.e("$fields", fields);
            Intrinsics.e("$act", act);
            pass = ((EditText)fields.get(0)).getText().toString();
            confirm = ((EditText)fields.get(1)).getText().toString();
            // Length is checked before equality, so a short pair that also differs, such as "abc"
            // and "abd", gets only the length message.
            if (pass.length() < 6) {
               msg = act.getString(2131624568);
               Intrinsics.d("getString(...)", msg);
               SecurityDialogs.showToast(act, msg);
            } else if (!pass.equals(confirm)) {
               msg = act.getString(2131624564);
               Intrinsics.d("getString(...)", msg);
               SecurityDialogs.showToast(act, msg);
            } else {
               // No task starts on failed input; here the password goes into the task and onDone
               // into the callback.
               SecurityDialogs.showBusyDialog(act, new LambdaDispatcher(act, 19, pass), new SecureSealCallback(act, onDone, 2));
            }
            break;
         case 1:
            Intrinsics.e("$fields", fields);
            Intrinsics.e("$act", act);
            // Mode 1 has no length or match check, so an empty field is passed on as an empty char
            // array.
            char[] chars = ((EditText)fields.get(0)).getText().toString().toCharArray();
            Intrinsics.d("toCharArray(...)", chars);
            SecurityDialogs.showBusyDialog(act, new SecureKeyLoader(act, chars, 0), new SecureSealCallback(act, onDone, 1));
            break;
         default:
            Intrinsics.e("$fields", fields);
            Intrinsics.e("$act", act);
            String name = ((EditText)fields.get(0)).getText().toString();
            pass = ((EditText)fields.get(1)).getText().toString();
            confirm = ((EditText)fields.get(2)).getText().toString();
            if (pass.length() < 6) {
               msg = act.getString(2131624568);
               Intrinsics.d("getString(...)", msg);
               SecurityDialogs.showToast(act, msg);
            } else if (!pass.equals(confirm)) {
               msg = act.getString(2131624564);
               Intrinsics.d("getString(...)", msg);
               SecurityDialogs.showToast(act, msg);
            } else {
               // Uses the same checks as mode 0, and also passes the name from the first field to
               // PasswordChangeTask.
               SecurityDialogs.showBusyDialog(act, new PasswordChangeTask(act, pass, name), new SecureSealCallback(act, onDone, 0));
            }
      }

   }
}
