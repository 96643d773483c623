/*
 * Exposes one remote file as an InputStream tied to the connection handle it was opened on. Each
 * read runs a mode 0 ReadTask through the client's exec, and that task aborts if the client has
 * since reconnected.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import java.io.InputStream;

public final class SmbInputStream extends InputStream {
    public boolean closed;
    public final NativeSmbClient client;
    public final long fileHandle;
    public final long sessionHandle;

    public SmbInputStream(NativeSmbClient client, long sessionHandle, long fileHandle) {
        this.client = client;
        this.sessionHandle = sessionHandle;
        this.fileHandle = fileHandle;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        if (!this.closed) {
            // The flag is set before the native close, so later close calls do nothing even if
            // this one throws.
            this.closed = true;
            NativeSmbClient nativeSmbClient = this.client;
            // The file handle is only meaningful on the connection it was opened on
            if (nativeSmbClient.handle == this.sessionHandle) {
                nativeSmbClient.closeHandle(this.fileHandle);
            }
        }
    }

    @Override // java.io.InputStream
    public final int read() {
        byte[] single = new byte[1];
        // Any result of 0 or below ends the stream. Masking with 0xff maps the byte to 0 through
        // 255, so a byte of 0xFF returns 255 and not -1.
        return read(single, 0, 1) <= 0 ? -1 : single[0] & 0xff;
    }

    public final int read(byte[] buffer, int offset, int length) {
        l2.h_2.e("", buffer);
        NativeSmbClient nativeSmbClient = this.client;
        // The session handle and file handle go in as the task's first two long arguments. The
        // task returns -1 at end of file.
        return ((Number) nativeSmbClient.exec(new ReadTask(nativeSmbClient, this.sessionHandle, this.fileHandle, buffer, offset, length, 0))).intValue();
    }
}
