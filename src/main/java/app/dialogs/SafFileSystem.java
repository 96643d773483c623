/*
 * Presents documents reached through Android content URIs as a FileSystem. Every XFile path here
 * is a content URI string. resolve and listFiles query the ContentResolver with the shared
 * projection and turn each row into an XFile. The create, rename and delete methods call
 * DocumentsContract helpers and turn a null or false result into a TransferException with a
 * localized message. Streams come straight from the resolver. Random access uses a read-only file
 * descriptor when one can be opened and falls back to Util otherwise.
 */
package app.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import app.collections.ListUtils;
import app.files.Util;
import closing.Closer;
import app.lang.Checks;
import app.text.StringUtils;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.xfile.TransferException;
import app.fs2.XFile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class SafFileSystem implements FileSystem {
    /**
     * Both resolve and listFiles look columns up by name, so their order here does not matter;
     * document_id is read only by listFiles.
     */
    public static final String[] projection;
    public static final HashMap cache;
    public final Context context;
    public final String key;
    public final String label;
    public final ContentResolver resolver;

    static {
        String[] strArr = new String[5];
        strArr[0] = "document_id";
        strArr[1] = "_display_name";
        strArr[2] = "mime_type";
        strArr[3] = "_size";
        strArr[4] = "last_modified";
        projection = strArr;
        cache = new HashMap();
    }

    public SafFileSystem(Context context) {
        // Holding the application context means the instance does not keep the passed-in context,
        // such as an activity, reachable.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
        this.key = "saf";
        this.label = "SAF";
    }

    /**
     * Formats a string resource with the given arguments; every TransferException message in this
     * class is built here.
     */
    public final String getLocalizedString(int i, Object... objArr) {
        return this.context.getString(i, Arrays.copyOf(objArr, objArr.length));
    }

    @Override
    public final XFile getParent(XFile xFile) {
        return null;
    }

    @Override
    public final String getDisplayName() {
        return this.label;
    }

    @Override
    public final String getScheme() {
        return this.key;
    }

    @Override
    public final XFile getRoot() {
        // No document tree can serve as a root, so this always throws; callers must start from a
        // URI given to resolve or parseFile.
        throw new TransferException(getLocalizedString(2131624254), null);
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final boolean canWriteDirectly() {
        return false;
    }

    @Override
    public final XFile resolve(String str) {
        Cursor query;
        try {
            Uri uri = Uri.parse(str);
            query = this.resolver.query(uri, projection, null, null, null);

            if (query == null) {
                return null;
            } else {
                XFile result;
                try {
                    boolean moveToFirst = query.moveToFirst();
                    if (moveToFirst) {
                        int columnIndex = query.getColumnIndexOrThrow("mime_type");
                        String string = query.getString(columnIndex);
                        // From here moveToFirst no longer means a row was found; it holds whether
                        // the row is a directory.
                        moveToFirst = Checks.areEqual(string, "vnd.android.document/directory");
                        int columnIndex2 = query.getColumnIndexOrThrow("_display_name");
                        string = query.getString(columnIndex2);
                        long j = 0;
                        // Directories always get size 0 and their _size column is not read; only
                        // files take it.
                        if (!moveToFirst) {
                            int columnIndex3 = query.getColumnIndexOrThrow("_size");
                            long j2 = query.getLong(columnIndex3);
                            j = j2;
                        }
                        int columnIndex4 = query.getColumnIndexOrThrow("last_modified");
                        result = new XFile("saf", str, moveToFirst, j, query.getLong(columnIndex4), false, false, string, 96);
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    Closer.closeFinally(query, th);
                    throw th;
                }
                Closer.closeFinally(query, null);
                return result;
            }
        } catch (Throwable e) {
            return null;
        }

    }

    @Override
    public final XFile parseFile(String str) {
        // Marks the string as a directory with zero size and time and no name, without asking the
        // provider, so nothing checks that the document exists.
        return new XFile("saf", str, true, 0L, 0L, false, false, null, 248);
    }

    @Override
    public final List listFiles(XFile xFile) {
        List xFiles = new ArrayList();
        String path = xFile.path;
        Uri parse = Uri.parse(path);
        String documentId = DocumentsContract.getDocumentId(parse);
        Uri uri = DocumentsContract.buildChildDocumentsUriUsingTree(parse, documentId);
        Cursor cursor = this.resolver.query(uri, projection, null, null, null);
        // stays false when the provider returns no cursor
        boolean listed = false;
        if (cursor != null) {
            try {
                // Column indexes are found once before the loop; a missing column throws, closes
                // the cursor through the catch below and propagates to the caller.
                int idPos = cursor.getColumnIndexOrThrow("document_id");
                int namePos = cursor.getColumnIndexOrThrow("_display_name");
                int mimePos = cursor.getColumnIndexOrThrow("mime_type");
                int sizePos = cursor.getColumnIndexOrThrow("_size");
                int modPos = cursor.getColumnIndexOrThrow("last_modified");
                while (cursor.moveToNext()) {
                    String documentId2 = cursor.getString(idPos);
                    String mime = cursor.getString(mimePos);
                    boolean isDir = Checks.areEqual(mime, "vnd.android.document/directory");
                    String childUri = DocumentsContract.buildDocumentUriUsingTree(parse, documentId2).toString();
                    long size = 0;
                    if (!isDir) {
                        size = cursor.getLong(sizePos);
                    }
                    long modified = cursor.getLong(modPos);
                    String name = cursor.getString(namePos);
                    xFiles.add(new XFile("saf", childUri, isDir, size, modified, false, false, name, 96));
                }
            } catch (Throwable th) {
                Closer.closeFinally(cursor, th);
                throw th;
            }
            Closer.closeFinally(cursor, null);
            listed = true;
        }
        // A provider that gives no cursor is reported as a listing failure naming the path, not as
        // an empty folder.
        if (!listed) {
            String localizedString = getLocalizedString(2131624249, path);
            throw new TransferException(localizedString, null);
        } else {
            // The children are sorted in place with a comparator pair before they are returned.
            SortKeyComparator comparator = new SortKeyComparator(3);
            ListUtils.sortWith(xFiles, new SortKeyComparator2(0, comparator));
            return xFiles;
        }

    }

    @Override
    public final XFile createFile(XFile xFile, String str) {
        try {
            // The extension is lowercased with Locale.ROOT before lookup, so "Photo.JPG" and
            // "photo.jpg" map to the same MIME type.
            String mimeTypeFromExtension = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(StringUtils.substringAfterLast(str, '.', "").toLowerCase(Locale.ROOT));
            if (mimeTypeFromExtension == null) {
                // Any name whose extension the map does not know is created as generic binary
                // data.
                mimeTypeFromExtension = "application/octet-stream";
            }

            Uri createDocument = DocumentsContract.createDocument(this.resolver,
                    Uri.parse(xFile.path), mimeTypeFromExtension, str);
            // This throw lands in the catch below and leaves through rethrow unchanged.
            if (createDocument == null) {
                String localizedString = getLocalizedString(2131624239, str);
                throw new TransferException(localizedString, null);
            } else {
                String childUri = createDocument.toString();
                // Only the new URI and the requested name are known here; size and time are zero
                // and are not read back, so call resolve for real values.
                return new XFile("saf", childUri, false, 0L, 0L, false, false, str, 120);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }

    }

    @Override
    public final XFile createDirectory(XFile xFile, String str) {
        try {
            Uri createDocument = DocumentsContract.createDocument(this.resolver,
                    Uri.parse(xFile.path), "vnd.android.document/directory", str);
            if (createDocument == null) {
                String localizedString = getLocalizedString(2131624238, str);
                throw new TransferException(localizedString, null);
            } else {
                String childUri = createDocument.toString();
                return new XFile("saf", childUri, true, 0L, 0L, false, false, str, 120);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }

    }

    @Override
    public final void delete(XFile xFile) {
        try {
            Uri uri = Uri.parse(xFile.path);
            // A false result from the provider becomes a TransferException that names the file.
            boolean deleted = DocumentsContract.deleteDocument(this.resolver, uri);
            if (deleted) {
                return;
            } else {
                String localizedString = getLocalizedString(2131624240, xFile.getName());
                throw new TransferException(localizedString, null);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final boolean exists(XFile xFile) {
        try {
            String[] strArr = new String[1];
            strArr[0] = "document_id";
            Uri uri = Uri.parse(xFile.path);
            Cursor cursor = this.resolver.query(uri, strArr, null, null, null);
            if (cursor == null) {
                return false;
            } else {
                boolean exists;
                try {
                    exists = cursor.getCount() > 0;
                } catch (Throwable th) {
                    Closer.closeFinally(cursor, th);
                    throw th;
                }
                Closer.closeFinally(cursor, null);

                return exists;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final boolean setLastModified(XFile xFile, long j) {
        // Timestamps are never changed; callers always get false.
        return false;
    }

    @Override
    public final XFile rename(XFile xFile, String str) {
        try {
            Uri uri = Uri.parse(xFile.path);
            // The provider may give back a different URI for the renamed document, so the returned
            // XFile uses that one, not the old path.
            Uri renamed = DocumentsContract.renameDocument(this.resolver, uri, str);
            if (renamed == null) {
                String localizedString = getLocalizedString(2131624251, xFile.getName());
                throw new TransferException(localizedString, null);
            } else {
                String childUri = renamed.toString();
                // isDir is copied from the input because nothing is queried after the rename; size
                // and time are zero.
                return new XFile("saf", childUri, xFile.isDir, 0L, 0L, false, false, str, 120);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final boolean moveFile(XFile xFile, XFile xFile2, String str) {
        Util.moveFile(xFile, xFile2, str);
        return false;
    }

    @Override
    public final InputStream openInputStream(XFile xFile) {
        try {
            Uri uri = Uri.parse(xFile.path);
            InputStream openInputStream = this.resolver.openInputStream(uri);
            if (openInputStream == null) {
                String localizedString = getLocalizedString(2131624250, xFile.getName());
                throw new TransferException(localizedString, null);
            } else {
                return openInputStream;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }

    }

    @Override
    public final OutputStream openOutputStream(XFile xFile, boolean append) {
        try {
            Uri uri = Uri.parse(xFile.path);
            // In ContentResolver modes, "wa" appends to existing content and "wt" truncates it
            // before writing.
            OutputStream openOutputStream = this.resolver.openOutputStream(uri, append ? "wa" : "wt");
            if (openOutputStream == null) {
                String localizedString = getLocalizedString(2131624260, xFile.getName());
                throw new TransferException(localizedString, null);
            } else {
                return openOutputStream;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }

    }
    @Override
    public final RandomAccessSource openRandomAccess(XFile xFile) {
        ParcelFileDescriptor fd;
        try {
            // Any failure to open the descriptor is swallowed here so that the code below can fall
            // back to Util.
            fd = this.resolver.openFileDescriptor(Uri.parse(xFile.path), "r");
        } catch (Throwable e) {
            fd = null;
        }
        if (fd == null) {
            return Util.openRandomAccess(this, xFile);
        } else {
            // The stream and the descriptor are both handed to the source, which then owns them.
            return new FileDescriptorSource(new FileInputStream(fd.getFileDescriptor()), fd, xFile, 0);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so nothing checks it at runtime. Callers write "throw rethrow(th)"
        // so the compiler treats the branch as ended, even though this method never returns.
        throw (T) thrown;
    }
}
