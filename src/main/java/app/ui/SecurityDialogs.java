/*
 * Static helpers for the app-lock and backup dialogs. authenticateBiometric runs the callback at
 * once when the store is unlocked. Otherwise it tries to build an AES/GCM decrypt cipher from the
 * Android Keystore key and the stored IV, then shows a biometric prompt with that cipher or falls
 * back to the master-password dialog. Two WeakHashMaps keyed by activity stop a second prompt from
 * opening for the same activity without keeping finished activities reachable. createUniqueBackup
 * picks a free backup name, and buildFieldsLayout builds the password inputs used by the dialogs.
 */
package app.ui;

import android.app.Dialog;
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

import com.dormeno.app.R;
import app.dialog.CallbackLambda;
import app.dialog.LambdaDispatcher;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.secure.SecureStore;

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

public final class SecurityDialogs {
    /**
     * Maps an activity to the master-password dialog shown for it; authenticateBiometric checks it
     * to avoid stacking a second dialog.
     */
    public static final WeakHashMap dialogsByActivity = new WeakHashMap<>();
    /**
     * Holds TRUE for an activity once a biometric prompt has been started for it here.
     */
    public static final WeakHashMap biometricPending = new WeakHashMap<>();

    /**
     * Tries "twig-<date>.twigbak" in the source's parent directory, then "twig-<date>-2.twigbak",
     * "-3" and so on until a name is free.
     */
    public static final XFile createUniqueBackup(FileSystem fs, XFile src) {
        String base = A.d_2.m("twig-", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        String parent = b3.j_2.t1(src.path, new char[]{'/'});
        XFile candidate = withPath(src, parent, base + ".twigbak");
        int counter = 2;
        while (true) {
            Object exists;
            try {
                exists = fs.fileExists(candidate);
            } catch (Throwable error) {
                exists = T3.d_2.t(error);
            }
            // A failed existence check counts as "does not exist", so that candidate is returned.
            if (exists instanceof kotlin.Result.Failure) {
                exists = Boolean.FALSE;
            }
            // The loop has no upper bound and ends only at a name the check reports as free.
            if (!(Boolean) exists) {
                return candidate;
            }
            candidate = withPath(src, parent, base + "-" + counter + ".twigbak");
            counter++;
        }
    }

    public static void showBusyDialog(AppCompatActivity activity, kotlin.jvm.functions.Function0 work, kotlin.jvm.functions.Function1 toast) {
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
        builder.setMessage(R.string.please_wait);
        builder.setCancelable(false);
        // The non-cancelable wait dialog is already showing when the job starts, and the job
        // receives both the dialog and the activity.
        AlertDialog dialog = builder.show();
        c3.x_2.p(androidx.lifecycle.U_2.e(activity), null, null, new BusyDialogJob(toast, work, dialog, activity, null), 3);
    }

    public static kotlin.Pair buildFieldsLayout(Context ctx, String lab, List hints) {
        // Density turns the 20, 12 and 8 dp sizes into pixels; at a density of 2.0 the side
        // padding is 40 px.
        float dp = ctx.getResources().getDisplayMetrics().density;
        List inputFields = new ArrayList();
        LinearLayout layout = new LinearLayout(ctx);
        // 1 is LinearLayout.VERTICAL.
        layout.setOrientation(1);
        int pad = (int)(20 * dp);
        layout.setPadding(pad, (int)(12 * dp), pad, 0);
        // The label is optional, and null adds no label view.
        if (lab != null) {
            TextView labelView = new TextView(ctx);
            labelView.setText(lab);
            labelView.setTextSize(13.0f);
            labelView.setTextColor(t.b_2.a(ctx, 2131034245));
            labelView.setPadding(0, 0, 0, (int)(8 * dp));
            layout.addView(labelView);
        }
        for (String hint : (List<String>) hints) {
            EditText input = new EditText(ctx);
            input.setHint(hint);
            // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128); the
            // transformation method also masks the typed characters.
            input.setInputType(129);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            inputFields.add(input);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            layout.addView(input, new LinearLayout.LayoutParams(-1, -2));
        }
        // The fields list follows the order of hints, so the first field belongs to the first
        // hint.
        return new kotlin.Pair(layout, inputFields);
    }

    public static final XFile withPath(XFile src, String parent, String name) {
        String path = l.E_2.g(parent, "/", name);
        // Only the scheme comes from src; every other constructor argument is fixed.
        return new XFile(src.scheme, path, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    public static void authenticateBiometric(kotlin.jvm.functions.Function0 onUnlocked, AppCompatActivity act) {
        T2.i.e("act", act);
        // When the store is unlocked, the callback runs without any prompt.
        if (!SecureStore.isLocked(act)) {
            onUnlocked.invoke();
            return;
        }
        Dialog existing = (AlertDialog) dialogsByActivity.get(act);
        boolean biometricUsable = true;
        // When a password dialog for this activity is showing or a biometric prompt is pending,
        // the call does nothing and the callback is not invoked.
        if (existing == null || !existing.isShowing()) {
            if (!T2.i.a(biometricPending.get(act), Boolean.TRUE)) {
                CallbackLambda handler = new CallbackLambda(onUnlocked, act);
                Cipher cipher = null;
                Object keyResult = null;
                if (SecureStore.hasBiometricDek(act)) {
                    int sdk = Build.VERSION.SDK_INT;
                    // Below SDK 28 biometrics are not used; SDK 28 requires the fingerprint
                    // feature; SDK 29 and above require canAuthenticate to return 0, and from SDK
                    // 30 the check asks for authenticator mask 15 (BIOMETRIC_STRONG).
                    if (sdk >= 28) {
                        if (sdk < 29) {
                            biometricUsable = act.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
                        } else {
                            BiometricManager biometricManager = act.getSystemService(BiometricManager.class);
                            if (biometricManager == null
                                    || (sdk >= 30 ? biometricManager.canAuthenticate(15) : biometricManager.canAuthenticate()) != 0) {
                                biometricUsable = false;
                            }
                        }
                    } else {
                        biometricUsable = false;
                    }
                    if (biometricUsable) {
                        // 2 passed to decode is Base64.NO_WRAP.
                        String stored = act.getSharedPreferences("twig_secure", 0).getString("dek_bio", null);
                        if (stored != null) {
                            Object decoded;
                            try {
                                decoded = Base64.decode(stored, 2);
                            } catch (Throwable error) {
                                decoded = T3.d_2.t(error);
                            }
                            byte[] blob = (byte[]) (decoded instanceof kotlin.Result.Failure ? null : decoded);
                            // The blob must exceed 12 bytes, which means the IV plus at least one
                            // byte of ciphertext.
                            if (blob != null && blob.length > 12) {
                                // The first 12 bytes are the GCM IV
                                byte[] iv = Arrays.copyOf(blob, 12);
                                keyLookup: {
                                    Object initResult;
                                    try {
                                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                        keyStore.load(null);
                                        KeyStore.Entry entry = keyStore.getEntry("twig_dek_bio", null);
                                        KeyStore.SecretKeyEntry secretEntry;
                                        if (entry instanceof KeyStore.SecretKeyEntry) {
                                            secretEntry = (KeyStore.SecretKeyEntry) entry;
                                        } else {
                                            secretEntry = null;
                                        }
                                        SecretKey secretKey;
                                        if (secretEntry != null) {
                                            secretKey = secretEntry.getSecretKey();
                                        } else {
                                            secretKey = null;
                                        }
                                        // A missing key leaves keyResult null, which leads to the
                                        // clearing step below.
                                        if (secretKey == null) {
                                            break keyLookup;
                                        }
                                        Cipher decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
                                        initResult = decryptCipher;
                                        // Mode 2 is Cipher.DECRYPT_MODE, with a 128-bit GCM tag.
                                        decryptCipher.init(2, secretKey, new GCMParameterSpec(128, iv));
                                    } catch (Throwable error) {
                                        initResult = T3.d_2.t(error);
                                    }
                                    Throwable failure = E2.g_2.a(initResult);
                                    // On the failure branch, the init error is logged and
                                    // keyResult stays null.
                                    if (failure == null) {
                                        keyResult = initResult;
                                    } else {
                                        Log.w("twig-sec", "bio key unusable: " + failure.getMessage());
                                    }
                                    cipher = (Cipher) keyResult;
                                }
                                // A missing key or failed init drops the stored biometric key, so
                                // this call goes on to the master password.
                                if (keyResult == null) {
                                    Log.w("twig-sec", "bio key invalidated, falling back to master password");
                                    SecureStore.clearBiometricDek(act);
                                }
                            }
                        }
                    }
                }
                // A null cipher covers every path without a usable key, including no biometric
                // key, unusable hardware, or a missing or short stored blob, and all of them open
                // the password dialog.
                if (cipher == null) {
                    showMasterPasswordDialog(act, handler);
                } else {
                    // Marked pending before the prompt opens, so repeat calls return early instead
                    // of opening another prompt.
                    biometricPending.put(act, Boolean.TRUE);
                    String title = act.getString(R.string.unlock_title);
                    String subtitle = act.getString(R.string.biometric_subtitle);
                    // The prompt gets the decrypt cipher, and both of its callbacks wrap the same
                    // handler.
                    DiffUtils.authenticateBiometric(act, title, subtitle, cipher, (kotlin.jvm.functions.Function1) new CallbackLambda(act, 22, handler), (kotlin.jvm.functions.Function0) new LambdaDispatcher(act, 20, handler));
                }
            }
        }
    }

    public static String getLockStatusText(Context ctx) {
        T2.i.e("ctx", ctx);
        // Biometric status is reported only alongside a password key; without a password key the
        // text is "no password" even when a biometric key exists.
        int resId = SecureStore.hasPasswordDek(ctx) ? (SecureStore.hasBiometricDek(ctx) ? R.string.security_status_active_biometric : R.string.security_status_active_password) : R.string.security_status_no_password;
        String string = ctx.getString(resId);
        return string;
    }

    public static void showMasterPasswordDialog(AppCompatActivity act, CallbackLambda handler) {
        kotlin.Pair layout = buildFieldsLayout(act, act.getString(R.string.enter_master_password_message), u.g_2.c0(act.getString(R.string.master_password_hint)));
        View container = (View)layout.getFirst();
        List fields = (List)layout.getSecond();
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(act);
        builder.setTitle(R.string.unlock_title);
        builder.setView(container);
        builder.setCancelable(false);
        // The positive button gets its listener only after show, so a click does not dismiss the
        // dialog automatically and the handler decides when it closes.
        builder.setPositiveButton(R.string.unlock, null);
        builder.setNegativeButton(R.string.cancel, new DialogClickAction(12, handler));
        builder.setOnDismissListener(new DialogDismissHandler(7, act));
        AlertDialog dialog = builder.show();
        // Recorded so authenticateBiometric does not open a second dialog for this activity.
        dialogsByActivity.put(act, dialog);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.getButton(-1).setOnClickListener(new ViewClickAction(fields, act, dialog, handler, 3));
    }

    public static void showToast(Context ctx, String msg) {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(ctx, msg, 1).show();
    }
}
