/*
 * Exposes the items held in a trash store as a read-only file system under the scheme "trash".
 * Listing "/" scans the store, caches each entry in rootsByPath under its URL-encoded directory
 * path, and keeps localized labels for damaged items in rootNames. Child paths take the form
 * "/<encoded directory>/<relative path>": splitPath turns one back into an entry plus relative
 * path, rescanning once on a cache miss, and toFileEntry builds the reverse. Metadata comes from
 * lstat on the entry's data file, and every mutating call fails with an IOException.
 */
package app.dialog;
import com.dormeno.app.R;

import android.content.Context;
import android.net.Uri;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import app.factory.FileComparator;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import kotlin.KotlinNothingValueException;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads rely on the cached map being filled, either by a root listing or by the rescan inside
 * splitPath.
 */
public final class RootFileSystem implements FileSystem {
    public final Context context;
    public final String rootId;
    /**
     * Localized labels for damaged trash items, rebuilt on every listing of "/".
     */
    public volatile Object rootNames;
    // Trash entries keyed by the encoded path of their directory.
    public volatile Object rootsByPath;
    public final TrashStore storage;
    public final FileComparator fileComparator;

    /**
     * Both caches start empty, so the first lookup of a child path forces a scan inside splitPath.
     */
    public RootFileSystem(Context context) {
        this.context = context;
        this.storage = new TrashStore(context);
        this.rootId = "trash";
        this.rootsByPath = MapsKt.emptyMap();
        this.rootNames = EmptyList.INSTANCE;
        // Directory listings are returned sorted with this comparator.
        this.fileComparator = new FileComparator(4, new SortComparator(21));
    }

    @Override // app.fs2.FileSystem
    public XFile resolveChild(XFile xFile, String str) {
        return FileSystem.super.resolveChild(xFile, str);
    }

    // not a FileSystem member
    public boolean canCreate() {
        return false;
    }

    @Override // app.fs2.FileSystem
    public RandomAccessSource openRandomAccess(XFile xFile) {
        return FileSystem.super.openRandomAccess(xFile);
    }

    @Override // app.fs2.FileSystem
    public XFile createDirectory(XFile xFile, String str) {
        // throwIoError never returns; the following throw is never reached and only lets the
        // method end without a value.
        throwIoError(xFile.getPath());
        throw new KotlinNothingValueException();
    }

    @Override // app.fs2.FileSystem
    public void delete(XFile xFile) {
        throwIoError(xFile.getPath());
        throw new KotlinNothingValueException();
    }

    @Override // app.fs2.FileSystem
    public boolean exists(XFile xFile) {
        // resolve throws for an unknown entry or a failed lstat, which is caught here as a failure
        // and reported as false.
        Object result;
        try {
            result = resolve(xFile.getPath());
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        return !(result instanceof Result.Failure);
    }

    public final Long getSizeOrNull(XFile xFile) {
        Long size = null;
        // Only the cache is consulted, with no rescan. The key drops the leading slash and any
        // trailing slashes, so "/abc/" looks up "abc". A path with a further "/" segment matches
        // no key, because keys have their slashes encoded.
        if (Intrinsics.areEqual(xFile.scheme, this.rootId)) {
            TrashEntry trashEntry = (TrashEntry) ((Map) this.rootsByPath).get(StringsKt.trimEnd(StringsKt.removePrefix(xFile.getPath(), "/"), '/'));
            if (trashEntry != null) {
                try {
                    StructStat stat = Os.lstat(this.storage.getDataFile(trashEntry, "").getPath());
                    // Directories count as size 0, and a size of 0 yields null just like an lstat
                    // failure.
                    long fileSize = OsConstants.S_ISDIR(stat.st_mode) ? 0L : stat.st_size;
                    if (fileSize > 0) {
                        size = fileSize;
                    }
                } catch (ErrnoException e) {
                    size = null;
                }
            }
        }
        return size;
    }

    @Override // app.fs2.FileSystem
    public XFile resolve(String str) {
        // "/" has no trash entry, so it is answered directly instead of going through splitPath,
        // which rejects it.
        if (str.equals("/")) {
            return getRoot();
        }
        // A bare XFile is built so that splitPath's scheme and path checks apply to the string.
        EntryItem splitPath = splitPath(new XFile(getScheme(), str, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
        return toFileEntry(splitPath.component1(), splitPath.component2());
    }

    @Override // app.fs2.FileSystem
    public XFile parseFile(String str) {
        return FileSystem.super.parseFile(str);
    }

    @Override // app.fs2.FileSystem
    public XFile getParent(XFile xFile) {
        return FileSystem.super.getParent(xFile);
    }

    @Override // app.fs2.FileSystem
    public String getScheme() {
        return this.rootId;
    }

    @Override // app.fs2.FileSystem
    public String getDisplayName() {
        return this.context.getString(R.string.trash);
    }

    @Override // app.fs2.FileSystem
    public boolean isWritable() {
        return false;
    }

    @Override // app.fs2.FileSystem
    public InputStream openInputStream(XFile xFile) {
        try {
            EntryItem splitPath = splitPath(xFile);
            TrashEntry component1 = splitPath.component1();
            File file = this.storage.getDataFile(component1, splitPath.component2());
            StructStat stat = Os.lstat(file.getPath());
            // lstat does not follow links, so only real regular files can be opened; symlinks and
            // directories raise the access error.
            if (OsConstants.S_ISREG(stat.st_mode)) {
                return new FileInputStream(file);
            }
            throwIoError(xFile.getPath());
            throw new KotlinNothingValueException();
        } catch (Throwable e) {
            // IOException and ErrnoException leave unchecked through sneakyThrow, unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override // app.fs2.FileSystem
    public OutputStream openOutputStream(XFile xFile, boolean z) {
        throwIoError(xFile.getPath());
        throw new KotlinNothingValueException();
    }

    @Override // app.fs2.FileSystem
    public List<XFile> listFiles(XFile xFile) {
        try {
            // Listing the root rescans the store and replaces both caches before building the
            // result.
            if (Intrinsics.areEqual(xFile.getPath(), "/")) {
                LibrarySnapshot snapshot = this.storage.scanTrash();
                List<TrashEntry> listEntries = snapshot.getEntries();
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(listEntries, 10));
                // LinkedHashMap keeps scan order; the capacity is never below 16.
                Map linkedProperties = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (TrashEntry t : listEntries) {
                    // Encoding turns the whole directory path into one segment, so "/data/t/1"
                    // becomes "%2Fdata%2Ft%2F1" and cannot clash with the "/" separators of child
                    // paths.
                    linkedProperties.put(Uri.encode(t.getDirectory().getPath()), t);
                }
                this.rootsByPath = linkedProperties;
                List<String> listDamaged = snapshot.getDamaged();
                ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(listDamaged, 10));
                Iterator<String> itIterator = listDamaged.iterator();
                while (itIterator.hasNext()) {
                    Object[] objArr = {itIterator.next()};
                    // Each damaged name is formatted into the localized "damaged" string.
                    names.add(this.context.getString(R.string.damaged, objArr));
                }
                this.rootNames = names;
                List<TrashEntry> listEntries2 = snapshot.getEntries();
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listEntries2, 10));
                for (TrashEntry t2 : listEntries2) {
                    arrayList.add(toFileEntry(t2, ""));
                }
                return CollectionsKt.sortedWith(arrayList, this.fileComparator);
            }
            EntryItem splitPath = splitPath(xFile);
            TrashEntry component1 = splitPath.component1();
            String component2 = splitPath.component2();
            File file = this.storage.getDataFile(component1, component2);
            StructStat stat = Os.lstat(file.getPath());
            // Only a real directory can be listed; anything else raises the access error.
            if (!OsConstants.S_ISDIR(stat.st_mode)) {
                throwIoError(xFile.getPath());
                throw new KotlinNothingValueException();
            }
            // File.listFiles returns null when the directory cannot be read, which is reported as
            // the access error.
            File[] files = file.listFiles();
            if (files != null) {
                ArrayList arrayList2 = new ArrayList(files.length);
                for (File file2 : files) {
                    TrashEntry trashEntry = component1;
                    // Child paths are relative to the entry: at its top "" plus "a" gives "a", and
                    // inside "a" the child "b" gives "a/b".
                    arrayList2.add(toFileEntry(trashEntry, component2.length() == 0 ? file2.getName() : component2 + "/" + file2.getName()));
                }
                return CollectionsKt.sortedWith(arrayList2, this.fileComparator);
            }
            throwIoError(xFile.getPath());
            throw new KotlinNothingValueException();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override // app.fs2.FileSystem
    public boolean moveFile(XFile xFile, XFile xFile2, String str) {
        // Whatever the inherited call does, this file system reports that no move happened.
        FileSystem.super.moveFile(xFile, xFile2, str);
        return false;
    }

    @Override // app.fs2.FileSystem
    public XFile rename(XFile xFile, String str) {
        throwIoError(xFile.getPath());
        throw new KotlinNothingValueException();
    }

    @Override // app.fs2.FileSystem
    public boolean setLastModified(XFile xFile, long j) {
        FileSystem.super.setLastModified(xFile, j);
        return false;
    }

    // not a FileSystem member
    public boolean supportsIndexing() {
        return false;
    }

    /**
     * Wraps the path in a localized "unable to access" message and throws the IOException
     * unchecked, so callers need no throws clause.
     */
    public final void throwIoError(String str) {
        try {
            throw new IOException(this.context.getString(R.string.unable_to_access, str));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final EntryItem splitPath(XFile xFile) {
        // Paths from another scheme and the root itself have no entry and are rejected.
        if (!Intrinsics.areEqual(xFile.scheme, this.rootId) || Intrinsics.areEqual(xFile.getPath(), "/")) {
            throwIoError(xFile.getPath());
            throw new KotlinNothingValueException();
        }
        // The limit of 2 splits only at the first slash, so "/%2Fd%2F1/sub/f.txt" gives
        // ["%2Fd%2F1", "sub/f.txt"].
        List<String> listSplit = StringsKt.split(StringsKt.removePrefix(xFile.getPath(), "/"), new char[]{'/'}, false, 2);
        TrashEntry trashEntry = (TrashEntry) ((Map) this.rootsByPath).get(listSplit.get(0));
        // On a cache miss the store is rescanned once and the cache replaced. If the key is still
        // absent, the path is rejected.
        if (trashEntry == null) {
            LibrarySnapshot librarySnapshotScanTrash = this.storage.scanTrash();
            List<TrashEntry> list = librarySnapshotScanTrash.getEntries();
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
            Map linkedProperties = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            for (Object obj : list) {
                linkedProperties.put(Uri.encode(((TrashEntry) obj).getDirectory().getPath()), obj);
            }
            this.rootsByPath = linkedProperties;
            TrashEntry trashEntry2 = (TrashEntry) linkedProperties.get(listSplit.get(0));
            trashEntry = trashEntry2;
            if (trashEntry2 == null) {
                throwIoError(xFile.getPath());
                throw new KotlinNothingValueException();
            }
        }
        TrashEntry trashEntry3 = trashEntry;
        // With no second segment, the relative path is "", meaning the entry's top-level data
        // file.
        String str2 = 1 < listSplit.size() ? listSplit.get(1) : "";
        EntryItem entryItem = new EntryItem(trashEntry3, str2);
        this.storage.getDataFile(trashEntry3, str2);
        return entryItem;
    }

    public final XFile toFileEntry(TrashEntry trashEntry, String str) {
        try {
            File dataFile = this.storage.getDataFile(trashEntry, str);
            StructStat stat = Os.lstat(dataFile.getPath());
            boolean zS_ISDIR = OsConstants.S_ISDIR(stat.st_mode);
            File directory = trashEntry.getDirectory();
            // Rebuilds the path that splitPath parses: a slash, the encoded directory, then "/"
            // and the relative path when there is one.
            String strJoin = "/" + Uri.encode(directory.getPath()) + (str.length() == 0 ? "" : "/" + str);
            // Directories report size 0, and st_size is used otherwise.
            long j = zS_ISDIR ? 0L : stat.st_size;
            // st_mtime is in seconds, and XFile takes milliseconds, so 5 becomes 5000.
            long j2 = stat.st_mtime * 1000;
            // This flag is true only for directories and regular files, so symlinks and special
            // files get false.
            boolean z = zS_ISDIR || OsConstants.S_ISREG(stat.st_mode);
            String name;
            // At an entry's top, the display name is the last part of the recorded original path,
            // or the directory's own name when no original is recorded.
            if (str.length() == 0) {
                String original = trashEntry.getOriginal();
                name = original != null ? new File(original).getName() : null;
                if (name == null) {
                    name = directory.getName();
                }
            } else {
                // Below the top, the name is the last segment of the relative path, so "sub/f.txt"
                // gives "f.txt".
                name = new File(str).getName();
            }
            return new XFile(getScheme(), strJoin, zS_ISDIR, j, j2, z, false, name, false, null, null, null, null, 7936);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override // app.fs2.FileSystem
    public XFile getRoot() {
        String rootName = getDisplayName();
        String rootId = getScheme();
        // The root is a directory at "/" named with the localized trash title.
        return new XFile(rootId, "/", true, 0L, 0L, false, false, rootName, false, null, null, null, null, 7992);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
