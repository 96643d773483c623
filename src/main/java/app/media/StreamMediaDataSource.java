/*
 * Feeds media bytes to Android's MediaDataSource from either an in-memory byte array (kind 0) or a
 * seekable stream (kind 1). For the array, position holds the total size and reads copy straight
 * from any offset. For the stream, position tracks where the stream is, so sequential reads go on
 * without seeking and only a jump to another offset seeks.
 */
package app.media;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {
    public final int kind;
    public final Object source;
    // total size for an in-memory buffer, read position for a stream
    public long position;

    /**
     * j is the size reported by getSize, kept apart from the array length that readAt uses.
     */
    public StreamMediaDataSource(long j, byte[] bArr) {
        this.kind = 0;
        this.source = bArr;
        this.position = j;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        switch (this.kind) {
            case 0:
                return this.position;
            default:
                // -1 tells the framework that the stream's size is unknown.
                return -1;
        }
    }

    @Override
    public final int readAt(long j, byte[] bArr, int i, int i2) {
        switch (this.kind) {
            case 0:
                l2.h_2.e("buffer", bArr);
                byte[] bArr2 = (byte[]) this.source;
                if (j >= bArr2.length) {
                    return -1;
                }
                // Copies no more than what is left; for example, a 10-byte array, offset 7 and 5
                // bytes requested give 3.
                int min = Math.min(i2, (int) (bArr2.length - j));
                System.arraycopy(bArr2, (int) j, bArr, i, min);
                return min;
            default:
                if (i2 == 0) {
                    return 0;
                }
                if (j < 0) {
                    return -1;
                }
                try {
                    long j2 = this.position;
                    androidx.exifinterface.media.ExifInterface.SeekableByteOrderedDataInputStream stream = (androidx.exifinterface.media.ExifInterface.SeekableByteOrderedDataInputStream) this.source;
                    // position starts at 0, so a first read at offset 0 needs no seek.
                    if (j2 != j) {
                        // positions beyond the end of the stream cannot be read
                        if (j2 >= 0 && j >= ((long) stream.mDataInputStream.available()) + j2) {
                            return -1;
                        }
                        stream.seek(j);
                        this.position = j;
                    }
                    int available = stream.mDataInputStream.available();
                    // Caps a read at the bytes already available; for example, 100 available and
                    // 4096 requested reads 100. When none are reported available, the full request
                    // is tried.
                    int read = stream.read(bArr, i, available > 0 && i2 > available ? available : i2);
                    if (read >= 0) {
                        this.position = ((long) read) + this.position;
                        return read;
                    }
                } catch (IOException unused) {
                }
                // End of stream or an IO error marks the position unknown, so the next read at any
                // offset seeks without the range check.
                this.position = -1;
                return -1;
        }
    }

    public StreamMediaDataSource(androidx.exifinterface.media.ExifInterface.SeekableByteOrderedDataInputStream stream) {
        this.kind = 1;
        this.source = stream;
    }
}
