/*
 * Decrypts the data encryption key stored under "dek_pw" in the "twig_secure" preferences with a
 * password and caches it in SecureStore.cachedDek. With id 0 it also wraps the key with
 * KeystoreDekWrapper, stores the result under "dek_ks", removes "dek_pw" and clears the biometric
 * copy. Any other id only decrypts and caches. The boxed Boolean result reports success.
 */
package app.ui;

import android.content.Context;

import app.secure.KeystoreDekWrapper;
import app.secure.SecureStore;
import androidx.appcompat.app.AppCompatActivity;

public final class SecureKeyLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int id;
    public final AppCompatActivity context;
    public final char[] password;

    public SecureKeyLoader(AppCompatActivity context, char[] password, int i) {
        super(0);
        this.id = i;
        this.context = context;
        this.password = password;
    }

    @Override
    public final Object invoke() {
        boolean z = true;
        switch (this.id) {
            case 0:
                SecureStore secureStore = SecureStore.INSTANCE;
                Context context = this.context;
                char[] cArr = this.password;
                T2.i.e("ctx", context);
                String string = context.getSharedPreferences("twig_secure", 0).getString("dek_pw", null);
                // With no "dek_pw" entry, id 0 skips everything and still returns true, while the
                // other branch returns false for the same case.
                if (string != null) {
                    byte[] bArr = SecureStore.decryptWithPassword(string, cArr);
                    if (bArr != null) {
                        String encodeToString = KeystoreDekWrapper.INSTANCE.wrap(bArr);
                        // A null from wrap returns false before any preference is written, so
                        // "dek_pw" stays in place.
                        if (encodeToString != null) {
                            // Move the key from password protection to the keystore-wrapped form.
                            context.getSharedPreferences("twig_secure", 0).edit().putString("dek_ks", encodeToString).apply();
                            // "dek_pw" is removed only after "dek_ks" has been written, so the key
                            // is stored in one form or the other at every step.
                            context.getSharedPreferences("twig_secure", 0).edit().remove("dek_pw").apply();
                            SecureStore.clearBiometricDek(context);
                            // The cache gets the same decrypted array that was just wrapped.
                            SecureStore.cachedDek = bArr;
                            // Breaking out reaches the final return with z still true.
                            break;
                        } else {
                            z = false;
                        }
                    } else {
                        z = false;
                    }
                }
                return z;
            default:
                SecureStore secureStore2 = SecureStore.INSTANCE;
                Context context2 = this.context;
                char[] cArr2 = this.password;
                T2.i.e("ctx", context2);
                String string2 = context2.getSharedPreferences("twig_secure", 0).getString("dek_pw", null);
                if (string2 == null) {
                    z = false;
                    return z;
                }
                byte[] decoded = SecureStore.decryptWithPassword(string2, cArr2);

                // A null from decryptWithPassword leaves the cache untouched and returns false.
                if (decoded != null) {
                    SecureStore.cachedDek = decoded;
                    break;
                }
                z = false;
        }
        return z;
    }
}
