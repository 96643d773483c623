/*
 * Serves random-access reads of an FTP file by opening a RETR stream at a restart offset and
 * reading sequentially from it. One connection and stream stay open between calls, and position
 * tracks the offset of the next byte that stream will deliver; a read at any other offset closes
 * both and reopens. close releases the stream, then the connection, and clears both, so a later
 * readAt reconnects. length reports the size stored in the request, not a size queried from the
 * server.
 */
package app.pinning;

import app.archive.ClosingInputStream;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import com.dormeno.core.FsException;

import org.apache.commons.net.ftp.FTPClient;

import java.io.InputStream;

import runtime.Checks;

import app.util.HashUtils;

import support.ResultKt;

public final class FtpRandomReader implements RandomAccessSource
{
    public InputStream input;
    public FTPClient connection;
    public final XFile request;
    public final FtpFileSystem client;
    /**
     * Starts at -1 so no offset matches before a stream is opened.
     */
    public long position;

    public FtpRandomReader(final FtpFileSystem client, final XFile request) {
        this.client = client;
        this.request = request;
        this.position = -1L;
    }

    @Override
    public void close() {
        try {
            final InputStream c = this.input;
            if (c != null) {
                c.close();
            }
        }
        catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        this.input = null;
        final FTPClient connection = this.connection;
        if (connection != null) {
            this.client.getClass();
            FtpFileSystem.disconnectQuietly(connection);
        }
        this.connection = null;
    }

    @Override
    public long length() {
        return this.request.size;
    }

    @Override
    public int readAt(final long position, final byte[] array, final int offset, final int length) {
        try {
            Checks.checkParameter("buffer", (Object)array);
            // Reopens the transfer at the requested offset unless reading continues sequentially
            if (position != this.position || this.input == null) {
                this.close();
                final FTPClient connect = this.client.connect();
                this.connection = connect;
                // A negative position skips REST, so the transfer starts at byte 0.
                if (position >= 0L) {
                    connect.setRestartOffset(position);
                }
                final InputStream stream = connect.retrieveFileStream(this.client.toRemotePath(this.request.path));
                // A null stream means the server refused the transfer; the connection is dropped
                // and its reply is reported.
                if (stream == null) {
                    final String reply = connect.getReplyString();
                    FtpFileSystem.disconnectQuietly(connect);
                    throw new FsException(HashUtils.concat("FTP random read failed: ", reply), null, 2, null);
                }
                this.connection = connect;
                this.input = stream;
                this.position = position;
            }
            final InputStream input = this.input;
            Checks.checkNotNull((Object)input);
            final int read = input.read(array, offset, length);
            // Only a positive count advances the position; -1 at end of file leaves it unchanged.
            // For example, readAt(100, buf, 0, 50) returning 50 sets position to 150, so
            // readAt(150, ...) continues on the same stream.
            if (read > 0) {
                this.position += read;
            }
            return read;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
