/*
 * Sets a remote file's modification time with the MFMT command on the supplied connection and
 * returns true only for a 2xx reply. The time is rendered with the given SimpleDateFormat, so its
 * pattern and time zone decide the stamp sent. IOExceptions are rethrown unwrapped.
 */
package app.pinning;

import app.fs2.XFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTP;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function1;

import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import org.apache.commons.net.ftp.FTPReply;

public final class FtpSetModTimeAction extends Lambda implements Function1 {
    public final FtpFileSystem client;
    public final XFile request;
    public final SimpleDateFormat dateFormat;
    /**
     * Epoch milliseconds to set.
     */
    public final long modifiedMillis;

    public FtpSetModTimeAction(final FtpFileSystem client, final XFile request, final SimpleDateFormat dateFormat, final long modifiedMillis) {
        super(1);
        this.client = client;
        this.request = request;
        this.dateFormat = dateFormat;
        this.modifiedMillis = modifiedMillis;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
        final FTP connection = (FTPClient)o;
        Checks.checkParameter("c", (Object)connection);
        final String remotePath = this.client.toRemotePath(this.request.path);
        final Date date = new Date(this.modifiedMillis);
        // Sends "<formatted time> <remote path>" as the argument. A server that rejects or lacks
        // MFMT gives false rather than an exception. SimpleDateFormat is not thread-safe, so the
        // shared formatter must not be used concurrently.
        return FTPReply.isPositiveCompletion(connection.sendCommand("MFMT", this.dateFormat.format(date) + " " + remotePath));
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
