package app.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.generators.SCrypt;

/** AES-256-GCM encryption of preference values under a 32-byte DEK:
 *  "enc1:" + Base64(iv(12) ‖ ct ‖ tag(16)).  Values without the "enc1:" prefix
 *  are passed through as plaintext.
 *
 *  The DEK is cached in memory once loaded.  By default it is stored in "dek_ks",
 *  wrapped by the AndroidKeyStore key of KeystoreDekWrapper.  While a
 *  password-wrapped DEK ("dek_pw") is configured, loadDek only returns an
 *  already cached DEK.
 *  Where no key is accessible after encryption was set up, encrypt throws
 *  KeyUnavailableException instead of storing plaintext. */
public final class SecureStore {
    private static final String PREFS = "twig_secure";
    private static final String SCHEME = "enc1:";

    public static final SecureStore INSTANCE = new SecureStore();
    public static final SecureRandom random = new SecureRandom();
    /**
     * Volatile so the unlocked fast path in loadDek sees a DEK published by another thread.
     */
    public static volatile byte[] cachedDek;

    public static boolean hasBiometricDek(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("dek_bio");
    }

    public static void clearBiometricDek(Context ctx) {
        // The preference is removed asynchronously; deleting the keystore entry is best effort.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("dek_bio").apply();
        try {
            var ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            ks.deleteEntry("twig_dek_bio");
        } catch (Throwable e) {
            // failures are ignored
        }
    }

    /** Is a password-wrapped DEK configured? */
    public static boolean hasPasswordDek(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("dek_pw");
    }

    /** Zeroes and drops the cached DEK. */
    public static void clearCachedDek() {
        var dek = cachedDek;
        // The array is zeroed in place, so callers still holding the array returned by loadDek see
        // zeros as well.
        if (dek != null) Arrays.fill(dek, 0, dek.length, (byte) 0);
        cachedDek = null;
    }

    /** Password mode is configured but the DEK is not unlocked in this process. */
    public static boolean isLocked(Context ctx) {
        return hasPasswordDek(ctx) && cachedDek == null;
    }

    /** Decrypts salt(16) ‖ iv(12) ‖ ct ‖ tag; null on any failure. */
    public static byte[] decryptWithPassword(String blobBase64, char[] password) {
        try {
            var all = Base64.decode(blobBase64, Base64.NO_WRAP);
            // Offsets: salt 0–15, IV 16–27, ciphertext and tag from 28. A wrong password or a blob
            // shorter than 28 bytes ends in null.
            var salt = Arrays.copyOf(all, 16);
            var key = deriveKey(password, salt);
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, Arrays.copyOfRange(all, 16, 28)));
            return cipher.doFinal(all, 28, all.length - 28);
        } catch (Throwable e) {
            return null;
        }
    }

    /** scrypt: N=2^15, r=8, p=1, 32-byte key. */
    public static byte[] deriveKey(char[] password, byte[] salt) {
        // The password is encoded as UTF-8, so non-ASCII passwords derive the same key on every
        // device.
        return SCrypt.generate(new String(password).getBytes(StandardCharsets.UTF_8), salt, 32768, 8, 1, 32);
    }

    /** Encrypts payload under a key derived from password and salt.
     *  salt ‖ iv ‖ ct ‖ tag as Base64 (new iv per call); null on any failure. */
    public static String encryptWithPassword(byte[] payload, char[] password, byte[] salt) {
        try {
            var key = deriveKey(password, salt);
            var iv = new byte[12];
            random.nextBytes(iv);
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, iv));
            var header = concat(salt, iv);
            return Base64.encodeToString(
                    concat(header, cipher.doFinal(payload)), Base64.NO_WRAP);
        } catch (Throwable e) {
            return null;
        }
    }

    public final String decrypt(Context ctx, String blob) {
        if (!blob.startsWith(SCHEME)) return blob; // plaintext (backwards-compatible)
        var key = loadDek(ctx);
        // While the store is locked, callers receive the "enc1:" string itself and must not treat
        // it as plaintext.
        if (key == null) return blob; // locked: leave the ciphertext untouched until the DEK is there
        try {
            var raw = Base64.decode(blob.substring(SCHEME.length()), Base64.NO_WRAP);
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, Arrays.copyOf(raw, 12)));
            return new String(cipher.doFinal(raw, 12, raw.length - 12), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            Log.w("twig-sec", "decrypt failed: " + e.getMessage());
            return blob;
        }
    }

    public final String encrypt(Context ctx, String plain) {
        // Empty strings are never encrypted and stay "".
        if (plain.isEmpty()) return plain;
        byte[] key = loadDek(ctx);
        if (key == null) {
            // before encryption has ever been set up (no dek_ks or dek_pw) values stay
            // plaintext.  Afterwards an already encrypted value passes through, anything
            // else must not be stored as plaintext.
            var prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!prefs.contains("dek_ks") && !prefs.contains("dek_pw"))
                return plain;
            // An already encrypted value can be saved again while locked without throwing.
            if (plain.startsWith(SCHEME)) return plain;
            throw new KeyUnavailableException();
        }
        try {
            var iv = new byte[12];
            random.nextBytes(iv);
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, iv));
            var ct = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return SCHEME + Base64.encodeToString(concat(iv, ct), Base64.NO_WRAP);
        } catch (Throwable e) {
            Log.w("twig-sec", "encrypt failed: " + e.getMessage());
            throw new KeyUnavailableException();
        }
    }

    public final byte[] loadDek(Context ctx) {
        var cached = cachedDek;
        if (cached != null) return cached;
        // Double-checked under the lock, so two threads can't both generate and store a different
        // DEK.
        synchronized (this) {
            cached = cachedDek;
            if (cached != null) return cached;
            var prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Password mode never falls through to the keystore or to regeneration, so the
            // password-wrapped DEK is never replaced here.
            if (prefs.contains("dek_pw")) return null; // locked until unlocked with a password
            var blob  = prefs.getString("dek_ks", null);
            if (blob != null) {
                byte[] dek;
                try {
                    dek = KeystoreDekWrapper.INSTANCE.unwrap(blob);
                } catch (Exception e) {
                    // keystore failure: leave the stored DEK alone rather than replacing it
                    Log.w("twig-sec", "keystore unavailable, not touching the DEK: " + e.getMessage());
                    return null;
                }
                if (dek != null) return cachedDek = dek;
                // the blob can't be unwrapped: a new DEK replaces it, the old blob is kept as dek_ks_old
                Log.w("twig-sec", "DEK wrapping key is gone, regenerating");
            }
            // create the keystore key, then a new DEK
            boolean keyReady;
            try {
                // The wrapping key is created before any DEK; if that fails nothing is written and
                // the current state stays as it is.
                KeystoreDekWrapper.getOrCreateKey();
                keyReady = true;
            } catch (Throwable e) {
                keyReady = false;
            }
            if (!keyReady)
                return null; // nothing to wrap with → no new DEK
            // 32 random bytes give an AES-256 key.
            var newDek = new byte[32];
            random.nextBytes(newDek);
            var wrapped = KeystoreDekWrapper.INSTANCE.wrap(newDek);
            if (wrapped == null) return null;
            var editor = prefs.edit();
            // The unreadable blob is kept under "dek_ks_old" rather than being discarded.
            if (blob != null) editor.putString("dek_ks_old", blob);
            // The write is synchronous, and the new DEK is cached only after it has been made.
            editor.putString("dek_ks", wrapped).commit();
            cachedDek = newDek;
            return newDek;
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        var result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
