/*
 * Runs one remote path operation as a zero-argument task, chosen by mode: list a directory, open a
 * file for writing, or open a file for reading. Each mode calls ensureConnected first and retries
 * the native call once after a successful reconnect. Listing throws if both attempts fail. The two
 * open modes return the native handle as a Long, and that handle stays 0 when opening still fails,
 * so callers must check for 0.
 */
package app.smb;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.ArrayList;
import java.util.List;

import app.xfile.TransferException;

public final class RemoteFileQuery extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final NativeSmbClient client;
    public final String path;

    public RemoteFileQuery(NativeSmbClient client, String path, int mode) {
        super(0);
        this.mode = mode;
        this.client = client;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        String path = this.path;
        NativeSmbClient nativeSmbClient = this.client;
        switch (this.mode) {
            case 0:
                nativeSmbClient.ensureConnected();
                String[] entries = nativeSmbClient.nativeListDirectory(nativeSmbClient.handle, path);
                // A null array means the listing failed. The second attempt runs only if reconnect
                // returns true.
                if (entries == null && nativeSmbClient.reconnect()) {
                    entries = nativeSmbClient.nativeListDirectory(nativeSmbClient.handle, path);
                }
                if (entries != null) {
                    ArrayList arrayList = new ArrayList(entries.length);
                    for (String line : entries) {
                        // Each line is split into fields: field 0 is the name, 1 the directory
                        // flag, 2 the size and 3 the mtime.
                        List fields = t2.j_2.c1(line, new char[0]);
                        String name = (String) fields.get(0);
                        // Only the exact text "1" marks a directory. Any other value, or a null,
                        // gives false.
                        boolean isDir = l2.h_2.a(X1.i.b1(1, fields), "1");
                        String sizeText = (String) X1.i.b1(2, fields);
                        Long size;
                        // When the size text is null, or its conversion yields null, 0 is stored.
                        // The same rule applies to the mtime below.
                        long sizeValue = (sizeText == null || (size = t2.q_2.v0(sizeText)) == null) ? 0L : size.longValue();
                        String mtimeText = (String) X1.i.b1(3, fields);
                        Long mtime;
                        arrayList.add(new DirEntry(name, isDir, sizeValue, (mtimeText == null || (mtime = t2.q_2.v0(mtimeText)) == null) ? 0L : mtime.longValue()));
                    }
                    return arrayList;
                }
                throw new TransferException("List failed: " + nativeSmbClient.errText(), null);
            case 1:
                nativeSmbClient.ensureConnected();
                long nativeOpenWrite = nativeSmbClient.nativeOpenWrite(nativeSmbClient.handle, path);
                // A refusal by the server is not retried after reconnecting
                if (nativeOpenWrite == 0 && !nativeSmbClient.deniedByServer()) {
                    if (nativeSmbClient.reconnect()) {
                        nativeOpenWrite = nativeSmbClient.nativeOpenWrite(nativeSmbClient.handle, path);
                    }
                    // If reconnect fails, the 0 from the first attempt is returned unchanged.
                    return Long.valueOf(nativeOpenWrite);
                }
                return Long.valueOf(nativeOpenWrite);
            default:
                nativeSmbClient.ensureConnected();
                long nativeOpenFile = nativeSmbClient.nativeOpenFile(nativeSmbClient.handle, path);
                // The read open has no denial check, so any failure triggers one reconnect
                // attempt.
                if (nativeOpenFile == 0 && nativeSmbClient.reconnect()) {
                    nativeOpenFile = nativeSmbClient.nativeOpenFile(nativeSmbClient.handle, path);
                }
                return Long.valueOf(nativeOpenFile);
        }
    }
}
