/*
 * Gives positional reads over one remote file through the client's pread. The length comes from
 * the file metadata it was built with, and closing it closes the whole client.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

public final class SmbRandomAccess implements RandomAccessSource {
    public final NativeSmbClient client;
    public final XFile info;
    public final long sessionHandle;

    public SmbRandomAccess(NativeSmbClient client, long sessionHandle, XFile info) {
        this.client = client;
        this.sessionHandle = sessionHandle;
        this.info = info;
    }

    @Override // app.fs2.RandomAccessSource
    public final void close() {
        // This closes the entire client, not only this file, so any other stream on the same
        // client loses its connection.
        this.client.closeHard();
    }

    @Override // app.fs2.RandomAccessSource
    public final long length() {
        // The size comes from the stored metadata and is never queried again, so changes on the
        // server are not seen.
        return this.info.size;
    }

    @Override // app.fs2.RandomAccessSource
    public final int readAt(long position, byte[] buffer, int offset, int length) {
        l2.h_2.e("buffer", buffer);
        int pread = this.client.pread(this.sessionHandle, position, buffer, offset, length);
        // A read of 0 bytes is reported as -1, which marks the end of the data.
        return pread == 0 ? -1 : pread;
    }
}
