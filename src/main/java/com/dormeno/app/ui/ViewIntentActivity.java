/*
 * Opens a file handed over in an intent's data URI. The URI is first checked with
 * DiffUtils.isLocalFileAllowed and then turned into an XFile by resolveFileInfo. For file URIs
 * this takes a regular file on disk; for content URIs it queries the provider for a display name
 * and size and fills any gap with fallbacks. When no XFile results, a toast is shown and the
 * activity finishes. Otherwise an ActionTask for the file goes to
 * SecurityDialogs.authenticateBiometric.
 */
package com.dormeno.app.ui;

import com.dormeno.app.FileSystemSetup;

import kotlin.Result.Failure;

import app.dialog.ThemeActivity;
import app.dialog.ShareFileSystem;

import app.ui.DiffUtils;
import app.ui.ActionTask;
import app.ui.SecurityDialogs;

import app.fs2.XFile;
import app.fs2.FileSourceFactory;

import T2.i;

import T3.d_2;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import b3.j_2;

import com.dormeno.app.R;
import com.dormeno.app.TwigApp;

import java.io.File;
import java.util.Locale;
import java.util.WeakHashMap;

import u.g_2;

public final class ViewIntentActivity extends ThemeActivity {

    /**
     * The scheme is lowercased with Locale.ROOT, so "FILE" or "Content" match whatever the device
     * locale is. Null comes back for any other scheme, and for a file URI with no path or whose
     * path is not a regular file.
     */
    public static XFile resolveFileInfo(Uri uri) {
        String lowerCase;
        String scheme = uri.getScheme();
        if (scheme != null) {
            lowerCase = scheme.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        boolean areEqual = i.a(lowerCase, "file");
        if (areEqual) {
            String path = uri.getPath();
            if (path != null) {
                File file = new File(path);
                if (file.isFile()) {
                    String absolutePath = file.getAbsolutePath();
                    // The absolute path, length and last-modified time come from the File; the
                    // other arguments are fixed values.
                    return new XFile("file", absolutePath, false, file.length(), file.lastModified(), false, false, null, false, null, null, null, null, 8160);
                }
            }
        } else if (i.a(lowerCase, "content")) {
            // The cast fails with a ClassCastException if the factory returns any other type for
            // "share". Its resolver is used for both the query and the descriptor.
            ShareFileSystem shareFileSystem = (ShareFileSystem) FileSourceFactory.forScheme("share");
            String displayName = null;
            // -1 marks the size as unknown until the query or the descriptor supplies one.
            long size = -1;
            try {
                ContentResolver contentResolver = shareFileSystem.resolver;
                // The null projection asks for every column, but only the first row is read.
                Cursor query = contentResolver.query(uri, null, null, null, null);
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            int columnIndex = query.getColumnIndex("_display_name");
                            // getColumnIndex gives -1 for an absent column, and null cells are
                            // skipped, so the name stays null or the size stays -1.
                            if (columnIndex >= 0 && !query.isNull(columnIndex)) {
                                displayName = query.getString(columnIndex);
                            }
                            int columnIndex2 = query.getColumnIndex("_size");
                            if (columnIndex2 >= 0 && !query.isNull(columnIndex2)) {
                                size = query.getLong(columnIndex2);
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            g_2.v(query, e);
                        }
                    }
                    g_2.v(query, null);
                }
            } catch (Throwable e) {
                // Any exception from the query is caught here, so resolution goes on with whatever
                // name and size were already read.
                d_2.t(e);
            }
            // Fall back to the descriptor's size when the provider reports none.
            if (size < 0) {
                Object statSize;
                try {
                    ContentResolver contentResolver2 = shareFileSystem.resolver;
                    ParcelFileDescriptor openFileDescriptor = contentResolver2.openFileDescriptor(uri, "r");
                    if (openFileDescriptor != null) {
                        try {
                            statSize = openFileDescriptor.getStatSize();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                g_2.v(openFileDescriptor, e);
                            }
                        }
                        g_2.v(openFileDescriptor, null);
                    } else {
                        statSize = null;
                    }
                } catch (Throwable e) {
                    statSize = d_2.t(e);
                }
                // A Failure from the catch, a null descriptor or a negative stat size all become
                // 0. For example, a provider with no _size column whose descriptor reports -1
                // gives a size of 0.
                Long statSizeValue = (Long) (statSize instanceof Failure ? null : statSize);
                if (statSizeValue == null || statSizeValue.longValue() < 0) {
                    statSizeValue = null;
                }
                if (statSizeValue == null) {
                    statSizeValue = 0L;
                }
                size = statSizeValue.longValue();
            }
            if (displayName == null) {
                String fileName = null;
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    fileName = j_2.j1(lastPathSegment, '/', lastPathSegment);
                }
                if (fileName == null) {
                    fileName = "";
                }
                // A name that ends up empty becomes "file".
                displayName = fileName.length() != 0 ? fileName : "file";
            }
            // The size here is never negative, because any value below 0 goes through the fallback
            // above, which yields 0 or more.
            return ShareFileSystem.createShareFile(uri, displayName, size);
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Uri uri;
        super.onCreate(bundle);
        // Touches TwigApp's static state before the launch handling below.
        int companion = TwigApp.X;
        // Registration happens before resolveFileInfo calls FileSourceFactory.forScheme.
        FileSystemSetup.registerFileHandlers(this);
        Intent intent = getIntent();
        XFile xFile = null;
        // A missing intent, missing data or a URI rejected by isLocalFileAllowed all leave uri
        // null, so they reach the same error path as a URI that cannot be resolved.
        if (intent == null || (uri = intent.getData()) == null || !DiffUtils.isLocalFileAllowed(this, uri)) {
            uri = null;
        }
        if (uri != null) {
            try {
                xFile = resolveFileInfo(uri);
            } catch (Throwable e) {
                d_2.t(e);
            }
        }
        if (xFile == null) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, R.string.error_unsupported_file, 0).show();
            finish();
            return;
        }
        WeakHashMap dialogsByActivity = SecurityDialogs.dialogsByActivity;
        // Unlike the error path, this branch does not finish the activity; the task is built with
        // this activity, 0 and the resolved file.
        ActionTask actionTask = new ActionTask(this, 0, xFile);
        SecurityDialogs.authenticateBiometric(actionTask, this);
    }
}
