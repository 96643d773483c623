package app.archive;

import app.fs2.RandomAccessSource;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;

/**
 * A read-only {@code SeekableByteChannel} over a {@link RandomAccessSource} of known size.
 * Reads go through a 256 KiB buffer that is refilled from the source whenever the current
 * position falls outside it.
 */
public final class CachedReadOnlyChannel implements SeekableByteChannel {
    public boolean open = true;
    public long   position;
    /**
     * The read-ahead buffer.
     */
    public final byte[] buffer = new byte[256 * 1024];
    /**
     * Absolute offset of {@link #buffer} (-1 = empty); bytes [0, bufferedCount) are valid.
     */
    public long bufferStart = -1;
    public int bufferedCount;

    public CachedReadOnlyChannel(RandomAccessSource src, long size) {
        this.src = src;
        this.size = size;
    }

    public final RandomAccessSource src;

    public final long size;

    @Override
    public int read(ByteBuffer dst) throws ClosedChannelException {
        if (!open) throw new ClosedChannelException();
        if (position >= size) return -1;
        // Refill the buffer unless it already holds the byte at the current position.
        if (bufferStart < 0 || position < bufferStart || position >= bufferStart + bufferedCount) {
            // Fetch at most one buffer, clipped to the bytes left before size. For example, size
            // 300 KiB at position 200 KiB reads 100 KiB. The cast cannot overflow because the
            // result is at most 262144.
            final int len = (int) Math.min(buffer.length, size - position);
            int got = 0;
            while (got < len) {
                // Short reads are retried until the window is full. A zero or negative count stops
                // early and leaves a partial window.
                final int n = src.readAt(position + got, buffer, got, len - got);
                if (n <= 0) break;   // end of source or nothing read
                got += n;
            }
            // The window is moved to the position even when nothing was read. The check below then
            // reports end of stream.
            bufferStart = position;
            bufferedCount = got;
        }
        // An empty window means the source gave no bytes, so -1 is returned even while position is
        // below size.
        if (bufferedCount > 0 && position < bufferStart + bufferedCount) {
            final int inWindow = (int) (position - bufferStart);
            // Copies only from the current window. A large dst may receive fewer bytes than it has
            // room for, and the caller must read again.
            final int count = Math.min(dst.remaining(), bufferedCount - inWindow);
            dst.put(buffer, inWindow, count);
            position += count;
            return count;
        }
        return -1;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void close() {
        // Closing twice is a no-op, and the source is closed only once.
        if (!open) return;
        open = false;
        // A failure while closing the source is swallowed.
        try {
            src.close();
        } catch (Throwable e) {
            T3.d_2.t(e);
        }
    }

    @Override
    public long position() {
        return position;
    }

    @Override
    public SeekableByteChannel position(long newPosition) {
        if (newPosition < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // A position past size is allowed, and the next read then returns -1. The buffer is kept,
        // because the window check decides whether it is reused.
        position = newPosition;
        return this;
    }

    @Override
    public long size() {
        return size;
    }

    @Override
    public int write(ByteBuffer src) {
        throw new NonWritableChannelException();
    }

    @Override
    public SeekableByteChannel truncate(long newSize) {
        throw new NonWritableChannelException();
    }
}
