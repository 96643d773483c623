/*
 * One-argument callback whose kind picks how it reports a security setting result on an activity.
 * Kinds 0 to 2 take a Boolean and show a toast chosen by it. Any other kind takes a Cipher, seals
 * the stored data key with it into shared preferences, and shows whether that worked. Every branch
 * then runs onDone, so the settings text refreshes after each outcome, and returns Unit.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.actions.ArrayUtil;
import kotlin.jvm.functions.Function1;
import app.secure.SecureStore;
import app.util.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.util.Result;
import app.util.ResultKt;
import kotlin.Unit;

import java.util.WeakHashMap;

import javax.crypto.Cipher;

public final class SecureSealCallback extends Lambda implements Function1 {
    /**
     * Fixed per instance; the value passed to invoke must be a Boolean for kinds 0 to 2 and a
     * Cipher otherwise, or the cast throws.
     */
    public final int kind;
    public final AppCompatActivity context;
    public final SettingsTextUpdater onDone;

    public SecureSealCallback(AppCompatActivity activity, SettingsTextUpdater settingsTextUpdater, int kind) {
        super(1);
        this.kind = kind;
        this.context = activity;
        this.onDone = settingsTextUpdater;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        SettingsTextUpdater settingsTextUpdater = this.onDone;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                boolean booleanValue = (Boolean) value;
                WeakHashMap weakHashMap = SecurityDialogs.dialogsByActivity;
                String string = context.getString(booleanValue ? 2131624562 : 2131624572);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                SecurityDialogs.showToast(context, string);
                settingsTextUpdater.invoke();
                return unit;
            case 1:
                boolean booleanValue2 = (Boolean) value;
                WeakHashMap weakHashMap2 = SecurityDialogs.dialogsByActivity;
                String string2 = context.getString(booleanValue2 ? 2131624560 : 2131624572);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                SecurityDialogs.showToast(context, string2);
                settingsTextUpdater.invoke();
                return unit;
            case 2:
                boolean booleanValue3 = (Boolean) value;
                WeakHashMap weakHashMap3 = SecurityDialogs.dialogsByActivity;
                // Here true picks the same message as kind 0's true case, while false picks one
                // that differs from the false message of kinds 0 and 1.
                String string3 = context.getString(!booleanValue3 ? 2131624563 : 2131624562);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                SecurityDialogs.showToast(context, string3);
                settingsTextUpdater.invoke();
                return unit;
            default:
                Cipher cipher = (Cipher) value;
                Intrinsics.checkNotNullParameter("c", cipher);
                SecureStore secretVault = SecureStore.INSTANCE;
                Intrinsics.checkNotNullParameter("ctx", context);
                // Without a stored data key nothing is encrypted and the failure message is shown.
                byte[] loadDek = secretVault.loadDek(context);
                boolean sealed = false;
                if (loadDek != null) {
                    // Encrypts the data key with the biometric cipher and stores IV followed by ciphertext.
                    Object result;
                    try {
                        // The cipher must already be set up for encryption. Its IV is read after
                        // doFinal and written ahead of the ciphertext, and the stored value does
                        // not record the IV length.
                        byte[] encrypted = cipher.doFinal(loadDek);
                        // Mode 0 is MODE_PRIVATE and Base64 flag 2 is NO_WRAP, so the value is
                        // stored as one line; apply queues the write without waiting for the disk.
                        SharedPreferences.Editor editor = context.getSharedPreferences("twig_secure", 0).edit();
                        byte[] iv = cipher.getIV();
                        Intrinsics.checkNotNullExpressionValue("getIV(...)", iv);
                        Intrinsics.checkNotNull(encrypted);
                        editor.putString("dek_bio", Base64.encodeToString(ArrayUtil.concat(iv, encrypted), 2)).apply();
                        result = Boolean.TRUE;
                    } catch (Throwable th) {
                        result = ResultKt.createFailure(th);
                    }
                    // Any throw from doFinal or the preference calls is logged with its message
                    // and counted as not sealed, so the toast reports failure and the callback
                    // does not crash.
                    Throwable error = Result.exceptionOrNull(result);
                    if (error != null) {
                        Log.w("twig-sec", "bio seal failed: " + error.getMessage());
                        result = Boolean.FALSE;
                    }
                    sealed = (Boolean) result;
                }
                WeakHashMap weakHashMap4 = SecurityDialogs.dialogsByActivity;
                String string4 = context.getString(sealed ? 2131624555 : 2131624556);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string4);
                SecurityDialogs.showToast(context, string4);
                settingsTextUpdater.invoke();
                return unit;
        }
    }
}
