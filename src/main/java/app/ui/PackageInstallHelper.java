/*
 * Installs one APK, or every APK found inside a bundle archive, through the platform
 * PackageInstaller. installApks collects the APK files and sums their sizes. It then copies each
 * one into a new session, reporting cumulative progress and checking a cancel flag, and commits
 * with an IntentSender from createInstallStatusSender. That method registers the shared status
 * receiver on the application context only the first time, under this object's lock, and builds a
 * broadcast PendingIntent keyed by the session id. If writing or committing fails, the session is
 * closed and abandoned before the error is rethrown.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.archive.ArchiveFileSystem2;
import compat.NotificationChannels;
import app.dialog.FileIntents;
import app.dialog.NamedThreadFactory;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import com.dormeno.app.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArrayDeque;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class PackageInstallHelper {
    public static final PackageInstallHelper INSTANCE = new PackageInstallHelper();

    /**
     * Single-thread executor, so tasks submitted to it run one at a time, in the order they were
     * submitted.
     */
    public static final ExecutorService installExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    public static final InstallStatusReceiver installStatusReceiver = new InstallStatusReceiver();
    /**
     * Read and set only inside synchronized (this), so concurrent callers register the receiver
     * once.
     */
    public static boolean installReceiverRegistered;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The receiver and the PendingIntent both use the application context, so they do not depend
     * on the caller's lifetime. The session id is the request code, so each session gets its own
     * PendingIntent.
     */
    public final IntentSender createInstallStatusSender(Context context, int sessionId) {
        Context applicationContext = context.getApplicationContext();
        synchronized (this) {
            if (!installReceiverRegistered) {
                IntentFilter intentFilter = new IntentFilter("com.dormeno.app.INSTALL_STATUS");
                if (Build.VERSION.SDK_INT >= 33) {
                    NotificationChannels.registerReceiver(applicationContext, installStatusReceiver, intentFilter);
                } else {
                    applicationContext.registerReceiver(installStatusReceiver, intentFilter);
                }
                installReceiverRegistered = true;
            }
        }
        // Limiting the broadcast to this app's package means the status intent reaches only this
        // app's receiver.
        Intent intentSetPackage = new Intent("com.dormeno.app.INSTALL_STATUS").setPackage(applicationContext.getPackageName());
        // FLAG_UPDATE_CURRENT, together with FLAG_MUTABLE from API 31 on
        IntentSender intentSender = PendingIntent.getBroadcast(applicationContext, sessionId, intentSetPackage, Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728).getIntentSender();
        return intentSender;
    }

    public final void installApks(Context appContext, XFile file, AtomicBoolean cancelled, InstallProgressListener progress) throws CancellationMarker, IOException {
        ArchiveFileSystem2 zipFileSystem = (ArchiveFileSystem2) FileSourceFactory.forScheme("zip");
        Object fileSystemResult;
        try {
            // If the file system cannot be resolved, the error becomes a Failure and fileSystem
            // below is null. The file is then used as it is.
            fileSystemResult = FileSourceFactory.fileSystemOf(file);
        } catch (Throwable th) {
            fileSystemResult = ResultKt.createFailure(th);
        }
        FileSystem fileSystem = (FileSystem) (fileSystemResult instanceof Result.Failure ? null : fileSystemResult);
        XFile source;
        // An archive file that is not browsable in place is copied to a local cache file, and the
        // bundle is mounted from that copy.
        if (fileSystem instanceof ArchiveFileSystem2 && !((ArchiveFileSystem2) fileSystem).isBrowsable(file)) {
            // Work on a cached local copy of the file instead
            File cachedFile = FileIntents.getCachedFile(appContext, file);
            String absolutePath = cachedFile.getAbsolutePath();
            source = new XFile("file", absolutePath, false, cachedFile.length(), cachedFile.lastModified(), false, false, null, false, null, null, null, null, 8160);
        } else {
            source = file;
        }
        // A bundle is always mounted with the zip file system, whatever the file's own scheme.
        XFile root = FileIntents.isApk(file) ? null : zipFileSystem.mount(source);
        // Files to be written into the session, in the order they are found.
        final ArrayList arrayList = new ArrayList();
        // Directories still to be listed. removeLast makes the walk depth-first.
        ArrayDeque pending = new ArrayDeque();
        // A plain APK is written as it is; a bundle is walked for the APKs it holds.
        if (FileIntents.isApk(file)) {
            arrayList.add(file);
        } else {
            pending.addLast(root);
        }
        while (!pending.isEmpty()) {
            Iterator it2 = zipFileSystem.listFiles((XFile) pending.removeLast()).iterator();
            while (it2.hasNext()) {
                XFile xFile = (XFile) it2.next();
                if (xFile.isDir) {
                    pending.addLast(xFile);
                } else {
                    String str = xFile.path;
                    // Keeps the part after the last "!/", or the whole path when there is none;
                    // for example "x.zip!/splits/base.apk" gives "splits/base.apk".
                    String entryPath = StringsKt.substringAfterLast(str, "!/", str);
                    // APKs inside a standalones folder are skipped
                    if (StringsKt.endsWith(entryPath, ".apk", true) && !StringsKt.startsWith(entryPath, "standalones/", false) && !StringsKt.contains(entryPath, "/standalones/", false)) {
                        // The ".apk" check ignores case, but the standalones checks are
                        // case-sensitive.
                        arrayList.add(xFile);
                    }
                }
            }
        }
        // An archive with no qualifying APK fails before any session is created.
        if (arrayList.isEmpty()) {
            String string = appContext.getString(R.string.zip_no_apk_files);
            throw new IllegalStateException(string);
        }
        Iterator it3 = arrayList.iterator();
        // Sum of the reported sizes, used as the denominator for progress. Files whose size is 0
        // or unknown add nothing to it.
        long totalSize = 0;
        while (it3.hasNext()) {
            totalSize += ((XFile) it3.next()).size;
        }
        PackageInstaller packageInstaller = appContext.getPackageManager().getPackageInstaller();
        // Mode 1 is a full install, so the session must hold every APK of the app.
        int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(1));
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            HashSet hashSet = new HashSet();
            Iterator it4 = arrayList.iterator();
            long written = 0;
            while (it4.hasNext()) {
                XFile apkFile = (XFile) it4.next();
                String entryName = apkFile.getName();
                // Session entry names have to be unique
                while (!hashSet.add(entryName)) {
                    // On a clash the current set size is prefixed until the name is free. For
                    // example, a second "base.apk" after one entry becomes "1_base.apk".
                    entryName = hashSet.size() + "_" + entryName;
                }
                long size = apkFile.size;
                Long sizeHint = size > 0 ? Long.valueOf(size) : null;
                // A length of -1 tells the session that the size is unknown, which is used when
                // the file reports 0 or less.
                OutputStream output = session.openWrite(entryName, 0L, sizeHint != null ? sizeHint.longValue() : -1L);
                try {
                    // The plain APK is read through its own file system, and archive entries
                    // through the zip file system.
                    InputStream input = (apkFile == file ? FileSourceFactory.fileSystemOf(file) : zipFileSystem).openInputStream(apkFile);
                    try {
                        // Copies 1 MiB at a time.
                        byte[] buffer = new byte[1048576];
                        while (true) {
                            // Cancellation is checked before every read, so it takes effect within
                            // one buffer. It throws, which abandons the session below.
                            if (cancelled.get()) {
                                throw new CancellationMarker();
                            }
                            int read = input.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            output.write(buffer, 0, read);
                            written += read;
                            // written keeps growing across all APKs, so progress runs from 0 to
                            // about totalSize over the whole install, not per file.
                            progress.onProgress(written, totalSize);
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(input, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(input, null);
                    // Flushes the entry to disk before its stream is closed.
                    session.fsync(output);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(output, th);
                    throw th;
                }
                CloseableKt.closeFinally(output, null);
            }
            // Commit returns at once; the outcome arrives later as a broadcast to the status
            // receiver.
            session.commit(createInstallStatusSender(appContext, sessionId));
        } catch (Throwable th) {
            // Closing and abandoning the session drops what was written. An error from abandoning
            // is ignored so the original error is the one rethrown.
            session.close();
            try {
                packageInstaller.abandonSession(sessionId);
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
            throw th;
        }
        // Reached only after a successful commit.
        session.close();
    }
}
