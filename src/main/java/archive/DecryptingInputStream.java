/*
 * Reads a WinZip-AES entry of known total size: the constructor consumes the salt and two-byte
 * password check, derives keys through AesEntryUtils.deriveKeys and rejects a mismatched check
 * before any payload is read. Each read passes payload bytes to the MAC before decrypting them in
 * place, and the first read after the payload is used up verifies the trailer once.
 */
package archive;


import crypto.Keystream;

import app.xfile.TransferException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts one WinZip-AES entry: salt and password check come first, then the
 * payload (authenticated with HMAC-SHA1 and decrypted with the keystream), then
 * a 10-byte authentication code that is checked once the payload is used up.
 */
public final class DecryptingInputStream extends InputStream {

    /** Encrypted entry data; closing this stream closes it. */
    public final ChannelInputStream entryInput;
    /**
     * Payload bytes still to read, excluding salt, check and trailer.
     */
    public long remaining;
    /**
     * Set once the trailer matched, so later reads just return -1.
     */
    public boolean trailerChecked;
    public final Keystream keystream;
    public final Mac mac;
    /**
     * Reused by the one-byte read.
     */
    public final byte[] singleByte;

    public DecryptingInputStream(int strength, long size, ChannelInputStream entryInput, String password,
            String archivePath) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        super();
        this.entryInput = entryInput;
        this.singleByte = new byte[1];
        int saltLength;
        // Salt length follows strength: 1 gives 8 bytes, 2 gives 12, any other value 16.
        if (strength == 1) {
            saltLength = 8;
        } else if (strength == 2) {
            saltLength = 12;
        } else {
            saltLength = 16;
        }
        byte[] salt = new byte[saltLength];
        AesEntryUtils.readFullyOrThrow(entryInput, salt);
        AesKeys keys = AesEntryUtils.deriveKeys(salt, password, strength);
        byte[] passwordCheck = new byte[AesEntryUtils.PASSWORD_CHECK_SIZE];
        AesEntryUtils.readFullyOrThrow(entryInput, passwordCheck);
        if (!Arrays.equals(passwordCheck, (byte[]) keys.third)) {
            throw new PasswordException(archivePath, true);
        }
        this.keystream = new Keystream((byte[]) keys.first);
        byte[] macKey = (byte[]) keys.second;
        Mac instance = Mac.getInstance("HmacSHA1");
        instance.init(new SecretKeySpec(macKey, "HmacSHA1"));
        this.mac = instance;
        // A 1000-byte entry at strength 3 has 1000 - 16 - 2 - 10 = 972 payload bytes; a too-small
        // size is clamped to 0 so the first read goes straight to the trailer.
        this.remaining = size - saltLength - AesEntryUtils.PASSWORD_CHECK_SIZE - AesEntryUtils.MAC_SIZE;
        if (this.remaining < 0L) {
            this.remaining = 0L;
        }
    }

    @Override
    public final int read() throws IOException {
        byte[] bytes = singleByte;
        return read(bytes, 0, 1) < 0 ? -1 : bytes[0] & 0xff;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0L) {
            if (!trailerChecked) {
                byte[] trailer = new byte[AesEntryUtils.MAC_SIZE];
                AesEntryUtils.readFullyOrThrow(entryInput, trailer);
                // Only the first 10 of the 20 HMAC-SHA1 bytes are stored, so only those are
                // compared.
                byte[] expected = mac.doFinal();
                if (!java.security.MessageDigest.isEqual(
                        Arrays.copyOfRange(expected, 0, AesEntryUtils.MAC_SIZE), trailer)) {
                    throw new TransferException(
                            "Archive entry failed integrity check (wrong password or damaged data)", null);
                }
                trailerChecked = true;
            }
            return -1;
        }
        if (len == 0) {
            return 0;
        }
        // Reads never run past the payload into the trailer.
        int toRead = (int) Math.min(len, remaining);
        int read = entryInput.read(b, off, toRead);
        if (read < 0) {
            throw new TransferException("Unexpected end of encrypted entry", null);
        }
        if (read == 0) {
            remaining = 0L;
            return -1;
        }
        // The MAC covers ciphertext, so it must see the bytes before the keystream decrypts them
        // in place.
        mac.update(b, off, read);
        keystream.process(b, off, read);
        remaining -= (long) read;
        return read;
    }

    @Override
    public final void close() throws IOException {
        entryInput.close();
    }
}
