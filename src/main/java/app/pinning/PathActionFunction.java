package app.pinning;

import app.fs2.XFile;
import java.util.EnumSet;

/**
 * Runs a single client call on location's path, always mapped through toRemotePath first. Modes 0,
 * 6 and any unlisted value make the same c call.
 */
public final class PathActionFunction extends T2.j_2 implements S2.l_2 {
    public final int mode;
    public final SftpFileSystem owner;
    public final XFile location;

    public PathActionFunction(SftpFileSystem owner, XFile location, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.location = location;
    }

    @Override
    public Object invoke(Object arg) {
        switch (this.mode) {
            case 0: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return client.c(this.owner.toRemotePath(this.location.path));
            }
            case 1: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                // Boxed, because invoke must return an Object.
                return Boolean.valueOf(SftpFileSystem.fileExists(this.owner, client, remotePath));
            }
            case 2: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return client.h(this.owner.toRemotePath(this.location.path));
            }
            case 3: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                return client.a(remotePath, null);
            }
            case 4: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                // Opens read-only. Modes 4 and 5 behave identically.
                EnumSet flags = EnumSet.of(w3.e.READ);
                return client.d(remotePath, flags);
            }
            case 5: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                EnumSet flags = EnumSet.of(w3.e.READ);
                return client.d(remotePath, flags);
            }
            case 6: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return client.c(this.owner.toRemotePath(this.location.path));
            }
            default: {
                w3.s_2 client = (w3.s_2) arg;
                T2.i.e("it", client);
                return client.c(this.owner.toRemotePath(this.location.path));
            }
        }
    }
}
