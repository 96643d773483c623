package app.pinning;

import app.fs2.XFile;
import java.util.Set;

/**
 * Opens [file] over SFTP with [flags] and stores in [chunkSize] how many bytes one write request
 * may carry: the channel's remote packet size less a WRITE request's header (25 bytes) and the
 * file handle, kept between 8 KiB and 128 KiB; 31744 when it cannot be read.
 */
public final class SftpOpenFile extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /** Longest file handle an SFTP server may return. */
    private static final int MAX_HANDLE_LENGTH = 256;

    public final SftpFileSystem owner;
    public final XFile file;
    public final Set flags;
    public final kotlin.jvm.internal.Ref.IntRef chunkSize;

    public SftpOpenFile(SftpFileSystem owner, XFile file, Set flags, kotlin.jvm.internal.Ref.IntRef chunkSize) {
        super(1);
        this.owner = owner;
        this.file = file;
        this.flags = flags;
        this.chunkSize = chunkSize;
    }

    @Override
    public Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
        T2.i.e("it", client);
        net.schmizz.sshj.sftp.RemoteFile entry;
        try {
            entry = client.open(owner.toRemotePath(file.path), flags);
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
        int value;
        try {
            int packet = client.getSFTPEngine().getSubsystem().getRemoteMaxPacketSize();
            value = Math.max(8192, Math.min(131072, packet - (MAX_HANDLE_LENGTH + 25)));
        } catch (Throwable th) {
            value = 31744;
        }
        chunkSize.element = value;
        return entry;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
