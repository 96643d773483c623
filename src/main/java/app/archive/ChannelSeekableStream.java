/*
 * Adapts a SeekableByteChannel to xz's SeekableInputStream by handing seek, position, length and
 * close straight to the channel, so reads use and advance the channel's own position.
 */
package app.archive;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

import org.tukaani.xz.SeekableInputStream;

public final class ChannelSeekableStream extends SeekableInputStream {
    public final SeekableByteChannel channel;

    public ChannelSeekableStream(SeekableByteChannel seekableByteChannel) {
        super();
        this.channel = seekableByteChannel;
    }

    @Override
    public final void seek(long j) throws IOException {
        this.channel.position(j);
    }

    @Override
    public final void close() throws IOException {
        this.channel.close();
    }

    @Override
    public final long length() throws IOException {
        return this.channel.size();
    }

    @Override
    public final long position() throws IOException {
        return this.channel.position();
    }

    @Override
    public final int read() throws IOException {
        byte[] buf = new byte[1];
        // Goes through the array read and masks the byte to 0..255, e.g. byte -1 gives 255, so
        // only end of stream returns -1.
        return read(buf, 0, 1) < 0 ? -1 : buf[0] & 255;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        T2.i.e("b", buffer);
        // A zero length returns 0 without touching the channel.
        if (length == 0) {
            return 0;
        }
        int read = this.channel.read(ByteBuffer.wrap(buffer, offset, length));
        // A channel read of zero bytes or end of stream is reported as -1.
        if (read <= 0) {
            return -1;
        }
        return read;
    }
}
