/*
 * A filter stream with two unrelated modes, set by the chosen constructor. Mode 0 wraps an FTP
 * upload's data stream: writes pass straight through, and close finishes the transfer and then
 * calls FtpFileSystem.disconnectQuietly on the client. Mode 1 encrypts: each write goes through
 * Cipher.update, and close writes the doFinal output, flushes, and closes the underlying stream.
 * target and buffer hold different types in each mode, so every method switches on mode before
 * casting them.
 */
package app.ftp;

import app.pinning.FtpFileSystem;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpOutputStream extends FilterOutputStream {
    /**
     * Holds the FtpFileSystem in mode 0 and the Cipher in mode 1.
     */
    public final Object target;
    public final int mode;
    /**
     * Holds the FTPClient in mode 0 and a one-byte scratch array for write(int) in mode 1.
     */
    public final Object buffer;

    public FtpOutputStream(java.io.OutputStream sessionOutput, FtpFileSystem settingsCache, FTPClient ftpClient) {
        super(sessionOutput);
        this.mode = 0;
        this.target = settingsCache;
        this.buffer = ftpClient;
    }

    public FtpOutputStream(DataOutputStream dataOutputStream, javax.crypto.Cipher cipher) {
        super(dataOutputStream);
        this.mode = 1;
        this.buffer = new byte[1];
        this.target = cipher;
    }

    @Override
    public final void close() {
        try {
            switch (this.mode) {
                case 0:
                    FtpFileSystem settingsCache = (FtpFileSystem) this.target;
                    FTPClient ftpClient = (FTPClient) this.buffer;
                    try {
                        // The data stream closes first. The client is still finished and
                        // disconnected even when closing it throws.
                        super.close();
                    } finally {
                        try {
                            ftpClient.completePendingCommand();
                        } catch (Throwable th) {
                            l3.d_2.E(th);
                        }
                        settingsCache.getClass();
                        FtpFileSystem.disconnectQuietly(ftpClient);
                    }
                    break;
                default:
                    // In mode 1 the first error is the one reported. A doFinal failure is held
                    // back until the stream has still been flushed and closed, and a close failure
                    // is reported only when doFinal succeeded.
                    IOException exception = null;
                    try {
                        // doFinal returns the bytes the cipher was still holding, such as a last
                        // padded block. Without this step the written output would stop short.
                        byte[] finalBytes = ((javax.crypto.Cipher) this.target).doFinal();
                        if (finalBytes != null) {
                            this.out.write(finalBytes);
                        }
                    } catch (GeneralSecurityException e) {
                        // A GeneralSecurityException is wrapped as InvalidCipherTextIOException;
                        // any other exception becomes a plain IOException that carries its text.
                        exception = new org.bouncycastle.crypto.io.InvalidCipherTextIOException("Error during cipher finalisation", e);
                    } catch (Exception e) {
                        exception = new IOException("Error closing stream: " + e);
                    }
                    try {
                        this.flush();
                        this.out.close();
                    } catch (IOException e) {
                        if (exception == null) {
                            exception = e;
                        }
                    }
                    if (exception != null) {
                        throw exception;
                    }
                    break;
            }
        } catch (Throwable thrown) {
            // close() declares no checked exceptions, so the IOException built above leaves
            // through rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        switch (this.mode) {
            case 0:
                l2.Intrinsics.e("b", bArr);
                this.out.write(bArr, i, i2);
                break;
            default:
                // Cipher.update returns null while input is too short to complete a block, so only
                // output that is actually produced is written.
                byte[] result = ((javax.crypto.Cipher) this.target).update(bArr, i, i2);
                if (result != null) {
                    this.out.write(result);
                }
                break;
        }
    }

    @Override
    public void flush() throws IOException {
        switch (this.mode) {
            case 1:
                this.out.flush();
                break;
            default:
                super.flush();
                break;
        }
    }

    @Override
    public void write(int i) throws IOException {
        switch (this.mode) {
            case 1:
                // A single byte is placed in the scratch array and sent through write(byte[], int,
                // int), so it passes through the same cipher path as bulk writes.
                byte[] buf = (byte[]) this.buffer;
                buf[0] = (byte) i;
                this.write(buf, 0, 1);
                break;
            default:
                super.write(i);
                break;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
