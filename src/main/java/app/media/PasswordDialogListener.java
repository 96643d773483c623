/*
 * Handles the positive button of three password dialogs, chosen by caseId, and reads the typed
 * values from the EditText list by position. Case 0 sets a new password from the fields (new,
 * confirm). Case 1 unlocks with a passphrase from a single field. Any other case changes a
 * password from the fields (old, new, confirm). The set and change cases reject a new password
 * shorter than 6 characters, or one that differs from its confirmation, with a toast. Otherwise
 * each case passes its work object and a BiometricAction to BiometricUnlock.showDialog.
 */
package app.media;

import app.ui.SecureKeyLoader;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.ActivityTask;

import java.util.List;
import java.util.WeakHashMap;
import androidx.appcompat.app.AppCompatActivity;

public final class PasswordDialogListener
    implements DialogInterface.OnClickListener {
  public final int caseId;
  /**
   * EditText views in dialog order; each case reads 2, 1 or 3 of them by index, so a shorter list
   * makes get throw.
   */
  public final List fields;
  public final AppCompatActivity activity;
  public final SettingsTextUpdate callback;

  public PasswordDialogListener(List fields,
                                AppCompatActivity activity,
                                SettingsTextUpdate callback,
                                int caseId) {
    this.caseId = caseId;
    this.fields = fields;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (caseId) {
      case 0: {
        List fields = this.fields;
        l2.h_2.e("$fields", fields);
        AppCompatActivity activity = this.activity;
        l2.h_2.e("$act", activity);
        String newPass = ((EditText) fields.get(0)).getText().toString();
        String confirm = ((EditText) fields.get(1)).getText().toString();
        int length = newPass.length();
        WeakHashMap pending = BiometricUnlock.PENDING;
        // The length check runs before the match check, so a short password that also mismatches
        // shows only the length message; for example, abc12 has 5 characters and is rejected even
        // if confirmed.
        if (length < 6) {
          String min = activity.getString(2131624440);
          l2.h_2.d("getString(...)", min);
          BiometricUnlock.showToast(activity, min);
        } else if (!newPass.equals(confirm)) {
          String no = activity.getString(2131624436);
          l2.h_2.d("getString(...)", no);
          BiometricUnlock.showToast(activity, no);
        } else {
          SettingsTextUpdate callback = this.callback;
          // The new password is given to CompositeActionFunction with code 9, and BiometricAction
          // code 2 follows.
          CompositeActionFunction proceed =
              new CompositeActionFunction(activity, 9,
                                          newPass);
          BiometricAction after = new BiometricAction(activity, callback, 2);
          BiometricUnlock.showDialog(activity, proceed, after);
        }
        return;
      }
      case 1: {
        List fields = this.fields;
        l2.h_2.e("$fields", fields);
        AppCompatActivity activity = this.activity;
        l2.h_2.e("$act", activity);
        String input = ((EditText) fields.get(0)).getText().toString();
        // The passphrase is handed to SecureKeyLoader as a char array; this case runs no length or
        // match check.
        char[] passphrase = input.toCharArray();
        l2.h_2.d("toCharArray(...)", passphrase);
        WeakHashMap pending = BiometricUnlock.PENDING;
        SettingsTextUpdate callback = this.callback;
        SecureKeyLoader unlock =
            new SecureKeyLoader(activity, passphrase, 0);
        BiometricAction after = new BiometricAction(activity, callback, 1);
        BiometricUnlock.showDialog(activity, unlock, after);
        return;
      }
      default: {
        List fields = this.fields;
        l2.h_2.e("$fields", fields);
        AppCompatActivity activity = this.activity;
        l2.h_2.e("$act", activity);
        // Field order for this case is index 0 old, 1 new, 2 confirm.
        String oldPass = ((EditText) fields.get(0)).getText().toString();
        String newPass = ((EditText) fields.get(1)).getText().toString();
        String confirm = ((EditText) fields.get(2)).getText().toString();
        int length = newPass.length();
        WeakHashMap pending = BiometricUnlock.PENDING;
        if (length < 6) {
          String min = activity.getString(2131624440);
          l2.h_2.d("getString(...)", min);
          BiometricUnlock.showToast(activity, min);
        } else if (!newPass.equals(confirm)) {
          String no = activity.getString(2131624436);
          l2.h_2.d("getString(...)", no);
          BiometricUnlock.showToast(activity, no);
        } else {
          SettingsTextUpdate callback = this.callback;
          // ActivityTask gets both the old and the new password with code 7, and BiometricAction
          // code 0 follows.
          ActivityTask change =
              new ActivityTask(activity, oldPass, newPass, 7);
          BiometricAction after = new BiometricAction(activity, callback, 0);
          BiometricUnlock.showDialog(activity, change, after);
        }
        return;
      }
    }
  }
}
