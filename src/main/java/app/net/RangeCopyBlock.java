/*
 * Writes length bytes of a file, starting at offset, to the OutputStream it is invoked with.
 */
package app.net;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.InputStream;
import java.io.OutputStream;

public final class RangeCopyBlock extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long offset;
    public final FileSystem store;
    public final XFile file;
    public final SortKey sink;
    public final long length;

    public RangeCopyBlock(long offset, FileSystem store, XFile file, SortKey sink, long length) {
        super(1);
        this.offset = offset;
        this.store = store;
        this.file = file;
        this.sink = sink;
        this.length = length;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            OutputStream outputStream = (OutputStream) obj;
            l2.h_2.e("out", outputStream);
            long j = this.offset;
            XFile xFile = this.file;
            FileSystem fileSystem = this.store;
            long j3 = this.length;
            // From offset 0 a plain input stream is copied with length as the limit. Any other
            // offset goes through random-access reads.
            if (j == 0L) {
                InputStream openRead = fileSystem.openInputStream(xFile);
                try {
                    SortKey.copy(this.sink, openRead, outputStream, j3);
                } catch (Throwable e) {
                    g6.g_2.l(openRead, e);
                    throw e;
                }
                g6.g_2.l(openRead, null);
            } else {
                long j4 = j3;
                long j5 = j;
                RandomAccessSource openRandomAccess = fileSystem.openRandomAccess(xFile);
                try {
                    byte[] bArr = new byte[65536];
                    // Copies in chunks of at most 64 KiB, so the int cast is always in range. For
                    // example, offset 100 and length 150000 read 65536, 65536 and 18928 bytes at
                    // offsets 100, 65636 and 131172.
                    while (j4 > 0) {
                        int readAt = openRandomAccess.readAt(j5, bArr, 0, (int) Math.min(j4, 65536L));
                        // A zero or negative read ends the copy early, so fewer than length bytes
                        // may be written.
                        if (readAt <= 0) {
                            break;
                        }
                        outputStream.write(bArr, 0, readAt);
                        long j6 = readAt;
                        j4 -= j6;
                        j5 += j6;
                    }
                } catch (Throwable e) {
                    g6.g_2.l(openRandomAccess, e);
                    throw e;
                }
                g6.g_2.l(openRandomAccess, null);
            }
            return W1.i.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
