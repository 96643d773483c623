/*
 * Serves positional reads from an open file through the FileChannel of its input stream, and
 * reports length from the parcel descriptor with a fallback to the file record's size. Every value
 * of kind follows the same steps in each method. close releases the stream and the descriptor
 * together.
 */
package app.dialogs;

import android.os.ParcelFileDescriptor;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import l3.d_2;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileDescriptorSource implements RandomAccessSource
{
    public final FileInputStream stream;
    public final ParcelFileDescriptor descriptor;
    public final XFile info;
    public final FileChannel channel;
    public final int kind;

    public FileDescriptorSource(FileInputStream stream, ParcelFileDescriptor pfd, XFile info, int kind)
    {
        this.kind = kind;
        this.stream = stream;
        this.descriptor = pfd;
        this.info = info;
        // The channel belongs to the stream, so closing the stream also closes the channel.
        this.channel = stream.getChannel();
    }

    // Closes the stream and the descriptor; failures are captured and ignored.
    @Override
    public final void close()
    {
        switch (this.kind)
        {
            case 0:
            {
                FileInputStream fileInputStream = this.stream;
                try
                {
                    fileInputStream.close();
                }
                catch (Throwable error)
                {
                    d_2.E(error);
                }
                // Each close sits in its own try, so a failure closing the stream still lets the
                // descriptor close; errors go to d_2.E instead of propagating.
                ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
                try
                {
                    parcelFileDescriptor.close();
                }
                catch (Throwable error)
                {
                    d_2.E(error);
                }
                return;
            }
            default:
            {
                FileInputStream fileInputStream = this.stream;
                try
                {
                    fileInputStream.close();
                }
                catch (Throwable error)
                {
                    d_2.E(error);
                }
                ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
                try
                {
                    parcelFileDescriptor.close();
                }
                catch (Throwable error)
                {
                    d_2.E(error);
                }
                return;
            }
        }
    }

    // Size from the descriptor, or the file's recorded size when unknown.
    @Override
    public final long length()
    {
        switch (this.kind)
        {
            case 0:
            {
                // getStatSize gives a negative value when the size is unknown; mapping it to null
                // makes, for example, -1 fall back to info.size.
                Long size = this.descriptor.getStatSize();
                if (size < 0)
                    size = null;
                return size != null ? size : info.size;
            }
            default:
            {
                Long size = this.descriptor.getStatSize();
                if (size < 0)
                    size = null;
                return size != null ? size : info.size;
            }
        }
    }

    @Override
    public final int readAt(long position, byte[] buffer, int off, int len)
    {
        try
        {
            switch (this.kind)
            {
                case 0:
                    // Positional read: the bytes land in buffer[off, off+len), the channel's own
                    // position is not moved, and the count read is returned, or -1 when position
                    // is at or past the end.
                    return channel.read(ByteBuffer.wrap(buffer, off, len), position);
                default:
                    return channel.read(ByteBuffer.wrap(buffer, off, len), position);
            }
        }
        catch (Throwable error)
        {
            // Checked I/O exceptions leave unwrapped, so callers see the original exception type
            // even though none is declared.
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T
    {
        // The RuntimeException return type only lets callers write 'throw sneakyThrow(...)'; the
        // method never returns normally.
        throw (T) error;
    }
}
