/*
 * Adapts a SeekableByteChannel to XZ's SeekableInputStream, so seek, position, length, close and
 * reads go straight to the channel.
 */
package archive;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import org.tukaani.xz.SeekableInputStream;

/** Adapts a {@link SeekableByteChannel} into a {@link SeekableStream}. */
public final class ChannelStream extends SeekableInputStream {

    public final SeekableByteChannel channel;

    public ChannelStream(final SeekableByteChannel channel) {
        super();
        this.channel = channel;
    }

    @Override public void seek(final long pos) throws IOException {
        channel.position(pos);
    }

    @Override public void close() throws IOException {
        channel.close();
    }

    @Override public long length() throws IOException {
        return channel.size();
    }

    @Override public long position() throws IOException {
        return channel.position();
    }

    @Override public int read() throws IOException {
        final byte[] one = new byte[1];
        // Reads through a one-byte array; masking maps the byte to 0–255 so 0xFF is not mistaken
        // for end of stream.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
    }

    @Override public int read(final byte b[], final int off, final int len) throws IOException {
        if (len == 0) return 0;
        final int n = channel.read(ByteBuffer.wrap(b, off, len));
        // A channel read returning 0 bytes is reported as -1, the same as end of stream.
        return n <= 0 ? -1 : n;
    }
}
