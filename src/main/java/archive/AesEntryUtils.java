package archive;


import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.xfile.TransferException;
import app.compat.MultiRoleHolder;
import app.archive.ZipCryptoKeys;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Helpers for WinZip-AES and traditional PKWARE encrypted zip entries.
 */
public final class AesEntryUtils {

    /** Strength used for newly written entries. */
    public static final int DEFAULT_STRENGTH = 3;

    /** Salt length for {@link #DEFAULT_STRENGTH}. */
    public static final int SALT_SIZE = 16;

    /** PBKDF2 iteration count. */
    public static final int KEY_STRETCHING_ROUNDS = 1000;

    /** Size of the password-verification value stored after the salt. */
    public static final int PASSWORD_CHECK_SIZE = 2;

    /** Size of the authentication trailer at the very end of the entry. */
    public static final int MAC_SIZE = 10;

    /** Whether {@code e} or one of its causes points to damaged data. */
    public static boolean isCorruptionError(Throwable e) {
        // Walks the whole cause chain. Message words match ignoring case, so "CRC Checksum
        // mismatch" counts.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof org.tukaani.xz.CorruptedInputException || cause instanceof EOFException) {
                return true;
            }
            String message = cause.getMessage();
            if (message != null && StringsKt.contains(message, "checksum", true)) {
                return true;
            }
            message = cause.getMessage();
            if (message != null && StringsKt.contains(message, "corrupt", true)) {
                return true;
            }
        }
        return false;
    }

    /** Whether {@code e} or one of its causes points to a missing or wrong password. */
    public static boolean isPasswordError(Throwable e) {
        // Same walk as isCorruptionError; a message mentioning "Encrypted" counts too.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof org.apache.commons.compress.PasswordRequiredException) {
                return true;
            }
            String message = cause.getMessage();
            if (message != null && StringsKt.contains(message, "password", true)) {
                return true;
            }
            message = cause.getMessage();
            if (message != null && StringsKt.contains(message, "encrypted", true)) {
                return true;
            }
        }
        return false;
    }

    /** Fills {@code buffer} from {@code input}; throws when the entry ends early. */
    public static void readFullyOrThrow(ChannelInputStream input, byte[] buffer) throws IOException {
        int read;
        for (int off = 0; off < buffer.length; off += read) {
            // A zero-byte read just retries and only -1 ends early. An empty buffer reads nothing.
            read = input.read(buffer, off, buffer.length - off);
            if (read < 0) {
                throw new TransferException("Unexpected end of encrypted entry", null);
            }
        }
    }

    /** Derives the cipher key, authentication key and password check block. */
    public static MultiRoleHolder deriveKeys(byte[] salt, String password, int strength) {
        try {
            int keyLength;
            // Strength 1, 2 and 3 give AES keys of 16, 24 and 32 bytes; other values fall back to
            // 32.
            if (strength == 1) {
                keyLength = 16;
            } else if (strength == 2) {
                keyLength = 24;
            } else {
                keyLength = 32;
            }
            int keysSize = keyLength * 2;
            // Strength 3 derives 66 bytes: cipher key 0-31, MAC key 32-63, check 64-65.
            int totalSize = keysSize + PASSWORD_CHECK_SIZE;
            char[] chars = password.toCharArray();
            // The key length is given in bits, so 66 bytes asks for 528.
            PBEKeySpec spec = new PBEKeySpec(chars, salt, KEY_STRETCHING_ROUNDS, totalSize * 8);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            byte[] aesKey = Arrays.copyOfRange(derived, 0, keyLength);
            byte[] macKey = Arrays.copyOfRange(derived, keyLength, keysSize);
            byte[] check = Arrays.copyOfRange(derived, keysSize, totalSize);
            return new MultiRoleHolder(aesKey, macKey, check, 12);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Checks the password against the 12-byte header of a traditional PKWARE
     * encrypted entry and returns a stream over the rest of the entry.
     */
    public static ZipCryptoInputStream openEncryptedEntry(int checkByte, long compressedSize,
            ChannelInputStream input, String password, String archivePath) throws IOException {
        ZipCryptoKeys keys = new ZipCryptoKeys();
        // These are the fixed starting keys of traditional PKWARE encryption; each password byte
        // then updates them.
        keys.key0 = 0x12345678;
        keys.key1 = 0x23456789;
        keys.key2 = 0x34567890;
        // The password is fed as UTF-8 bytes, each masked to 0-255.
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        for (byte b : passwordBytes) {
            keys.updateKeys(b & 0xff);
        }
        byte[] header = new byte[12];
        int read;
        for (int off = 0; off < 12; off += read) {
            read = input.read(header, off, 12 - off);
            if (read < 0) {
                throw new TransferException("Unexpected end of encrypted entry", null);
            }
        }
        keys.decrypt(header, 0, 12);
        // Only the last decrypted header byte is checked, so about 1 in 256 wrong passwords pass
        // here.
        if ((header[11] & 0xff) != (checkByte & 0xff)) {
            throw new app.archive.ArchivePasswordException(archivePath, true);
        }
        Ref.LongRef remaining = new Ref.LongRef();
        // The 12-byte header counts toward the compressed size, so 112 leaves 100 payload bytes.
        remaining.element = compressedSize - 12;
        return new ZipCryptoInputStream(remaining, input, keys);
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
