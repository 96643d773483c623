package app.pinning;

/**
 * Modes 0 and 1 both return true when the path is absent; any other mode calls c on the mapped
 * remote path.
 */
public final class PathFilterFunction extends T2.j_2 implements S2.l_2 {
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
        switch (this.mode) {
            case 0: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                // XOR with true negates the existence check. This path is passed as given, not
                // through toRemotePath.
                return true ^ SftpFileSystem.fileExists(this.owner, client, this.path);
            }
            case 1: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return true ^ SftpFileSystem.fileExists(this.owner, client, this.path);
            }
            default: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return client.c(this.owner.toRemotePath(this.path));
            }
        }
    }
}
