package app.ixdetec;

import android.util.Base64;

import com.dormeno.core.FsException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Arrays;

/**
 * The repository's encryption: key file fields are Base64, and every encrypted file or blob is
 * a 16-byte IV, the AES-256-CTR ciphertext and a 16-byte Poly1305-AES MAC of the ciphertext. A
 * wrong key or changed data fails the MAC check.
 */
public final class Crypto {
    private static final int IV_LENGTH = 16;
    private static final int MAC_LENGTH = 16;

    private Crypto() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** key: the 32-byte AES key, then the MAC's 16-byte k and 16-byte r. */
    public static byte[] decrypt(byte[] key, byte[] data) {
        if (data.length < IV_LENGTH + MAC_LENGTH) {
            throw new FsException("ixdetec: encrypted data too short");
        }
        Poly1305 mac = new Poly1305(AESEngine.newInstance());
        mac.init(new ParametersWithIV(new KeyParameter(Arrays.concatenate(Arrays.copyOfRange(key, 48, 64),
                Arrays.copyOfRange(key, 32, 48))), data, 0, IV_LENGTH));
        mac.update(data, IV_LENGTH, data.length - IV_LENGTH - MAC_LENGTH);
        byte[] tag = new byte[MAC_LENGTH];
        mac.doFinal(tag, 0);
        if (!Arrays.constantTimeAreEqual(MAC_LENGTH, tag, 0, data, data.length - MAC_LENGTH)) {
            throw new FsException("ixdetec: MAC mismatch");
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
