/*
 * Deletes one remote file or directory as a zero-argument task, retrying once after a reconnect
 * before it throws the client's error text.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import app.xfile.TransferException;

public final class DeleteFileAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final NativeSmbClient client;
    /**
     * The delete runs with this second client's handle, while connection checks, reconnect and
     * error text go through the first client.
     */
    public final NativeSmbClient nativeClient;

    public final String path;
    public final boolean isDir;

    public DeleteFileAction(NativeSmbClient client, NativeSmbClient nativeClient, String path, boolean isDir) {
        super(0);
        this.client = client;
        this.nativeClient = nativeClient;
        this.path = path;
        this.isDir = isDir;
    }

    @Override
    public final Object invoke() {
        NativeSmbClient nativeSmbClient = this.client;
        nativeSmbClient.ensureConnected();
        NativeSmbClient nativeSmbClient2 = this.nativeClient;
        // A negative result means failure. The handle field is read again for the retry, not
        // cached from the first attempt.
        if (nativeSmbClient2.nativeDelete(nativeSmbClient2.handle, this.path, this.isDir) < 0) {
            // One retry after reconnecting; otherwise report the client's error text
            if (nativeSmbClient.reconnect() && nativeSmbClient2.nativeDelete(nativeSmbClient2.handle, this.path, this.isDir) >= 0) {
                return W1.i.a;
            }
            throw new TransferException(nativeSmbClient.errText(), null);
        }
        return W1.i.a;
    }
}
