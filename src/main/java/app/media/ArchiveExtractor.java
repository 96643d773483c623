/*
 * Builds a tree of SearchEntry nodes for an archive's or directory's contents, with each
 * directory's size set to the sum of its descendants. openArchive first turns a plain file into a
 * browsable archive root. Some non-local archives are copied into a cache under cacheDir before
 * being opened. Local roots are filled by LocalFileSystem.walkTree and then fixed up from the
 * bottom up. Other roots go through the recursive collectEntries. The volatile fields are shared
 * with other threads: `cancelled` stops the walk, and the counters expose progress.
 */
package app.media;
import app.ui.SearchEntry;
import app.ui.SortComparator;

import app.errors.FileOperationException;
import app.localfs.LocalFileSystem;
import app.net.PipelineBlock;
import app.text.Texts;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.archive.ArchiveFileSystem2;
import app.archive.ArchiveFormats;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ArchiveExtractor {
    public final File cacheDir;
    /**
     * This flag is set from outside to stop work. It is checked before each directory listing and
     * before each child.
     */
    public volatile boolean cancelled;
    /**
     * This counts files and directories together. Once it reaches 250000, listing stops, leaving a
     * partial tree.
     */
    public volatile int fileCount;
    /**
     * Only file sizes are added here. Directory totals live in each entry's own size field.
     */
    public volatile long totalBytes;

    public ArchiveExtractor(File file) {
        this.cacheDir = file;
    }

    /**
     * Fills `item` depth-first in place. `item.children` must be non-null, which is why directory
     * entries are created with an empty ArrayList.
     */
    public final void collectEntries(SearchEntry item) {
        if (this.cancelled) {
            return;
        }
        Object objListDirectory;
        try {
            objListDirectory = FileUtilsKt.listDirectory(item.file);
        } catch (Throwable th) {
            objListDirectory = l3.d_2.E(th);
        }
        // A listing failure is treated like an empty directory, so one unreadable folder does not
        // abort the whole tree.
        if (objListDirectory instanceof kotlin.Result.Failure) {
            objListDirectory = kotlin.collections.EmptyList.INSTANCE;
        }
        for (XFile child : (List<XFile>) objListDirectory) {
            if (this.cancelled || this.fileCount >= 250000) {
                return;
            }
            this.fileCount = this.fileCount + 1;
            if (child.isDir) {
                // The child directory is filled before it is attached. Its size is therefore final
                // when it is added to the parent's total.
                SearchEntry playlistItem = new SearchEntry(child, true, 0L, new ArrayList(), item);
                collectEntries(playlistItem);
                List children = item.children;
                l2.h_2.b(children);
                children.add(playlistItem);
                item.size += playlistItem.size;
            } else {
                long size = O2.s_2.j(child.size, 0L);
                List children2 = item.children;
                l2.h_2.b(children2);
                children2.add(new SearchEntry(child, false, size, null, item));
                item.size += size;
                this.totalBytes += size;
            }
        }
        List children3 = item.children;
        l2.h_2.b(children3);
        // Sorting uses SortComparator(9), and it is skipped for zero or one child.
        if (children3.size() > 1) {
            X1.o_2.R0(children3, new SortComparator(9));
        }
    }

    public final SearchEntry openArchive(XFile xFile) throws FileNotFoundException {
        try {
            XFile target = xFile;
            // Directories are used as they are. Only non-directory files go through archive scheme
            // detection.
            if (!xFile.isDir) {
                String strA = ArchiveFormats.schemeFor(xFile);
                String str = xFile.scheme;
                // If no archive scheme matches the file, a FileOperationException is thrown naming
                // the file's own scheme.
                if (strA == null) {
                    throw new FileOperationException(Texts.concat("unsupported target: ", str));
                }
                ArchiveFileSystem2 archiveFileSystem = (ArchiveFileSystem2) FileSourceFactory.forScheme(strA);
                Object objFileSystemOf;
                try {
                    objFileSystemOf = FileSourceFactory.fileSystemOf(xFile);
                } catch (Throwable th) {
                    objFileSystemOf = l3.d_2.E(th);
                }
                // If the file system cannot be resolved it becomes null. Then only the "rar" test
                // can trigger caching.
                FileSystem fileSystem = (FileSystem) (objFileSystemOf instanceof kotlin.Result.Failure ? null : objFileSystemOf);
                // non-local archives of these kinds are copied into the cache directory first
                if ((strA.equals("rar") || fileSystem instanceof ArchiveFileSystem2 && !((ArchiveFileSystem2) fileSystem).requiresPassword(xFile)) && !l2.h_2.a(str, "file")) {
                    File file = new File(this.cacheDir, "arc");
                    file.mkdirs();
                    String path = xFile.path;
                    long size = xFile.size;
                    // The cache name is built from a hash of scheme, path, size and modification
                    // time, plus the file name. A change to any of these produces a new cache
                    // entry instead of reusing a stale one.
                    String hexString = Integer.toHexString((str + ":" + path + ":" + size + ":" + xFile.lastModified).hashCode());
                    String strB2 = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(hexString, "_", xFile.getName());
                    File file2 = new File(file, strB2);
                    // An existing cached copy is reused only when its length equals the source
                    // size.
                    if (!file2.exists() || file2.length() != size) {
                        // Data is written to a ".part" file and renamed at the end, so a
                        // half-written copy never appears under the final name. Every failure path
                        // deletes the part file.
                        String strA2 = org.bouncycastle.jcajce.provider.asymmetric.a_2.a(hexString, ".part");
                        File file3 = new File(file, strA2);
                        InputStream inputStreamOpenRead;
                        try {
                            inputStreamOpenRead = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
                        } catch (Throwable th) {
                            file3.delete();
                            throw th;
                        }
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            try {
                                c3.b_2.k(inputStreamOpenRead, fileOutputStream, 1048576);
                            } catch (Throwable th) {
                                g6.g_2.l(fileOutputStream, th);
                                throw th;
                            }
                            g6.g_2.l(fileOutputStream, null);
                        } catch (Throwable th2) {
                            // If closing the input stream also fails, that close failure is the
                            // one rethrown, after the part file is deleted.
                            Throwable failure = th2;
                            try {
                                g6.g_2.l(inputStreamOpenRead, th2);
                            } catch (Throwable closeFailure) {
                                failure = closeFailure;
                            }
                            file3.delete();
                            throw failure;
                        }
                        try {
                            g6.g_2.l(inputStreamOpenRead, null);
                            // The old copy is deleted first because File.renameTo may fail when
                            // the destination exists on some platforms.
                            file2.delete();
                            if (!file3.renameTo(file2)) {
                                throw new FileOperationException("failed to materialise archive cache for " + path);
                            }
                        } catch (Throwable th3) {
                            file3.delete();
                            throw th3;
                        }
                        // After a successful rename the part file no longer exists, so this delete
                        // has no effect. It only matters if the rename somehow left it in place.
                        file3.delete();
                    }
                    String cachedPath = file2.getPath();
                    l2.h_2.d("getPath(...)", cachedPath);
                    // The archive is now read from the local copy, keeping the source's
                    // modification time.
                    target = new XFile("file", cachedPath, false, file2.length(), xFile.lastModified, false, false, null, 224);
                }
                target = archiveFileSystem.updateArchive(target);
            }
            ArrayList arrayList = new ArrayList();
            SearchEntry playlistItem = new SearchEntry(target, true, 0L, arrayList, null);
            // For local roots, `map` lets the walk callbacks find an entry by absolute path.
            // `arrayList2` collects the directory entries, starting with the root. Both are handed
            // to PipelineBlock together with this extractor.
            if (FileSourceFactory.fileSystemOf(target) instanceof LocalFileSystem) {
                HashMap map = new HashMap();
                String absolutePath = new File(playlistItem.file.path).getAbsolutePath();
                l2.h_2.d("getAbsolutePath(...)", absolutePath);
                map.put(absolutePath, playlistItem);
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(playlistItem);
                XFile root = playlistItem.file;
                UiActionLambda uiActionLambda = new UiActionLambda(12, this);
                PipelineBlock pipelineBlock = new PipelineBlock(map, this, arrayList2, 4);
                l2.h_2.e("dir", root);
                LocalFileSystem localFileSystem = (LocalFileSystem) FileSourceFactory.fileSystemOf(root);
                LocalFileSystem.walkTree(root, Integer.MAX_VALUE, LocalSizeFunction.INSTANCE, uiActionLambda, pipelineBlock);
                // walk the collected directories from the deepest back up to the root
                ListIterator it = arrayList2.listIterator(arrayList2.size());
                while (true) {
                    ListIterator listIterator = it;
                    if (!listIterator.hasPrevious()) {
                        return playlistItem;
                    }
                    SearchEntry playlistItemPrevious = (SearchEntry) listIterator.previous();
                    List children = playlistItemPrevious.children;
                    l2.h_2.b(children);
                    if (children.size() > 1) {
                        X1.o_2.R0(children, new SortComparator(10));
                    }
                    SearchEntry parent = playlistItemPrevious.parent;
                    if (parent != null) {
                        parent.size += playlistItemPrevious.size;
                    }
                }
            }
            // Non-local roots, including archive roots, are filled by the recursive listing
            // instead.
            collectEntries(playlistItem);
            return playlistItem;
        } catch (Throwable undeclared) {
            // Checked exceptions such as FileNotFoundException pass through as they are, not
            // wrapped in a RuntimeException.
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
