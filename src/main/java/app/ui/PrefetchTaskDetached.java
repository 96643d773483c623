/*
 * Runs one of three jobs picked by mode, reading its four Object fields differently per mode. Mode
 * 0 loads an icon for a source string, caches it under a key and posts it to an ImageView. Mode 1
 * posts a thumbnail job for an XFile when one exists. Mode 5 refreshes a settings label and
 * reports a storage path in a dialog or a toast. Any other mode returns doing nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.actions.DispatchingLambda;
import app.anim.TaskRunner;
import app.archive.CancelledException;
import app.databinding.TerminalBinding;
import app.dialog.Closer;
import app.dialog.ConnectionRegistry;
import app.dialog.DispatchRunnable;
import app.dialog.MediaStore;
import app.dialog.PlaylistTrack;
import app.dialog.RemoteCmd;
import app.dialog.SavedConnection;
import app.dialog.SubMemo;
import app.dialog.TaskCancelHandle;
import app.dialog.ThumbnailLookup;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.pinning.HostKeyState;
import app.pinning.SftpFileSystem;
import app.text.Concat;
import app.util.HashUtils;
import app.webdav.task.DavTask;

import com.termux.terminal.TerminalEmulator;
import com.termux.terminal.TerminalSession;
import com.termux.view.TerminalView;
import com.dormeno.app.MainActivity;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.RunCommandActivity;
import com.dormeno.app.ui.SettingsActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Modes of PrefetchTask that nothing in this program creates (0, 1: the other version's app and
 * thumbnail icon loaders; 5: the other version's storage setting). Moved out of PrefetchTask unchanged.
 */
final class PrefetchTaskDetached implements Runnable {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object source;
    public final Object extra;

    /**
     * Field roles per mode: primary is a Context, XFile or SettingsActivity; extra the ImageView
     * or TextView; source the icon source, thumbnail key or storage path; secondary the cache key,
     * a DavTask or the dialog's detail text.
     */
    public PrefetchTaskDetached(Object primary, View view, String source, Serializable secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.extra = view;
        this.source = source;
        this.secondary = secondary;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = null;
        switch (this.mode) {
            case 0:
                Context context = (Context) this.primary;
                String iconSource = (String) this.source;
                String cacheKey = (String) this.secondary;
                ImageView imageView = (ImageView) this.extra;
                T2.i.e("$source", iconSource);
                T2.i.e("$key", cacheKey);
                HashMap hashMap = IconResolver.cache;
                Object loadedIcon;
                // Any throwable from loading is caught, and a result that ends up a
                // kotlin.Result.Failure becomes null, so a failed load is handled like a missing
                // icon.
                try {
                    T2.i.b(context);
                    loadedIcon = IconResolver.loadIcon(context, iconSource);
                } catch (Throwable th) {
                    loadedIcon = T3.d_2.t(th);
                }
                if (loadedIcon instanceof kotlin.Result.Failure) {
                    loadedIcon = null;
                }
                Drawable drawable = (Drawable) loadedIcon;
                // IconResolver.cache is a plain static HashMap, so the write locks on the map
                // itself; other code touching it has to lock on the same object.
                synchronized (hashMap) {
                    // A null drawable is stored too, so the key is recorded even when no icon was
                    // found; only a non-null icon is posted to the view through
                    // IconResolver.handler.
                    hashMap.put(cacheKey, drawable);
                }
                if (drawable != null) {
                    IconResolver.handler.post(new DispatchRunnable(imageView, cacheKey, drawable, 4));
                    return;
                }
                return;
            case 1:
                XFile xFile = (XFile) this.primary;
                ImageView thumbView = (ImageView) this.extra;
                String thumbKey = (String) this.source;
                T2.i.e("$key", thumbKey);
                // Nothing is posted unless ThumbnailLookup finds a thumbnail for the file; the
                // size from IconResolver.thumbSize and the DavTask travel with the posted
                // TaskRunnable2 of kind 1.
                if (ThumbnailLookup.thumbnailFor(xFile) != null) {
                    int thumbSize = IconResolver.thumbSize(xFile);
                    IconResolver.handler.post(new TaskRunnable2(thumbView, thumbKey, thumbSize, (DavTask) this.secondary, 1));
                    return;
                }
                return;
            case 5:
                int settingsMarker = SettingsActivity.initMarker;
                SettingsActivity settingsActivity = (SettingsActivity) this.primary;
                T2.i.e("this$0", settingsActivity);
                TextView textView = (TextView) this.extra;
                T2.i.e("$sub", textView);
                // The task may run after the settings screen has gone, so a finishing or destroyed
                // activity is skipped, keeping the label update and the dialog off a dead window.
                if (!settingsActivity.isFinishing() && !settingsActivity.isDestroyed()) {
                    textView.setText(settingsActivity.localStorageLabel());
                    String storagePath = (String) this.source;
                    // With no path, a short toast (0 is Toast.LENGTH_SHORT) takes the place of the
                    // dialog.
                    if (storagePath == null) {
                        Toast.makeText(settingsActivity, 2131624739, 0).show();
                        return;
                    }
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
                    dialogBuilder.setTitle(2131624860);
                    // The message is built from the path, the separator "\n\n" and the secondary
                    // text.
                    dialogBuilder.setMessage(HashUtils.builderOf(storagePath, "\n\n").append((String) this.secondary).toString());
                    dialogBuilder.setPositiveButton(android.R.string.ok, null);
                    dialogBuilder.show();
                    return;
                }
                return;
        }
    }
}
