/*
 * Dismisses the given dialog when the observed lifecycle owner is destroyed, so the dialog does
 * not outlive it; it must be added to that owner's lifecycle.
 */
package app.ui;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import android.app.Dialog;

public final class DialogDismissObserver implements DefaultLifecycleObserver {
   public final Dialog dialog;

   @Override
   public void onDestroy(LifecycleOwner owner) {
      this.dialog.dismiss();
   }

   public DialogDismissObserver(Dialog dialog) {
      this.dialog = dialog;
   }
}
