package app.pinning;

/**
 * The check runWithFallback makes after a rename failed on a lost connection: true when the
 * rename already took effect (the old path is gone and the new one exists).
 */
public final class SftpRenameCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SftpFileSystem owner;
    public final String fromPath;
    public final String toPath;

    public SftpRenameCheck(SftpFileSystem owner, String fromPath, String toPath) {
        super(1);
        this.owner = owner;
        this.fromPath = fromPath;
        this.toPath = toPath;
    }

    @Override
    public Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
        T2.i.e("it", client);
        return !SftpFileSystem.fileExists(owner, client, fromPath) && SftpFileSystem.fileExists(owner, client, toPath);
    }
}
