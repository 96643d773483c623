package archive;

import access.RandomReader;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

/**
 * Random access to an entry: kind 0 reads a {@link Slice} of the archive
 * channel, any other kind forwards to a {@link RandomReader} whose length
 * comes from an {@link XFile}.
 */
public final class EntryRandomAccess implements RandomAccessSource {

    public final int kind;
    /** kind 0: the entry's Slice; otherwise the RandomReader. */
    public final Object delegate;
    /** kind 0: the archive channel; otherwise the XFile giving the length. */
    public final Object channel;

    public EntryRandomAccess(Object delegate, int kind, Object channel) {
        this.kind = kind;
        this.delegate = delegate;
        this.channel = channel;
    }

    @Override
    public final void close() {
        // Kind 0 closes the archive channel itself and other kinds close the reader. Errors while
        // closing are dropped.
        switch (kind) {
            case 0: {
                SeekableByteChannel archiveChannel = (SeekableByteChannel) channel;
                try {
                    archiveChannel.close();
                } catch (Throwable e) {
                    // close failures are ignored
                }
                return;
            }
            default: {
                RandomReader reader = (RandomReader) delegate;
                try {
                    reader.close();
                } catch (Throwable e) {
                    // close failures are ignored
                }
                return;
            }
        }
    }

    @Override
    public final long length() {
        switch (kind) {
            case 0:
                return ((Slice) delegate).size;
            default:
                return ((XFile) channel).size;
        }
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int count) {
        try {
            switch (kind) {
                case 0: {
                    long size = ((Slice) delegate).size;
                    int read;
                    // Reads at or past the slice end report end of stream.
                    if (position >= size) {
                        read = -1;
                    } else {
                        // The read is clamped to the slice end: size 100, position 90 and count 50
                        // read at most 10 bytes. The cast is safe because the value never exceeds
                        // count.
                        ByteBuffer target = ByteBuffer.wrap(buffer, offset, (int) Math.min(count, size - position));
                        SeekableByteChannel archiveChannel = (SeekableByteChannel) channel;
                        Slice slice = (Slice) delegate;
                        // the channel may be shared, so position and read happen under its lock
                        synchronized (archiveChannel) {
                            // Moves the slice-relative position to the absolute archive offset.
                            archiveChannel.position(slice.offset + position);
                            read = archiveChannel.read(target);
                        }
                    }
                    return read;
                }
                default:
                    return ((RandomReader) delegate).readAt(position, buffer, offset, count);
            }
        } catch (Throwable undeclared) {
            // Lets checked IOExceptions escape although the method declares none.
            throw rethrowUnchecked(undeclared);
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
