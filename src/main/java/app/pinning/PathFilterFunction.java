/*
 * Function1 over an SFTPClient bound to one path: modes 0 and 1 report whether the path is absent,
 * and any other mode lstats it. Checked IOExceptions escape unwrapped.
 */
package app.pinning;

public final class PathFilterFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final SftpFileSystem owner;
    public final String path;

    public PathFilterFunction(SftpFileSystem owner, String path, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.path = path;
    }

    @Override
    public Object invoke(Object arg) {
        try {
        switch (this.mode) {
            case 0: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                // XOR with true negates, so this returns true when fileExists finds nothing; path
                // goes in as given, while the default branch first maps it through toRemotePath.
                return true ^ SftpFileSystem.fileExists(this.owner, client, this.path);
            }
            case 1: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                return true ^ SftpFileSystem.fileExists(this.owner, client, this.path);
            }
            default: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                return client.lstat(this.owner.toRemotePath(this.path));
            }
        }
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: the exception leaves unchanged without a throws clause.
        throw (T) thrown;
    }
}
