package app.ui;

import javax.crypto.Cipher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.dormeno.app.R;

/**
 * Shows the system biometric prompt for the master-password unlock (SecurityDialogs). The cipher
 * is bound to the prompt; on success the unlocked cipher goes to onSuccess (a Function1 that
 * decrypts the biometric-wrapped key), on an error or cancel onFallback runs (it opens the master
 * password dialog instead).
 */
public final class BiometricPromptHelper {

    private BiometricPromptHelper() {
    }

    public static void authenticate(AppCompatActivity activity, String title, String subtitle, Cipher cipher, kotlin.jvm.functions.Function1 onSuccess, kotlin.jvm.functions.Function0 onFallback) {
        BiometricPrompt prompt = new BiometricPrompt(activity, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
                Cipher unlocked = crypto != null ? crypto.getCipher() : null;
                if (unlocked != null) {
                    onSuccess.invoke(unlocked);
                } else {
                    onFallback.invoke();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                onFallback.invoke();
            }
        });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
    }
}
