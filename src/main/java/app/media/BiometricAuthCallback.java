/*
 * Routes the outcome of a biometric prompt: a success that carries a Cipher hands that cipher to
 * the crypto callback. An error, or a success with no crypto object or no cipher, runs the failure
 * handler instead.
 */
package app.media;

import android.hardware.biometrics.BiometricPrompt;

import app.twig.actions.ActionLambda;

import javax.crypto.Cipher;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final ActionLambda cryptoCallback;
    public final AuthFailureHandler fallback;

    public BiometricAuthCallback(ActionLambda cryptoCallback, AuthFailureHandler fallback) {
        this.cryptoCallback = cryptoCallback;
        this.fallback = fallback;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Every error code, user cancellation included, takes this same fallback, and errString is
        // not shown.
        fallback.onFailure();
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        // A prompt started without a CryptoObject yields null here, so a cipher-less success goes
        // to the fallback.
        Cipher cipher = cryptoObject != null ? cryptoObject.getCipher() : null;
        if (cipher != null) {
            cryptoCallback.invoke(cipher);
        } else {
            fallback.onFailure();
        }
    }
}
