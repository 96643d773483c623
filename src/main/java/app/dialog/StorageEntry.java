/*
 * Holds one archive entry, as in-memory content or a backing file, with its name encoded as UTF-8
 * bytes. Its size and modification time are captured at construction.
 */
package app.dialog;

import T2.Intrinsics;
import java.io.File;

public final class StorageEntry {
    public final byte[] content;
    public final File file;
    public final long modified;
    public final byte[] nameBytes;
    public final long size;

    public StorageEntry(String str, byte[] bArr, File file) {
        long length;
        Intrinsics.checkNotNullParameter("name", str);
        this.content = bArr;
        this.file = file;
        byte[] bytes = str.getBytes(kotlin.text.Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue("getBytes(...)", bytes);
        this.nameBytes = bytes;
        // Size comes from content first, then from the file's length, and is 0 otherwise.
        if (bArr != null) {
            length = bArr.length;
        } else {
            length = file != null ? file.length() : 0L;
        }
        this.size = length;
        // With no file, the entry is stamped with the current time.
        this.modified = file != null ? file.lastModified() : System.currentTimeMillis();
    }
}
