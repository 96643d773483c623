/*
 * Presents the contents of an archive as a read-only file system whose paths join the archive
 * location and an inner path around the "!/" marker. Subclasses supply the raw listing through
 * listEntries and the entry data through openEntry, and every lookup here scans that listing to
 * build directory or file XFile values. Three maps, each locked on itself, hold shared state:
 * where each archive really lives, names stored per archive, and cached listings. Archives
 * described with the "file" scheme are listed fresh from disk on every call, while other archives
 * have their listing cached until updateArchive or putResolvedName drops it. Creating directories,
 * deleting, writing and renaming throw TransferException.
 */
package archive;

import app.compat2.AppHelpers;
import app.dialogs.SortKeyComparator2;
import app.tasks.DialogHelper;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.RandomAccessSource;
import app.xfile.TransferException;
import app.fs2.XFile;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import l2.Intrinsics;

public abstract class ArchiveFileSystem implements FileSystem {
    /**
     * Archive path to the XFile that locates the archive; updateArchive fills it only for
     * non-"file" schemes, and archiveInfo falls back to a local "file" description when a path is
     * absent.
     */
    public final HashMap archiveCache = new HashMap();
    /**
     * Archive path to a name stored by putResolvedName and returned by resolveName.
     */
    public final HashMap resolvedNames = new HashMap();
    /**
     * Cached entry lists for archives whose scheme is not "file"; listArchive fills it and
     * updateArchive and putResolvedName clear the entry for one path.
     */
    public final HashMap listingCache = new HashMap();

    /**
     * Returns the text before the index that R0 reports for "!/", or the whole path when R0 yields
     * -1, so a bare archive path maps to itself.
     */
    public static String archivePathOf(String path) {
        Intrinsics.e("path", path);
        int i = t2.j_2.R0(path, "!/", 6);
        if (i == -1) return path;
        String substring = path.substring(0, i);
        Intrinsics.d("substring(...)", substring);
        return substring;
    }

    /**
     * Produces the form of an entry name that inner paths are matched against; a directory entry
     * gets a trailing "/" unless w0 reports it already has one.
     */
    public static String entryPath(ArchiveEntry entry) {
        String str = t2.j_2.Y0(t2.r_2.A0(entry.name, '\\', '/'), "/");
        return (entry.directory && !t2.r_2.w0(str, "/", false)) ? str.concat("/") : str;
    }

    /**
     * An empty result stands for the archive root, which every caller here handles before scanning
     * the listing.
     */
    public static String innerPathOf(String path) {
        Intrinsics.e("path", path);
        return t2.j_2.p1(t2.j_2.j1(path, "!/", ""), '/');
    }

    /**
     * Never returns null: an archive with no stored info is described as a local file with scheme
     * "file". The lock on archiveCache makes the read see changes from updateArchive.
     */
    public final XFile archiveInfo(String archivePath) {
        Intrinsics.e("archivePath", archivePath);
        synchronized (this.archiveCache) {
            XFile xFile = (XFile) this.archiveCache.get(archivePath);
            if (xFile == null) xFile = new XFile("file", archivePath, false, 0L, 0L, false, false, null, 248);
            return xFile;
        }
    }

    public boolean accepts(String str, String str2) {
        Intrinsics.e("archivePath", str);
        return true;
    }

    /**
     * Combines path, size and modification time, so a changed archive yields a different key.
     * Local archives take length and time from disk, others use the recorded XFile values; a local
     * 2048-byte archive "a.zip" gives "a.zip:2048:" followed by its modification time.
     */
    public final String archiveKey(String archivePath) {
        Intrinsics.e("archivePath", archivePath);
        XFile xFile = archiveInfo(archivePath);
        if (!Intrinsics.a(xFile.scheme, "file")) return DialogHelper.startBuilder(archivePath, ":").append(xFile.size).append(":").append(xFile.lastModified).toString();
        File file = new File(archivePath);
        return archivePath + ":" + file.length() + ":" + file.lastModified();
    }

    /**
     * Local archives open as a read-only RandomAccessFile channel; others open through the file
     * system for their scheme and are wrapped in SourceByteChannel. Any failure is rethrown
     * unchanged by sneakyThrow, checked exceptions included.
     */
    public final SeekableByteChannel openChannel(String archivePath) {
        try {
            XFile xFile = archiveInfo(archivePath);
            if (Intrinsics.a(xFile.scheme, "file")) {
                FileChannel channel = new RandomAccessFile(archivePath, "r").getChannel();
                return channel;
            }
            RandomAccessSource source = FileSourceFactory.fileSystemOf(xFile).openRandomAccess(xFile);
            long size = xFile.size;
            // Fall back to the source's own length when the recorded size is unknown.
            long length = size <= 0L ? source.length() : size;
            return new SourceByteChannel(source, length);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean canWriteDirectly() {
        return false;
    }

    @Override
    public XFile createDirectory(XFile xFile, String str) {
        Intrinsics.e("parent", xFile);
        Intrinsics.e("name", str);
        throw new TransferException(org.bouncycastle.jcajce.provider.asymmetric.a_2.a(getLabel(), " is read-only (create not supported)"), null);
    }

    @Override
    public XFile createFile(XFile xFile, String name) {
        return AppHelpers.resolveChild(this, xFile, name);
    }

    @Override
    public void delete(XFile xFile) {
        Intrinsics.e("file", xFile);
        throw new TransferException(org.bouncycastle.jcajce.provider.asymmetric.a_2.a(getLabel(), " is read-only (delete not supported)"), null);
    }

    /**
     * For the archive root, existence is that of the archive itself, and any failure while
     * checking a remote archive counts as absent. For an inner path the result is true at the
     * first entry whose r1-trimmed path equals it or that passes the D0 check against the inner
     * path plus "/"; an empty listing gives false.
     */
    @Override
    public final boolean exists2(XFile xFile) {
        boolean exists;
        Intrinsics.e("file", xFile);
        String str = xFile.path;
        String archivePathOf = archivePathOf(str);
        String innerPathOf = innerPathOf(str);
        if (innerPathOf.length() == 0) {
            XFile targetInfo = archiveInfo(archivePathOf);
            if (Intrinsics.a(targetInfo.scheme, "file")) {
                exists = new File(archivePathOf).exists();
            } else {
                Object exists2;
                try {
                    exists2 = FileSourceFactory.fileSystemOf(targetInfo).exists2(targetInfo);
                } catch (Throwable th) {
                    exists2 = l3.d_2.E(th);
                }
                if (exists2 instanceof kotlin.Result.Failure) {
                    exists2 = Boolean.FALSE;
                }
                exists = ((Boolean) exists2).booleanValue();
            }
            return exists;
        }
        List<ArchiveEntry> list = listArchive(archivePathOf);
        if (!list.isEmpty()) {
            for (ArchiveEntry archiveEntry : list) {
                String r1 = t2.j_2.r1(entryPath(archiveEntry), '/');
                if (Intrinsics.a(r1, innerPathOf) || t2.r_2.D0(r1, innerPathOf.concat("/"), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike parseFile, returns null rather than throwing when the listing fails. An exact match
     * gives a directory or file XFile according to the entry; without one, a directory is built
     * only if some entry passed the D0 check, and otherwise the result is null. The archive root
     * is returned only when exists2 confirms the archive.
     */
    @Override
    public final XFile findFile(String path) {
        String archive = archivePathOf(path);
        String inner = innerPathOf(path);
        if (inner.length() == 0) {
            return exists2(new XFile(getScheme(), path, true, 0L, 0L, false, false, null, 248)) ? directoryOf(archive, "") : null;
        }
        Object result;
        try {
            result = listArchive(archive);
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        List entries = (List) (result instanceof kotlin.Result.Failure ? null : result);
        if (entries == null) {
            return null;
        }
        // Remembers whether some entry lies below the path, which then counts as an implicit directory.
        boolean hasChildren = false;
        for (ArchiveEntry entry : (List<ArchiveEntry>) entries) {
            String name = entryPath(entry);
            if (Intrinsics.a(t2.j_2.r1(name, '/'), inner)) {
                return entry.directory ? directoryOf(archive, inner) : fileOf(archive, inner, entry);
            }
            if (!hasChildren && t2.r_2.D0(name, inner.concat("/"), false)) {
                hasChildren = true;
            }
        }
        return hasChildren ? directoryOf(archive, inner) : null;
    }

    /**
     * Inside an archive, the parent is the m1 result when G0 holds for inner and '/', otherwise
     * the archive root. At the root the parent comes from where the archive lives: its scheme's
     * file system for remote archives, or the local parent directory parsed by the "file" file
     * system, null if there is none.
     */
    @Override
    public final XFile getParent2(XFile xFile) {
        String path = xFile.path;
        String archive = archivePathOf(path);
        String inner = innerPathOf(path);
        if (inner.length() != 0) return t2.j_2.G0(inner, '/') ? directoryOf(archive, t2.j_2.m1(inner, '/', inner)) : directoryOf(archive, "");
        XFile targetInfo = archiveInfo(archive);
        if (!Intrinsics.a(targetInfo.scheme, "file")) return FileSourceFactory.fileSystemOf(targetInfo).getParent2(targetInfo);
        String parent = new File(archive).getParent();
        if (parent == null) return null;
        return FileSourceFactory.forScheme("file").parseFile(parent);
    }

    public boolean isEncrypted(String str) {
        Intrinsics.e("archivePath", str);
        return false;
    }

    /**
     * Defaults to false; the result is passed into each XFile built by directoryOf and fileOf.
     */
    public boolean isSolid(String archivePath) {
        Intrinsics.e("archivePath", archivePath);
        return false;
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Scans the whole listing once. For each entry under the directory prefix, a remainder in
     * which N0 finds '/' contributes the text before it as a subfolder name to a set, and a
     * remainder with no '/' is kept as a direct file. Folders are added first in the order found,
     * then files, and the list is finally ordered with SortKeyComparator2 built on
     * DescendingComparator.
     */
    @Override
    public final List listChildren(XFile xFile) {
        Intrinsics.e("dir", xFile);
        String str = xFile.path;
        String archive = archivePathOf(str);
        String inner = innerPathOf(str);
        // The root uses an empty prefix so every entry is considered; deeper directories append
        // "/", and the equals check then keeps the directory's own entry out of its children.
        String s = inner.length() == 0 ? "" : inner.concat("/");
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (ArchiveEntry e : (List<ArchiveEntry>) listArchive(archive)) {
            String str2 = entryPath(e);
            if (t2.r_2.D0(str2, s, false) && !str2.equals(s)) {
                String substring = str2.substring(s.length());
                Intrinsics.d("substring(...)", substring);
                if (substring.length() != 0) {
                    int n0 = t2.j_2.N0(substring, '/', 0, 6);
                    if (n0 >= 0) {
                        String substring2 = substring.substring(0, n0);
                        Intrinsics.d("substring(...)", substring2);
                        linkedHashSet.add(substring2);
                    } else {
                        linkedHashMap.put(substring, e);
                    }
                }
            }
        }
        ArrayList arrayList = new ArrayList(linkedHashSet.size() + linkedHashMap.size());
        for (Object folder : linkedHashSet) {
            arrayList.add(directoryOf(archive, s + folder));
        }
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String name = (String) entry.getKey();
            ArchiveEntry entry2 = (ArchiveEntry) entry.getValue();
            // A name seen both as a folder and as a file appears once, as the folder.
            if (!linkedHashSet.contains(name)) {
                arrayList.add(fileOf(archive, s + name, entry2));
            }
        }
        X1.o_2.R0(arrayList, new SortKeyComparator2(5, new DescendingComparator()));
        return arrayList;
    }

    @Override
    public final InputStream openRead(XFile xFile) {
        Intrinsics.e("file", xFile);
        String str = xFile.path;
        return openEntry(archivePathOf(str), innerPathOf(str));
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        return AppHelpers.createFileSource(this, file);
    }

    @Override
    public OutputStream openWrite(XFile xFile) {
        Intrinsics.e("file", xFile);
        throw new TransferException(org.bouncycastle.jcajce.provider.asymmetric.a_2.a(getLabel(), " is read-only (write not supported)"), null);
    }

    /**
     * Never returns null: an inner path with no matching entry, or one matching a directory entry,
     * becomes a directory XFile, and only a file entry yields a file XFile with its size and time.
     * Errors from listArchive propagate to the caller.
     */
    @Override
    public final XFile parseFile(String path) {
        Intrinsics.e("path", path);
        String archivePathOf = archivePathOf(path);
        String innerPathOf = innerPathOf(path);
        if (innerPathOf.length() == 0) {
            return directoryOf(archivePathOf, "");
        }
        List<ArchiveEntry> list = listArchive(archivePathOf);
        ArchiveEntry match = null;
        for (ArchiveEntry archiveEntry : list) {
            if (Intrinsics.a(t2.j_2.r1(entryPath(archiveEntry), '/'), innerPathOf)) {
                match = archiveEntry;
                break;
            }
        }
        return (match == null || match.directory) ? directoryOf(archivePathOf, innerPathOf) : fileOf(archivePathOf, innerPathOf, match);
    }

    public boolean requiresPassword(XFile file) {
        Intrinsics.e("file", file);
        return false;
    }

    @Override
    public XFile rename(XFile xFile, String str) {
        Intrinsics.e("file", xFile);
        Intrinsics.e("newName", str);
        throw new TransferException(org.bouncycastle.jcajce.provider.asymmetric.a_2.a(getLabel(), " is read-only (rename not supported)"), null);
    }

    /**
     * There is no root shared by all archives, so every path has to name a specific archive.
     */
    @Override
    public final XFile root() {
        throw new TransferException("Archive must be mounted via rootOf(archive)", null);
    }

    /**
     * Subclasses return the full entry list of one archive; listArchive decides whether the result
     * is cached.
     */
    public abstract List listEntries(String archivePath);

    @Override
    public final boolean setLastModified2(XFile xFile, long time) {
        return false;
    }

    /**
     * Validates the arguments through AppHelpers, then reports that linking is not possible.
     */
    @Override
    public final boolean tryLinkInto(XFile source, XFile target, String name) {
        AppHelpers.checkLinkArgs(source, target, name);
        return false;
    }

    /**
     * Returns null when no name has been stored for the archive.
     */
    public final String resolveName(String archivePath) {
        Intrinsics.e("archivePath", archivePath);
        synchronized (this.resolvedNames) {
            return (String) this.resolvedNames.get(archivePath);
        }
    }

    /**
     * Local archives lose their stored info, so archiveInfo goes back to a plain file description;
     * other archives have their info stored. Either way the cached listing for that path is
     * dropped so the next listArchive rereads it, and the two maps are locked one after the other,
     * never together.
     */
    public final XFile updateArchive(XFile archive) {
        Intrinsics.e("archive", archive);
        synchronized (this.archiveCache) {
            if (Intrinsics.a(archive.scheme, "file")) {
                this.archiveCache.remove(archive.path);
            } else {
                this.archiveCache.put(archive.path, archive);
            }
        }
        synchronized (this.listingCache) {
            this.listingCache.remove(archive.path);
        }
        return directoryOf(archive.path, "");
    }

    /**
     * Storing a name also drops the cached listing, so the next listArchive for a remote archive
     * calls listEntries again.
     */
    public final void putResolvedName(String archivePath, String name) {
        Intrinsics.e("archivePath", archivePath);
        synchronized (this.resolvedNames) {
            this.resolvedNames.put(archivePath, name);
        }
        synchronized (this.listingCache) {
            this.listingCache.remove(archivePath);
        }
    }

    /**
     * Builds a directory XFile with zero size and time; an empty inner path gives the archive
     * root.
     */
    public final XFile directoryOf(String archivePath, String innerPath) {
        Intrinsics.e("archive", archivePath);
        Intrinsics.e("inner", innerPath);
        return new XFile(getScheme(), org.bouncycastle.jcajce.provider.asymmetric.a_2.b(archivePath, "!/", innerPath), true, 0L, 0L, false, isSolid(archivePath), null, 184);
    }

    /**
     * The lock is released while listEntries runs, so two threads can list the same remote archive
     * at the same time, and whichever stores its result later is the one kept in the cache.
     */
    public final List listArchive(String archivePath) {
        if (Intrinsics.a(archiveInfo(archivePath).scheme, "file")) return listEntries(archivePath);
        List list0;
        synchronized (this.listingCache) {
            list0 = (List) this.listingCache.get(archivePath);
        }
        if (list0 != null) return list0;
        List list = listEntries(archivePath);
        synchronized (this.listingCache) {
            this.listingCache.put(archivePath, list);
        }
        return list;
    }

    /**
     * Subclasses open a stream for one inner path; openRead passes the path already split into
     * archive and inner parts.
     */
    public abstract InputStream openEntry(String archivePath, String entryName);

    /**
     * A negative entry size is reported as 0, while the time is passed through unchanged.
     */
    public final XFile fileOf(String archivePath, String str, ArchiveEntry archiveEntry) {
        Intrinsics.e("inner", str);
        Intrinsics.e("e", archiveEntry);
        return new XFile(getScheme(), org.bouncycastle.jcajce.provider.asymmetric.a_2.b(archivePath, "!/", str), false, archiveEntry.size >= 0 ? archiveEntry.size : 0L, archiveEntry.time, false, isSolid(archivePath), null, 160);
    }

    /**
     * The unchecked cast to the type parameter lets any Throwable, checked or not, be rethrown
     * without wrapping or declaring it; the return type exists only so callers can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
