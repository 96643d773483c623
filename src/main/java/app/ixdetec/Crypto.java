package app.ixdetec;

import android.util.Base64;

import com.dormeno.core.FsException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The repository's encryption: key file fields are Base64, and every encrypted file or blob is
 * a 16-byte IV, the AES-256-CTR ciphertext and a 16-byte MAC. The MAC is not checked here; a wrong
 * key shows as plaintext that does not parse.
 */
public final class Crypto {
    private static final int IV_LENGTH = 16;
    private static final int MAC_LENGTH = 16;

    private Crypto() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** key: the first 32 bytes are the AES key. */
    public static byte[] decrypt(byte[] key, byte[] data) {
        if (data.length < IV_LENGTH + MAC_LENGTH) {
            throw new FsException("ixdetec: encrypted data too short");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"),
                    new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH - MAC_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new FsException("ixdetec: decryption failed", e);
        }
    }
}
