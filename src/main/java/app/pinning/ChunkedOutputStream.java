/*
 * Splits large writes on an SFTP remote-file stream into slices of at most chunkSize bytes, and
 * closes the remote file handle whenever the stream closes.
 */
package app.pinning;

import java.io.FilterOutputStream;
import java.io.IOException;

/** Writes data to the underlying stream in pieces of at most chunkSize bytes and closes the remote resource on close. */
public final class ChunkedOutputStream extends FilterOutputStream {

    public final int chunkSize;
    public final net.schmizz.sshj.sftp.RemoteFile resource;

    public ChunkedOutputStream(int chunkSize, net.schmizz.sshj.sftp.RemoteFile resource, net.schmizz.sshj.sftp.RemoteFile.RemoteFileOutputStream doDelete) {
        super(doDelete);
        this.chunkSize = chunkSize;
        this.resource = resource;
    }

    @Override
    public final void close() throws IOException {
        net.schmizz.sshj.sftp.RemoteResource resource = this.resource;
        try {
            super.close();
        } finally {
            // Runs even if super.close throws, so the handle is still released; its own failure
            // goes to T3.d_2.t rather than masking the first one.
            try {
                resource.close();
            } catch (final Throwable e) {
                T3.d_2.t(e);
            }
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        T2.i.e("b", b);
        while (true) {
            int remaining = len;
            if (remaining <= 0) {
                return;
            }
            int limit = this.chunkSize;
            final int l = Math.min(remaining, limit);
            // Calls out.write directly, since FilterOutputStream's array write would go byte by
            // byte; with len 10 and chunkSize 4 this sends 4, 4, then 2 bytes.
            super.out.write(b, off, l);
            off += l;
            len -= l;
        }
    }
}
