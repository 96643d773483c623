/*
 * Presents items shared in as content URIs under the scheme "share", as a file system that can
 * only be read. Each XFile's path holds the URI string, and openInputStream and openRandomAccess
 * parse it back and read through the ContentResolver taken from the application context. getRoot,
 * createDirectory, openOutputStream, delete and rename throw TransferException with a localized
 * message built by getString2. Listing returns an empty list and getParent returns null, so there
 * is no tree to browse; entries are built directly by fileFromUri or parseFile.
 */
package app.dialogs;
import com.dormeno.app.R;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.compat2.AppHelpers;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.xfile.TransferException;
import app.fs2.XFile;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import l2.Intrinsics;
import l3.ResultKt;
import kotlin.Result.Failure;
import kotlin.collections.EmptyList;

/** Read-only file system over shared content URIs. */
public final class SafFileSystem2 implements FileSystem {
    public final Context context;
    public final ContentResolver contentResolver;
    public final String rootId = "share";
    public final String label = "Share";

    public SafFileSystem2(Context context) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();

        this.contentResolver = this.context.getContentResolver();
    }

    @Override
    public String getScheme() {
        return this.rootId;
    }

    @Override
    public String getDisplayName() {
        return this.label;
    }

    public static XFile fileFromUri(Uri uri, String name, long size) {
        // The path stores the full URI string that the read methods later parse. The size comes
        // from the caller and is not checked against the content.
        return new XFile("share", uri.toString(), false, size, 0L, false, false, name, 112);
    }

    @Override
    public XFile getRoot() {
        // Shared content has no root, so any attempt to browse from the top fails.
        throw new TransferException(getString2(R.string.xfs_share_not_opened), null);
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean canWriteDirectly() {
        return false;
    }

    @Override
    public XFile createFile(XFile parent, String name) {

        // Only builds a child XFile through the interface's default resolveChild; nothing is
        // created on the content side.
        return FileSystem.super.resolveChild(parent, name);
    }

    @Override
    public XFile parseFile(String path) {

        // The string is kept unchanged as the path, so it must be a URI string for later reads to
        // succeed.
        return new XFile("share", path, false, 0L, 0L, false, false, null, 248);
    }

    @Override
    public XFile resolve(String path) {
        return AppHelpers.findFileByPath(this, path);
    }

    @Override
    public List listFiles(XFile dir) {

        return EmptyList.INSTANCE;
    }

    @Override
    public XFile getParent(XFile file) {
        return null;
    }

    @Override
    public XFile createDirectory(XFile parent, String name) {

        throw new TransferException(getString2(R.string.xfs_can_not_write_here), null);
    }

    @Override
    public InputStream openInputStream(XFile file) {
        Intrinsics.e("file", file);
        Uri parse = Uri.parse(file.path);
        InputStream fileInput;
        try {
            // This override declares no checked exceptions, so FileNotFoundException is rethrown
            // unchanged through sneakyThrow.
            fileInput = this.contentResolver.openInputStream(parse);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
        // The resolver may return null instead of throwing, and that case becomes a
        // TransferException naming the file.
        if (fileInput != null) {
            return fileInput;
        }
        throw new TransferException(getString2(
                R.string.xfs_cant_open_read_f, file.getName()), null);
    }

    @Override
    public OutputStream openOutputStream(XFile file, boolean append) {
        throw new TransferException(getString2(R.string.xfs_can_not_write_here), null);
    }

    @Override
    public void delete(XFile file) {
        throw new TransferException(getString2(R.string.xfs_can_not_write_here), null);
    }

    @Override
    public XFile rename(XFile file, String newName) {

        throw new TransferException(getString2(R.string.xfs_can_not_write_here), null);
    }

    @Override
    public boolean setLastModified(XFile file, long time) {
        return false;
    }

    @Override
    public boolean exists(XFile file) {

        // Reports every file as existing without asking the resolver, so an unreachable URI is
        // only noticed when it is opened.
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean moveFile(XFile source, XFile targetDirectory, String targetName) {

        // The result of the helper is not used; this method returns false whenever the helper
        // returns normally.
        AppHelpers.moveFile(source, targetDirectory, targetName);
        return false;
    }

    public final String getString2(int resId, Object... formatArgs) {
        // The format arguments are copied and passed to Context.getString, which fills them into
        // the resource string.
        Object[] copyOf = Arrays.copyOf(formatArgs, formatArgs.length);
        return context.getString(resId, copyOf);
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        Intrinsics.e("file", file);
        Uri parse = Uri.parse(file.path);
        // A failed open falls back to the generic source instead of throwing.
        Object result;
        try {
            // Any Throwable from opening a read-only descriptor is captured as a Kotlin Result
            // failure, so it does not propagate.
            result = contentResolver.openFileDescriptor(parse, "r");
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A captured failure and a null descriptor are treated the same way, and both lead to
        // AppHelpers.createFileSource below.
        ParcelFileDescriptor parcelFileDescriptor =
                (ParcelFileDescriptor) (result instanceof Failure ? null : result);
        if (parcelFileDescriptor == null) {
            return AppHelpers.createFileSource(this, file);
        }
        FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

        // The stream and the descriptor it was built on are passed together, so the source keeps a
        // reference to both.
        return new FileDescriptorSource(fis, parcelFileDescriptor, file, 1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
