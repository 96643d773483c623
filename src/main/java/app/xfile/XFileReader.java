package app.xfile;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.InputStream;
import l2.Intrinsics;

/**
 * Random access over a file through its plain input stream: a read at the
 * current position continues the open stream, any other position reopens
 * it and skips forward.
 */
public final class XFileReader implements RandomAccessSource {
    public final FileSystem closeable;

    public final XFile fileSystem;

    public InputStream file;

    /** Offset the open stream is at; -1 before the first read. */
    public long position;

    public XFileReader(FileSystem closeable, XFile fileSystem) {
        this.closeable = closeable;
        this.fileSystem = fileSystem;
        this.position = -1L;
    }

    @Override
    public long length() {
        return this.fileSystem.size;
    }

    @Override
    public int readAt(long offset, byte[] buffer, int start, int count) {
        try {
            Intrinsics.e("buffer", buffer);
            if (offset != this.position || this.file == null) {
                try {
                    InputStream inputStream = this.file;
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable th) {
                    l3.d_2.E(th);
                }
                InputStream inputStream2 = closeable.openInputStream(fileSystem);
                long byteCount = 0L;
                while (byteCount < offset) {
                    long step = inputStream2.skip(offset - byteCount);
                    if (step <= 0L) {
                        if (inputStream2.read() < 0) {
                            break;
                        }
                        step = 1L;
                    }
                    byteCount += step;
                }
                this.file = inputStream2;
                this.position = offset;
            }
            InputStream inputStream3 = this.file;
            Intrinsics.b(inputStream3);
            int read = inputStream3.read(buffer, start, count);
            if (read > 0) {
                this.position += (long) read;
            }
            return read;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void close() {
        try {
            InputStream inputStream = this.file;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable th) {
            l3.d_2.E(th);
        }
    }

    /** Rethrows [thrown] unchanged without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
