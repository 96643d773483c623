/*
 * Writes data in one of two modes fixed by the constructor, and the three shared fields change
 * meaning with the mode. In mode 0 the constructor first writes a fresh random 16-byte salt and
 * the derived password check. Each write is then copied through an 8192-byte scratch block,
 * encrypted, fed to HMAC-SHA1 and passed on. Close appends the first 10 MAC bytes. In mode 1,
 * writes go directly to the wrapped stream and a callback receives the file's path.
 */
package app.archive;

import archive.AesEntryUtils;
import app.compat.MultiRoleHolder;
import crypto.Keystream;
import app.dialog.CommandDefaults;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mode 0 encrypts and authenticates everything written; mode 1 passes writes through and reports the
 * file's absolute path once after closing.
 */
public final class EncryptingOutputStream extends FilterOutputStream {
    public boolean finished;
    public final int mode;
    /**
     * Mode 0 keeps a byte[] scratch block, Keystream and Mac here; mode 1 keeps the File, the
     * wrapped OutputStream and the CommandDefaults callback.
     */
    public final Serializable buffer;
    public final Object cipherKeys;
    public final Object authenticator;

    public EncryptingOutputStream(OutputStream storage, String password) {
        super(storage);
        mode = 0;
        try {
            buffer = new byte[8192];
            byte[] salt = new byte[16]; new SecureRandom().nextBytes(salt);
            // Strength 3 is used with the 16-byte salt. Salt and check bytes are written before
            // any data so a reader can derive the same keys from the password.
            MultiRoleHolder keys = AesEntryUtils.deriveKeys(salt, password, 3);
            storage.write(salt); storage.write((byte[]) keys.tertiary);
            cipherKeys = new Keystream((byte[]) keys.primary);
            Mac muxer = Mac.getInstance("HmacSHA1");
            muxer.init(new SecretKeySpec((byte[]) keys.secondary, "HmacSHA1"));
            authenticator = muxer;
        } catch (Throwable e) {
            // Lets checked exceptions from digest setup or the first writes leave the constructor
            // without being declared.
            throw rethrow(e);
        }
    }

    public EncryptingOutputStream(OutputStream stream, CommandDefaults onClosed, File file) {
        super(stream);
        mode = 1;
        cipherKeys = stream;
        authenticator = onClosed;
        buffer = file;
    }

    @Override public void close() throws IOException {
        switch (mode) {
            // The finished flag keeps a repeated close from writing a second trailer. Mode 0
            // flushes but does not close the underlying stream.
            case 0: if (!finished) { finished = true; out.write(((Mac) authenticator).doFinal(), 0, 10); out.flush(); } break;
            default:
                // The stream is closed before the callback runs, and the finished flag limits the
                // callback to the first close.
                super.close(); if (!finished) { finished = true; ((CommandDefaults) authenticator).invoke(((File) buffer).getAbsolutePath()); }
                break;
        }
    }
    @Override public void write(int value) throws IOException {
        switch (mode) {
            case 0: {
                // The byte is placed at index 0 of the scratch block and then sent through the
                // block path, so no extra array is needed.
                byte[] one = (byte[]) buffer; one[0] = (byte) value; write(one, 0, 1); break;
            }
            default: super.write(value); break;
        }
    }
    @Override public void write(byte[] sourceBytes, int sourceOffset, int length) throws IOException {
        switch (mode) {
            case 0: {
                for (int done = 0; done < length; ) {
                    // Encrypting a copy leaves the caller's array unchanged; for example, 20000
                    // bytes go through as 8192, 8192 and 3616.
                    byte[] block = (byte[]) buffer; int count = Math.min(block.length, length - done);
                    System.arraycopy(sourceBytes, sourceOffset + done, block, 0, count);
                    ((Keystream) cipherKeys).process(block, 0, count);
                    ((Mac) authenticator).update(block, 0, count);
                    out.write(block, 0, count); done += count;
                }
                break;
            }
            // Passes whole arrays to the wrapped stream instead of FilterOutputStream's
            // byte-by-byte default.
            default: ((OutputStream) cipherKeys).write(sourceBytes, sourceOffset, length); break;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
