/*
 * Each instance carries one FTP action, run by invoke against a connected FTPClient. Kind 0
 * creates a directory named by path under the target directory; any other kind renames the target
 * inside its own parent folder. Both branches encode paths through SettingsCache before sending
 * raw commands. A refusal becomes a TransferException that carries the server's reply text.
 */
package app.ftp;

import app.fs2.XFile;
import org.apache.commons.net.ftp.FTPClient;

public final class FtpDirectoryOperation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SettingsCache client;
    public final XFile target;
    public final String path;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                l2.Intrinsics.e("c", (FTPClient) obj);
                FTPClient op = (FTPClient) obj;
                String extended = SettingsCache.joinPath(target.path, path);
                // When the MKD reply passes the check, the result is the file object the cache
                // gives for the joined path; no listing is reread.
                if (g6.g_2.S(op.sendCommand("MKD", client.encodePath(extended)))) {
                    return client.fileAt(extended);
                }
                throw new app.xfile.TransferException("Could not create directory: " + extended + " (" + op.getReplyString() + ")", null);
            default:
                l2.Intrinsics.e("c", (FTPClient) obj);

                FTPClient session = (FTPClient) obj;

                // Built from target.getParentPath(), path is only the new entry name, not a full
                // destination, so the file stays in its folder.
                String extended2 = SettingsCache.joinPath(target.getParentPath(), path);
                String targetPath = client.encodePath(target.path);
                String destPath = client.encodePath(extended2);
                // RNFR and RNTO must be sent in this order on the same connection, because the
                // server holds the source name between the two commands.
                int replyCode = session.sendCommand("RNFR", targetPath);
                // RNFR must answer with a 3xx intermediate reply before RNTO
                if ((replyCode >= 300 && replyCode < 400 ? !g6.g_2.S(session.sendCommand("RNTO", destPath)) : true)) {
                    throw new app.xfile.TransferException(org.bouncycastle.jcajce.provider.asymmetric.a_2.i("Rename failed (", session.getReplyString(), ")"), null);
                }
                // The result is built from target and the new path through XFile.withChanges, so
                // the caller gets the renamed entry without another server round trip.
                return XFile.withChanges(target, extended2, false, 0L, null, 253);
        }
    }

    /**
     * kind selects the branch in invoke: 0 creates a directory, and every other value renames.
     */
    public FtpDirectoryOperation(SettingsCache settingsCache, XFile xFile, String str, int i) {
        super(1);
        this.kind = i;
        this.client = settingsCache;
        this.target = xFile;
        this.path = str;
    }
}
