/*
 * Writes entry data in one of two modes chosen by the constructor. In mode 0 the constructor
 * writes a random salt and the derived password check at once, each write encrypts and
 * authenticates in 8 KiB chunks, and close appends the trailer, so close must run for the entry to
 * be complete. In mode 1 bytes go straight to the wrapped stream and the temp file path is
 * reported only after the stream is closed.
 */
package archive;


import crypto.Keystream;

import app.dialogs.StreamCallbacks;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mode 0 encrypts into the wrapped stream: salt and password check first, then
 * the data through the keystream (authenticated with HMAC-SHA1), and on close
 * the 10-byte authentication code. Mode 1 passes the data through and, once
 * closed, hands the temp file's absolute path to the callback.
 */
public final class EncryptingOutputStream extends FilterOutputStream {

    /**
     * Guards close so the trailer or the callback happens once.
     */
    public boolean closed;
    public final int mode;
    /** mode 0: the chunk buffer; mode 1: the temp file. */
    public final Serializable target;
    /** mode 0: the keystream; mode 1: the wrapped stream. */
    public final Object delegate;
    /** mode 0: the MAC; mode 1: the path callback. */
    public final Object finisher;

    public EncryptingOutputStream(OutputStream out, StreamCallbacks callback, File tempFile) {
        super(out);
        this.mode = 1;
        this.delegate = out;
        this.finisher = callback;
        this.target = tempFile;
    }

    public EncryptingOutputStream(DelegatingOutputStream out, String password) throws IOException {
        super(out);
        this.mode = 0;
        try {
            // Data is copied into this buffer before encryption because the keystream works in
            // place and must not alter the caller's array.
            this.target = new byte[8192];
            byte[] salt = new byte[AesEntryUtils.SALT_SIZE];
            new SecureRandom().nextBytes(salt);
            // New entries always use DEFAULT_STRENGTH, whose salt length is SALT_SIZE.
            AesKeys keys = AesEntryUtils.deriveKeys(salt, password, AesEntryUtils.DEFAULT_STRENGTH);
            out.write(salt);
            out.write((byte[]) keys.third);
            this.delegate = new Keystream((byte[]) keys.first);
            byte[] macKey = (byte[]) keys.second;
            Mac instance = Mac.getInstance("HmacSHA1");
            instance.init(new SecretKeySpec(macKey, "HmacSHA1"));
            this.finisher = instance;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public void write(int b) throws IOException {
        switch (mode) {
            case 0: {
                byte[] bytes = (byte[]) target;
                // Reuses the start of the chunk buffer as a one-byte array; the copy in write then
                // moves it onto itself.
                bytes[0] = (byte) b;
                write(bytes, 0, 1);
                return;
            }
            default:
                super.write(b);
                return;
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        switch (mode) {
            case 0: {
                int written = 0;
                while (written < len) {
                    byte[] chunk = (byte[]) target;
                    // 20000 bytes go out as chunks of 8192, 8192 and 3616.
                    int size = Math.min(chunk.length, len - written);
                    System.arraycopy(b, off + written, chunk, 0, size);
                    ((Keystream) delegate).process(chunk, 0, size);
                    ((Mac) finisher).update(chunk, 0, size);
                    out.write(chunk, 0, size);
                    written += size;
                }
                return;
            }
            default:
                out.write(b, off, len);
                return;
        }
    }

    @Override
    public final void close() throws IOException {
        switch (mode) {
            case 0:
                if (!closed) {
                    closed = true;
                    byte[] trailer = ((Mac) finisher).doFinal();
                    // Only the first MAC_SIZE bytes of the HMAC are written; the wrapped stream is
                    // flushed but left open.
                    out.write(trailer, 0, AesEntryUtils.MAC_SIZE);
                    out.flush();
                }
                return;
            default:
                // Closes the wrapped stream first, so the file is complete before its path is
                // handed on.
                super.close();
                if (!closed) {
                    closed = true;
                    String path = ((File) target).getAbsolutePath();
                    ((StreamCallbacks) finisher).invoke(path);
                }
                return;
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
