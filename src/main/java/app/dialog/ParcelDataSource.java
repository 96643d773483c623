/*
 * Reads a file opened through a ParcelFileDescriptor at arbitrary offsets, using the FileChannel
 * of a FileInputStream over that descriptor. length prefers the descriptor's stat size and falls
 * back to the XFile's recorded size. readAt performs positional reads that leave the channel's own
 * position untouched. close releases the stream and then the descriptor.
 */
package app.dialog;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class ParcelDataSource implements RandomAccessSource {
    public final int kind;
    public final FileChannel channel;
    public final FileInputStream stream;
    public final ParcelFileDescriptor descriptor;
    public final XFile item;

    public ParcelDataSource(FileInputStream fileInputStream, ParcelFileDescriptor parcelFileDescriptor, XFile fileItem, int i) {
        this.kind = i;
        this.stream = fileInputStream;
        this.descriptor = parcelFileDescriptor;
        this.item = fileItem;
        // The channel is taken once here and belongs to the stream, so closing the stream in close
        // also closes the channel.
        this.channel = fileInputStream.getChannel();
    }

    @Override // app.fs2.RandomAccessSource
    public final void close() {
        switch (this.kind) {
            case 0:
                // Each close sits in its own try, so a failure closing the stream does not stop
                // the descriptor from being closed. Errors from either are caught and never reach
                // the caller.
                try {
                    this.stream.close();
                } catch (Throwable e) {
                    T3.d_2.t(e);
                }
                try {
                    this.descriptor.close();
                    return;
                } catch (Throwable e) {
                    T3.d_2.t(e);
                    return;
                }
            default:
                try {
                    this.stream.close();
                } catch (Throwable e) {
                    T3.d_2.t(e);
                }
                try {
                    this.descriptor.close();
                    return;
                } catch (Throwable e) {
                    T3.d_2.t(e);
                    return;
                }
        }
    }

    @Override // app.fs2.RandomAccessSource
    public final long length() {
        switch (this.kind) {
            case 0: {
                ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
                // getStatSize returns -1 when the size is unknown or the descriptor is not a
                // regular file. Such a negative value is replaced by item.size; a pipe, for
                // example, yields -1, so the item's stored size is returned.
                Long statSize = Long.valueOf(parcelFileDescriptor.getStatSize());
                Long size = statSize.longValue() >= 0 ? statSize : null;
                return size != null ? size.longValue() : this.item.size;
            }
            default: {
                ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
                Long statSize = Long.valueOf(parcelFileDescriptor.getStatSize());
                Long size = statSize.longValue() >= 0 ? statSize : null;
                return size != null ? size.longValue() : this.item.size;
            }
        }
    }

    @Override // app.fs2.RandomAccessSource
    public final int readAt(long position, byte[] buffer, int offset, int count) {
        try {
            switch (this.kind) {
                case 0:
                    T2.i.e("buffer", buffer);
                    // Reads at most count bytes into buffer from offset onward, starting at
                    // position in the file. It returns the number of bytes read, or -1 when
                    // position is at or past the end.
                    return this.channel.read(ByteBuffer.wrap(buffer, offset, count), position);
                default:
                    T2.i.e("buffer", buffer);
                    return this.channel.read(ByteBuffer.wrap(buffer, offset, count), position);
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException reach the caller as they are, not wrapped.
            throw rethrow(thrown);
        }
    }

    // Passes checked I/O errors on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
