package app.ui;

import android.content.Context;

import app.secure.SecureStore;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the master password (settings, mode 2 of InputDialogClickListener): the data key is
 * opened with the current password and stored again under the new one with a fresh 16-byte salt.
 * Returns false, leaving preferences untouched, when no "dek_pw" is stored, the current password
 * does not open it, or wrapping fails.
 */
public final class PasswordChangeTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final AppCompatActivity context;
    public final String newPassword;
    public final String currentPassword;

    public PasswordChangeTask(AppCompatActivity context, String newPassword, String currentPassword) {
        super(0);
        this.context = context;
        this.newPassword = newPassword;
        this.currentPassword = currentPassword;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        String stored = context.getSharedPreferences("twig_secure", 0).getString("dek_pw", null);
        if (stored == null) {
            return false;
        }
        byte[] dek = SecureStore.decryptWithPassword(stored, this.currentPassword.toCharArray());
        if (dek == null) {
            return false;
        }
        byte[] salt = new byte[16];
        SecureStore.random.nextBytes(salt);
        String wrapped = SecureStore.encryptWithPassword(dek, this.newPassword.toCharArray(), salt);
        if (wrapped == null) {
            return false;
        }
        context.getSharedPreferences("twig_secure", 0).edit().putString("dek_pw", wrapped).apply();
        SecureStore.cachedDek = dek;
        return true;
    }
}
