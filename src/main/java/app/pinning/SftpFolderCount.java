package app.pinning;

import app.fs2.ItemCounts;
import app.fs2.XFile;

/**
 * Counts the entries of an SFTP folder for DirectoryCountCache (TaskRunnable kind 6) without
 * building an XFile per entry; run through SftpFileSystem.runWithRetry with the live client.
 * Gives null as soon as keepGoing answers false (the count is no longer wanted or too late).
 */
public final class SftpFolderCount extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final XFile dir;
    public final kotlin.jvm.functions.Function0 keepGoing;
    public final SftpFileSystem owner;

    public SftpFolderCount(XFile dir, kotlin.jvm.functions.Function0 keepGoing, SftpFileSystem owner) {
        super(1);
        this.dir = dir;
        this.keepGoing = keepGoing;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object arg) {
        net.schmizz.sshj.sftp.SFTPClient client = (net.schmizz.sshj.sftp.SFTPClient) arg;
        T2.i.e("it", client);
        String remotePath = this.owner.toRemotePath(this.dir.path);
        // directories, files, visible directories, visible files
        final int[] counts = new int[4];
        try {
            // The filter only counts and keeps nothing, so no listing is held in memory. ls leaves
            // out "." and "..".
            client.ls(remotePath, (net.schmizz.sshj.sftp.RemoteResourceFilter) entry -> {
                if (!((Boolean) this.keepGoing.invoke())) {
                    throw new Abandoned();
                }
                boolean isDir = entry.isDirectory();
                counts[isDir ? 0 : 1]++;
                if (!entry.getName().startsWith(".")) {
                    counts[isDir ? 2 : 3]++;
                }
                return false;
            });
        } catch (Abandoned abandoned) {
            return null;
        } catch (java.io.IOException e) {
            throw sneakyThrow(e);
        }
        return new ItemCounts(counts[0], counts[1], counts[2], counts[3]);
    }

    /** Ends the listing early once the count is no longer wanted. */
    private static final class Abandoned extends RuntimeException {
        Abandoned() {
            super(null, null, false, false);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
