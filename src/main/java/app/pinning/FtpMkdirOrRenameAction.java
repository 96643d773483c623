/*
 * Runs on an open FTPClient and either creates a directory inside the requested one (kind 0) or
 * renames the requested file within its parent directory (any other kind). Both resolve the new
 * path from a base path plus name and convert it with toRemotePath before sending commands. A
 * refused command raises FsException carrying the server's last reply text, and IOExceptions are
 * rethrown unwrapped.
 */
package app.pinning;

import app.fs2.XFile;

import com.dormeno.core.FsException;

import app.util.HashUtils;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTP;

import kotlin.jvm.functions.Function1;


import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import support.ByteCodec;

public final class FtpMkdirOrRenameAction extends Lambda implements Function1 {
    public final int kind;
    public final FtpFileSystem client;
    public final XFile request;
    /**
     * The new directory's name for kind 0, otherwise the new name for the rename.
     */
    public final String name;

    public FtpMkdirOrRenameAction(final FtpFileSystem client, final XFile request, final String name, final int kind) {
        super(1);
        this.kind = kind;
        this.client = client;
        this.request = request;
        this.name = name;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
        switch (this.kind) {
            default: {
                final FTP connection = (FTPClient)o;
                Checks.checkParameter("c", (Object)connection);
                // The target stays in the same parent directory, so this branch never moves a file
                // elsewhere.
                final String target = FtpFileSystem.resolveChildPath(this.request.getParentPath(), this.name);
                final String remoteSource = this.client.toRemotePath(this.request.path);
                final String remoteTarget = this.client.toRemotePath(target);
                final int reply = connection.sendCommand("RNFR", remoteSource);
                // RNTO is only sent after RNFR answered with a 3xx reply
                if (reply >= 300 && reply < 400 ? !ByteCodec.isPositiveCompletion(connection.sendCommand("RNTO", remoteTarget)) : true) {
                    // Reached when RNFR did not get a 3xx reply, such as 550, in which case no
                    // RNTO is sent, or when RNTO did not get a 2xx reply. A 350 followed by 250
                    // succeeds.
                    throw new FsException(HashUtils.concat("Rename failed (", connection.getReplyString(), ")"), null, 2, null);
                }
                // Builds the result from the request through XFile.copy with the target path,
                // without another round trip to the server.
                return XFile.copy(this.request, null, target, false, 0L, 0L, false, false, null, false, null, null, 8189);
            }
            case 0: {
                final FTP connection = (FTPClient)o;
                Checks.checkParameter("c", (Object)connection);
                // The new directory goes under the request's own path, unlike the rename, which
                // uses the parent.
                final String target = FtpFileSystem.resolveChildPath(this.request.path, this.name);
                if (ByteCodec.isPositiveCompletion(connection.sendCommand("MKD", this.client.toRemotePath(target)))) {
                    return this.client.toEntry(target);
                }
                throw new FsException(HashUtils.concat("Could not create directory: ", target, " (", connection.getReplyString(), ")"), null, 2, null);
            }
        }
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
