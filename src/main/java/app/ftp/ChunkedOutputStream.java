/*
 * A FilterOutputStream over an sshj remote-file output stream that also keeps the RemoteFile the
 * stream belongs to, so one object covers both the writes and the release of the file.
 */
package app.ftp;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Writes in chunks of at most chunkSize bytes; closing the stream also closes the wrapped handle.
 */
public final class ChunkedOutputStream extends FilterOutputStream {
    public final int chunkSize;
    public final net.schmizz.sshj.sftp.RemoteFile session;

    public ChunkedOutputStream(int chunkSize, net.schmizz.sshj.sftp.RemoteFile session, net.schmizz.sshj.sftp.RemoteFile.RemoteFileOutputStream out) {
        super(out);
        this.chunkSize = chunkSize;
        this.session = session;
    }

    @Override
    public void close() throws IOException {
        net.schmizz.sshj.sftp.RemoteResource target = this.session;
        try {
            // The stream is closed before the file handle. The finally still closes the handle if
            // closing the stream throws. An error from the handle close goes to l3.d_2.E and is
            // not rethrown, so the stream's own exception is the one that surfaces.
            super.close();
        } finally {
            try {
                target.close();
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        l2.h_2.e("b", b);
        int offset = off;
        int remaining = len;
        // Slices the caller's range into writes of at most chunkSize bytes. For example, len 70000
        // with chunkSize 32768 gives writes of 32768, 32768 and 4464 bytes, and len 0 writes
        // nothing. chunkSize must be positive, or n stays 0 and the loop never advances.
        while (remaining > 0) {
            int n = Math.min(remaining, this.chunkSize);
            this.out.write(b, offset, n);
            offset += n;
            remaining -= n;
        }
    }
}
