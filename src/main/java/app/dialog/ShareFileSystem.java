package app.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import app.actions.EmptyItems;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import app.text.StringUtils;
import app.text.TextUtils2;

import com.dormeno.core.FsException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import kotlin.Result.Failure;
import checks.Checks;
import kotlin.ResultKt;

/**
 * Read-only [FileSystem] with scheme "share" whose paths are URIs opened through the [ContentResolver],
 * or `data:text/plain;charset=utf-8;base64,` data URIs.
 *
 * All write/modification operations throw [FsException].
 */
public final class ShareFileSystem implements FileSystem {

    /**
     * Read-only file system: every write path throws FsException, and moveTo and setLastModified
     * report false.
     */
    public final Context context;
    public final ContentResolver resolver;
    public final String scheme;
    public final String displayName;

    /**
     * Creates a new [ShareFileSystem] using the application context and its [ContentResolver].
     *
     * @param context Any context; the application context is extracted automatically.
     */
    public ShareFileSystem(Context context) {
        // Only the application context is kept, so this file system never holds on to an Activity.
        this.context = context.getApplicationContext();
        ContentResolver contentResolver = this.context.getContentResolver();
        Checks.notNullValue("getContentResolver(...)", contentResolver);
        this.resolver = contentResolver;
        this.scheme = "share";
        this.displayName = "Share";
    }

    /**
     * The arguments are copied before formatting so the caller's array is not passed on.
     */
    public final String localized(int id, Object... formatArgs) {
        Object[] argsCopy = Arrays.copyOf(formatArgs, formatArgs.length);
        String string = this.context.getString(id, argsCopy);
        Checks.notNullValue("getString(...)", string);
        return string;
    }

    /** Returns `"share"`. */
    @Override
    public final String getScheme() {
        return scheme;
    }

    /** Returns the file-system label (`"Share"`). */
    @Override
    public final String getDisplayName() {
        return displayName;
    }

    /** Throws [FsException] – this filesystem has no root. */
    @Override
    public final XFile getRoot() {
        // There is no root to browse, so any attempt to navigate up to one fails here.
        throw new FsException(localized(2131624336), null, 2, null);
    }

    @Override
    public final XFile resolveChild(XFile parent, String name) {
        return FileSystem.super.resolveChild(parent, name);
    }

    /** Returns `null` – share URIs have no parent. */
    @Override
    public final XFile getParent(XFile file) {
        Checks.notNullParam("file", file);
        return null;
    }

    @Override
    public final boolean exists(XFile file) {
        Checks.notNullParam("file", file);
        // No check is made. A URI that cannot be read fails later, in openInput.
        return true;
    }

    /**
     * Not applicable for share files — returns an empty list.
     *
     * @param dir Unused.
     * @return Always an empty list.
     */
    @Override
    public final List listFiles(XFile dir) {
        Checks.notNullParam("dir", dir);
        return EmptyItems.INSTANCE;
    }

    @Override
    public final XFile lookup(String path) {
        return FileSystem.super.lookup(path);
    }

    /**
     * Creates a lightweight [XFile] wrapper around the given [uri] string without
     * making any file-system calls.
     *
     * @param uri The URI string.
     * @return An [XFile] whose [XFile.path] is set to [uri].
     */
    @Override
    public final XFile resolve(String uri) {
        Checks.notNullParam("path", uri);
        // The path is the URI string as given. Size and name stay unset, so use createShareFile
        // when those are known.
        return new XFile("share", uri, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
    }

    /**
     * Creates an input stream for reading [file]'s URI.
     *
     * For `data:text/plain;charset=utf-8;base64,` paths the content is decoded from the
     * embedded Base64 data URI.
     *
     * @param file The share-scheme file to open.
     * @return An [InputStream] of the underlying content.
     * @throws FsException if the URI cannot be opened.
     */
    @Override
    public final InputStream openInputStream(XFile file) {
        try {
            Checks.notNullParam("file", file);
            String path = file.path;
            // Data URIs are decoded in memory. Every other path goes through the ContentResolver.
            if (!TextUtils2.startsWith(path, "data:text/plain;charset=utf-8;base64,", false)) {
                Uri uri = Uri.parse(path);
                // openInputStream can return null; that case becomes an FsException naming the
                // file.
                InputStream inputStream = this.resolver.openInputStream(uri);
                if (inputStream != null) {
                    return inputStream;
                }
                throw new FsException(localized(2131624330, file.getName()), null, 2, null);
            }
            String encoded = StringUtils.removePrefix(path, "data:text/plain;charset=utf-8;base64,");
            // Flags 0 is Base64.DEFAULT. Malformed input throws and is rethrown unchanged.
            byte[] decoded = Base64.decode(encoded, 0);
            Checks.notNullValue("decode(...)", decoded);
            return new ByteArrayInputStream(decoded);
        } catch (Throwable th) {
            // Exceptions are passed on unwrapped, so callers see the original FsException or IO
            // exception.
            throw rethrow(th);
        }
    }

    @Override
    public final boolean setLastModified(XFile file, long time) {
        // The default's result is ignored; this always reports false.
        FileSystem.super.setLastModified(file, time);
        return false;
    }

    /** Throws [FsException] – share URIs are read-only. */
    @Override
    public final OutputStream openOutputStream(XFile file, boolean z) {
        Checks.notNullParam("file", file);
        throw new FsException(localized(2131624337), null, 2, null);
    }

    /**
     * Opens a [RandomAccessSource] for [file].
     *
     * Data URIs and URIs that cannot be opened with [ContentResolver.openFileDescriptor]
     * in mode `"r"` fall back to the default implementation.
     *
     * @param file The share-scheme file to open for random access.
     * @return A [RandomAccessSource] for the file.
     */
    @Override
    public final RandomAccessSource openRandomAccess(XFile file) {
        Checks.notNullParam("file", file);
        String path = file.path;
        // A data URI has no file descriptor, so it always takes the default path.
        if (TextUtils2.startsWith(path, "data:text/plain;charset=utf-8;base64,", false)) {
            return FileSystem.super.openRandomAccess(file);
        }
        Uri uri = Uri.parse(path);
        Object descriptorResult = null;
        try {
            // Any exception, or a null descriptor, falls back to the default implementation
            // instead of failing.
            descriptorResult = this.resolver.openFileDescriptor(uri, "r");
        } catch (Throwable th) {
            descriptorResult = ResultKt.createFailure(th);
        }
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) (descriptorResult instanceof Failure ? null : descriptorResult);
        if (parcelFileDescriptor == null) {
            return FileSystem.super.openRandomAccess(file);
        }
        FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        // Both the stream and the descriptor are handed to the data source; this method does not
        // close either.
        return new ParcelFileDataSource(fileInputStream, parcelFileDescriptor, file, 1);
    }

    // not a FileSystem member
    public final boolean supportsPermissions() {
        return false;
    }

    @Override
    public final boolean isWritable() {
        return false;
    }

    /** Throws [FsException] – read-only. */
    @Override
    public final XFile createDirectory(XFile parent, String name) {
        Checks.notNullParam("parent", parent);
        Checks.notNullParam("name", name);
        throw new FsException(localized(2131624337), null, 2, null);
    }

    @Override
    public final boolean moveFile(XFile file, XFile destDir, String newName) {
        // The default's result is ignored; this always reports false.
        FileSystem.super.moveFile(file, destDir, newName);
        return false;
    }

    /** Throws [FsException] – read-only. */
    @Override
    public final XFile rename(XFile file, String newName) {
        Checks.notNullParam("file", file);
        Checks.notNullParam("newName", newName);
        throw new FsException(localized(2131624337), null, 2, null);
    }

    /** Throws [FsException] – read-only. */
    @Override
    public final void delete(XFile file) {
        Checks.notNullParam("file", file);
        throw new FsException(localized(2131624337), null, 2, null);
    }

    @Override
    public final boolean isRemote() {
        // True even for data URIs, whose content is local.
        return true;
    }

    /**
     * Creates an [XFile] representing a shared item obtained from an [Uri].
     *
     * @param uri The shared item's URI.
     * @param name Display name of the item.
     * @param size Size of the item.
     */
    public static XFile createShareFile(Uri uri, String name, long size) {
        Checks.notNullParam("uri", uri);
        String string = uri.toString();
        Checks.notNullValue("toString(...)", string);
        // Unlike newFile, this records the caller's display name and size on the file.
        return new XFile("share", string, false, size, 0L, false, false, name, false, null, null, null, null, 8048);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
