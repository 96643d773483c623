package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

public final class FileCloser extends l2.i implements k2.a_2 {
    public final long handle;

    public final NativeSmbClient client;

    public FileCloser(NativeSmbClient client, long handle) {
        super(0);
        this.handle = handle;
        this.client = client;
    }

    @Override
    public final Object a() {
        long handle = this.handle;
        if (handle != 0) {
            NativeSmbClient nativeSmbClient = this.client;
            if (nativeSmbClient.handle != 0) {
                nativeSmbClient.nativeCloseFile(nativeSmbClient.handle, handle);
                return W1.i.a;
            }
        }
        return W1.i.a;
    }
}
