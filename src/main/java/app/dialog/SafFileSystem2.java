/*
 * Adapts Android Storage Access Framework document providers to the app's FileSystem interface,
 * using each XFile path as a content URI string. Listing and lookup query the ContentResolver with
 * DOCUMENT_PROJECTION and turn rows into XFile entries. An entry is writable only when a persisted
 * write grant covers the same tree (hasTreeWritePermission) and the row's flags allow changes.
 * Create, rename and delete go through DocumentsContract and throw FsException with a localized
 * message from getString2 when the provider returns null or false. Streams come from the resolver,
 * and random access tries a read-only file descriptor before falling back to the interface
 * default.
 */
package app.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import com.dormeno.core.FsException;

import app.factory.FileComparator;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SafFileSystem2 implements FileSystem {
    public static final HashMap cache;
    /**
     * Column set shared by listFiles and lookup. Columns are found by name, so order does not
     * matter, but the first five are looked up with getColumnIndexOrThrow and must be present.
     * "flags" is looked up leniently.
     */
    public static final String[] DOCUMENT_PROJECTION;
    public final Context context;
    public final ContentResolver resolver;
    public final String scheme;
    public final String label;

    public SafFileSystem2(
        Context context
    ) {
        super();
        T2.i.e("context", context);
        // Keeps the application context rather than the passed one, so this object does not hold
        // on to whichever component created it.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
        this.scheme = "saf";
        this.label = "SAF";
    }

    @Override
    public final String getScheme() {
        return scheme;
    }

    @Override
    public final String getDisplayName() {
        return label;
    }

    @Override
    public final XFile resolve(
        String path
    ) {
        T2.i.e("path", path);
        // Builds the XFile straight from the string without any provider query, so nothing here
        // checks that the document exists. It is marked as a directory with zero size and time.
        return new XFile("saf", path, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    @Override
    public final XFile getRoot() {
        // This scheme has no root, so callers must start from a tree URI path rather than
        // navigating down from a root.
        throw new FsException(getString2(2131624334), null, 2, null);
    }

    @Override
    public final XFile getParent(
        XFile file
    ) {
        T2.i.e("file", file);
        // Always null, so parent navigation is unavailable for SAF paths.
        return null;
    }

    @Override
    public final List<XFile> listFiles(
        XFile dir
    ) {
        T2.i.e("dir", dir);
        String path = dir.path;
        Uri treeUri = Uri.parse(path);
        // getDocumentId needs a URI that carries a document segment. URIs built below with
        // buildDocumentUriUsingTree have one, so a listed subdirectory can be passed back in.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
        ArrayList files = new ArrayList();
        T2.i.b(treeUri);
        // The grant check runs once per listing, because every child URI is built under this same
        // tree.
        boolean hasPermission = this.hasTreeWritePermission(treeUri);
        String[] projection = DOCUMENT_PROJECTION;
        // A null cursor leaves queried null, which leads to the FsException after the block rather
        // than to an empty list.
        Cursor cursor = this.resolver.query(childrenUri, projection, null, null, null);
        kotlin.Unit queried;
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow("document_id");
                int nameColumn = cursor.getColumnIndexOrThrow("_display_name");
                int mimeColumn = cursor.getColumnIndexOrThrow("mime_type");
                int sizeColumn = cursor.getColumnIndexOrThrow("_size");
                int modifiedColumn = cursor.getColumnIndexOrThrow("last_modified");
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(idColumn);
                    boolean isDir = T2.i.a(cursor.getString(mimeColumn), "vnd.android.document/directory");
                    // Each child URI is built under the parent's tree rather than taken as a bare
                    // document URI, so it stays covered by the same tree grant.
                    String documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId).toString();
                    // Directories always report size 0, whatever the provider puts in _size.
                    long size = isDir ? 0L : cursor.getLong(sizeColumn);
                    long lastModified = cursor.getLong(modifiedColumn);
                    String name = cursor.getString(nameColumn);
                    boolean writable;
                    if (hasPermission) {
                        int flagsColumn = cursor.getColumnIndex("flags");
                        // A missing flags column yields -1. Since -1 & 0x4e is nonzero, a row with
                        // no flags is treated as writable whenever the tree grant matches.
                        int flags = flagsColumn < 0 ? -1 : cursor.getInt(flagsColumn);
                        // write, delete, create-in-directory or rename support
                        writable = (flags & 0x4e) != 0;
                    } else {
                        writable = false;
                    }
                    T2.i.b(documentUri);
                    files.add(new XFile("saf", documentUri, isDir, size, lastModified, false, writable, name, false, null, null, null, null, 7968));
                }
            } catch (Throwable error) {
                u.g_2.v(cursor, error);
                throw error;
            }
            u.g_2.v(cursor, null);
            // Set only to mark that a cursor came back and was read; its value is not used
            // otherwise.
            queried = E2.k_2.a;
        } else {
            queried = null;
        }

        // Reached only when the query returned no cursor. A query that throws propagates out of
        // the method instead.
        if (queried == null) {
            String message = getString2(2131624329, path);
            throw new FsException(message, null, 2, null);
        }
        SortComparator comparator = new SortComparator(11);
        F2.p_2.O0(files, new FileComparator(2, comparator));
        return files;
    }

    @Override
    public final XFile lookup(
        String path
    ) {
        T2.i.e("path", path);
        Object result;
        try {
            Uri uri = Uri.parse(path);
            // The path is queried directly as a document URI, and the result is a single row or
            // nothing.
            Cursor cursor = this.resolver.query(uri, DOCUMENT_PROJECTION, null, null, null);
            XFile file = null;
            if (cursor != null) {
                try {
                    // An empty cursor leaves file null, so a missing document yields null rather
                    // than an exception.
                    if (cursor.moveToFirst()) {
                        boolean isDir = T2.i.a(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")), "vnd.android.document/directory");
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        long size = isDir ? 0L : cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                        long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"));
                        T2.i.b(uri);
                        // The grant is checked against the looked-up URI itself, using the same
                        // flag rule as listFiles, including the -1 case.
                        boolean hasPermission = this.hasTreeWritePermission(uri);
                        boolean writable;
                        if (hasPermission) {
                            int flagsColumn = cursor.getColumnIndex("flags");
                            int flags = flagsColumn < 0 ? -1 : cursor.getInt(flagsColumn);
                            // write, delete, create-in-directory or rename support
                            writable = (flags & 0x4e) != 0;
                        } else {
                            writable = false;
                        }
                        // Keeps the caller's path string unchanged rather than rebuilding it, so
                        // the result compares equal by path to what was asked for.
                        file = new XFile("saf", path, isDir, size, lastModified, false, writable, name, false, null, null, null, null, 7968);
                    }
                } catch (Throwable error) {
                    u.g_2.v(cursor, error);
                    throw error;
                }
                u.g_2.v(cursor, null);
            }
            result = file;
        } catch (Throwable error) {
            // Any throw, from parsing, the query or a missing column, is captured here, and the
            // line below turns it into null.
            result = T3.d_2.t(error);
        }
        return (XFile) (result instanceof kotlin.Result.Failure ? null : result);
    }

    @Override
    public final boolean supportsRandomAccess() {
        return true;
    }

    @Override
    public final InputStream openInputStream(
        XFile file
    ) {
        try {
            T2.i.e("file", file);
            Uri uri = Uri.parse(file.path);
            // A null stream from the resolver becomes FsException with the file's name. Exceptions
            // the resolver throws pass through rethrow unchanged.
            InputStream stream = this.resolver.openInputStream(uri);
            if (stream == null) {
                throw new FsException(getString2(2131624330, file.getName()), null, 2, null);
            }
            return stream;
        } catch (Throwable error) {
            // rethrow lets checked exceptions such as a missing-file error leave without being
            // wrapped. FsException thrown above is rethrown as is.
            throw rethrow(error);
        }
    }

    @Override
    public final RandomAccessSource openRandomAccess(
        XFile file
    ) {
        T2.i.e("file", file);
        Object result;
        try {
            result = this.resolver.openFileDescriptor(Uri.parse(file.path), "r");
        } catch (Throwable error) {
            // Any failure to open the descriptor, such as a provider that cannot supply one, is
            // captured and becomes null on the next line, which sends the call to the fallback.
            result = T3.d_2.t(error);
        }
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) (result instanceof kotlin.Result.Failure ? null : result);
        if (descriptor == null) {
            // fall back to the default stream-based reader
            return FileSystem.super.openRandomAccess(file);
        }
        // Reads through the descriptor's file descriptor. Both the stream and the descriptor are
        // handed to ParcelFileDataSource.
        FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
        return new ParcelFileDataSource(inputStream, descriptor, file, 0);
    }

    @Override
    public final OutputStream openOutputStream(
        XFile file,
        boolean append
    ) {
        try {
            T2.i.e("file", file);
            Uri uri = Uri.parse(file.path);
            // "wa" appends to the end of the document, and "wt" truncates it and writes from the start.
            String mode = append ? "wa" : "wt";
            OutputStream os = resolver.openOutputStream(uri, mode);
            if (os == null) {
                throw new FsException(getString2(2131624340, file.getName()), null, 2, null);
            }
            return os;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final XFile createFile(
        XFile parent,
        String name
    ) {
        try {
            T2.i.e("parent", parent);
            T2.i.e("name", name);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String extension = b3.j_2.j1(name, '.', "").toLowerCase(Locale.ROOT);
            T2.i.d("toLowerCase(...)", extension);
            String mimeTypeFromExtension = mimeTypeMap.getMimeTypeFromExtension(extension);
            // Lowercasing makes an upper-case extension map to the same type as a lower-case one.
            // Any extension MimeTypeMap does not know falls back to application/octet-stream.
            String mimeType = mimeTypeFromExtension == null ? "application/octet-stream" : mimeTypeFromExtension;

            Uri parentUri = Uri.parse(parent.path);
            // The provider returns the new document's URI, or null when it refuses. Null becomes
            // FsException naming the requested file.
            Uri created = DocumentsContract.createDocument(resolver, parentUri, mimeType, name);
            if (created == null) {
                String message = getString2(2131624319, name);
                throw new FsException(message, null, 2, null);
            }
            String createdUri = created.toString();
            T2.i.d("toString(...)", createdUri);
            // The result carries the requested name and zero size and time instead of re-querying
            // the provider.
            return new XFile("saf", createdUri, false, 0L, 0L, false, false, name, false, null, null, null, null, 8056);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final XFile createDirectory(
        XFile parent,
        String name
    ) {
        try {
            T2.i.e("parent", parent);
            T2.i.e("name", name);
            Uri parentUri = Uri.parse(parent.path);
            // Same path as createFile, but it always uses the directory MIME type, so no extension
            // lookup is needed.
            Uri created = DocumentsContract.createDocument(resolver, parentUri, "vnd.android.document/directory", name);
            if (created == null) {
                String message = getString2(2131624318, name);
                throw new FsException(message, null, 2, null);
            }
            String createdUri = created.toString();
            T2.i.d("toString(...)", createdUri);
            return new XFile("saf", createdUri, true, 0L, 0L, false, false, name, false, null, null, null, null, 8056);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final XFile rename(
        XFile file,
        String newName
    ) {
        try {
            T2.i.e("file", file);
            T2.i.e("newName", newName);
            Uri uri = Uri.parse(file.path);
            // The provider may give the renamed document a different URI, so the returned URI
            // replaces the old path. The old XFile should not be used afterwards.
            Uri renamed = DocumentsContract.renameDocument(resolver, uri, newName);
            if (renamed == null) {
                String message = getString2(2131624331, file.getName());
                throw new FsException(message, null, 2, null);
            }
            String renamedUri = renamed.toString();
            T2.i.d("toString(...)", renamedUri);
            boolean isDir = file.isDir;
            // isDir is copied from the input, because the rename call returns only a URI. Size and
            // time are reset to zero.
            return new XFile("saf", renamedUri, isDir, 0L, 0L, false, false, newName, false, null, null, null, null, 8056);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final void delete(
        XFile file
    ) {
        try {
            T2.i.e("file", file);
            Uri document = Uri.parse(file.path);
            // A false result from the provider becomes FsException. Exceptions thrown by
            // deleteDocument pass through rethrow.
            if (!DocumentsContract.deleteDocument(resolver, document)) {
                throw new FsException(getString2(2131624320, file.getName()), null, 2, null);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public final boolean exists(
        XFile file
    ) {
        T2.i.e("file", file);
        Object result;
        try {
            // Only document_id is requested, since the count is all that is read.
            Cursor cursor = this.resolver.query(Uri.parse(file.path), new String[]{"document_id"}, null, null, null);
            boolean found = false;
            if (cursor != null) {
                int count;
                try {
                    count = cursor.getCount();
                } catch (Throwable error) {
                    u.g_2.v(cursor, error);
                    throw error;
                }
                if (count > 0) {
                    found = true;
                }
                u.g_2.v(cursor, null);
            }
            result = found;
        } catch (Throwable error) {
            result = T3.d_2.t(error);
        }
        // Only the row count matters. A result of kotlin.Result.Failure is reported as false.
        return (Boolean) (result instanceof kotlin.Result.Failure ? Boolean.FALSE : result);
    }

    // not a FileSystem member
    public final boolean supportsSymlinks() {
        return false;
    }

    @Override
    public final boolean moveFile(
        XFile source,
        XFile targetDirectory,
        String newName
    ) {
        // Runs the interface default and then reports false, whatever that default did.
        FileSystem.super.moveFile(source, targetDirectory, newName);
        return false;
    }

    @Override
    public final boolean setLastModified(
        XFile file,
        long time
    ) {
        // Runs the interface default and then reports false, whatever that default did.
        FileSystem.super.setLastModified(file, time);
        return false;
    }

    // not a FileSystem member
    public final boolean supportsTimestamps() {
        return true;
    }

    public final String getString2(int messageId, Object... args) {
        // Formats the resource string with the given arguments through Context.getString. For
        // example, a resource holding one placeholder called with a file name returns the message
        // with that name filled in.
        Object[] formatArgs = Arrays.copyOf(args, args.length);
        String message = this.context.getString(messageId, formatArgs);
        T2.i.d("getString(...)", message);
        return message;
    }

    public final boolean hasTreeWritePermission(Uri uri) {
        // Only persisted grants are checked, so access held just for the current session does not
        // make entries writable.
        List<UriPermission> permissions = this.resolver.getPersistedUriPermissions();
        T2.i.d("getPersistedUriPermissions(...)", permissions);
        if (permissions.isEmpty()) {
            return false;
        }
        for (UriPermission permission : permissions) {
            // A grant matches only if it is a write grant, names the same provider authority and,
            // below, the same tree id. For example, a grant on tree A matches a URI under tree A
            // but not one under tree B from the same provider.
            if (permission.isWritePermission() && T2.i.a(permission.getUri().getAuthority(), uri.getAuthority())) {
                Object sameTree;
                try {
                    // getTreeDocumentId throws for a URI that has no tree segment, so that case
                    // lands in the catch. A result of kotlin.Result.Failure is read as no match.
                    sameTree = T2.i.a(DocumentsContract.getTreeDocumentId(permission.getUri()),
                            DocumentsContract.getTreeDocumentId(uri));
                } catch (Throwable error) {
                    sameTree = T3.d_2.t(error);
                }
                if (sameTree instanceof kotlin.Result.Failure) {
                    sameTree = Boolean.FALSE;
                }
                // The first matching grant ends the search. With no match, or an empty list, the
                // result is false.
                if ((Boolean) sameTree) {
                    return true;
                }
            }
        }
        return false;
    }

    static {
        cache = new HashMap<>();
        // "flags" comes last and is the only optional column; rows without it take the -1 path in
        // listFiles and lookup.
        DOCUMENT_PROJECTION = new String[]{"document_id", "_display_name", "mime_type", "_size", "last_modified", "flags"};
    }

    /**
     * The cast to T is unchecked, and T is inferred as RuntimeException at each call site, so the
     * original exception is thrown unchanged without being declared. The return type only lets
     * callers write "throw rethrow(e)" so the compiler sees the method end there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
