/*
 * Uses a password to recover the data key stored under "dek_pw" in the "twig_secure" preferences,
 * and returns a Boolean success result. Mode 0 also rewraps the recovered key with
 * KeystoreWrapper, stores it under "dek_ks", deletes the password-wrapped copy and reports the
 * migration to KeyVault; any other mode only unlocks. In both modes, a successful unwrap ends with
 * the key in KeyVault.dataKey.
 */
package app.media;

import android.content.Context;

import app.security.KeyVault;
import app.security.KeystoreWrapper;
import androidx.appcompat.app.AppCompatActivity;

public final class PasswordKeyTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final AppCompatActivity activity;
    public final char[] password;

    public PasswordKeyTask(AppCompatActivity activity, char[] password, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final Object invoke() {
        boolean success = true;
        switch (mode) {
            case 0:
                {
                    // Move a password-wrapped data key over to keystore protection
                    Context context = activity;
                    char[] password = this.password;
                    // Preference mode 0 is Context.MODE_PRIVATE.
                    String wrapped = context.getSharedPreferences("twig_secure", 0).getString("dek_pw", null);
                    if (wrapped != null) {
                        byte[] key = KeyVault.unwrapWithPassword(wrapped, password);
                        if (key != null) {
                            String keystoreWrapped = KeystoreWrapper.INSTANCE.wrap(key);
                            if (keystoreWrapped != null) {
                                // The keystore copy is stored before the password copy is removed,
                                // so the preferences never hold neither entry.
                                context.getSharedPreferences("twig_secure", 0).edit().putString("dek_ks", keystoreWrapped).apply();
                                context.getSharedPreferences("twig_secure", 0).edit().remove("dek_pw").apply();
                                KeyVault.onMigrated(context);
                                KeyVault.dataKey = key;
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    }
                    // Finding no "dek_pw" entry counts as success here, since there is nothing to
                    // move.
                    return success;
                }
            default:
                {
                    Context context = activity;
                    char[] password = this.password;
                    String wrapped = context.getSharedPreferences("twig_secure", 0).getString("dek_pw", null);
                    byte[] key;
                    // Unlike mode 0, a missing entry counts as failure, as does an unwrap that
                    // returns null.
                    if (wrapped != null && (key = KeyVault.unwrapWithPassword(wrapped, password)) != null) {
                        KeyVault.dataKey = key;
                    } else {
                        success = false;
                    }
                    return success;
                }
        }
    }
}
