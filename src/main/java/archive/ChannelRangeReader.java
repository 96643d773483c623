/*
 * Exposes a window of a channel, starting at a fixed offset and spanning a fixed length, as a
 * RandomAccessSource. Each readAt turns a window-relative position into an absolute channel
 * position before reading. Closing closes the channel itself, and any error from that is passed to
 * l3.d_2.E rather than thrown.
 */
package archive;

import app.fs2.RandomAccessSource;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import l2.Intrinsics;

public final class ChannelRangeReader implements RandomAccessSource {
    public final SeekableByteChannel channel;
    public final long length;
    public final long offset;

    public ChannelRangeReader(long length, SeekableByteChannel channel, long offset) {
        this.length = length; this.channel = channel; this.offset = offset;
    }

    @Override
    public final void close() {
        try {
            this.channel.close();
        } catch (Throwable th) {
            l3.d_2.E(th);
        }
    }

    @Override
    public final long length() {
        return this.length;
    }

    @Override
    public final int readAt(long j, byte[] bytes, int offset, int length) {
        try {
            Intrinsics.e("buffer", bytes);
            // Reads at or past the window end return -1; others are capped at the bytes left. With
            // length 1000, a 64-byte request at position 990 reads at most 10 bytes, starting at
            // channel position offset + 990.
            if (j >= this.length) return -1;
            ByteBuffer wrap = ByteBuffer.wrap(bytes, offset, (int) Math.min(length, this.length - j));
            SeekableByteChannel seekableByteChannel = this.channel;
            int read;
            // The channel is shared, so positioning and reading must happen together.
            synchronized (seekableByteChannel) {
                seekableByteChannel.position(this.offset + j);
                read = seekableByteChannel.read(wrap);
            }
            return read;
        } catch (Throwable th) {
            // Exceptions from the channel, checked IOExceptions included, propagate unwrapped.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
