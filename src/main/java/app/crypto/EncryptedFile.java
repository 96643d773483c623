/*
 * Seals a byte array under a password and opens it again, in a layout whose header carries
 * everything decryption needs except the password. encrypt draws a fresh random salt and IV on
 * each call, derives the key from them, and writes magic, salt, IV and the GCM output in that
 * order. decrypt reads the same fixed offsets back and derives the key again from the stored salt.
 * isEncrypted guards decrypt by checking the length and the magic.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-encrypted file content (the app's configuration backups): the magic "TWIGENC1", a
 * 16-byte salt, a 12-byte IV, then AES-256-GCM ciphertext. The key comes from the password
 * through PBKDF2WithHmacSHA256.
 */
public final class EncryptedFile {
    private static final byte[] MAGIC = {'T', 'W', 'I', 'G', 'E', 'N', 'C', '1'};
    private static final int SALT_SIZE = 16;
    private static final int IV_SIZE = 12;
    private static final int ITERATIONS = 120000;

    private EncryptedFile() {
    }

    /** Whether bytes start with the magic of an encrypted file. */
    public static boolean isEncrypted(byte[] bytes) {
        // Fewer than 8 + 16 + 12 = 36 bytes cannot hold the header, so such input is rejected
        // before the magic is compared.
        if (bytes == null || bytes.length < MAGIC.length + SALT_SIZE + IV_SIZE) {
            return false;
        }
        return Arrays.equals(Arrays.copyOf(bytes, MAGIC.length), MAGIC);
    }

    public static byte[] encrypt(byte[] plain, char[] password) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_SIZE];
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag means doFinal appends 16 bytes, so sealed is plain.length + 16 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        ByteArrayOutputStream out = new ByteArrayOutputStream(MAGIC.length + SALT_SIZE + IV_SIZE + sealed.length);
        out.write(MAGIC, 0, MAGIC.length);
        out.write(salt, 0, salt.length);
        out.write(iv, 0, iv.length);
        out.write(sealed, 0, sealed.length);
        return out.toByteArray();
    }

    /** Throws (AEADBadTagException) when the password is wrong or the data was changed. */
    public static byte[] decrypt(byte[] bytes, char[] password) throws GeneralSecurityException {
        if (!isEncrypted(bytes)) {
            throw new GeneralSecurityException("not an encrypted file");
        }
        int offset = MAGIC.length;
        byte[] salt = Arrays.copyOfRange(bytes, offset, offset + SALT_SIZE);
        offset += SALT_SIZE;
        byte[] iv = Arrays.copyOfRange(bytes, offset, offset + IV_SIZE);
        offset += IV_SIZE;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        // Everything after byte 36 is ciphertext plus tag; GCM checks the tag before it returns
        // any plaintext.
        return cipher.doFinal(bytes, offset, bytes.length - offset);
    }

    private static SecretKeySpec deriveKey(char[] password, byte[] salt) throws GeneralSecurityException {
        // A 256-bit derived key selects AES-256. The finally block clears the spec's own copy of
        // the password even when derivation throws.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 256);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new SecretKeySpec(key, "AES");
        } finally {
            spec.clearPassword();
        }
    }
}
