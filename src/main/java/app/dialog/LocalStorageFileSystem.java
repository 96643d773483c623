/*
 * Presents a Storage Access Framework tree grant as a path-based FileSystem, in which callers pass
 * "file" items holding absolute paths under the grant's root path. Each operation converts its
 * argument with toSafItem into a "saf" item carrying a tree document URI, delegates to the shared
 * SafFileSystem from the StorageContext, and converts any returned item back with toLocalItem.
 * Both conversions throw FsException for anything outside the grant. Every mutating operation
 * calls checkWritable first, so a read-only grant fails before any SAF call is made.
 */
package app.dialog;
import com.dormeno.app.R;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.dormeno.core.FsException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.fs2.FileSystem;
import T2.i;
import a.a_2;
import b3.j_2;
import b3.r_2;

public final class LocalStorageFileSystem implements FileSystem {
    /**
     * Supplies the Android Context used for localized error messages and the SafFileSystem that
     * every delegated operation goes through.
     */
    public final StorageContext context;
    /**
     * The grant that bounds this file system: its tree uri, the document id of its top, the
     * matching local path and the write flag all feed the path and id conversions.
     */
    public final UriGrant root;
    /**
     * Cached at construction, but only isCaseSensitive and supportsPermissions read it; the other
     * methods read context.safFileSystem at call time.
     */
    public final SafFileSystem safFileSystem;

    public LocalStorageFileSystem(StorageContext context, UriGrant root) {
        this.context = context;
        this.root = root;
        this.safFileSystem = context.safFileSystem;
    }

    @Override // app.fs2.FileSystem
    public final XFile getDirectory(String path) {
        i.e("path", path);
        // Delegates to getFile, so a path outside the root throws from toSafItem rather than
        // reaching the message below.
        XFile file = getFile(path);
        if (file != null) {
            return file;
        }
        StorageContext storageContext = this.context;
        // Only the last path segment goes into the message, so "/storage/x/Docs" is reported as
        // "Docs".
        String string = storageContext.context.getString(R.string.err_unable_to_read_from, new File(path).getName());
        i.d("getString(...)", string);
        throw new FsException(string, null, 2, null);
    }

    @Override // app.fs2.FileSystem
    public final String getName() {
        return "Local storage";
    }

    @Override // app.fs2.FileSystem
    public final XFile getRoot() {
        SafFileSystem safFileSystem = this.context.safFileSystem;
        Uri treeUri = this.root.uri;
        safFileSystem.getClass();
        // The tree's own document id is turned back into a document URI for the top of the tree,
        // which is the SAF form of the root.
        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        String uri = documentUri.toString();
        i.d("toString(...)", uri);
        XFile file = safFileSystem.getFile(uri);
        // When SafFileSystem cannot resolve the top document, a directory item is built here from
        // its display name alone.
        if (file == null) {
            String rootUri = documentUri.toString();
            String[] columns = {"_display_name"};
            // The query may return null, and a cursor with no row leaves name null, which falls
            // back to "SAF" below.
            Cursor query = safFileSystem.resolver.query(documentUri, columns, null, null, null);
            String name = null;
            if (query != null) {
                try {
                    name = query.moveToFirst() ? query.getString(0) : null;
                } catch (Throwable th) {
                    a_2.u(query, th);
                    throw th;
                }
                a_2.u(query, null);
            }
            String displayName = name == null ? "SAF" : name;
            i.b(rootUri);
            file = new XFile("saf", rootUri, true, 0L, 0L, false, false, displayName, false, null, null, 1816);
        }
        // Converted like any other result, so the returned root carries root.path as its path.
        return toLocalItem(file);
    }

    @Override // app.fs2.FileSystem
    public final String getId() {
        return "file";
    }

    @Override // app.fs2.FileSystem
    public final boolean move(XFile source, XFile target, String newName) {
        i.e("newName", newName);
        return false;
    }

    @Override // app.fs2.FileSystem
    public final XFile getFile(String path) {
        i.e("path", path);
        // The path is wrapped in a throwaway "file" item only so that toSafItem can map it to a
        // document URI; a path outside the root throws FsException instead of returning null.
        XFile file = this.context.safFileSystem.getFile(toSafItem(new XFile("file", path, false, 0L, 0L, false, false, null, false, null, null, 2040)).path);
        if (file != null) {
            return toLocalItem(file);
        }
        return null;
    }

    @Override // app.fs2.FileSystem
    public final XFile getParent(XFile file) {
        try {
            i.e("file", file);
            // The canonical path is checked against the grant's root path, and that branch yields
            // null, so walking upward stops there rather than leaving the grant; any other file
            // gets a "file" directory item for its parent path.
            return i.a(new File(file.path).getCanonicalPath(), this.root.path) ? null
                    : new XFile("file", file.getParentPath(), true, 0L, 0L, false, false, null, false, null, null, 2040);
        } catch (Throwable th) {
            // Passes IOException from getCanonicalPath to the caller unchanged and without
            // wrapping.
            throw sneakyThrow(th);
        }
    }

    @Override // app.fs2.FileSystem
    public final boolean isCaseSensitive() {
        this.safFileSystem.getClass();
        return false;
    }

    @Override // app.fs2.FileSystem
    public final XFile rename(XFile file, String newName) {
        i.e("file", file);
        i.e("newName", newName);
        checkWritable();
        // The parent's children are listed first so that a name check against each sibling can
        // abort with FsException before the SAF rename runs.
        List<XFile> listFiles = this.context.safFileSystem.listFiles(toSafItem(new XFile("file", file.getParentPath(), true, 0L, 0L, false, false, null, false, null, null, 2040)));
        if (!listFiles.isEmpty()) {
            for (XFile sibling : listFiles) {
                if (i.a(sibling.getName(), newName)) {
                    StorageContext storageContext = this.context;
                    String string = storageContext.context.getString(R.string.err_unable_to_rename_for, newName);
                    i.d("getString(...)", string);
                    throw new FsException(string, null, 2, null);
                }
            }
        }
        // The renamed SAF item is mapped back to a local path under the same root.
        return toLocalItem(this.context.safFileSystem.rename(toSafItem(file), newName));
    }

    @Override // app.fs2.FileSystem
    public final void delete(XFile file) {
        i.e("file", file);
        checkWritable();
        this.context.safFileSystem.delete(toSafItem(file));
    }

    @Override // app.fs2.FileSystem
    public final boolean exists(XFile file) {
        i.e("file", file);
        return this.context.safFileSystem.exists(toSafItem(file));
    }

    @Override // app.fs2.FileSystem
    public final XFile createFile(XFile parent, String name) {
        i.e("parent", parent);
        i.e("name", name);
        checkWritable();
        return toLocalItem(this.context.safFileSystem.createFile(toSafItem(parent), name));
    }

    @Override // app.fs2.FileSystem
    public final boolean supportsPermissions() {
        this.safFileSystem.getClass();
        return true;
    }

    @Override // app.fs2.FileSystem
    public final RandomAccessSource openForRead(XFile file) {
        i.e("file", file);
        // Returned as SafFileSystem gives it; no local item is built for reads.
        return this.context.safFileSystem.openForRead(toSafItem(file));
    }

    @Override // app.fs2.FileSystem
    public final OutputStream openForWrite(XFile file, boolean append) {
        i.e("file", file);
        checkWritable();
        XFile safItem = toSafItem(file);
        StorageContext storageContext = this.context;
        // A missing target is created first in its parent directory under the same name, since a
        // SAF stream needs an existing document to open.
        boolean exists = storageContext.safFileSystem.exists(safItem);
        SafFileSystem safFileSystem = storageContext.safFileSystem;
        if (!exists) {
            // The parent goes through toSafItem as well, so a target whose parent lies outside the
            // root fails here.
            safItem = safFileSystem.createFile(toSafItem(new XFile("file", file.getParentPath(), true, 0L, 0L, false, false, null, false, null, null, 2040)), file.getName());
        }
        return safFileSystem.openForWrite(safItem, append);
    }

    @Override // app.fs2.FileSystem
    public final boolean isWritable() {
        return this.root.write;
    }

    @Override // app.fs2.FileSystem
    public final boolean setLastModified(XFile file, long lastModified) {
        return false;
    }

    @Override // app.fs2.FileSystem
    public final InputStream openInput(XFile file) {
        i.e("file", file);
        return this.context.safFileSystem.openInput(toSafItem(file));
    }

    @Override // app.fs2.FileSystem
    public final XFile createDirectory(XFile parent, String name) {
        i.e("parent", parent);
        i.e("name", name);
        checkWritable();
        return toLocalItem(this.context.safFileSystem.createDirectory(toSafItem(parent), name));
    }

    @Override // app.fs2.FileSystem
    public final List<XFile> listFiles(XFile dir) {
        i.e("dir", dir);
        List<XFile> children = this.context.safFileSystem.listFiles(toSafItem(dir));
        List<XFile> result = new ArrayList<>(children.size());
        for (XFile child : children) {
            // Each child is converted in turn, so one child that maps outside the root throws and
            // discards the whole listing.
            result.add(toLocalItem(child));
        }
        return result;
    }

    /**
     * Every mutating method calls this before it contacts SAF; with root.write false it throws
     * FsException naming the last segment of the root path.
     */
    public final void checkWritable() {
        if (this.root.write) {
            return;
        }
        StorageContext storageContext = this.context;
        Context context = storageContext.context;
        Object[] objArr = new Object[1];
        File file = new File(this.root.path);
        objArr[0] = file.getName();
        String string = context.getString(R.string.err_unable_to_write_to, objArr);
        i.d("getString(...)", string);
        throw new FsException(string, null, 2, null);
    }

    public final XFile toLocalItem(XFile file) {
        try {
            // Reads the document id from the SAF URI; the item's path must be a document URI, not
            // a file path.
            String documentId = DocumentsContract.getDocumentId(Uri.parse(file.path));
            UriGrant uriGrant = this.root;
            String rootId = uriGrant.id;
            // The prefix used for the containment check is either the root id unchanged or the
            // root id followed by "/", decided by a test of the id against ':'.
            String idPrefix = j_2.W0(rootId, ':') ? rootId : rootId.concat("/");
            // The root document itself is accepted without the prefix check, since it would not
            // carry the trailing separator.
            if (!i.a(documentId, rootId)) {
                i.b(documentId);
                if (!r_2.Q0(documentId, idPrefix, false)) {
                    StorageContext storageContext = this.context;
                    String string = storageContext.context.getString(R.string.error_file_outside_mounted_storage);
                    i.d("getString(...)", string);
                    throw new FsException(string, null, 2, null);
                }
            }
            i.b(documentId);
            // The id is reduced by the root id and then by "/" to a relative part, which is
            // resolved against root.path.
            String removePrefix = j_2.n1(j_2.n1(documentId, rootId), "/");
            String rootPath = uriGrant.path;
            // Canonicalizing collapses segments such as "..", so "/mnt/a/sub/../x" becomes
            // "/mnt/a/x" before the second containment check.
            String canonicalPath = new File(rootPath, removePrefix).getCanonicalPath();
            if (!i.a(canonicalPath, rootPath)) {
                i.b(canonicalPath);
                // A second guard against a resolved path that leaves the root; the root path
                // itself is handled by the equality test before it.
                if (!r_2.Q0(canonicalPath, rootPath.concat("/"), false)) {
                    StorageContext storageContext2 = this.context;
                    String string2 = storageContext2.context.getString(R.string.error_file_outside_mounted_storage);
                    i.d("getString(...)", string2);
                    throw new FsException(string2, null, 2, null);
                }
            }
            // The local item is writable only when both the grant and the SAF item allow writing.
            boolean writable = uriGrant.write && file.writable;
            i.b(canonicalPath);
            return XFile.copy$default(file, "file", canonicalPath, false, 0L, 0L, true, writable, null, null, 1820);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final XFile toSafItem(XFile file) {
        try {
            i.e("file", file);
            // Canonicalized first, so a path such as "/mnt/a/../b" is judged by where it resolves,
            // not by how it is spelled.
            String canonicalPath = new File(file.path).getCanonicalPath();
            UriGrant uriGrant = this.root;
            String rootPath = uriGrant.path;
            if (!i.a(canonicalPath, rootPath)) {
                i.b(canonicalPath);
                if (!r_2.Q0(canonicalPath, rootPath.concat("/"), false)) {
                    StorageContext storageContext = this.context;
                    String string = storageContext.context.getString(R.string.error_file_outside_mounted_storage);
                    i.d("getString(...)", string);
                    throw new FsException(string, null, 2, null);
                }
            }
            i.b(canonicalPath);
            // The root path is taken off the front, leaving the part that is appended to the root
            // document id.
            String removePrefix = j_2.n1(canonicalPath, rootPath);
            String rootId = uriGrant.id;
            // For root ids of the ':' kind, a leading "/" is dropped from the relative part before
            // it is appended; other ids take the relative part as it is.
            String documentId = rootId.concat(j_2.W0(rootId, ':') ? j_2.n1(removePrefix, "/") : removePrefix);
            // The document URI is built under the grant's tree URI, so SafFileSystem resolves it
            // with the grant's permission.
            String uri = DocumentsContract.buildDocumentUriUsingTree(uriGrant.uri, documentId).toString();
            i.d("toString(...)", uri);
            return XFile.copy$default(file, "saf", uri, false, 0L, 0L, false, false, null, null, 2044);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is rethrown as is; the
        // RuntimeException return type lets callers write "throw sneakyThrow(th)" so the compiler
        // sees the method end.
        throw (T) thrown;
    }
}
