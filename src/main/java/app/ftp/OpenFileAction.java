/*
 * Function1 callback that opens an XFile's server path with the caller's OpenMode flags and
 * returns the RemoteFile still open. It also reports a write chunk size through the shared IntRef.
 * That size is the remote max packet size minus the handle's per-packet overhead, passed through
 * O2.s_2.m, with 31744 used when that step fails.
 */
package app.ftp;

import java.util.EnumSet;

import app.fs2.XFile;
import l2.h_2;

public final class OpenFileAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SftpFileSystem owner;
    public final XFile request;
    public final EnumSet flags;
    public final kotlin.jvm.internal.Ref.IntRef result;

    public OpenFileAction(SftpFileSystem fs, XFile file, EnumSet flags, kotlin.jvm.internal.Ref.IntRef result) {
        super(1);
        this.owner = fs;
        this.request = file;
        this.flags = flags;
        this.result = result;
    }

    @Override
    public final Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient c = (net.schmizz.sshj.sftp.SFTPClient) arg;
        h_2.e("c", c);
        String serverPath = this.owner.toServerPath(this.request.path);
        net.schmizz.sshj.sftp.RemoteFile handle = c.open(serverPath, this.flags);
        Object chunk;
        try {
            // Limit from the SFTP engine minus the handle's overhead, clamped to 8192..131072
            chunk = O2.s_2.m(c.getSFTPEngine().getSubsystem().getRemoteMaxPacketSize() - handle.getOutgoingPacketOverhead(), 8192, 131072);
        } catch (Throwable e) {
            // If reading the packet size or the overhead throws, l3.d_2.E turns the error into the
            // value stored in chunk, and the check below detects it.
            chunk = l3.d_2.E(e);
        }
        Integer fallbackChunk = 31744;
        // A kotlin.Result.Failure in chunk selects 31744. Any other value is read as the Number
        // computed above.
        int chunkSize = ((Number) (chunk instanceof kotlin.Result.Failure ? fallbackChunk : chunk)).intValue();
        // The caller reads the chunk size from this IntRef after invoke returns, typically to size
        // a ChunkedOutputStream over the returned handle.
        this.result.element = chunkSize;
        return handle;
    }
}
