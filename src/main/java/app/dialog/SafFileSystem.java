/*
 * Presents one SAF document-tree grant as a file system addressed by plain local paths. Each call
 * maps the caller's path into a document URI under the grant's tree with toSafFile, delegates to
 * the registry's shared SafFileSystem2, and maps any returned entries back to local paths with
 * fromLocalFile. The Grant supplies the root path, tree URI, grant id and write flag. Every write
 * method first passes requireWritable, and both conversions reject paths that fall outside the
 * grant's root with an FsException.
 */
package app.dialog;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import com.dormeno.core.FsException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SafFileSystem implements FileSystem {

    public final StorageRegistry registry;
    public final Grant root;
    /**
     * Copied from the registry in the constructor; every document query, stream and change goes
     * through this one object.
     */
    public final SafFileSystem2 local;

    public SafFileSystem(StorageRegistry registry, Grant root) {
        this.registry = registry;
        this.root = root;
        this.local = registry.local;
    }


    @Override  public String getScheme() { return "file"; }
    @Override  public String getDisplayName() { return "Local storage"; }
    /**
     * Writability follows only the grant's persisted write permission, not the individual entry.
     */
    @Override  public boolean isWritable() { return root.getWrite(); }
    public boolean isSymbolicLink() { return true; }
    public boolean isVirtualRoot() { return false; }

    @Override
    public XFile getRoot() {
        SafFileSystem2 local = registry.local;
        Uri rootUri = root.getUri();
        // The tree URI names the grant as a whole; building a document URI from its own tree
        // document id gives the URI of the tree's top document, which is the key local lookups
        // use.
        Uri treeDocUri = DocumentsContract.buildDocumentUriUsingTree(
                rootUri, DocumentsContract.getTreeDocumentId(rootUri));
        XFile file = local.lookup(treeDocUri.toString());
        if (file == null) {
            // No entry for the tree root; build one named after the document's display name.
            String displayName = null;
            // The cursor may be null, and a query with no rows leaves the display name null; both
            // cases fall back to the fixed name below.
            try (Cursor cursor = local.resolver.query(treeDocUri, new String[]{"_display_name"}, null, null, null)) {
                if (cursor != null) {
                    displayName = cursor.moveToFirst() ? cursor.getString(0) : null;
                }
            }
            file = new XFile("saf", treeDocUri.toString(), true, 0L, 0L, false,
                    false, displayName == null ? "SAF" : displayName,
                    false, null, null, null, null, 7960);
        }
        // The top document's id equals the grant id, so the conversion maps it to the root path
        // itself.
        return fromLocalFile(file);
    }

    @Override
    public XFile getParent(XFile file) {
        try {
            // Canonicalising resolves links and ".." before the comparison, and returning null at
            // the root keeps callers from walking above the grant.
            String canonical = new File(file.getPath()).getCanonicalPath();
            if (canonical.equals(root.getPath())) return null;
            // The parent is built from the path string alone, without a lookup, so it is returned
            // even if the parent has not been checked.
            return new XFile("file", file.getParentPath(), true, 0L, 0L, false, false,
                    null, false, null, null, null, null, 8184);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public XFile resolve(String path) {
        XFile file = lookup(path);
        if (file != null) return file;
        // Unlike lookup, a missing entry is an error here; the message carries only the last path
        // segment.
        throw new FsException(registry.context.getString(2131624330,
                new File(path).getName()), null, 2, null);
    }

    @Override
    public XFile lookup(String path) {
        // The path is wrapped in a placeholder entry only to reuse toSafFile, which throws for
        // paths outside the root, so lookup throws rather than returning null in that case.
        XFile localFile = local.lookup(toSafFile(new XFile("file", path, false, 0L, 0L, false,
                false, null, false, null, null, null, null, 8184)).getPath());
        return localFile != null ? fromLocalFile(localFile) : null;
    }

    @Override
    public boolean exists(XFile file) {
        return local.exists(toSafFile(file));
    }

    @Override
    public List<XFile> listFiles(XFile dir) {
        List<XFile> result = new ArrayList<>();
        // Each child comes back as a document entry and is mapped to a local path; a child that
        // maps outside the root makes the whole listing throw.
        for (XFile child : local.listFiles(toSafFile(dir))) {
            result.add(fromLocalFile(child));
        }
        return result;
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        return local.openRandomAccess(toSafFile(file));
    }

    @Override
    public InputStream openInputStream(XFile file) {
        return local.openInputStream(toSafFile(file));
    }

    @Override
    public OutputStream openOutputStream(XFile file, boolean append) {
        requireWritable();
        XFile safFile = toSafFile(file);
        // A missing target is created in its parent directory first, so the stream always opens on
        // an existing document.
        if (!local.exists(safFile)) {
            XFile parentFile = toSafFile(new XFile("file", file.getParentPath(),
                    true, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
            // The document created by the provider replaces the computed one, and its URI is the
            // one the stream is opened on.
            safFile = local.createFile(parentFile, file.getName());
        }
        return local.openOutputStream(safFile, append);
    }

    @Override
    public XFile createFile(XFile parent, String name) {
        requireWritable();
        return fromLocalFile(local.createFile(toSafFile(parent), name));
    }

    @Override
    public XFile createDirectory(XFile parent, String name) {
        requireWritable();
        return fromLocalFile(local.createDirectory(toSafFile(parent), name));
    }

    @Override
    public void delete(XFile file) {
        requireWritable();
        local.delete(toSafFile(file));
    }

    @Override
    public XFile rename(XFile file, String newName) {
        requireWritable();
        // Every sibling in the parent directory is checked, and an existing name equal to newName
        // stops the rename before the provider is asked.
        for (XFile brother : local.listFiles(toSafFile(new XFile("file",
                file.getParentPath(), true, 0L, 0L, false, false, null, false, null, null, null,
                null, 8184)))) {
            if (Objects.equals(brother.getName(), newName)) {
                throw new FsException(registry.context.getString(2131624331,
                        newName), null, 2, null);
            }
        }
        return fromLocalFile(local.rename(toSafFile(file), newName));
    }

    @Override
    public boolean setLastModified(XFile file, long time) {
        // Timestamps are never changed; the result is always false.
        return false;
    }

    @Override
    public boolean moveFile(XFile from, XFile toParent, String newName) {
        // Moves are never done here; the result is always false.
        return false;
    }

    // Paths are converted between local file paths and SAF document URIs inside the granted tree.

    private void requireWritable() {
        // The error message names the last segment of the grant's root path.
        if (!root.getWrite()) {
            throw new FsException(registry.context.getString(2131624340,
                    new File(root.getPath()).getName()), null, 2, null);
        }
    }

    public XFile toSafFile(XFile file) {
        try {
            // Canonicalising first means links or ".." in the caller's path cannot slip past the
            // root check that follows.
            String canon = new File(file.getPath()).getCanonicalPath();
            String rootPath = root.getPath();
            if (!canon.equals(rootPath) && !b3.r_2.B0(canon, rootPath.concat("/"),
                    false)) {
                throw new FsException(registry.context.getString(2131624035),
                        null, 2, null);
            }
            String relative = b3.j_2.Y0(canon, rootPath);
            String docId = root.getGrantId();
            // The relative part is appended to the grant id, and the ':' test on the grant id
            // decides which form of the relative part is used.
            String treeDocId = docId.concat(b3.j_2.H0(docId, ':') ? b3.j_2.Y0(relative, "/") : relative);
            String toString = DocumentsContract.buildDocumentUriUsingTree(
                    root.getUri(), treeDocId).toString();
            // The caller's entry is copied with the saf scheme and the document URI as its path.
            return XFile.copy(file, "saf", toString, false, 0L, 0L,
                    false, false, null, false, null, null, 8188);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private XFile fromLocalFile(XFile file) {
        try {
            String docId = DocumentsContract.getDocumentId(Uri.parse(file.getPath()));
            String docId2 = root.getGrantId();
            String withSep = b3.j_2.H0(docId2, ':') ? docId2 : docId2.concat("/");
            // The document id must be the grant id itself or pass the check against the grant id
            // with its separator; anything else lies outside this tree.
            if (!Objects.equals(docId, docId2) && !b3.r_2.B0(docId, withSep, false)) {
                throw new FsException(registry.context.getString(2131624035),
                        null, 2, null);
            }
            String entryId = b3.j_2.Y0(b3.j_2.Y0(docId, docId2), "/");
            String rootPath = root.getPath();
            // The entry id is resolved under the root and canonicalised, and the check below
            // rejects any result that leaves the root, such as one reached through "..".
            String path = new File(rootPath, entryId).getCanonicalPath();
            if (!path.equals(rootPath)) {
                if (!b3.r_2.B0(path, rootPath.concat("/"), false)) {
                    throw new FsException(registry.context.getString(2131624035),
                            null, 2, null);
                }
            }
            // An entry is writable only when both the grant and the provider's entry allow
            // writing.
            boolean z = root.getWrite() && file.canWrite;
            return XFile.copy(file, "file", path, false, 0L,
                    0L, true, z, null, false, null, null, 7964);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
