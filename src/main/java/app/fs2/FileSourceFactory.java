package app.fs2;

import app.xfile.TransferException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import l2.Intrinsics;

/**
 * The registered [FileSystem]s, keyed by scheme.
 */
public abstract class FileSourceFactory {
    public static final Map registry;

    static {
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        registry = map;
    }

    /** Snapshot of the registered filesystems. */
    public static List all() {
        Map a = registry;
        synchronized (a) {
            return X1.i.n1(registry.values());
        }
    }

    public static FileSystem fileSystemOf(XFile file) {
        return forScheme(file.scheme);
    }

    /** Whether the file system holding [file] can be written to; false when no file system holds its scheme (an edited or deleted connection). */
    public static boolean isWritable(XFile file) {
        FileSystem fileSystem = (FileSystem) registry.get(file.scheme);
        return fileSystem != null && fileSystem.isWritable();
    }

    /**
     * Whether [dir] can be written into as a folder: an opened archive, which a pane's folder then is (the archive's
     * file), is not one.
     */
    public static boolean isWritableFolder(XFile dir) {
        return dir.isDir && isWritable(dir);
    }

    /** Whether [file] can be renamed in place: its file system must be writable. */
    public static boolean isRenameSupported(XFile file) {
        return isWritable(file);
    }

    public static FileSystem forScheme(String scheme) {
        Intrinsics.e("scheme", scheme);
        FileSystem fileSystem = (FileSystem) registry.get(scheme);
        if (fileSystem != null) {
            return fileSystem;
        }
        throw new TransferException("No file system registered for scheme: ".concat(scheme), null);
    }
}
