/*
 * Holds a named piece of content, in memory or in a file, with its UTF-8 name bytes, size and
 * timestamp fixed at construction; with no file, lastModified is the construction time.
 */
package app.dialogs;

import java.io.File;

public final class CachedContent {
    public final byte[] data;
    public final File file;
    public final long lastModified;
    public final byte[] nameBytes;
    public final long size;

    public CachedContent(String str, byte[] bArr, File file) {
        long j;
        l2.h_2.e("name", str);
        this.data = bArr;
        this.file = file;
        byte[] encoded = str.getBytes(kotlin.text.Charsets.UTF_8);
        l2.h_2.d("getBytes(...)", encoded);
        this.nameBytes = encoded;
        // Size prefers the in-memory bytes over the file length, and is 0 when both are null.
        if (bArr != null) {
            j = bArr.length;
        } else {
            j = file != null ? file.length() : 0L;
        }
        this.size = j;
        this.lastModified = file != null ? file.lastModified() : System.currentTimeMillis();
    }
}
