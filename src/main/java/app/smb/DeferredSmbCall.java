/*
 * Runs one deferred handle operation on a native SMB client: mode 0 closes the handle, and any
 * other mode releases it.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

public final class DeferredSmbCall implements Runnable {

    public final int mode;

    public final NativeSmbClient client;
    public final long handle;

    public DeferredSmbCall(NativeSmbClient client, long handle, int mode) {
        this.mode = mode;
        this.client = client;
        this.handle = handle;
    }

    @Override
    public final void run() {
        // Any mode other than 0 falls to release, so a wrong mode value releases the handle rather
        // than failing.
        switch (this.mode) {
            case 0:
                NativeSmbClient.closeFileHandle(this.client, this.handle);
                return;
            default:
                NativeSmbClient.releaseFileHandle(this.client, this.handle);
                return;
        }
    }
}
