/*
 * Queries the SMB connection as a zero-argument task. Mode 0 returns the negotiated dialect
 * number, and any other mode returns the list of shares. Enumeration connects first, retries once
 * after a successful reconnect, and throws with the client's error text if both attempts return
 * null. The dialect query never connects.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.ArrayList;
import java.util.List;

import app.xfile.TransferException;

public final class ShareQuery extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;

    public final NativeSmbClient client;

    public ShareQuery(NativeSmbClient client, int mode) {
        super(0);
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final Object invoke() {
        NativeSmbClient nativeSmbClient = this.client;
        switch (this.mode) {
            case 0:
                long handle = nativeSmbClient.handle;
                // With no live connection (handle 0), the result is 0 rather than an error.
                if (handle != 0) {
                    return Integer.valueOf(nativeSmbClient.nativeDialect(handle));
                }
                return 0;
            default:
                nativeSmbClient.ensureConnected();
                String[] nativeListShares = nativeSmbClient.nativeListShares(nativeSmbClient.handle);
                if (nativeListShares == null && nativeSmbClient.reconnect()) {
                    nativeListShares = nativeSmbClient.nativeListShares(nativeSmbClient.handle);
                }
                if (nativeListShares != null) {
                    // No initial capacity is set, because lines without a usable name are dropped
                    // and the list may be shorter than the array.
                    ArrayList arrayList = new ArrayList();
                    for (String line : nativeListShares) {
                        List fields = t2.j_2.c1(line, new char[0]);
                        String name = (String) X1.i.b1(0, fields);
                        ShareInfo shareInfo = null;
                        if (name != null) {
                            // An empty name is treated like a missing one, so that line yields no
                            // ShareInfo and is skipped.
                            if (name.length() <= 0) {
                                name = null;
                            }
                            if (name != null) {
                                String typeText = (String) X1.i.b1(1, fields);
                                Long type;
                                // When the type text is null or its conversion yields null, the
                                // type is 0.
                                if (typeText == null || (type = t2.q_2.v0(typeText)) == null) {
                                    type = 0L;
                                }
                                // The cast to int keeps only the low 32 bits of the long.
                                shareInfo = new ShareInfo(name, (int) type.longValue());
                            }
                        }
                        if (shareInfo != null) {
                            arrayList.add(shareInfo);
                        }
                    }
                    return arrayList;
                }
                throw new TransferException("Share enumeration failed: " + nativeSmbClient.errText(), null);
        }
    }
}
