/*
 * Gzip stream with a 65536-byte buffer whose deflate level follows CompressLevel.
 */
package app.archive;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

// GZIPOutputStream that honours CompressLevel.
public final class LevelGzipOutputStream extends GZIPOutputStream {

    public LevelGzipOutputStream(final CompressLevel compressLevel, final OutputStream outputStream) throws IOException {
        super(outputStream, 65536);
        int n;
        // FAST maps to level 1 and every other value to 6, set on the inherited Deflater before
        // any data is written.
        if (compressLevel == CompressLevel.FAST) {
            n = 1;
        }
        else {
            n = 6;
        }
        def.setLevel(n);
    }
}
