package app.support;

import app.fs2.FileSystem;
import app.fs2.XFile;
import java.util.ArrayList;
import java.util.Set;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Helpers of the remote file systems: FTP reply codes and the plain form of
 * app.fs2.FileBackend.listChildren.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** True for a 2xx FTP reply. */
    public static boolean isPositive(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }

    /** The children of [directory] whose names are in [names], from one listing of it. */
    public static ArrayList listMatching(FileSystem fileSystem, XFile directory, Set names) {
        ArrayList result = new ArrayList();
        for (Object entry : fileSystem.listFiles(directory)) {
            if (names.contains(((XFile) entry).getName())) result.add(entry);
        }
        return result;
    }

    public static ArrayList listFiltered(FileSystem fileSystem, XFile directory, Set names) {
        return listMatching(fileSystem, directory, names);
    }

    public static ArrayList listChildren(FileSystem fileSystem, XFile directory, Set names) {
        return listMatching(fileSystem, directory, names);
    }
}
