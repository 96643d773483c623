/*
 * Caps reading from a SeekableByteChannel at a byte count, so callers see end of stream once the
 * count is used up even if the channel holds more. Reads start wherever the channel is currently
 * positioned, since this stream never seeks. Mode 0 lowers the count only by bytes actually
 * received; mode 1 lowers it by what the channel reports, including one unit before each
 * single-byte read.
 */
package archive;

import T2.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

// Mode 0 reads up to an entry's compressed size and closes the channel on close;
// mode 1 reads a fixed number of bytes through a reusable buffer and leaves the channel open.
public final class ChannelInputStream extends InputStream {
    /**
     * A byte[1] for single-byte reads in mode 0; in mode 1, a ByteBuffer reused across calls.
     */
    public final Object buffer;
    public final SeekableByteChannel channel;
    public final int mode;
    /**
     * Bytes still allowed; once it is zero or below, reads return -1.
     */
    public long remaining;

    public ChannelInputStream(org.apache.commons.compress.archivers.zip.ZipArchiveEntry entry, SeekableByteChannel channel) {
        this.mode = 0; this.channel = channel;
        this.remaining = entry.getCompressedSize();
        this.buffer = new byte[1];
    }

    public ChannelInputStream(SeekableByteChannel channel, long j) {
        this.mode = 1; this.channel = channel; this.remaining = j;
        // A positive limit under 8192 gets a buffer of exactly that size, and any other limit,
        // zero or negative included, gets 8192 bytes; a 100-byte limit allocates 100, a 1 MiB
        // limit 8192.
        this.buffer = (j >= 8192 || j <= 0) ? ByteBuffer.allocate(8192) : ByteBuffer.allocate((int) j);
    }

    @Override
    public final void close() throws IOException {
        switch (this.mode) {
            case 0:
                this.channel.close();
                return;
            default:
                return;
        }
    }

    @Override
    public final int read() throws IOException {
        switch (this.mode) {
            case 0:
                byte[] bytes = (byte[]) this.buffer;
                // Goes through the bulk read with length 1 and masks the byte to 0..255, so a 0xFF
                // byte is not mistaken for -1.
                return read(bytes, 0, 1) < 0 ? -1 : bytes[0] & 255;
            default:
                int i2 = -1;
                if (this.remaining > 0) {
                    // The count drops before the channel is read, so a read that hits the
                    // channel's end still uses up one unit of the limit.
                    this.remaining--;
                    ByteBuffer byteBuffer = (ByteBuffer) this.buffer;
                    ((Buffer) byteBuffer).rewind().limit(1);
                    int read = this.channel.read(byteBuffer);
                    ((Buffer) byteBuffer).flip();
                    i2 = read >= 0 ? byteBuffer.get() & 255 : -1;
                }
                return i2;
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read;
        switch (this.mode) {
            case 0:
                Intrinsics.e("b", bArr);
                if (i2 == 0) return 0;
                long j = this.remaining;
                int i4 = -1;
                if (j <= 0) return -1;
                // The request is capped at the remaining count: asking for 4096 bytes with 100
                // left passes only 100 to the channel.
                int min = (int) Math.min(i2, j);
                int read2 = this.channel.read(ByteBuffer.wrap(bArr, i, min));
                // A read of zero bytes returns -1 here, not 0, and leaves the count unchanged.
                if (read2 > 0) {
                    long j2 = this.remaining;
                    long j3 = read2;
                    this.remaining = j2 - j3;
                    i4 = read2;
                }
                return i4;
            default:
                if (i2 == 0) return 0;
                if (this.remaining <= 0) {
                    read = -1;
                } else {
                    if (i2 > this.remaining) {
                        i2 = (int) this.remaining;
                    }
                    ByteBuffer byteBuffer = (ByteBuffer) this.buffer;
                    // Requests that fit use the shared buffer; larger ones get a one-off buffer of
                    // the requested size.
                    if (i2 <= byteBuffer.capacity()) {
                        ((Buffer) byteBuffer).rewind().limit(i2);
                        read = this.channel.read(byteBuffer);
                        ((Buffer) byteBuffer).flip();
                    } else {
                        byteBuffer = ByteBuffer.allocate(i2);
                        read = this.channel.read(byteBuffer);
                        ((Buffer) byteBuffer).flip();
                    }
                    if (read >= 0) {
                        // Copies exactly as many bytes as the channel returned into the caller's
                        // array at the given offset.
                        byteBuffer.get(bArr, i, read);
                        this.remaining -= read;
                    }
                }
                return read;
        }
    }

    private void release() {
    }
}
