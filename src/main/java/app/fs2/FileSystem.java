package app.fs2;

import com.dormeno.core.FsException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * One filesystem instance, looked up by [FileSourceFactory] from the
 * [XFile.scheme] each path carries.
 */
public interface FileSystem {
    String getScheme();

    default String getDisplayName() {
        return getScheme();
    }

    default boolean isRemote() {
        return false;
    }

    default boolean isReadOnly() {
        return false;
    }

    /**
     * `true` when an existing file can be overwritten in place; otherwise
     * [app.xfile.FileTransfer.writeFile] stages into a ".twigpart" sibling and commits
     * it with one rename.
     */
    /** False where nothing can be created, changed or deleted. */
    default boolean isWritable() {
        return true;
    }

    default boolean supportsRandomAccess() {
        return false;
    }

    default boolean canWriteDirectly() {
        return true;
    }

    XFile getRoot();

    /** The file at [path] in this file system. */
    XFile resolve(String path);

    default XFile parseFile(String json) {
        throw new UnsupportedOperationException(getScheme() + ": parseFile");
    }

    /** List [folder]'s children. */
    List<XFile> listFiles(XFile folder);

    boolean exists(XFile file);

    /** The file at [path] if it exists, else null (also when [resolve] finds nothing there). */
    default XFile lookup(String path) {
        XFile file = resolve(path);
        return file != null && exists(file) ? file : null;
    }

    InputStream openInputStream(XFile file);

    OutputStream openOutputStream(XFile file, boolean append);

    default OutputStream openOutputStream(XFile file) {
        return openOutputStream(file, false);
    }

    /**
     * Positional reads of [file]. The default reopens [openInputStream] for each read and skips
     * to the position, which suits small reads; file systems with seekable handles override it.
     */
    default RandomAccessSource openRandomAccess(XFile file) {
        FileSystem fileSystem = this;
        return new RandomAccessSource() {
            @Override
            public long length() {
                return file.size;
            }

            @Override
            public int readAt(long position, byte[] buffer, int offset, int length) {
                try (InputStream in = fileSystem.openInputStream(file)) {
                    long left = position;
                    while (left > 0) {
                        long skipped = in.skip(left);
                        if (skipped <= 0) {
                            if (in.read() < 0) {
                                return -1;
                            }
                            skipped = 1;
                        }
                        left -= skipped;
                    }
                    int total = 0;
                    while (total < length) {
                        int n = in.read(buffer, offset + total, length - total);
                        if (n < 0) {
                            break;
                        }
                        total += n;
                    }
                    return total == 0 && length > 0 ? -1 : total;
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    /** The entry [name] inside [directory]; it need not exist. */
    default XFile resolveChild(XFile directory, String name) {
        String path = directory.path.endsWith("/") ? directory.path + name : directory.path + "/" + name;
        return resolve(path);
    }

    /** Creates an empty file [name] in [parent]; by default by writing nothing to it. */
    default XFile createFile(XFile parent, String name) {
        String path = parent.path.endsWith("/") ? parent.path + name : parent.path + "/" + name;
        XFile file = new XFile(parent.scheme, path, false);
        try {
            openOutputStream(file, false).close();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return file;
    }

    default XFile createDirectory(XFile parent, String name) {
        throw new FsException(getScheme() + " is read-only (create not supported)");
    }

    default XFile rename(XFile file, String newName) {
        throw new FsException(getScheme() + " is read-only (rename not supported)");
    }

    default void delete(XFile file) {
        throw new FsException(getScheme() + " is read-only (delete not supported)");
    }

    /** Tries to move [source] into [targetDir] as [targetName] without copying bytes. */
    default boolean moveFile(XFile source, XFile targetDir, String targetName) {
        return false;
    }

    default boolean setLastModified(XFile file, long mtime) {
        return false;
    }

    /** The folder holding [file]; null for the root. */
    default XFile getParent(XFile file) {
        if (file.path.equals("/") || file.path.length() == 0) {
            return null;
        }
        return new XFile(file.scheme, file.getParentPath(), true);
    }

    /**
     * Whether [file] itself exists. The default looks for its name in the parent's listing; the
     * root always exists.
     */
    default boolean fileExists(XFile file) {
        XFile parent = getParent(file);
        if (parent == null) {
            return true;
        }
        String name = file.getName();
        for (Object child : listFiles(parent)) {
            if (name.equals(((XFile) child).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * [file] with "." and ".." segments and repeated slashes removed from its path, resolved
     * again in this file system.
     */
    default XFile canonicalize(XFile file) {
        java.util.ArrayDeque<String> segments = new java.util.ArrayDeque<>();
        for (String segment : file.path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                segments.pollLast();
            } else {
                segments.addLast(segment);
            }
        }
        String path = "/" + String.join("/", segments);
        if (path.equals(file.path)) {
            return file;
        }
        XFile resolved = resolve(path);
        return resolved != null ? resolved : file;
    }

}
