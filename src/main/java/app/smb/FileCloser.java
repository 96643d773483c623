/*
 * Closes one open remote file as a zero-argument task, doing nothing when either the file handle
 * or the client's connection handle is 0.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

public final class FileCloser extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final long handle;

    public final NativeSmbClient client;

    public FileCloser(NativeSmbClient client, long handle) {
        super(0);
        this.handle = handle;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        long handle = this.handle;
        // A 0 file handle, or a client with no live connection (handle 0), skips the native call.
        // Both paths return the same value.
        if (handle != 0) {
            NativeSmbClient nativeSmbClient = this.client;
            if (nativeSmbClient.handle != 0) {
                // The close uses the client's current connection handle, not one saved when the
                // file was opened.
                nativeSmbClient.nativeCloseFile(nativeSmbClient.handle, handle);
                return W1.i.a;
            }
        }
        return W1.i.a;
    }
}
