/*
 * Exposes one remote file as an OutputStream tied to the connection handle it was opened on. Each
 * write keeps calling the native write through the client's exec until every requested byte is
 * written, and stops with a TransferException on a reconnect or a non-positive result.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import java.io.OutputStream;

import app.xfile.TransferException;

public final class SmbOutputStream extends OutputStream {
    public boolean closed;
    public final NativeSmbClient client;
    public final long fileHandle;
    public final long sessionHandle;

    public SmbOutputStream(NativeSmbClient client, long sessionHandle, long fileHandle) {
        this.client = client;
        this.sessionHandle = sessionHandle;
        this.fileHandle = fileHandle;
    }

    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        if (!this.closed) {
            // The flag is set before the native close, so a repeated close never closes the handle
            // twice.
            this.closed = true;
            NativeSmbClient nativeSmbClient = this.client;
            // The file handle is only meaningful on the connection it was opened on
            if (nativeSmbClient.handle == this.sessionHandle) {
                nativeSmbClient.closeHandle(this.fileHandle);
            }
        }
    }

    @Override // java.io.OutputStream
    public final void write(int i) {
        // The cast keeps only the low 8 bits of the int, as OutputStream requires.
        write(new byte[]{(byte) i}, 0, 1);
    }

    public final void write(byte[] buffer, int offset, int length) {
        l2.h_2.e("", buffer);
        // The counter is shared with each WriteTask, which writes the slice that starts at offset
        // plus the bytes already written. For example, with length 10, a first call that writes 4
        // leaves the next call writing 6 bytes from offset plus 4.
        kotlin.jvm.internal.Ref.IntRef progress = new kotlin.jvm.internal.Ref.IntRef();
        // A length of 0 skips the loop, so no native call is made.
        while (progress.element < length) {
            NativeSmbClient nativeSmbClient = this.client;
            // The connection is checked on every pass, so a reconnect between two partial writes
            // aborts the write instead of continuing on a different session.
            if (nativeSmbClient.handle != this.sessionHandle) {
                throw new TransferException("Connection was re-established; write aborted", null);
            }
            int intValue = ((Number) nativeSmbClient.exec(new WriteTask(nativeSmbClient, this.sessionHandle, this.fileHandle, buffer, offset, progress, length))).intValue();
            if (intValue > 0) {
                progress.element += intValue;
            } else {
                // A result of 0 also throws. Without this the loop could spin forever without
                // making progress.
                throw new TransferException("Write failed: " + nativeSmbClient.errText(), null);
            }
        }
    }
}
