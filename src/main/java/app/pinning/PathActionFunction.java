/*
 * Function1 over an SFTPClient that runs one of several operations on a single XFile location,
 * chosen by mode, with the path resolved through the owner's toRemotePath. Modes 0, 6 and any
 * unknown value lstat the path, 1 tests existence, 2 reads a link target, 3 lists a directory, and
 * 4 and 5 both open it read-only. Checked IOExceptions escape unchanged through the unchecked
 * Function1 signature.
 */
package app.pinning;

import app.fs2.XFile;
import java.util.EnumSet;

public final class PathActionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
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
        try {
        switch (this.mode) {
            case 0: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                // lstat describes a symlink itself rather than its target.
                return client.lstat(this.owner.toRemotePath(this.location.path));
            }
            case 1: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                // Boxed because invoke returns Object.
                return Boolean.valueOf(SftpFileSystem.fileExists(this.owner, client, remotePath));
            }
            case 2: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                return client.readlink(this.owner.toRemotePath(this.location.path));
            }
            case 3: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                // Passing a null filter applies no filtering to the listing.
                return client.ls(remotePath, (net.schmizz.sshj.sftp.RemoteResourceFilter) null);
            }
            case 4: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                EnumSet flags = EnumSet.of(net.schmizz.sshj.sftp.OpenMode.READ);
                // The returned RemoteFile is an open handle; the caller owns it and must close it.
                return client.open(remotePath, flags);
            }
            case 5: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                String remotePath = this.owner.toRemotePath(this.location.path);
                EnumSet flags = EnumSet.of(net.schmizz.sshj.sftp.OpenMode.READ);
                return client.open(remotePath, flags);
            }
            case 6: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                return client.lstat(this.owner.toRemotePath(this.location.path));
            }
            default: {
                net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
                T2.i.e("it", client);
                return client.lstat(this.owner.toRemotePath(this.location.path));
            }
        }
        } catch (java.io.IOException e) {
            // The IOException is rethrown as itself, not wrapped, so callers can still catch it by
            // type.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception is thrown unchecked; the return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
