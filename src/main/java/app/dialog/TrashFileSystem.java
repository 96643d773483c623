/*
 * Presents the trash as a read-only FileSystem under the "trash" scheme: "/" lists one entry per
 * TrashNode from TrashTree.root(), and deeper paths are a node key (the node's URI-encoded file
 * path) followed by a path relative to that node. listFiles on "/" and resolvePath on a cache miss
 * rebuild pathMap, the key-to-node map that resolvePath, lookup, exists, openInputStream and
 * getSizeOf depend on. Items are built from lstat data, so symbolic links are not followed.
 * Creating files, deleting, renaming and output streams fail with a localized not-found
 * IOException.
 */
package app.dialog;

import android.content.Context;
import android.net.Uri;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import app.defaults.FileSystemDefaultsKt;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.fs2.FileSystem;
import app.factory.FileComparator;
import app.util.HashUtils;

import com.dormeno.app.R;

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

public final class TrashFileSystem implements FileSystem {
    public final Context context;
    public final String rootName;
    public final FileComparator sorter;
    public final TrashTree tree;
    /**
     * Maps each URI-encoded node path to its TrashNode; each rebuild fills a fresh LinkedHashMap
     * before assigning it, so readers see a complete old or new map, never a half-filled one.
     */
    public volatile Object pathMap;
    /**
     * Localized "unavailable" messages, one per name in the last root listing; set only by
     * listFiles on "/".
     */
    public volatile Object rootNames;

    /**
     * Both caches start empty, so getSizeOf returns null until listFiles on "/" or a resolve miss
     * fills pathMap.
     */
    public TrashFileSystem(Context context) {
        TrashTree trashTree = new TrashTree(context);
        PathKey pathKey = new PathKey(21);
        this.context = context;
        this.tree = trashTree;
        this.rootName = "trash";
        this.pathMap = kotlin.collections.MapsKt.emptyMap();
        this.rootNames = kotlin.collections.EmptyList.INSTANCE;
        this.sorter = new FileComparator(5, pathKey);
    }

    /**
     * Builds the XFile for a path relative to a trash node, where an empty relative path means the
     * node itself. Directories report size 0, seconds become milliseconds (st_mtime 5 gives 5000),
     * and the boolean after the time is true only for directories and regular files, so a symbolic
     * link gets false. The item path is "/", the encoded node path, then "/" and the relative path
     * when there is one.
     */
    public final XFile createFileItem(TrashNode trashNode, String str) {
        try {
            StructStat stat = Os.lstat(this.tree.toLocalFile(trashNode, str).getPath());
            boolean S_ISDIR = OsConstants.S_ISDIR(stat.st_mode);
            File file = trashNode.file;
            String path = HashUtils.concat("/", Uri.encode(file.getPath()), str.length() == 0 ? "" : "/".concat(str));
            long j = S_ISDIR ? 0L : stat.st_size;
            long j2 = stat.st_mtime * 1000;
            boolean z = S_ISDIR || OsConstants.S_ISREG(stat.st_mode);
            String name;
            // At a node's top the name is the last segment of its displayName when set, else its
            // file's name; deeper down it is the last segment of the relative path, so "a/b.txt"
            // gives "b.txt".
            if (str.length() == 0) {
                String str2 = trashNode.displayName;
                name = str2 != null ? new File(str2).getName() : null;
                if (name == null) {
                    name = file.getName();
                    T2.i.d("getName(...)", name);
                }
            } else {
                name = new File(str).getName();
            }
            return new XFile(this.rootName, path, S_ISDIR, j, j2, z, false, name, false, null, null, 1792);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.fs2.FileSystem
    public final XFile createFile(XFile fileItem, String str) {
        T2.i.e("parent", fileItem);
        T2.i.e("name", str);
        // throwNotFound always throws; the throw null after it only tells the compiler this path
        // ends.
        throwNotFound(fileItem.path);
        throw null;
    }

    @Override // app.fs2.FileSystem
    public final XFile createDirectory(XFile fileItem, String str) {
        return FileSystemDefaultsKt.createFolder(this, fileItem, str);
    }

    @Override // app.fs2.FileSystem
    public final void delete(XFile fileItem) {
        T2.i.e("file", fileItem);
        throwNotFound(fileItem.path);
        throw null;
    }

    @Override // app.fs2.FileSystem
    public final boolean exists(XFile fileItem) {
        T2.i.e("file", fileItem);
        Object result;
        // Existence means lookup completes; a thrown error goes through T3.d_2.t, and only a
        // kotlin.Result.Failure result counts as missing.
        try {
            result = lookup(fileItem.path);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return !(result instanceof kotlin.Result.Failure);
    }

    @Override // app.fs2.FileSystem
    public final XFile resolve(String str) {
        return FileSystemDefaultsKt.fromPath(this, str);
    }

    @Override // app.fs2.FileSystem
    public final XFile getParent(XFile fileItem) {
        return FileSystem.super.getParent(fileItem);
    }

    @Override // app.fs2.FileSystem
    public final String getDisplayName() {
        String string = this.context.getString(R.string.hp_trash);
        T2.i.d("getString(...)", string);
        return string;
    }

    @Override // app.fs2.FileSystem
    public final String getScheme() {
        return this.rootName;
    }

    @Override // app.fs2.FileSystem
    public final boolean copyItem(XFile fileItem, XFile fileItem2, String str) {
        // Returns false whatever this call does, unless it throws.
        FileSystemDefaultsKt.copyItem(fileItem, fileItem2, str);
        return false;
    }

    /**
     * Answers from the cached pathMap only, without rebuilding it: null for another scheme, for a
     * key not in the map, or for a node size of 0 or less; otherwise the node's size.
     */
    public final Long getSizeOf(XFile fileItem) {
        T2.i.e("file", fileItem);
        Long l = null;
        if (T2.i.a(fileItem.scheme, this.rootName)) {
            TrashNode trashNode = (TrashNode) ((Map) this.pathMap).get(b3.j_2.A1(b3.j_2.n1(fileItem.path, "/"), '/'));
            if (trashNode != null) {
                long j = trashNode.size;
                Long valueOf = Long.valueOf(j);
                if (j > 0) {
                    l = valueOf;
                }
            }
        }
        return l;
    }

    /**
     * Formats the path into the localized not-found message and rethrows the IOException through
     * sneakyThrow, so callers need no throws clause; it never returns normally.
     */
    public final void throwNotFound(String str) {
        try {
            String string = this.context.getString(R.string.hp_trash_not_found, str);
            throw new IOException(string);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.fs2.FileSystem
    public final InputStream openInputStream(XFile fileItem) {
        try {
            T2.i.e("file", fileItem);
            ResolvedPath resolvePath = resolvePath(fileItem);
            TrashNode trashNode = resolvePath.node;
            String str = resolvePath.path;
            File localFile = this.tree.toLocalFile(trashNode, str);
            // lstat does not follow links, so only a regular file itself is opened; directories,
            // links and other types fail as not found.
            if (OsConstants.S_ISREG(Os.lstat(localFile.getPath()).st_mode)) {
                return new FileInputStream(localFile);
            }
            throwNotFound(fileItem.path);
            throw null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.fs2.FileSystem
    public final boolean isWritable() {
        return false;
    }

    @Override // app.fs2.FileSystem
    public final boolean isRemote() {
        return false;
    }

    @Override // app.fs2.FileSystem
    public final boolean canRename() {
        return false;
    }

    /**
     * Listing "/" refreshes both caches, pathMap from the tree's nodes and rootNames from its
     * names, and returns one item per node. Any other directory is resolved to a local file, and
     * its children become items whose relative paths extend the parent's.
     */
    @Override // app.fs2.FileSystem
    public final List listFiles(XFile fileItem) {
        try {
            T2.i.e("dir", fileItem);
            if (T2.i.a(fileItem.path, "/")) {
                TrashRoot root = this.tree.root();
                Iterable iterable = root.nodes;
                int mapCapacity = F2.A_2.z0(F2.l_2.s0(iterable, 10));
                if (mapCapacity < 16) {
                    mapCapacity = 16;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Keys use the same encoded form that createFileItem places after the leading
                    // "/" of each item's path.
                    linkedHashMap.put(Uri.encode(((TrashNode) next).file.getPath()), next);
                }
                this.pathMap = linkedHashMap;
                ArrayList arrayList = root.names;
                ArrayList arrayList2 = new ArrayList(F2.l_2.s0(arrayList, 10));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(this.context.getString(R.string.hp_trash_unavailable, (String) it2.next()));
                }
                this.rootNames = arrayList2;
                Iterable iterable2 = root.nodes;
                ArrayList arrayList3 = new ArrayList(F2.l_2.s0(iterable2, 10));
                Iterator it3 = iterable2.iterator();
                while (it3.hasNext()) {
                    arrayList3.add(createFileItem((TrashNode) it3.next(), ""));
                }
                return F2.j_2.W0(arrayList3, this.sorter);
            }
            ResolvedPath resolvePath = resolvePath(fileItem);
            File localFile = this.tree.toLocalFile(resolvePath.node, resolvePath.path);
            if (OsConstants.S_ISDIR(Os.lstat(localFile.getPath()).st_mode)) {
                File[] listFiles = localFile.listFiles();
                // File.listFiles gives null when the directory cannot be read, and that is
                // reported as not found rather than as an empty listing.
                if (listFiles == null) {
                    throwNotFound(fileItem.path);
                    throw null;
                }
                ArrayList arrayList4 = new ArrayList(listFiles.length);
                for (File file : listFiles) {
                    TrashNode trashNode = resolvePath.node;
                    String str = resolvePath.path;
                    // At a node's top a child's relative path is its bare name; deeper down it
                    // becomes "parent/child", so "a" and "b.txt" give "a/b.txt".
                    String name = str.length() == 0 ? file.getName() : HashUtils.concat(str, "/", file.getName());
                    T2.i.b(name);
                    arrayList4.add(createFileItem(trashNode, name));
                }
                return F2.j_2.W0(arrayList4, this.sorter);
            }
            throwNotFound(fileItem.path);
            throw null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.fs2.FileSystem
    public final XFile lookup(String str) {
        T2.i.e("path", str);
        // The root needs no node; any other path is wrapped in a bare XFile of this scheme so
        // resolvePath can split it, and the item is then rebuilt from lstat.
        if (str.equals("/")) {
            return getRoot();
        }
        ResolvedPath resolvePath = resolvePath(new XFile(this.rootName, str, false, 0L, 0L, false, false, null, false, null, null, 2040));
        return createFileItem(resolvePath.node, resolvePath.path);
    }

    @Override // app.fs2.FileSystem
    public final OutputStream openOutputStream(XFile fileItem, boolean z) {
        T2.i.e("file", fileItem);
        throwNotFound(fileItem.path);
        throw null;
    }

    @Override // app.fs2.FileSystem
    public final RandomAccessSource openRandomAccess(XFile fileItem) {
        return FileSystemDefaultsKt.openSource(this, fileItem);
    }

    /**
     * Maps an item of this scheme, other than "/", to its node and a path relative to that node;
     * any other item throws not found.
     */
    public final ResolvedPath resolvePath(XFile fileItem) {
        T2.i.e("file", fileItem);
        if (T2.i.a(fileItem.scheme, this.rootName) && !T2.i.a(fileItem.path, "/")) {
            // The split stops after two parts, so a key followed by "a/b" keeps "a/b" whole as the
            // relative path, and a bare key gives the empty relative path that stands for the node
            // itself.
            List split = kotlin.text.StringsKt.split(b3.j_2.n1(fileItem.path, "/"), new char[]{'/'}, false, 2);
            TrashNode trashNode = (TrashNode) ((Map) this.pathMap).get(split.get(0));
            // A key missing from the cache causes one rebuild from tree.root(), so nodes added
            // since the last listing are found; a key still missing after that throws not found.
            if (trashNode == null) {
                Iterable iterable = this.tree.root().nodes;
                int mapCapacity = F2.A_2.z0(F2.l_2.s0(iterable, 10));
                if (mapCapacity < 16) {
                    mapCapacity = 16;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Object obj : iterable) {
                    linkedHashMap.put(Uri.encode(((TrashNode) obj).file.getPath()), obj);
                }
                this.pathMap = linkedHashMap;
                trashNode = (TrashNode) linkedHashMap.get(split.get(0));
                if (trashNode == null) {
                    throwNotFound(fileItem.path);
                    throw null;
                }
            }
            String str = 1 < split.size() ? (String) split.get(1) : "";
            ResolvedPath resolvedPath = new ResolvedPath(trashNode, str);
            this.tree.toLocalFile(trashNode, str);
            return resolvedPath;
        }
        throwNotFound(fileItem.path);
        throw null;
    }

    @Override // app.fs2.FileSystem
    public final XFile rename(XFile fileItem, String str) {
        T2.i.e("file", fileItem);
        T2.i.e("newName", str);
        throwNotFound(fileItem.path);
        throw null;
    }

    @Override // app.fs2.FileSystem
    public final XFile getRoot() {
        // The root is always a directory at "/", labelled with the localized trash name.
        String label = getDisplayName();
        String str = this.rootName;
        return new XFile(str, "/", true, 0L, 0L, false, false, label, false, null, null, 1848);
    }

    /**
     * Timestamps are never changed here; the call reports false.
     */
    @Override // app.fs2.FileSystem
    public final boolean setLastModified(XFile fileItem, long j) {
        return false;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
