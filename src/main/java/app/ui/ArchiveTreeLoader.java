/*
 * Builds an in-memory tree of SearchEntry nodes for a directory or an archive, counting entries
 * and summing file sizes so that each directory's size covers everything beneath it. loadTree is
 * the entry point. For a non-directory it picks the archive format, copies the archive into a
 * cache file under cacheDir when its current file system reports it is not browsable, and mounts
 * it. It then either walks a local tree in one pass with callbacks or recurses through
 * scanDirectory. entryCount and totalSize are running counters that scanDirectory updates, and
 * cancelled can be set from elsewhere to stop a scan early.
 */
package app.ui;

import app.actions.DispatchingLambda;
import app.archive.ArchiveFileSystem2;
import app.archive.ArchiveFormats;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.localfs.LocalFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ArchiveTreeLoader {

    /**
     * Entries counted by scanDirectory so far; scanning stops once it reaches 250000. Volatile so
     * reads from another thread see recent values.
     */
    public volatile int entryCount;

    /**
     * Sum of the sizes of the non-directory entries scanDirectory has added; directory sizes are
     * never added here, so nothing is counted twice.
     */
    public volatile long totalSize;

    /**
     * Checked on entry to scanDirectory and before each listed item; once true, the scan returns
     * and leaves the tree partly filled and unsorted at that level.
     */
    public volatile boolean cancelled;

    /**
     * Parent of the "arc" subdirectory that holds local copies of archives loadTree could not
     * browse in place.
     */
    public final File cacheDir;

    // Key of an entry: its scheme and, for local files, the absolute path.
    public static final kotlin.Pair pathKey(XFile xFile) {
        String scheme = xFile.scheme;
        boolean isLocal = T2.i.a(scheme, "file");
        String path = xFile.path;
        // When isLocal is true the path is made absolute, so relative and absolute spellings of
        // one local path give the same key; other schemes keep the path unchanged.
        String str = isLocal ? new File(path).getAbsolutePath() : path;
        return new kotlin.Pair(scheme, str);
    }

    public ArchiveTreeLoader(File file) {
        this.cacheDir = file;
    }

    /**
     * Lists searchEntry's directory depth-first, appends a child SearchEntry for every listed
     * item, adds each child's size into searchEntry.size and then sorts the children.
     * searchEntry.children must be non-null; subdirectory entries are created with an empty list
     * so the recursive call can fill them.
     */
    public final void scanDirectory(SearchEntry searchEntry) {
        if (this.cancelled) {
            return;
        }
        Object listing;
        // Any Throwable from choosing the file system or listing is captured as a failure result,
        // and a failure is treated as an empty directory, so one unreadable folder does not abort
        // the whole scan.
        try {
            XFile xFile = searchEntry.file;
            T2.i.e("dir", xFile);
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
            if (!(fileSystem instanceof LocalFileSystem)) {
                listing = fileSystem.listFiles(xFile);
            } else {
                listing = ((LocalFileSystem) fileSystem).listMapped(xFile, LocalSizeEntryRef2.LOCAL_SIZE_ENTRY);
            }
        } catch (Throwable th) {
            listing = T3.d_2.t(th);
        }
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        for (XFile xFile2 : (List<XFile>) (List) (listing instanceof kotlin.Result.Failure ? emptyList : listing)) {
            // The limit is checked before counting, so the whole loader counts at most 250000
            // entries. With entryCount at 249999, the next item is counted (making 250000) and the
            // item after it returns here. Returning skips the sort below, and each enclosing level
            // returns at its own next check.
            if (this.cancelled || this.entryCount >= 250000) {
                return;
            }
            this.entryCount++;
            if (xFile2.isDir) {
                // The subdirectory is scanned completely before it is added and its size is folded
                // in, so the parent's size includes the whole subtree. For example, a subdirectory
                // holding files of 10 and 20 bytes adds 30.
                SearchEntry searchEntry2 = new SearchEntry(xFile2, true, 0L, new ArrayList<>(), searchEntry);
                scanDirectory(searchEntry2);
                List list = searchEntry.children;
                T2.i.b(list);
                list.add(searchEntry2);
                searchEntry.size += searchEntry2.size;
            } else {
                long coerceAtLeast = u.g_2.y(xFile2.size, 0L);
                List list2 = searchEntry.children;
                T2.i.b(list2);
                // The same value is stored on the file's entry, added to this directory's size and
                // added to totalSize.
                list2.add(new SearchEntry(xFile2, false, coerceAtLeast, null, searchEntry));
                searchEntry.size += coerceAtLeast;
                this.totalSize += coerceAtLeast;
            }
        }
        List list3 = searchEntry.children;
        T2.i.b(list3);
        // Sorting runs only when there are two or more children.
        if (list3.size() > 1) {
            F2.p_2.O0(list3, new SortComparator(9));
        }
    }

    /**
     * A non-directory must have a recognised archive format and is mounted through that format's
     * file system; otherwise kotlin.NoWhenBranchMatchedException is thrown. Local trees are walked in one pass, and all others
     * go through scanDirectory.
     */
    public final SearchEntry loadTree(XFile xFile) throws FileNotFoundException {
        try {
            XFile xFile2 = xFile;
            // A directory is used as the root unchanged; only a non-directory goes through format
            // detection, caching and mounting.
            if (!xFile.isDir) {
                String format = ArchiveFormats.getFormat(xFile);
                String scheme = xFile.scheme;
                if (format == null) {
                    throw new kotlin.NoWhenBranchMatchedException(A.d_2.m("unsupported target: ", scheme));
                }
                // The format's file system is looked up by format name, and the cast throws
                // ClassCastException if it is not an ArchiveFileSystem2.
                ArchiveFileSystem2 archiveFileSystem2 = (ArchiveFileSystem2) FileSourceFactory.forScheme(format);
                Object fileSystemResult;
                // If resolving the file system that currently serves xFile fails, it becomes null,
                // the caching branch is skipped and xFile is mounted directly.
                try {
                    fileSystemResult = FileSourceFactory.fileSystemOf(xFile);
                } catch (Throwable th) {
                    fileSystemResult = T3.d_2.t(th);
                }
                FileSystem currentFileSystem = (FileSystem) (fileSystemResult instanceof kotlin.Result.Failure ? null : fileSystemResult);
                // Archives that cannot be opened in place are copied into a local cache file first.
                if (currentFileSystem instanceof ArchiveFileSystem2 && !((ArchiveFileSystem2) currentFileSystem).isBrowsable(xFile)) {
                    File file = new File(this.cacheDir, "arc");
                    file.mkdirs();
                    String path = xFile.path;
                    long size = xFile.size;
                    // The hex hash of scheme, path, size and lastModified identifies the cached
                    // copy, so a change in any of them leads to a different cache file; the cached
                    // file's name is built from this hash, "_" and the archive's own name.
                    String hexString = Integer.toHexString((scheme + ":" + path + ":" + size + ":" + xFile.lastModified).hashCode());
                    String join = l.E_2.g(hexString, "_", xFile.getName());
                    File file2 = new File(file, join);
                    // An existing cached copy is reused only when its length equals the source
                    // size; for example, a 4096-byte cached file for a 5000-byte source is copied
                    // again.
                    if (!file2.exists() || file2.length() != size) {
                        // The copy is written to a ".part" file and is renamed only after both
                        // streams are closed, so a partial copy is never written under the final
                        // name.
                        File file3 = new File(file, l.E_2.f(hexString, ".part"));
                        try {
                            InputStream inputStream = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                                try {
                                    a.a_2.o(inputStream, fileOutputStream, 1048576);
                                } catch (Throwable th) {
                                    u.g_2.v(fileOutputStream, th);
                                    throw th;
                                }
                                u.g_2.v(fileOutputStream, null);
                            } catch (Throwable th) {
                                u.g_2.v(inputStream, th);
                                throw th;
                            }
                            u.g_2.v(inputStream, null);
                            // Any stale copy is removed first, because File.renameTo's behaviour
                            // with an existing target is platform-dependent.
                            file2.delete();
                            if (!file3.renameTo(file2)) {
                                throw new kotlin.NoWhenBranchMatchedException("failed to materialise archive cache for " + path);
                            }
                        } catch (Throwable th) {
                            // On any failure during copying or renaming, the partial file is
                            // deleted and the original throwable is rethrown.
                            file3.delete();
                            throw th;
                        }
                        // After a successful rename the ".part" file no longer exists, so this
                        // delete only clears a leftover.
                        file3.delete();
                    }
                    String cachedPath = file2.getPath();
                    T2.i.d("getPath(...)", cachedPath);
                    // The cached copy is described as a local "file" XFile with the cached length
                    // and the source's lastModified, so mount reads from local storage.
                    xFile2 = new XFile(
                            "file",
                            cachedPath,
                            false,
                            file2.length(),
                            xFile.lastModified,
                            false,
                            false,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            8160
                    );
                }
                // The XFile returned by mount replaces xFile2 and becomes the root of the tree.
                xFile2 = archiveFileSystem2.mount(xFile2);
            }
            ArrayList arrayList = new ArrayList<>();
            SearchEntry searchEntry = new SearchEntry(xFile2, true, 0L, arrayList, null);

            if (FileSourceFactory.fileSystemOf(xFile2) instanceof LocalFileSystem) {
                // The map, keyed by pathKey and seeded with the root, and the list, which starts
                // with the root, are handed to ActionLambda2 for use during the walk. Because the
                // root sits at index 0, the reverse pass below reaches it last.
                HashMap hashMap = new HashMap<>();
                hashMap.put(pathKey(searchEntry.file), searchEntry);
                ArrayList arrayList2 = new ArrayList<>();
                arrayList2.add(searchEntry);
                XFile xFile3 = searchEntry.file;
                DispatchingLambda dirCallback = new DispatchingLambda(14, this);
                ActionLambda2 actionLambda2 = new ActionLambda2(hashMap, this, arrayList2, 7);
                T2.i.e("dir", xFile3);
                ((LocalFileSystem) FileSourceFactory.fileSystemOf(xFile3)).walk(xFile3, Integer.MAX_VALUE, LocalSizeEntryRef.INSTANCE, dirCallback, actionLambda2);
                // Visit collected directories in reverse to sort children and add sizes up to the parents.
                ListIterator it = arrayList2.listIterator(arrayList2.size());
                while (true) {
                    ListIterator listIterator = it;
                    if (!listIterator.hasPrevious()) {
                        // The root has been visited last and has no parent, so its size is final
                        // when it is returned.
                        return searchEntry;
                    }
                    SearchEntry searchEntry2 = (SearchEntry) listIterator.previous();
                    List list = searchEntry2.children;
                    T2.i.b(list);
                    if (list.size() > 1) {
                        F2.p_2.O0(list, new SortComparator(10));
                    }
                    SearchEntry searchEntry3 = searchEntry2.parent;
                    if (searchEntry3 != null) {
                        // Going in reverse of insertion means that, when directories are added
                        // after their parents, a directory's size is complete before it is added
                        // to its parent's size.
                        searchEntry3.size += searchEntry2.size;
                    }
                }
            }
            // Trees that are not local are built recursively; entryCount, totalSize and cancelled
            // apply only on this path within this class.
            scanDirectory(searchEntry);
            return searchEntry;
        } catch (Throwable undeclared) {
            // Rethrows the caught throwable unchanged, so checked exceptions escape without
            // wrapping even though only FileNotFoundException is declared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is thrown as it is. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
