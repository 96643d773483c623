package com.dormeno.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.provider.OpenableColumns;

import app.dialog.FileHandle;
import app.dialog.FileIntents;
import app.dialog.MediaStore;
import app.dialog.SourceProxyCallback;
import com.dormeno.app.StreamPipeWriter;
import app.dialogs.StreamUriCodec;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves any XFile to other apps as content://&lt;package&gt;.stream/&lt;payload&gt;/&lt;signature&gt;/&lt;name&gt;.
 * The URIs are built and checked by the companion (MediaStore.buildStreamUri /
 * buildEditableStreamUri / parseStreamUri); a URI whose HMAC signature does not verify is refused
 * with SecurityException. Reads come straight from a local file, from a proxy descriptor over
 * FileSystem.openRandomAccess, or through a pipe fed by FileSystem.openInputStream. Writes are
 * only allowed for edit URIs (a local file exposed to ACTION_EDIT).
 */
public final class StreamProvider extends ContentProvider {
    /** The companion: builds, signs and parses stream URIs. */
    public static final MediaStore Companion = MediaStore.INSTANCE;
    /** The other build's codec of the same URIs (same payload, same key). */
    public static final StreamUriCodec CODEC = new StreamUriCodec();
    /** HMAC-SHA256 key of the signatures, loaded or created once by the companion. */
    public static volatile byte[] hmacKey;

    private static final String[] DEFAULT_PROJECTION = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** Serves the proxy descriptors' callbacks; started on first use. */
    private HandlerThread proxyThread;
    private Handler proxyHandler;

    @Override
    public boolean onCreate() {
        return true;
    }

    private FileHandle handleFor(Uri uri) {
        return MediaStore.parseStreamUri(getContext(), uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        XFile file = handleFor(uri).file;
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = OpenableColumns.DISPLAY_NAME;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                long size = sizeOf(file);
                columns[count] = OpenableColumns.SIZE;
                // An unknown size is reported as null, as OpenableColumns allows.
                values[count++] = size > 0 ? Long.valueOf(size) : null;
            }
        }
        String[] outColumns = new String[count];
        Object[] row = new Object[count];
        System.arraycopy(columns, 0, outColumns, 0, count);
        System.arraycopy(values, 0, row, 0, count);
        MatrixCursor cursor = new MatrixCursor(outColumns, 1);
        cursor.addRow(row);
        return cursor;
    }

    /** The size carried in the URI; a local file is asked directly when the URI has none. */
    private static long sizeOf(XFile file) {
        if (file.size <= 0 && "file".equals(file.scheme)) {
            return new File(file.path).length();
        }
        return file.size;
    }

    @Override
    public String getType(Uri uri) {
        FileHandle handle;
        try {
            handle = handleFor(uri);
        } catch (RuntimeException e) {
            // getType is open to every app: an unsigned URI simply has no type.
            return null;
        }
        return FileIntents.getMimeType(handle.file.getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        FileHandle handle = handleFor(uri);
        XFile file = handle.file;
        boolean write = mode.indexOf('w') >= 0 || mode.indexOf('a') >= 0;
        if (write) {
            // Only URIs signed for editing (a local file handed to ACTION_EDIT) may be written.
            if (!handle.localEdit) {
                throw new SecurityException("Read-only stream: " + uri);
            }
            return openForWrite(file, mode);
        }
        if ("file".equals(file.scheme)) {
            File local = new File(file.path);
            if (local.isFile() && local.canRead()) {
                return ParcelFileDescriptor.open(local, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
        try {
            if (fileSystem.supportsRandomAccess()) {
                // A seekable descriptor: readers such as PdfRenderer or MediaMetadataRetriever
                // need to seek, which a pipe cannot.
                RandomAccessSource source = fileSystem.openRandomAccess(file);
                try {
                    long size = source.length();
                    StorageManager storage = getContext().getSystemService(StorageManager.class);
                    return storage.openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY,
                            new SourceProxyCallback(source, size), proxyHandler());
                } catch (IOException | RuntimeException e) {
                    try {
                        source.close();
                    } catch (Exception closeError) {
                        e.addSuppressed(closeError);
                    }
                    throw e;
                }
            }
            // Sequential files: a pipe, filled on a worker thread (the read end goes out).
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            new Thread(new StreamPipeWriter(this, pipe, fileSystem, file), "stream-read").start();
            return pipe[0];
        } catch (IOException | RuntimeException e) {
            FileNotFoundException notFound = new FileNotFoundException(file.scheme + ":" + file.path);
            notFound.initCause(e);
            throw notFound;
        }
    }

    /** Edit URIs always name a local file (parseStreamUri refuses any other scheme). */
    private ParcelFileDescriptor openForWrite(XFile file, String mode) throws FileNotFoundException {
        File local = new File(file.path);
        if (local.canWrite()) {
            return ParcelFileDescriptor.open(local, ParcelFileDescriptor.parseMode(mode));
        }
        if (mode.indexOf('r') >= 0) {
            // Read-write needs a seekable file, which only the direct open gives.
            throw new FileNotFoundException("Not writable: " + file.path);
        }
        // Write-only: whatever the editor writes into the pipe replaces the file through its file
        // system (e.g. a local file reached with root).
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
        boolean append = mode.indexOf('a') >= 0;
        ParcelFileDescriptor[] pipe;
        try {
            pipe = ParcelFileDescriptor.createPipe();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        ParcelFileDescriptor readEnd = pipe[0];
        new Thread(() -> {
            try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(readEnd);
                 OutputStream out = fileSystem.openOutputStream(file, append)) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Throwable t) {
                android.util.Log.w("StreamProvider", "write-back failed: " + file.path, t);
            }
        }, "stream-write").start();
        return pipe[1];
    }

    private synchronized Handler proxyHandler() {
        if (proxyHandler == null) {
            proxyThread = new HandlerThread("stream-proxy");
            proxyThread.start();
            proxyHandler = new Handler(proxyThread.getLooper());
        }
        return proxyHandler;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No updates");
    }
}
