package app.dialog;

/**
 * One SFTP request on a remote [path], chosen by [kind]; invoked with the session's
 * net.schmizz.sshj.sftp.SFTPClient (see app.pinning.SftpFileSystem.runWithRetry / runWithFallback).
 * 7 lstat, 8 rmdir, 9 rm, 10 mkdir, 11 "is a directory" (the fallback check after mkdir),
 * 12 readlink, 13 stat (follows links).
 */
public final class PathOperation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String path;
    public final int kind;

    public PathOperation(String path, int kind) {
        super(1);
        this.path = path;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
        T2.i.e("it", client);
        try {
            switch (kind) {
                case 7:
                    return client.lstat(path);
                case 8:
                    client.rmdir(path);
                    return kotlin.Unit.INSTANCE;
                case 9:
                    client.rm(path);
                    return kotlin.Unit.INSTANCE;
                case 10:
                    client.mkdir(path);
                    return kotlin.Unit.INSTANCE;
                case 11: {
                    net.schmizz.sshj.sftp.FileAttributes attributes = client.statExistence(path);
                    return attributes != null && attributes.getType() == net.schmizz.sshj.sftp.FileMode.Type.DIRECTORY;
                }
                case 12:
                    return client.readlink(path);
                case 13:
                    return client.stat(path);
                default:
                    throw new IllegalStateException("PathOperation kind " + kind);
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
