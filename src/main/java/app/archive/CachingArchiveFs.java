/*
 * Wraps one ArchiveFileSystem2 so that listing and reading go through Archive handles opened once
 * per archive path and kept by getArchive. listFiles feeds a handle's entry list to the wrapped
 * file system's listChildren, and openInputStream reads through the handle; the remaining
 * FileSystem calls pass to the same wrapped instance. close closes every cached handle and empties
 * the cache, after which getArchive opens fresh handles.
 */
package app.archive;

import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.lang.Checks;
import app.util.SiteUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

// Archive FS that reuses opened Archive handles across calls
public final class CachingArchiveFs implements FileSystem, Closeable {

    /**
     * root and delegate hold the same instance.
     */
    public final ArchiveFileSystem2 root;
    public final ArchiveFileSystem2 delegate;
    /**
     * Archive handles keyed by archive path, the text before "!/".
     */
    public final LinkedHashMap cache;

    public CachingArchiveFs(final ArchiveFileSystem2 root) {
        this.root = root;
        delegate = this.root;
        cache = new LinkedHashMap();
    }

    @Override
    public String getScheme() {
        return delegate.getScheme();
    }

    @Override
    public String getDisplayName() {
        return delegate.getDisplayName();
    }

    @Override
    public XFile getRoot() {
        return delegate.getRoot();
    }

    @Override
    public List listFiles(final XFile dir) {
        Checks.checkParam("dir", dir);
        // Uses the cached handle's entry list rather than listEntries, so the listing matches what
        // that handle loaded.
        final List raw = getArchive(dir.path).getEntries();
        return this.root.listChildren(dir, raw);
    }

    @Override
    public XFile resolve(final String path) {
        Checks.checkParam("path", path);
        return delegate.resolve(path);
    }

    public XFile toPath(final String path) {
        Checks.checkParam("path", path);
        return delegate.resolve(path);
    }

    @Override
    public XFile getParent(final XFile file) {
        Checks.checkParam("file", file);
        return delegate.getParent(file);
    }

    @Override
    public boolean exists(final XFile file) {
        Checks.checkParam("file", file);
        return delegate.exists(file);
    }

    @Override
    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public boolean isWritable() {
        return delegate.isWritable();
    }

    @Override
    public boolean supportsRandomAccess() {
        return delegate.supportsRandomAccess();
    }

    @Override
    public boolean setLastModified(final XFile file, final long j) {
        // Returns false without consulting the wrapped file system.
        Checks.checkParam("file", file);
        return false;
    }

    @Override
    public boolean moveFile(final XFile fileRequest, final XFile fileRequest2, final String str) {
        Checks.checkParam("newName", str);
        FileSystem.super.moveFile(fileRequest, fileRequest2, str);
        return false;
    }

    @Override
    public InputStream openInputStream(final XFile file) {
        Checks.checkParam("file", file);
        final String path = file.path;
        // Reads by inner path through the cached handle for this archive.
        return getArchive(path).openEntry(ArchiveFileSystem2.innerPathOf(path));
    }

    @Override
    public RandomAccessSource openRandomAccess(final XFile file) {
        Checks.checkParam("file", file);
        // Passes this wrapper, not delegate, so any stream the default opens goes through the
        // cached handles.
        return FileSystem.super.openRandomAccess(file);
    }

    @Override
    public OutputStream openOutputStream(final XFile file, final boolean z) {
        Checks.checkParam("file", file);
        // ArchiveFileSystem2's own write, rename, create and delete throw FsException; these calls
        // pass that through.
        return delegate.openOutputStream(file, z);
    }

    @Override
    public XFile rename(final XFile file, final String newName) {
        Checks.checkParam("file", file);
        Checks.checkParam("newName", newName);
        return delegate.rename(file, newName);
    }

    @Override
    public XFile createDirectory(final XFile parent, final String name) {
        Checks.checkParam("parent", parent);
        Checks.checkParam("name", name);
        return delegate.createDirectory(parent, name);
    }

    @Override
    public void delete(final XFile file) {
        Checks.checkParam("file", file);
        delegate.delete(file);
    }

    @Override
    public XFile resolveChild(final XFile parent, final String name) {
        Checks.checkParam("parent", parent);
        Checks.checkParam("name", name);
        return delegate.resolveChild(parent, name);
    }

    // Closes every cached archive, keeping the first failure and suppressing the rest
    @Override
    public void close() {
        try {
            final LinkedHashMap map = cache;
            try {
                final Iterator iterator = map.values().iterator();
                Throwable error = null;
                while (iterator.hasNext()) {
                    final Closeable closeable = (Archive) iterator.next();
                    try {
                        closeable.close();
                    } catch (final Throwable t) {
                        if (error == null) {
                            error = t;
                            continue;
                        }
                        error.addSuppressed(t);
                    }
                }
                if (error != null) {
                    throw error;
                }
            } finally {
                // Clearing in finally empties the cache even when a close failed, so closed
                // handles are not handed out again.
                map.clear();
            }
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    public final List narrowToArchive(final List list) {
        Checks.checkParam("files", list);
        if (!list.isEmpty()) {
            final Collection<Object> collection = new ArrayList<Object>(CollectionUtils2.sizeOrDefault(list, 10));
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                collection.add(ArchiveFileSystem2.archivePathOf(((XFile) iterator.next()).path));
            }
            // Only when all files lie in one archive is the list passed to that archive's
            // checkFiles: a.zip!/x and a.zip!/y give one distinct path, but adding b.zip!/z gives
            // two and the list returns unchanged, as does an empty list.
            if (ListUtils.distinct((List<Object>) collection).size() == 1) {
                return this.getArchive(((XFile) ListUtils.first(list)).path).checkFiles(list);
            }
        }
        return list;
    }

    public final Archive getArchive(final String s) {
        final LinkedHashMap cache = this.cache;
        final ArchiveFileSystem2 root = this.root;
        // Inner paths of one archive share a key: a.zip!/dir/f and a.zip!/g both use a.zip.
        final String archivePathOf = ArchiveFileSystem2.archivePathOf(s);
        Object value = cache.get(archivePathOf);
        if (value == null) {
            value = root.openArchive(ArchiveFileSystem2.archivePathOf(s));
            cache.put(archivePathOf, value);
        }
        return (Archive) value;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
