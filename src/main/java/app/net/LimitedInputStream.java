/*
 * Yields at most a set number of bytes, from one of two sources picked by kind. Kind 0 wraps a
 * BufferedInputStream with an explicit limit and throws EOFException if that stream ends before
 * the limit is reached. Kind 1 reads a slice's size from a SeekableByteChannel, starting at the
 * channel's current position, and treats an early end as a normal end of stream. Every read and
 * skip counts down the shared remaining field.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

import app.archive.Slice;
import lang.Intrinsics;

public final class LimitedInputStream extends InputStream {
    public final int kind;
    public final Closeable source;
    /**
     * Bytes still allowed; once it reaches 0, reads return -1 without touching the source.
     */
    public long remaining;

    public LimitedInputStream(BufferedInputStream stream, long limit) {
        this.kind = 0;
        this.source = stream;
        this.remaining = limit;
    }

    @Override // java.io.InputStream
    public final int available() throws IOException {
        switch (this.kind) {
            case 0:
                // The smaller of the wrapped stream's estimate and the limit; the int cast cannot
                // overflow because the minimum never exceeds the int from available.
                return (int) Math.min(((BufferedInputStream) this.source).available(), this.remaining);
            default:
                long left = this.remaining;
                // Clamped so that a remaining count above 2147483647 reports the int maximum
                // instead of wrapping to a negative value.
                return (int) (left > 2147483647L ? 2147483647L : left);
        }
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        switch (this.kind) {
            case 1:
                ((SeekableByteChannel) this.source).close();
                return;
            default:
                // the wrapped buffered stream stays open
                super.close();
                return;
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                int read = -1;
                // With the limit used up the stream is not read at all; a stream that ends sooner
                // throws, e.g. limit 3 over 2 bytes fails on the third call, reporting 1 bytes
                // early.
                if (this.remaining > 0) {
                    int next = ((BufferedInputStream) this.source).read();
                    if (next < 0) {
                        throw new EOFException("Request body ended " + this.remaining + " bytes early");
                    }
                    this.remaining--;
                    read = next;
                }
                return read;
            default:
                byte[] single = new byte[1];
                // Masking with 255 turns a byte of -1 into 255, so only the end marker comes back
                // negative.
                return read(single, 0, 1) < 0 ? -1 : single[0] & 255;
        }
    }

    @Override // java.io.InputStream
    public long skip(long count) throws IOException {
        switch (this.kind) {
            case 0:
                // InputStream.skip reads through read(byte[], int, int), so the limit and the
                // early-end check still apply.
                return super.skip(count);
            default:
                if (count <= 0 || this.remaining <= 0) {
                    return 0L;
                }
                // Skipping moves the channel position without reading; remaining 10 with count 25
                // skips 10 and leaves 0.
                long skipped = Math.min(count, this.remaining);
                SeekableByteChannel channel = (SeekableByteChannel) this.source;
                channel.position(channel.position() + skipped);
                this.remaining -= skipped;
                return skipped;
        }
    }

    public LimitedInputStream(Slice slice, SeekableByteChannel channel) {
        this.kind = 1;
        this.source = channel;
        this.remaining = slice.size;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        switch (this.kind) {
            case 0:
                Intrinsics.checkParameter("", buffer);
                if (this.remaining <= 0) {
                    return -1;
                }
                if (length == 0) {
                    return 0;
                }
                // Capped at length, so the cast cannot overflow even when remaining exceeds the
                // int range.
                int toRead = (int) Math.min(length, this.remaining);
                int read = ((BufferedInputStream) this.source).read(buffer, offset, toRead);
                if (read < 0) {
                    throw new EOFException("Request body ended " + this.remaining + " bytes early");
                }
                this.remaining -= read;
                return read;
            default:
                Intrinsics.checkParameter("", buffer);
                if (this.remaining <= 0) {
                    return -1;
                }
                if (length == 0) {
                    return 0;
                }
                int chunk = (int) Math.min(length, this.remaining);
                int count = ((SeekableByteChannel) this.source).read(ByteBuffer.wrap(buffer, offset, chunk));
                // A channel read of 0 or -1 ends the stream and leaves remaining as it was, unlike
                // the buffered path, which throws.
                if (count <= 0) {
                    return -1;
                }
                this.remaining -= count;
                return count;
        }
    }
}
