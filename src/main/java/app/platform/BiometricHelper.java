/*
 * Static wrappers that construct BiometricPrompt builders, crypto objects around a Cipher, and
 * PrecomputedText parameter builders; noOpInit and noOpRelease have empty bodies.
 */
package app.platform;

import android.hardware.biometrics.BiometricPrompt;
import android.text.PrecomputedText;
import android.text.TextPaint;

import app.dialog.ThemeActivity;

import javax.crypto.Cipher;

public abstract class BiometricHelper
{
	public static BiometricPrompt.Builder createBiometricPromptBuilder(app.dialog.ThemeActivity h)
	{
		return new BiometricPrompt.Builder(h);
	}
	public static BiometricPrompt.CryptoObject createCryptoObject(javax.crypto.Cipher c)
	{
		return new BiometricPrompt.CryptoObject(c);
	}
	public static void noOpInit()
	{
	}
	public static PrecomputedText.Params.Builder createTextParamsBuilder(TextPaint p)
	{
		return new PrecomputedText.Params.Builder(p);
	}
	public static void noOpRelease()
	{
	}
	public static void buildTextParams(PrecomputedText.Params.Builder b)
	{
		// Builds the Params and discards it; TextLayoutParams calls this only on API 29 and above.
		b.build();
	}
}
