/*
 * Guards work behind the secure store's lock. unlockWithBiometrics runs the callback at once when
 * the store is unlocked. Otherwise it rebuilds an AES/GCM decrypt cipher from the stored biometric
 * key blob and an Android Keystore key, then hands that cipher to a biometric prompt. If no cipher
 * can be built, it falls back to a master-password dialog made by buildPasswordForm. Two weak maps
 * keyed by activity keep a second prompt from opening while one is showing or running. The class
 * also gives the unlock label, a toast helper, a progress dialog driven by a coroutine, and a free
 * dated backup name beside a file.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.O_2;

import app.secure.SecureStore;

import app.twig.actions.ActionLambda;

import app.fs2.FileSystem;
import app.fs2.XFile;

import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class BiometricUnlock {

    /**
     * Chooses among three string resources by key state and returns the localized text.
     */
    public static String getUnlockLabel(Context context) {
        l2.h_2.e("ctx", context);
        // Three cases: with no password key it takes the first id; with both a password and a
        // biometric key it takes the second; with only a password key it takes the third.
        int i = !SecureStore.hasPasswordDek(context) ? 2131624638 : SecureStore.hasBiometricDek(context) ? 2131624640 : 2131624639;
        String string = context.getString(i);
        l2.h_2.d("getString(...)", string);
        return string;
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, 1).show();
    }

    /**
     * Builds a vertical form with an optional message line above one masked text field per hint.
     * Returns a Pair of the root layout and the list of fields, in the same order as the hints, so
     * callers can read the entries back by index.
     */
    public static kotlin.Pair buildPasswordForm(Context context, String str, List list) {
        float density = context.getResources().getDisplayMetrics().density;
        ArrayList arrayList = new ArrayList();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Sizes are given in dp and scaled by screen density; at density 2.0 this gives 40 px side
        // padding and 24 px top padding.
        int i = (int) (20 * density);
        linearLayout.setPadding(i, (int) (12 * density), i, 0);
        // A null message adds no label, so an empty hint list with a null message gives an empty
        // layout.
        if (str != null) {
            TextView textView = new TextView(context);
            textView.setText(str);
            textView.setTextSize(13.0f);
            textView.setTextColor(t.b_2.a(context, 2131034227));
            textView.setPadding(0, 0, 0, (int) (8 * density));
            linearLayout.addView(textView);
        }
        // Each field fills the parent width and wraps its height; the password transformation
        // hides typed characters.
        for (String hint : (List<String>) list) {
            EditText editText = new EditText(context);
            editText.setHint(hint);
            editText.setInputType(129);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            arrayList.add(editText);
            linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        }
        return new kotlin.Pair(linearLayout, arrayList);
    }

    /**
     * Holds the password dialog shown for each activity, so unlockWithBiometrics can skip a new
     * prompt while one is still visible. Weak keys let a finished activity's entry be dropped on
     * its own.
     */
    public static final WeakHashMap<Activity, AlertDialog> dialogsByActivity = new WeakHashMap<>();
    /**
     * Set to TRUE just before a biometric prompt starts, so repeated unlock calls on the same
     * activity return early during authentication.
     */
    public static final WeakHashMap<Activity, Boolean> inProgressByActivity = new WeakHashMap<>();

    // Picks the first backup name next to the file that does not exist yet.
    public static final XFile createBackupFile(FileSystem fileSystem, XFile xFile) {
        String strB;
        // The base name comes from the prefix and today's date in yyyy-MM-dd form, formatted with
        // the US locale so the digits stay the same on any device.
        String strN = A.d_2.n("twig-", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        char[] cArr = {'/'};
        String strR1 = t2.j_2.r1(xFile.path, cArr);
        XFile xFileSiblingFile = siblingFile(xFile, strR1, strN + ".twigbak");
        // Suffix numbering starts at 2, so candidates run base.twigbak, base-2.twigbak,
        // base-3.twigbak and so on until one does not exist. The loop has no upper bound.
        int i = 2;
        while (true) {
            Object objExists;
            try {
                objExists = fileSystem.exists(xFileSiblingFile);
            } catch (Throwable th) {
                objExists = l3.d_2.E(th);
            }
            // If the existence check throws, the failure value is treated as false, so a failing
            // file system gets the first candidate back and does not loop.
            if (objExists instanceof kotlin.Result.Failure) {
                objExists = Boolean.FALSE;
            }
            if (!((Boolean) objExists).booleanValue()) {
                return xFileSiblingFile;
            }
            strB = strN + '-' + i + ".twigbak";
            xFileSiblingFile = siblingFile(xFile, strR1, strB);
            i++;
        }
    }

    /**
     * Makes an XFile on the same scheme as the source file, with the path joined from the given
     * directory string, a slash and the name. The other constructor arguments are defaults.
     */
    public static final XFile siblingFile(XFile xFile, String str, String str2) {
        String path = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(str, "/", str2);
        return new XFile(xFile.scheme, path, false, 0L, 0L, false, false, null, 248);
    }

    /**
     * Shows a message dialog that cannot be cancelled, then launches ResultDialogCoroutine on the
     * activity's lifecycle scope. The coroutine gets both callbacks, the dialog and the activity,
     * so it can finish the work and close the dialog.
     */
    public static void showDialog(AppCompatActivity activityHost, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function1 callback2) {
        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activityHost);
        dialogBuilder.setMessage(2131624055);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.show();
        u2.w_2.k(O_2.e(activityHost), null, new ResultDialogCoroutine(callback2, callback, dialog, activityHost, null), 3);
    }

    /**
     * Runs the callback once the store is unlocked. It first tries a biometric prompt bound to a
     * decrypt cipher, and uses the password dialog when that path cannot be used.
     */
    public static void unlockWithBiometrics(AppCompatActivity activityHost, kotlin.jvm.functions.Function0 callback) {
        // An unlocked store skips every prompt and runs the callback in the same call.
        if (!SecureStore.isLocked(activityHost)) {
            callback.invoke();
            return;
        }

        // A password dialog that is still showing, or a biometric prompt still in progress, makes
        // this call a no-op so prompts never stack.
        AlertDialog dialog = dialogsByActivity.get(activityHost);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        WeakHashMap<Activity, Boolean> weakHashMap = inProgressByActivity;
        if (l2.h_2.a(weakHashMap.get(activityHost), Boolean.TRUE)) {
            return;
        }

        ActionLambda actionLambda = new ActionLambda(activityHost, callback);
        boolean usable = true;
        Cipher cipher = null;
        Object objE = null;
        // Biometrics count as usable only on API 28 and above. API 28 checks for a fingerprint
        // feature. API 29 and above requires the BiometricManager result to be 0, and API 30 and
        // above passes an authenticator mask to that check. Any failed check leaves the cipher
        // null and leads to the password dialog without touching the stored key.
        if (SecureStore.hasBiometricDek(activityHost)) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 28) {
                if (sdkInt < 29) {
                    usable = activityHost.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
                } else {
                    BiometricManager biometricManager = activityHost.getSystemService(BiometricManager.class);
                    if (biometricManager == null
                            || (sdkInt >= 30 ? biometricManager.canAuthenticate(15) : biometricManager.canAuthenticate()) != 0) {
                        usable = false;
                    }
                }
            } else {
                usable = false;
            }
            if (usable) {
                // The stored blob is base64 text: its first 12 bytes are used as the GCM IV, so a
                // blob of 12 bytes or fewer, or one that fails to decode, is skipped and the
                // password dialog is used.
                String encoded = activityHost.getSharedPreferences("twig_secure", 0).getString("dek_bio", null);
                if (encoded != null) {
                    Object objDecode;
                    try {
                        objDecode = Base64.decode(encoded, 2);
                    } catch (Throwable th) {
                        objDecode = l3.d_2.E(th);
                    }
                    byte[] bArrDecode = (byte[]) (objDecode instanceof kotlin.Result.Failure ? null : objDecode);
                    if (bArrDecode != null && bArrDecode.length > 12) {
                        byte[] bArrCopyOf = Arrays.copyOf(bArrDecode, 12);
                        l2.h_2.d("copyOf(...)", bArrCopyOf);
                        loadCipher:
                        {
                            Object cipherResult;
                            try {
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                keyStore.load(null);
                                KeyStore.Entry entry = keyStore.getEntry("twig_dek_bio", null);
                                KeyStore.SecretKeyEntry secretKeyEntry = entry instanceof KeyStore.SecretKeyEntry ? (KeyStore.SecretKeyEntry) entry : null;
                                SecretKey secretKey = secretKeyEntry != null ? secretKeyEntry.getSecretKey() : null;
                                // A missing keystore entry leaves the labelled block with no
                                // cipher, which reaches the invalidation branch below.
                                if (secretKey == null) {
                                    break loadCipher;
                                }
                                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                                cipherResult = instance;
                                // The cipher is set up for decryption with a 128-bit GCM tag and
                                // the stored IV. An init failure, such as from an invalidated key,
                                // becomes a failure value that is logged here.
                                instance.init(2, secretKey, new GCMParameterSpec(128, bArrCopyOf));
                            } catch (Throwable th) {
                                cipherResult = l3.d_2.E(th);
                            }
                            Throwable thA = W1.e_2.a(cipherResult);
                            if (thA == null) {
                                objE = cipherResult;
                            } else {
                                Log.w("twig-sec", "bio key unusable: " + thA.getMessage());
                            }
                            cipher = (Cipher) objE;
                            objE = cipher;
                        }
                        // Reached when the key entry is absent or cipher setup failed. The stored
                        // biometric key is cleared, so later unlocks go straight to the password
                        // dialog.
                        if (objE == null) {
                            Log.w("twig-sec", "bio key invalidated, falling back to master password");
                            SecureStore.clearBiometricDek(activityHost);
                        }
                    }
                }
            }
        }
        // A null cipher can mean unusable hardware, a bad blob or a cleared key; every one of
        // these falls back to the password dialog.
        if (cipher == null) {
            showPasswordPrompt(activityHost, actionLambda);
            return;
        }

        // The in-progress flag is set before the prompt starts so another call made during
        // authentication returns early.
        weakHashMap.put(activityHost, Boolean.TRUE);
        String string = activityHost.getString(2131624442);
        l2.h_2.d("getString(...)", string);
        String string2 = activityHost.getString(2131624443);
        l2.h_2.d("getString(...)", string2);
        // The cipher goes to the biometric prompt along with success and failure handlers that
        // each wrap the same ActionLambda around the caller's callback.
        FileUtilsKt.authenticateBiometric(activityHost, string, string2, cipher, new ActionLambda(activityHost, 15, actionLambda), new ContextAction(activityHost, 10, actionLambda));
    }

    /**
     * Shows the master-password dialog, which cannot be cancelled. It has one masked field, a
     * negative button that hands the ActionLambda to ActionClickListener2, and a dismiss listener
     * bound to the activity.
     */
    public static void showPasswordPrompt(AppCompatActivity activityHost, ActionLambda actionLambda) {
        kotlin.Pair form = buildPasswordForm(activityHost, activityHost.getString(2131624441), a.a_2.h0(activityHost.getString(2131624430)));
        View view = (View) form.getFirst();
        List list = (List) form.getSecond();
        com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activityHost);
        dialogBuilder.setTitle(2131624442);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(2131624213, null);
        dialogBuilder.setNegativeButton(2131624211, new ActionClickListener2(4, actionLambda));
        dialogBuilder.setOnDismissListener(new DismissListener(activityHost, 2));
        AlertDialog dialog = dialogBuilder.show();
        // Registering the dialog lets unlockWithBiometrics see it as showing and skip opening a
        // second one.
        dialogsByActivity.put(activityHost, dialog);

        // The positive button was created with no listener. Setting the listener on the shown
        // button replaces the dialog's own click handling, so a click does not dismiss the dialog
        // by itself. ClickActionListener gets the fields, the dialog and the ActionLambda to check
        // the entry.
        TextView textView = dialog.getButton(-1);
        textView.setOnClickListener(new ClickActionListener(list, activityHost, dialog, actionLambda, 0));
    }

    public BiometricUnlock() {
    }
}
