/*
 * A zero-argument task that runs one write-side operation for a path on a NativeSmbClient. Code 0
 * deletes natively and code 1 opens for write natively; both pass the handle, path and flag. Any
 * other code calls ensureConnected and runs a code-1 task through request with Session.OPEN_WRITE.
 */
package app.smb;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.HashUtils;

import com.dormeno.fs.smb.NativeSmbClient;

public final class SmbFileOpTask extends Lambda implements Function0 {

    public final int operation;

    public final String path;

    /**
     * Passed unchanged to nativeDelete or nativeOpenWrite and copied into the nested task.
     */
    public final boolean flag;

    public final NativeSmbClient client;

    public SmbFileOpTask(NativeSmbClient nativeSmbClient, String str, boolean z, int i) {
        super(0);
        this.operation = i;
        this.client = nativeSmbClient;
        this.path = str;
        this.flag = z;
    }

    // 0: native delete, 1: native open for write, otherwise: open for write through a checked request
    @Override
    public final Object invoke() {
        switch (this.operation) {
            case 0:
                NativeSmbClient nativeSmbClient = this.client;
                return Boolean.valueOf(nativeSmbClient.nativeDelete(nativeSmbClient.handle, this.path, this.flag));
            case 1:
                NativeSmbClient nativeSmbClient2 = this.client;
                return Long.valueOf(nativeSmbClient2.nativeOpenWrite(nativeSmbClient2.handle, this.path, this.flag));
            default:
                NativeSmbClient nativeSmbClient3 = this.client;
                nativeSmbClient3.ensureConnected();
                StringBuilder sb = new StringBuilder("SMB open for write (");
                String str = this.path;
                // The nested task copies path and flag, so the native open made inside request
                // gets the same arguments as this task.
                return (Long) nativeSmbClient3.request(HashUtils.append(sb, str, ")"), Session.OPEN_WRITE, new SmbFileOpTask(nativeSmbClient3, str, this.flag, 1));
        }
    }
}
