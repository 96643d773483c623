package app.pinning;

import app.fs2.XFile;

/**
 * Sets [file]'s access and modification time to [seconds] (Unix time) over SFTP.
 */
public final class SftpSetMtime extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SftpFileSystem owner;
    public final XFile file;
    public final long seconds;

    public SftpSetMtime(SftpFileSystem owner, XFile file, long seconds) {
        super(1);
        this.owner = owner;
        this.file = file;
        this.seconds = seconds;
    }

    @Override
    public Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
        T2.i.e("it", client);
        net.schmizz.sshj.sftp.FileAttributes attributes = new net.schmizz.sshj.sftp.FileAttributes.Builder()
                .withAtimeMtime(seconds, seconds).build();
        try {
            client.setattr(owner.toRemotePath(file.path), attributes);
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
