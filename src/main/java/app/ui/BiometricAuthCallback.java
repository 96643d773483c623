/*
 * Adapts BiometricPrompt's callback to two handlers: a successful authentication that carries a
 * Cipher goes to onSuccess with that cipher, and every other outcome reported here goes to
 * onFailure.
 */
package app.ui;

import android.hardware.biometrics.BiometricPrompt;

import app.dialog.CallbackLambda;
import app.dialog.LambdaDispatcher;

import javax.crypto.Cipher;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final CallbackLambda onSuccess;

    public final LambdaDispatcher onFailure;

    public BiometricAuthCallback(CallbackLambda callbackLambda, LambdaDispatcher failHandler) {
        this.onSuccess = callbackLambda;
        this.onFailure = failHandler;
    }

    @Override // android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Every error code is handled the same way, and neither errorCode nor errString is passed
        // on to onFailure.
        this.onFailure.invoke();
    }

    @Override // android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        T2.i.e("result", result);
        BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
        Cipher cipher = cryptoObject != null ? cryptoObject.getCipher() : null;
        // A success without a CryptoObject, or with one holding no Cipher, is reported as a
        // failure, so onSuccess never receives null.
        if (cipher != null) {
            this.onSuccess.invoke(cipher);
        } else {
            this.onFailure.invoke();
        }
    }
}
