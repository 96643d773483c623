/*
 * Reads bytes from a remote file as a zero-argument task in one of two modes. Mode 0 serves stream
 * reads and refuses to run once the client's connection handle has changed. Any other mode does a
 * positional read on whatever connection is current. Both modes turn a negative native result into
 * a TransferException carrying the client's error text.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import app.xfile.TransferException;

public final class ReadTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final byte[] buffer;
    public final int bufferOffset;

    public final NativeSmbClient client;
    public final long handle;
    public final int length;
    public final long offset;

    public ReadTask(NativeSmbClient client, long handle, long offset, byte[] buffer, int bufferOffset, int length, int mode) {
        super(0);
        this.mode = mode;
        this.client = client;
        this.handle = handle;
        this.offset = offset;
        this.buffer = buffer;
        this.bufferOffset = bufferOffset;
        this.length = length;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Stream read: only valid on the connection the stream was opened on
                NativeSmbClient nativeSmbClient = this.client;
                // The first long given to the constructor must still equal the client's live
                // handle. After a reconnect the handles differ, and the read is aborted instead of
                // going to a new session.
                if (nativeSmbClient.handle != this.handle) {
                    throw new TransferException("Connection was re-established; read aborted", null);
                }
                int nativeReadFile = nativeSmbClient.nativeReadFile(this.handle, this.offset, this.buffer, this.bufferOffset, this.length);
                if (nativeReadFile < 0) {
                    throw new TransferException("Read failed: " + nativeSmbClient.errText(), null);
                }
                // A native result of 0 becomes -1, which InputStream callers read as end of
                // stream. For example, 0 gives -1 and 512 gives 512.
                return Integer.valueOf(nativeReadFile == 0 ? -1 : nativeReadFile);
            default:
                // Positional read on the current connection
                NativeSmbClient nativeSmbClient2 = this.client;
                // A current handle of 0 means there is no connection, so the read is refused with
                // a "connection is down" error.
                long current = nativeSmbClient2.handle;
                if (current != 0) {
                    int read = nativeSmbClient2.nativePread(current, this.handle, this.offset, this.buffer, this.bufferOffset, this.length);
                    if (read < 0) {
                        throw new TransferException("SMB random read failed: " + nativeSmbClient2.errText(), null);
                    }
                    // Unlike mode 0, a result of 0 is returned unchanged here.
                    return Integer.valueOf(read);
                }
                throw new TransferException("SMB connection is down", null);
        }
    }
}
