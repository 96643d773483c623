/*
 * Wraps a stream with one of two behaviours chosen by the constructor. In tar mode each read first
 * checks the TarFileSystem for cancellation, and skip is done through those reads. In FTP mode,
 * closing finishes the pending FTP transfer and disconnects the client. The two Object fields hold
 * different types in each mode, so every method switches on mode before casting them.
 */
package app.archive;

import org.apache.commons.net.ftp.FTPClient;
import app.pinning.FtpFileSystem;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Mode 0: reads check the tar file system for cancellation first. Mode 1: closing also releases the FTP client.
 */
public final class HookedInputStream extends FilterInputStream {
    public final int mode;
    /**
     * Mode 0 holds the 64 KiB scratch buffer used by skip, and mode 1 holds the FtpFileSystem.
     */
    public final Object decorateCueSheet;
    /**
     * Mode 0 holds the TarFileSystem polled for cancellation, and mode 1 holds the FTPClient
     * released on close.
     */
    public final Object path;

    public HookedInputStream(InputStream delegate, TarFileSystem tarFileSystem) {
        super(delegate);
        this.mode = 0;
        this.path = tarFileSystem;
        this.decorateCueSheet = new byte[65536];
    }

    public HookedInputStream(InputStream delegate, FtpFileSystem ftpFileSystem, FTPClient ftpClient) {
        super(delegate);
        this.mode = 1;
        this.decorateCueSheet = ftpFileSystem;
        this.path = ftpClient;
    }

    @Override
    public void close() throws IOException {
        switch (this.mode) {
            case 1:
                FTPClient ftpClient = (FTPClient) this.path;
                try {
                    // The finally block still runs after this return, and also when super.close
                    // throws.
                    super.close();
                    return;
                } finally {
                    try {
                        // completePendingCommand reads the server's reply for the finished
                        // transfer. A failure here is caught so the disconnect below still
                        // happens.
                        ftpClient.completePendingCommand();
                    } catch (Throwable th) {
                        T3.d_2.t(th);
                    }
                    FtpFileSystem.disconnectQuietly(ftpClient);
                }
            default:
                super.close();
                return;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        switch (this.mode) {
            case 0:
                ((TarFileSystem) this.path).checkCancelled();
                return this.in.read(b, off, len);
            default:
                return super.read(b, off, len);
        }
    }

    @Override
    public int read() throws IOException {
        switch (this.mode) {
            case 0:
                ((TarFileSystem) this.path).checkCancelled();
                return this.in.read();
            default:
                return super.read();
        }
    }

    @Override
    public long skip(long n) throws IOException {
        switch (this.mode) {
            case 0:
                // Skipping is done by reading, so each chunk passes the cancellation check.
                long remaining = u.g_2.y(n, 0L);
                while (remaining > 0) {
                    byte[] buffer = (byte[]) this.decorateCueSheet;
                    // For n = 100000 this reads a 65536-byte chunk, then at most 34464 bytes, and
                    // stops early at end of stream.
                    int read = read(buffer, 0, (int) Math.min(remaining, buffer.length));
                    if (read < 0) {
                        break;
                    }
                    remaining -= read;
                }
                return u.g_2.y(n, 0L) - remaining;
            default:
                return super.skip(n);
        }
    }
}
