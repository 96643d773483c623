/*
 * Random-access reads over FTP, built on sequential retrieve transfers. It keeps one open data
 * stream with its FTPClient and the offset the next sequential read will land on. A read at that
 * offset reuses the stream. A read at any other offset closes it, takes a client from
 * SettingsCache, sets the restart offset and starts a new transfer. length reports the file
 * object's cached size and makes no server call.
 */
package app.ftp;

import java.io.InputStream;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpRandomAccessSource implements app.fs2.RandomAccessSource {
    public java.io.InputStream stream;
    public final app.fs2.XFile file;
    public FTPClient session;
    /**
     * The offset the open stream will return next. It is -1 until the first read, and a read with
     * no open stream always opens a transfer.
     */
    public long position;
    public final SettingsCache client;

    @Override
    public final void close() {
        try {
            java.io.InputStream sessionInput = stream;
            if (sessionInput != null) {
                sessionInput.close();
            }
        } catch (Throwable th) {
            l3.d_2.E(th);
        }
        // Both fields are cleared even when closing the stream failed, so the next read reopens;
        // the client goes back through releaseClient.
        stream = null;
        FTPClient ftpClient = session;
        if (ftpClient != null) {
            client.getClass();
            SettingsCache.releaseClient(ftpClient);
        }
        session = null;
    }

    @Override
    public final long length() {
        return file.size;
    }

    @Override
    public final int readAt(long j, byte[] bArr, int i, int i2) {
        try {
            l2.Intrinsics.e("buffer", bArr);
            // Reopen the transfer at the requested offset unless reading continues sequentially
            if (j != position || stream == null) {
                close();
                SettingsCache settingsCache = client;
                FTPClient ftpClient = settingsCache.obtainClient();
                session = ftpClient;
                // Only a non-negative offset sends a restart offset; otherwise the transfer starts
                // at the beginning of the file.
                if (j >= 0) {
                    ftpClient.setRestartOffset(j);
                }
                java.io.InputStream input = ftpClient.retrieveFileStream(settingsCache.encodePath(file.path));
                // retrieveFileStream gives null when the server refuses the transfer. The client
                // is released before throwing so that it is not held.
                if (input == null) {
                    String reply = ftpClient.getReplyString();
                    session = null;
                    SettingsCache.releaseClient(ftpClient);
                    throw new app.xfile.TransferException("FTP random read failed: " + reply, null);
                }
                session = ftpClient;
                stream = input;
                position = j;
            }
            InputStream inputStream = stream;
            l2.Intrinsics.b(inputStream);
            // A read may return fewer bytes than requested, or -1 at the end, and position
            // advances only by the bytes actually read. For example, a 4096-byte read at 0 that
            // returns 1000 leaves position at 1000, and a read at 1000 then continues on the same
            // stream.
            int read = inputStream.read(bArr, i, i2);
            if (read > 0) {
                position += read;
            }
            return read;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public FtpRandomAccessSource(SettingsCache settingsCache, app.fs2.XFile xFile) {
        this.client = settingsCache;
        this.file = xFile;
        this.position = -1L;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
