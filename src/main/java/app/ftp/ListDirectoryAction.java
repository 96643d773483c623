/*
 * Function1 callback invoked with an SFTPClient, acting on one XFile whose path is mapped through
 * SftpFileSystem.toServerPath; mode picks the action. Mode 0 lists a directory and returns the
 * scanned entries. Every other mode opens the path for reading and returns the RemoteFile, which
 * stays open for the caller to close.
 */
package app.ftp;

import java.util.EnumSet;

import app.fs2.XFile;
import l2.h_2;

public final class ListDirectoryAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final SftpFileSystem owner;
    public final XFile request;

    public ListDirectoryAction(SftpFileSystem fs, XFile file, int mode) {
        super(1);
        this.mode = mode;
        this.owner = fs;
        this.request = file;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            case 0: {
                net.schmizz.sshj.sftp.SFTPClient it = (net.schmizz.sshj.sftp.SFTPClient) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                net.schmizz.sshj.sftp.RemoteDirectory dir = it.getSFTPEngine().openDir(serverPath);
                try {
                    // A null filter makes sshj's scan keep every entry. The finally closes the
                    // directory handle whether scan returns or throws.
                    return dir.scan((net.schmizz.sshj.sftp.RemoteResourceFilter) null);
                } finally {
                    dir.close();
                }
            }
            case 1: {
                net.schmizz.sshj.sftp.SFTPClient it = (net.schmizz.sshj.sftp.SFTPClient) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                // Only READ is requested, so the remote file is neither created nor truncated.
                net.schmizz.sshj.sftp.OpenMode[] flags = {net.schmizz.sshj.sftp.OpenMode.READ};
                EnumSet flagSet = EnumSet.of(flags[0]);
                return it.open(serverPath, flagSet);
            }
            // Repeats case 1, so any mode other than 0, negative values included, opens the path
            // read-only.
            default: {
                net.schmizz.sshj.sftp.SFTPClient it = (net.schmizz.sshj.sftp.SFTPClient) arg;
                h_2.e("it", it);
                String serverPath = owner.toServerPath(request.path);
                net.schmizz.sshj.sftp.OpenMode[] flags = {net.schmizz.sshj.sftp.OpenMode.READ};
                EnumSet flagSet = EnumSet.of(flags[0]);
                return it.open(serverPath, flagSet);
            }
        }
    }
}
