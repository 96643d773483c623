package app.secure;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** Maintains the AES-256-GCM wrapping key “twig_dek” inside the AndroidKeyStore
 *  and wraps/unwraps DEK bytes under it.  The key does not require user
 *  authentication.
 *
 *  Unwrapping throws on keystore failures; callers treat a throw as temporary
 *  unavailability and do not replace the DEK because of it. */
public final class KeystoreDekWrapper {
    /**
     * The alias is shared with SecureStore.loadDek, which stores the DEK wrapped under this key in
     * "dek_ks"; renaming it orphans every existing blob.
     */
    private static final String ALIAS = "twig_dek";

    public static final KeystoreDekWrapper INSTANCE = new KeystoreDekWrapper();

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        // AndroidKeyStore has to be loaded with a null parameter before any entry can be read.
        var ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        var stored = ks.getEntry(ALIAS, null);
        // An entry of another type under the alias counts as absent, so a new key is generated
        // under the same alias.
        var entry = stored instanceof KeyStore.SecretKeyEntry ? (KeyStore.SecretKeyEntry) stored : null;
        if (entry != null) return entry.getSecretKey();
        var kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key only permits GCM without padding, so both wrap and unwrap must use
        // "AES/GCM/NoPadding" or cipher init fails.
        kg.init(new KeyGenParameterSpec.Builder(
                ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return kg.generateKey();
    }

    /** iv ‖ AES-GCM(dek), Base64-wrapped; null (with a log) on any failure. */
    public final String wrap(byte[] dek) {
        try {
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            var key = getOrCreateKey();
            // No IV is passed in, so the keystore provider picks a fresh one for each wrap; unwrap
            // assumes it is 12 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            var iv = cipher.getIV();
            var ct = cipher.doFinal(dek);
            // For a 32-byte DEK this is 12 IV + 32 ciphertext + 16 tag = 60 bytes, which becomes
            // 80 Base64 characters.
            return Base64.encodeToString(concat(iv, ct), Base64.NO_WRAP);
        } catch (Throwable t) {
            Log.w("twig-sec", "keystore wrap failed: " + t.getMessage());
            return null;
        }
    }

    /** The DEK for [blob]; null if the blob is malformed, there is no key under the
     *  alias, the key was permanently invalidated or the blob does not verify under
     *  the key.  Other keystore and cipher failures are thrown. */
    public final byte[] unwrap(String blob) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data;
        try {
            data = Base64.decode(blob, Base64.NO_WRAP);
        } catch (Throwable t) {
            data = null;
        }
        // Anything that does not decode, or holds nothing after the 12-byte IV, counts as
        // malformed and gives null, not an exception.
        if (data == null || data.length <= 12) return null;
        var ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // A missing alias returns null, which lets loadDek generate a new DEK.
        if (!ks.containsAlias(ALIAS)) return null; // no wrapping key to unwrap with
        var stored = ks.getEntry(ALIAS, null);
        var entry = stored instanceof KeyStore.SecretKeyEntry ? (KeyStore.SecretKeyEntry) stored : null;
        var key = entry != null ? entry.getSecretKey() : null;
        // An alias that exists but yields no key throws rather than returning null, so loadDek
        // keeps the stored DEK.
        if (key == null) throw new KeyStoreException("keystore entry unreadable");
        try {
            var cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key,
                    new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (KeyPermanentlyInvalidatedException e) {
            Log.w("twig-sec", "keystore key invalidated: " + e.getMessage());
            return null;
        } catch (AEADBadTagException e) {
            // the blob was not wrapped under this keystore key
            Log.w("twig-sec", "DEK blob does not verify under the keystore key");
            return null;
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        var result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
