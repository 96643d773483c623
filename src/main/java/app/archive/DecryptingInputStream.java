/*
 * Decrypts one encrypted archive entry as it is read. The constructor reads a salt and a two-byte
 * password check from the bounded entry stream, derives cipher, MAC and check keys, and rejects a
 * wrong password before any data is returned. Each read feeds the ciphertext to HMAC-SHA1 and then
 * decrypts it in place, stopping at the payload length. The first read past the payload checks the
 * 10-byte trailer against the MAC.
 */
package app.archive;

import app.actions.ArrayUtil;
import archive.AesEntryUtils;
import app.compat.MultiRoleHolder;
import crypto.Keystream;
import kotlin.Result.Failure;

import com.dormeno.core.FsException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DecryptingInputStream extends InputStream {
    public final EntryInputStream bounded;
    public final Keystream cipher;
    public final Mac mac;
    public final byte[] one = new byte[1];
    public long remaining;
    public boolean verified;

    public DecryptingInputStream(int strength, long available, EntryInputStream box, String password, String name)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        this.bounded = box;
        // Salt length follows strength: 1 gives 8 bytes, 2 gives 12, and any other value gives 16.
        int bands = strength == 1 ? 8 : strength == 2 ? 12 : 16;
        byte[] salt = new byte[bands]; new java.io.DataInputStream(box).readFully(salt);
        MultiRoleHolder keys = AesEntryUtils.deriveKeys(salt, password, strength);
        byte[] verification = new byte[2]; new java.io.DataInputStream(box).readFully(verification);
        if (!Arrays.equals(verification, (byte[]) keys.tertiary)) throw new ArchivePasswordException(name, true);
        this.cipher = new Keystream((byte[]) keys.primary);
        mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((byte[]) keys.secondary, "HmacSHA1"));
        // Payload is the entry size minus the salt, the 2-byte check and the 10-byte trailer; for
        // example, 1000 bytes at strength 3 leave 1000 - 16 - 2 - 10 = 972. A negative result is
        // clamped to 0, so a too-short entry goes straight to trailer verification.
        remaining = available - bands - 2 - 10; if (remaining < 0) remaining = 0;
    }

    @Override public void close() throws IOException { bounded.close(); }
    @Override public int read() throws IOException { return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF; }
    @Override public int read(byte[] out, int off, int len) throws IOException {
        if (remaining <= 0) {
            if (!verified) {
                verified = true;
                // Verification runs only once, so later reads just return -1. A failed trailer
                // read is recorded as a failure and reported as the same integrity error as a MAC
                // mismatch.
                byte[] actual = new byte[10]; Object result; try { new java.io.DataInputStream(bounded).readFully(actual); result = Boolean.TRUE; } catch (Throwable e) { result = kotlin.ResultKt.createFailure(e); } boolean ok = !(result instanceof Failure);
                if (!ok || !Arrays.equals(ArrayUtil.copyOfRange(mac.doFinal(), 0, 10), actual))
                    throw new FsException("Archive entry failed integrity check (wrong password or damaged data)", null, 2, null);
            }
            return -1;
        }
        if (len == 0) return 0;
        // Capping the read at the bytes remaining keeps the trailer out of decryption and out of
        // the MAC.
        int n = bounded.read(out, off, (int) Math.min(len, remaining));
        if (n <= 0) { remaining = 0; return -1; }
        // The MAC is updated before decryption, so it covers the ciphertext as stored.
        mac.update(out, off, n); cipher.process(out, off, n); remaining -= n; return n;
    }
}
