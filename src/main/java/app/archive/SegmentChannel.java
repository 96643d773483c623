package app.archive;

import app.fs2.RandomAccessSource;

import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.SeekableByteChannel;

/**
 * A [RandomAccessSource] exposing [length] bytes of [channel] starting at absolute [offset]
 * as an independent, zero-based source.
 *
 * Reads are relative to the embedded offset; [close] closes the underlying channel. The channel's
 * absolute position is mutated, so [readAt] is synchronized on it.
 */
public final class SegmentChannel implements RandomAccessSource {

    public final SeekableByteChannel channel;
    public final long length;
    public final long offset;

    public SegmentChannel(long length, SeekableByteChannel channel, long offset) {
        this.length = length;
        this.channel = channel;
        this.offset = offset;
    }

    @Override
    public final void close() {
        // Failures while closing are passed to T3.d_2.t instead of being thrown to the caller.
        Channel channel = this.channel;
        try {
            channel.close();
        } catch (Throwable e) {
            T3.d_2.t(e);
        }
    }

    @Override
    public final long length() {
        return this.length;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int off, int len) {
        try {
            T2.i.e("buffer", buffer);
            long length = this.length;
            // A position at or past the segment end reports end of data, even when the channel
            // holds more bytes.
            if (position >= length) {
                return -1;
            }
            // Clamps the read to the segment end, e.g. length 100, position 90 and len 32 read at
            // most 10 bytes; the int cast holds because the result is at most len.
            ByteBuffer target = ByteBuffer.wrap(buffer, off, (int) Math.min(len, length - position));
            SeekableByteChannel channel = this.channel;
            long offset = this.offset;
            int read;
            // Seek and read share one lock, so another reader cannot move the position between
            // them; read may return fewer bytes than asked.
            synchronized (channel) {
                channel.position(offset + position);
                read = channel.read(target);
            }
            return read;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
