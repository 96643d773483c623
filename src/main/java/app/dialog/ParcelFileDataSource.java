/*
 * Random access reader over a file opened through a ParcelFileDescriptor. Reads go to the
 * FileInputStream's FileChannel at absolute offsets. The length comes from the descriptor's stat
 * size, with the XFile's recorded size as the fallback. close releases the stream and then the
 * descriptor. The variant number picks a branch in each method, and both branches do the same
 * work.
 */
package app.dialog;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ParcelFileDataSource implements RandomAccessSource {
    public final int variant;
    public final FileChannel channel;
    public final ParcelFileDescriptor descriptor;
    public final FileInputStream stream;
    public final XFile track;

    /**
     * The channel is taken from the stream here, so the stream must be non-null. The descriptor
     * and track are only stored.
     */
    public ParcelFileDataSource(FileInputStream fileInputStream, ParcelFileDescriptor parcelFileDescriptor, XFile xFile, int i) {
        this.variant = i;
        switch (i) {
            case 1:
                this.stream = fileInputStream;
                this.descriptor = parcelFileDescriptor;
                this.track = xFile;
                this.channel = fileInputStream.getChannel();
                return;
            default:
                this.stream = fileInputStream;
                this.descriptor = parcelFileDescriptor;
                this.track = xFile;
                this.channel = fileInputStream.getChannel();
                return;
        }
    }

    @Override // app.fs2.RandomAccessSource
    public final void close() {
        switch (this.variant) {
            case 0:
                // Each close has its own try, so a failure closing the stream still lets the
                // descriptor close. The error goes to T3.d_2.t, its result is discarded and
                // nothing is rethrown.
                try {
                    this.stream.close();
                } catch (Throwable th) {
                    T3.d_2.t(th);
                }
                try {
                    this.descriptor.close();
                    return;
                } catch (Throwable th2) {
                    T3.d_2.t(th2);
                    return;
                }
            default:
                try {
                    this.stream.close();
                } catch (Throwable th3) {
                    T3.d_2.t(th3);
                }
                try {
                    this.descriptor.close();
                    return;
                } catch (Throwable th4) {
                    T3.d_2.t(th4);
                    return;
                }
        }
    }

    @Override // app.fs2.RandomAccessSource
    public final long length() {
        Long statSize;
        switch (this.variant) {
            case 0:
                // getStatSize returns -1 when the descriptor is not a regular file. Any negative
                // value becomes null so that the track's stored size is used instead. For example,
                // -1 falls back to track.size, while 4096 is returned as is.
                statSize = this.descriptor.getStatSize();
                if (statSize.longValue() < 0L) {
                    statSize = null;
                }
                return statSize != null ? statSize.longValue() : this.track.size;
            default:
                statSize = this.descriptor.getStatSize();
                if (statSize.longValue() < 0L) {
                    statSize = null;
                }
                return statSize != null ? statSize.longValue() : this.track.size;
        }
    }

    @Override // app.fs2.RandomAccessSource
    public final int readAt(long j, byte[] bArr, int i, int i2) {
        try {
            switch (this.variant) {
                case 0:
                    T2.i.e("buffer", bArr);
                    // Positional read that leaves the channel's own position unchanged. Up to i2
                    // bytes go into bArr starting at index i, and -1 is returned once j is at or
                    // past the end of the file.
                    return this.channel.read(ByteBuffer.wrap(bArr, i, i2), j);
                default:
                    T2.i.e("buffer", bArr);
                    return this.channel.read(ByteBuffer.wrap(bArr, i, i2), j);
            }
        } catch (Throwable th) {
            // sneakyThrow throws the original error itself. The throw here only lets the method
            // compile without a return value.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked I/O errors without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
