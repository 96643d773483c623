/*
 * Presents an archive file's entries as a read-only directory tree addressed by paths of the form
 * archive!/inner, with archivePathOf and innerPathOf splitting every incoming path. Subclasses
 * supply loadEntries and openEntry. listFiles, resolve, lookup and exists all read entries through
 * listEntries, which reloads local archives on each call and caches the entry list of any archive
 * recorded by mount. listChildren turns the flat entry list into the direct children of one
 * directory, and newDirectory and newFile build the XFile results. The mounts, passwords and
 * listCache maps are shared, each guarded by locking on the map itself; write, create, rename and
 * delete throw FsException.
 */
package app.archive;

import app.collections.CollectionSorting;
import app.fs2.XFile;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.factory.FileComparator;
import app.sqlite.SortKey;
import app.lang.Checks;
import kotlin.Result.Failure;
import app.util.HashUtils;
import app.text.StringUtils;
import app.text.TextUtils2;

import com.dormeno.core.FsException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

// Base read-only FileSystem exposing an archive's entries as a directory tree;
// paths take the form "archive!/inner".
public abstract class ArchiveFileSystem2 implements FileSystem {

    /**
     * Entry lists of mounted archives keyed by toCacheKey(archivePath); filled by listEntries and
     * cleared per archive by setPassword.
     */
    public final HashMap listCache = new HashMap();
    /**
     * Non-local source XFile per archive path, set by mount; an absent key means the archive is
     * treated as a local file.
     */
    public final HashMap mounts = new HashMap();
    /**
     * Password per archive path, written and cleared only by setPassword.
     */
    public final HashMap passwords = new HashMap();

    /**
     * Returns the text before the "!/" separator, or the whole path when there is none;
     * "/sd/a.zip!/dir/f.txt" gives "/sd/a.zip".
     */
    public static String archivePathOf(final String s) {
        Checks.checkParam("path", s);
        final int indexOf = StringUtils.indexOf(s, "!/", 6);
        if (indexOf == -1) {
            return s;
        }
        final String substring = s.substring(0, indexOf);
        Checks.checkValue("substring(...)", substring);
        return substring;
    }

    /**
     * Takes everything after "!/" (empty when the separator is absent) and drops a leading '/', so
     * "/sd/a.zip!/dir/f.txt" gives "dir/f.txt" and "/sd/a.zip" gives "".
     */
    public static String innerPathOf(final String s) {
        Checks.checkParam("path", s);
        return StringUtils.removePrefix(kotlin.text.StringsKt.substringAfter(s, "!/", ""), "/");
    }

    // Entry name with '/' separators and no leading '/'; directories end with '/'
    public static String entryName(final ArchiveEntry entry) {
        // Backslashes become '/' first, so entries stored with either separator land in the same
        // tree.
        final String name = StringUtils.removePrefix(TextUtils2.replace(entry.name, '\\', '/'), "/");
        // Directory entries get a trailing '/' if missing, which lets listChildren see "a/" as a
        // child directory rather than a file named "a".
        return entry.isDir && !TextUtils2.endsWith(name, "/", false) ? name.concat("/") : name;
    }

    /**
     * Opens one entry's stream; the first argument is the archive path and the second the inner
     * path, as split by openInputStream.
     */
    public abstract InputStream openEntry(final String p0, final String p1);

    /**
     * Reads the archive's entry list; every caller here casts each element to ArchiveEntry.
     */
    public abstract List loadEntries(final String p0);

    /**
     * Key for listCache; the default is the archive path unchanged, and setPassword clears by this
     * same key, so overrides must map one archive path to one stable key.
     */
    public String toCacheKey(final String s) {
        Checks.checkParam("archivePath", s);
        return s;
    }

    /**
     * ArchiveHandle loads the entry list in its constructor, so each call reads the archive again.
     */
    public Archive openArchive(String s){
        return new ArchiveHandle(this, s);
    }

    /**
     * Overridable defaults: not encrypted, single volume, not browsable, and any password accepted
     * by verifyPassword.
     */
    public boolean isEncrypted(final String s) {
        Checks.checkParam("archivePath", s);
        return false;
    }

    public boolean isMultiVolume(final String s) {
        Checks.checkParam("archivePath", s);
        return false;
    }

    public boolean isBrowsable(final XFile file) {
        Checks.checkParam("file", file);
        return false;
    }

    public boolean verifyPassword(final String s, final String password) {
        Checks.checkParam("archivePath", s);
        Checks.checkParam("password", password);
        return true;
    }

    /**
     * A source with scheme "file" clears any earlier mapping so getMount falls back to a local
     * file; any other scheme is remembered, which enables entry caching in listEntries. Returns
     * the archive's root directory, path "archive!/".
     */
    public final XFile mount(final XFile archive) {
        Checks.checkParam("archive", archive);
        synchronized (mounts) {
            if (Checks.areEqual(archive.scheme, "file")) {
                mounts.remove(archive.path);
            } else {
                mounts.put(archive.path, archive);
            }
        }
        return this.newDirectory(archive.path, "", null);
    }

    public final XFile getMount(final String s) {
        Checks.checkParam("archivePath", s);
        XFile mount;
        synchronized (mounts) {
            mount = (XFile) mounts.get(s);
        }
        // With no mount recorded a plain "file" XFile for the same path is returned, so callers
        // can test the scheme without a null check.
        return mount == null
                ? new XFile("file", s, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184)
                : mount;
    }

    public final void setPassword(final String s, final String s2) {
        Checks.checkParam("archivePath", s);
        synchronized (passwords) {
            // A null password removes the stored one.
            if (s2 == null) {
                passwords.remove(s);
            } else {
                passwords.put(s, s2);
            }
        }
        // Drops the cached entry list so the next listEntries of a mounted archive calls
        // loadEntries again.
        synchronized (listCache) {
            listCache.remove(this.toCacheKey(s));
        }
    }

    public final String getPassword(final String s) {
        Checks.checkParam("archivePath", s);
        synchronized (passwords) {
            return (String)passwords.get(s);
        }
    }

    // FileSystem impls.
    @Override
    public final XFile getRoot() {
        // No single root covers all archives; a root is obtained through mount, which returns
        // archive!/.
        throw new FsException("Archive must be mounted via rootOf(archive)", null, 2, null);
    }

    @Override
    public XFile resolveChild(final XFile fileRequest, final String s) {
        return FileSystem.super.resolveChild(fileRequest, s);
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean supportsRandomAccess() {
        return true;
    }

    @Override
    public final boolean setLastModified(final XFile file, final long j) {
        // The inherited default runs first, then false is reported regardless of its outcome.
        FileSystem.super.setLastModified(file, j);
        return false;
    }

    @Override
    public final List listFiles(final XFile dir) {
        Checks.checkParam("dir", dir);
        // Lists the whole containing archive, then keeps only the direct children of dir.
        final String archivePathOf = archivePathOf(dir.path);
        return listChildren(dir, listEntries(archivePathOf));
    }

    @Override
    public final XFile resolve(final String s) {
        Checks.checkParam("path", s);
        final String archivePathOf = archivePathOf(s);
        final String innerPathOf = innerPathOf(s);
        // An empty inner path names the archive root, returned without reading the archive.
        if (innerPathOf.length() == 0) {
            return this.newDirectory(archivePathOf, "", null);
        }
        ArchiveEntry archiveEntry = null;
        // The first entry whose StringUtils.substringAfterLast(entryName, '/') equals the inner
        // path is taken; later duplicates are ignored.
        final Iterator iterator = this.listEntries(archivePathOf).iterator();
        while (iterator.hasNext()) {
            final ArchiveEntry next = (ArchiveEntry) iterator.next();
            if (Checks.areEqual(StringUtils.substringAfterLast(entryName(next), '/'), innerPathOf)) {
                archiveEntry = next;
                break;
            }
        }
        // Only a matched non-directory entry yields a file; a directory entry or no match yields a
        // directory, so resolve never returns null, even for paths absent from the archive.
        if (archiveEntry != null && !archiveEntry.isDir) {
            return this.newFile(archivePathOf, innerPathOf, archiveEntry);
        }
        return this.newDirectory(archivePathOf, innerPathOf, archiveEntry);
    }

    // Like resolve, but returns null when nothing exists at the path
    @Override
    public final XFile lookup(final String s) {
        Checks.checkParam("path", s);
        final String archivePathOf = archivePathOf(s);
        final String innerPathOf = innerPathOf(s);
        if (innerPathOf.length() == 0) {
            // At the root, the archive's own existence decides, checked via exists on an XFile of
            // this scheme and path.
            return this.exists(new XFile(this.getScheme(), s, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184))
                    ? this.newDirectory(archivePathOf, "", null) : null;
        }
        Object result;
        // A listing failure becomes a Kotlin failure value and then null, so an unreadable archive
        // reads as a missing path instead of throwing.
        try {
            result = this.listEntries(archivePathOf);
        } catch (final Throwable t) {
            result = kotlin.ResultKt.createFailure(t);
        }
        final List list = (List) (result instanceof Failure ? null : result);
        if (list == null) {
            return null;
        }
        boolean hasChildren = false;
        for (final ArchiveEntry archiveEntry : (List<ArchiveEntry>) list) {
            final String entryName = entryName(archiveEntry);
            if (Checks.areEqual(StringUtils.substringAfterLast(entryName, '/'), innerPathOf)) {
                return archiveEntry.isDir
                        ? this.newDirectory(archivePathOf, innerPathOf, archiveEntry)
                        : this.newFile(archivePathOf, innerPathOf, archiveEntry);
            }
            // Tracks whether any entry lies under inner + "/", so a directory without its own
            // entry is still found: inner "img" with only "img/a.png" present yields a directory.
            if (!hasChildren && TextUtils2.startsWith(entryName, innerPathOf.concat("/"), false)) {
                hasChildren = true;
            }
        }
        return hasChildren ? this.newDirectory(archivePathOf, innerPathOf, null) : null;
    }

    @Override
    public final XFile getParent(final XFile file) {
        Checks.checkParam("file", file);
        final String path = file.path;
        final String archivePathOf = archivePathOf(path);
        final String innerPathOf = innerPathOf(path);
        // At the archive root the parent is the folder holding the archive, taken from the local
        // file system or from the mount's own file system.
        if (innerPathOf.length() == 0) {
            final XFile mount = this.getMount(archivePathOf);
            if (Checks.areEqual(mount.scheme, "file")) {
                final String parent = new File(archivePathOf).getParent();
                // The archive sits at the top of the local file system, so there is no parent.
                if (parent == null) {
                    return null;
                }
                return FileSourceFactory.forScheme("file").resolve(parent);
            }
            return FileSourceFactory.fileSystemOf(mount).getParent(mount);
        }
        else {
            XFile fileRequest;
            // Strips the last segment: "a/b/c" gives "a/b", and a single segment such as "a" gives
            // the archive root.
            if (innerPathOf.indexOf('/') >= 0) {
                fileRequest = this.newDirectory(archivePathOf, innerPathOf.substring(0, innerPathOf.lastIndexOf('/')), null);
            }
            else {
                fileRequest = this.newDirectory(archivePathOf, "", null);
            }
            return fileRequest;
        }
    }

    @Override
    public final boolean exists(final XFile file) {
        Checks.checkParam("file", file);
        final String path = file.path;
        final String archivePathOf = archivePathOf(path);
        final String innerPathOf = innerPathOf(path);
        if (innerPathOf.length() == 0) {
            final XFile mount = this.getMount(archivePathOf);
            boolean exists;
            if (Checks.areEqual(mount.scheme, "file")) {
                exists = new File(archivePathOf).exists();
            } else {
                // Any error from the mount's file system counts as not existing.
                Object result;
                try {
                    result = FileSourceFactory.fileSystemOf(mount).exists(mount);
                } catch (final Throwable t) {
                    result = kotlin.ResultKt.createFailure(t);
                }
                final Boolean fallback = Boolean.FALSE;
                exists = (Boolean) (result instanceof Failure ? fallback : result);
            }
            return exists;
        }
        final List entries = this.listEntries(archivePathOf);
        if (!entries.isEmpty()) {
            final Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                final String substringAfterLast = StringUtils.substringAfterLast(entryName((ArchiveEntry) iterator.next()), '/');
                // True on an exact match of the name key or a key continuing below the inner path
                // with '/'.
                if (Checks.areEqual(substringAfterLast, innerPathOf) || TextUtils2.startsWith(substringAfterLast, innerPathOf.concat("/"), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean moveFile(final XFile fileRequest, final XFile fileRequest2, final String str) {
        FileSystem.super.moveFile(fileRequest, fileRequest2, str);
        return false;
    }

    @Override
    public final InputStream openInputStream(final XFile file) {
        Checks.checkParam("file", file);
        final String path = file.path;
        return this.openEntry(archivePathOf(path), innerPathOf(path));
    }

    @Override
    public RandomAccessSource openRandomAccess(final XFile file) {
        return FileSystem.super.openRandomAccess(file);
    }

    /**
     * Writing, creating, renaming and deleting all throw FsException naming the scheme.
     */
    @Override
    public OutputStream openOutputStream(final XFile file, final boolean z) {
        Checks.checkParam("file", file);
        throw new FsException(HashUtils.concat(this.getScheme(), " is read-only (write not supported)"), null, 2, null);
    }

    @Override
    public XFile createDirectory(final XFile parent, final String name) {
        Checks.checkParam("parent", parent);
        Checks.checkParam("name", name);
        throw new FsException(HashUtils.concat(this.getScheme(), " is read-only (create not supported)"), null, 2, null);
    }

    @Override
    public XFile rename(final XFile file, final String newName) {
        Checks.checkParam("file", file);
        Checks.checkParam("newName", newName);
        throw new FsException(HashUtils.concat(this.getScheme(), " is read-only (rename not supported)"), null, 2, null);
    }

    @Override
    public void delete(final XFile file) {
        Checks.checkParam("file", file);
        throw new FsException(HashUtils.concat(this.getScheme(), " is read-only (delete not supported)"), null, 2, null);
    }

    // Entries of plain files are reloaded each time; mounted archives are cached
    public final List listEntries(final String s) {
        // The key is computed up front but used only for mounted archives.
        final String cacheKey = toCacheKey(s);
        if (Checks.areEqual(this.getMount(s).scheme, "file")) {
            return this.loadEntries(s);
        }
        List list;
        // Lookup and store take the lock separately, so two threads missing at once may both call
        // loadEntries; the later put replaces the earlier list.
        synchronized (listCache) {
            list = (List)listCache.get(cacheKey);
        }
        if (list != null) {
            return list;
        }
        final List entries = this.loadEntries(s);
        synchronized (listCache) {
            listCache.put(cacheKey, entries);
        }
        return entries;
    }

    /**
     * Builds "path:size:lastModified", e.g. "a.zip:1024:5000", from the local file or from the
     * mount's recorded size and time, so the key changes when the archive is replaced or
     * rewritten.
     */
    public final String getCacheKey(final String str) {
        Checks.checkParam("archivePath", str);
        final XFile mount = this.getMount(str);
        if (Checks.areEqual(mount.scheme, "file")) {
            final File file = new File(str);
            return str + ':' + file.length() + ':' + file.lastModified();
        }
        final StringBuilder builder = new StringBuilder(str).append(":");
        builder.append(mount.size);
        builder.append(":");
        builder.append(mount.lastModified);
        return builder.toString();
    }

    public final ArrayList listChildren(final XFile fileRequest, final List list) {
        final String path = fileRequest.path;
        final String archivePathOf = archivePathOf(path);
        final String innerPathOf = innerPathOf(fileRequest.path);
        String string;
        // Prefix every child entry must start with: "" at the archive root, otherwise inner + "/".
        if (innerPathOf.length() == 0) {
            string = "";
        }
        else {
            string = innerPathOf + '/';
        }
        // Child directory names in first-seen order without duplicates, directory entries by name
        // key for metadata, and direct file children by name in order.
        final Collection<Object> collection = new LinkedHashSet<Object>();
        final HashMap map = new HashMap();
        final Map<Object, ArchiveEntry> map2 = new LinkedHashMap<Object, ArchiveEntry>();
        for (final ArchiveEntry e : (List<ArchiveEntry>) list) {
            final String entryName = entryName(e);
            // Directory entries are indexed before the prefix filter, so a subdirectory's metadata
            // is at hand while its parent is listed.
            if (e.isDir) {
                map.put(StringUtils.substringAfterLast(entryName, '/'), e);
            }
            // Skips entries outside the prefix and the entry of the listed directory itself.
            if (!TextUtils2.startsWith(entryName, string, false) || entryName.equals(string)) {
                continue;
            }
            final String substring = entryName.substring(string.length());
            Checks.checkValue("substring(...)", substring);
            if (substring.length() == 0) {
                continue;
            }
            // A remaining '/' marks a deeper entry whose first segment is a child directory: with
            // prefix "docs/", entries "docs/a.txt", "docs/img/b.png" and "docs/img/c.png" give the
            // directory "img" once and the file "a.txt".
            final int index = StringUtils.indexOf(substring, '/', 0, 6);
            if (index >= 0) {
                final String substring2 = substring.substring(0, index);
                Checks.checkValue("substring(...)", substring2);
                collection.add(substring2);
            }
            else {
                map2.put(substring, e);
            }
        }
        final ArrayList<Object> list2 = new ArrayList<Object>(collection.size() + map2.size());
        for (final Object next : collection) {
            // Directory metadata is looked up by prefix plus name, e.g. "docs/img", and is null
            // when no such entry was indexed.
            list2.add(this.newDirectory(archivePathOf, HashUtils.concat(string, (String)next), (ArchiveEntry)map.get(HashUtils.concat(string, (String)next))));
        }
        for (final Map.Entry<Object, ArchiveEntry> entry : map2.entrySet()) {
            final Object key = entry.getKey();
            final ArchiveEntry value = entry.getValue();
            // A file whose name equals a child directory's name is dropped, so the directory wins.
            if (!collection.contains(key)) {
                list2.add(this.newFile(archivePathOf, string + key, value));
            }
        }
        CollectionSorting.sortWith(list2, new FileComparator(9, new SortKey(9)));
        return list2;
    }

    public final SeekableByteChannel openChannel(final String s) {
        try {
            Checks.checkParam("archivePath", s);
            final XFile mount = this.getMount(s);
            // Local archives get a read-only FileChannel directly; others wrap the mount's
            // random-access source in CachedReadOnlyChannel.
            if (Checks.areEqual(mount.scheme, "file")) {
                final FileChannel channel = new RandomAccessFile(s, "r").getChannel();
                Checks.checkValue("getChannel(...)", channel);
                return channel;
            }
            final RandomAccessSource source = FileSourceFactory.fileSystemOf(mount).openRandomAccess(mount);
            final long size = mount.size;
            // A non-positive recorded size is treated as unknown and the length is asked from the
            // source.
            final long length = size <= 0L ? source.length() : size;
            return new CachedReadOnlyChannel(source, length);
        } catch (final Throwable t) {
            // Checked exceptions from opening pass through unchanged without a throws clause.
            throw rethrow(t);
        }
    }

    public final XFile newDirectory(final String str, final String s, final ArchiveEntry archiveEntry) {
        Checks.checkParam("archive", str);
        Checks.checkParam("inner", s);
        // Directories carry size 0 and take time, mode, uid and gid from the entry when one
        // exists, else 0 and nulls.
        return new XFile(this.getScheme(), HashUtils.concat(str, "!/", s), true, 0L, (archiveEntry != null) ? archiveEntry.time : 0L, false, this.isEncrypted(str), null, false, null, (archiveEntry != null) ? archiveEntry.mode : null, (archiveEntry != null) ? archiveEntry.uid : null, (archiveEntry != null) ? archiveEntry.gid : null, 936);
    }

    public final XFile newFile(final String str, final String str2, final ArchiveEntry archiveEntry) {
        Checks.checkParam("inner", str2);
        Checks.checkParam("e", archiveEntry);
        final String label = this.getScheme();
        final String join = HashUtils.concat(str, "!/", str2);
        final long size = archiveEntry.size;
        long n;
        // A negative entry size is reported as 0.
        if (size >= 0L) {
            n = size;
        }
        else {
            n = 0L;
        }
        // Marked as a link whenever the entry has a link target, which is passed through as well.
        return new XFile(label, join, false, n, archiveEntry.time, false, this.isEncrypted(str), null, archiveEntry.linkTarget != null, archiveEntry.linkTarget, archiveEntry.mode, archiveEntry.uid, archiveEntry.gid, 160);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
