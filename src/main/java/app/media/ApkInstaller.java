/*
 * Installs one or more APK files packed inside an archive through the platform PackageInstaller.
 * installApks first makes the source openable by the zip file system. It then walks the archive
 * depth-first to collect the APK entries, streams each one into a single install session while
 * reporting cumulative progress, and commits the session with an IntentSender from
 * getStatusIntentSender. That method registers the shared status receiver under the instance lock
 * and builds a broadcast PendingIntent keyed by the session id. Any failure up to and including
 * commit closes and abandons the session and rethrows.
 */
package app.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.dialogs.FileActions;
import app.platform.NotificationHelper;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import archive.ArchiveFileSystem;
import com.dormeno.app.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApkInstaller {
    /**
     * Checked and set inside the synchronized block of getStatusIntentSender, so concurrent
     * callers do not register the status receiver twice.
     */
    public static boolean receiverRegistered;
    public static final ApkInstaller INSTANCE = new ApkInstaller();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the INSTALL_STATUS broadcasts sent for the sessions committed by installApks.
     */
    public static final PackageInstallReceiver statusReceiver = new PackageInstallReceiver();

    /**
     * Returns an IntentSender that the platform fires with the session's result. The request code
     * is the session id, so different sessions get distinct PendingIntents.
     */
    public final IntentSender getStatusIntentSender(Context ctx, int sessionId) {
        Context app_ctx = ctx.getApplicationContext();
        l2.h_2.b(app_ctx);
        synchronized (this) {
            if (!receiverRegistered) {
                IntentFilter f = new IntentFilter("com.dormeno.app.INSTALL_STATUS");
                // From API 33 registration goes through NotificationHelper; older levels register
                // directly on the application context.
                if (Build.VERSION.SDK_INT >= 33) {
                    NotificationHelper.registerReceiver(app_ctx, statusReceiver, f);
                } else {
                    app_ctx.registerReceiver(statusReceiver, f);
                }
                receiverRegistered = true;
            }
        }
        // Limiting the broadcast to this app's own package keeps the status within the app.
        Intent intent = new Intent("com.dormeno.app.INSTALL_STATUS").setPackage(app_ctx.getPackageName());
        l2.h_2.d("setPackage(...)", intent);
        // API 31 and later get a different flag value than older levels; either is passed
        // unchanged to getBroadcast.
        int flags = Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
        PendingIntent pi = PendingIntent.getBroadcast(app_ctx, sessionId, intent, flags);
        IntentSender intentSender = pi.getIntentSender();
        l2.h_2.d("getIntentSender(...)", intentSender);
        return intentSender;
    }

    /**
     * Throws ProcessingException when cancelled turns true between reads. Throws
     * IllegalStateException with the localized message when the walk finds no APK entry.
     */
    public final void installApks(Context ctx, XFile source, AtomicBoolean cancelled, app.fs2.TransferListener progressCallback) throws ProcessingException, IOException {
        long j = 0;
        // The zip file system does all listing and reading of archive entries below.
        ArchiveFileSystem afs = (ArchiveFileSystem) FileSourceFactory.forScheme("zip");
        Object objE;
        try {
            // A throw here becomes a failure value, which the next line maps to null, so an
            // unknown file system leaves the source unchanged.
            objE = FileSourceFactory.fileSystemOf(source);
        } catch (Throwable th) {
            objE = l3.d_2.E(th);
        }
        FileSystem fs = (FileSystem) (objE instanceof kotlin.Result.Failure ? null : objE);
        XFile archive = source;
        // A source that itself lives inside an archive is first copied to a cache file and wrapped
        // as a plain file, so the zip file system can open it directly. A password-protected
        // source is passed on as is.
        if (fs instanceof ArchiveFileSystem) {
            ArchiveFileSystem afs_fs = (ArchiveFileSystem) fs;
            if (afs_fs.requiresPassword(source)) {
                archive = source;
            } else {
                Set set = FileActions.textExtensions;
                File cached = FileActions.materializeToCache(ctx, source);
                String absolutePath = cached.getAbsolutePath();
                l2.h_2.d("getAbsolutePath(...)", absolutePath);
                long length = cached.length();
                long j_lastModified = cached.lastModified();
                archive = new XFile("file", absolutePath, false, length, j_lastModified, false, false, null, 224);
            }
        }
        XFile archive2 = afs.updateArchive(archive);
        ArrayList<XFile> apks = new ArrayList<>();
        // Depth-first walk: directories are pushed back on the stack, and files are tested as
        // install candidates.
        kotlin.collections.ArrayDeque stack = new kotlin.collections.ArrayDeque();
        stack.addLast(archive2);
        while (!stack.isEmpty()) {
            ArrayList<XFile> children = (ArrayList<XFile>) afs.listChildren((XFile) stack.removeLast());
            Iterator<XFile> it_i = children.iterator();
            while (it_i.hasNext()) {
                XFile entry = it_i.next();
                if (entry.isDir) {
                    stack.addLast(entry);
                } else {
                    String s = entry.path;
                    // Entries are kept or dropped by testing this path part against the ".apk"
                    // suffix and the "standalones/" folder names.
                    String suffix = t2.j_2.j1(s, "!/", s);
                    if (t2.r_2.w0(suffix, ".apk", true) && !t2.r_2.D0(suffix, "standalones/", false) && !t2.j_2.F0(suffix, "/standalones/", false)) {
                        apks.add(entry);
                    }
                }
            }
        }
        if (apks.isEmpty()) {
            String string = ctx.getString(R.string.err_install_no_apks);
            throw new IllegalStateException(string);
        }
        Iterator<XFile> it_j = apks.iterator();
        while (it_j.hasNext()) {
            XFile entryJ = it_j.next();
            j += entryJ.size;
        }
        // The progress total is the sum of the listed entry sizes, e.g. a 20 MB base plus a 5 MB
        // split gives 25 MB, and progress is reported against it as bytes accumulate across all
        // APKs.
        long totalBytes = j;
        PackageInstaller packageInstallerGetPackageInstaller = ctx.getPackageManager().getPackageInstaller();
        l2.h_2.d("getPackageInstaller(...)", packageInstallerGetPackageInstaller);
        PackageInstaller pi = packageInstallerGetPackageInstaller;
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
        int sessionId = pi.createSession(params);
        PackageInstaller.Session session = pi.openSession(sessionId);
        l2.h_2.d("openSession(...)", session);
        PackageInstaller.Session session2 = session;
        // Running byte count shared by every APK written into the session.
        final long[] dArrF = {0};
        final PackageInstaller packageInstaller = pi;
        final int i = sessionId;
        try {
            // Holds the names already used in this session, since each file written to a session
            // needs its own name.
            HashSet hashSet = new HashSet();
            for (XFile entry2 : apks) {
                String name = entry2.getName();
                // Prefix duplicate entry names until they are unique within the session
                while (!hashSet.add(name)) {
                    // The prefix is the set's size at that moment: with only base.apk in the set,
                    // a second base.apk becomes 1_base.apk, and if that is taken too the loop
                    // prefixes again.
                    name = hashSet.size() + "_" + name;
                }
                // A size hint is passed only when positive; otherwise -1 tells openWrite that the
                // length is unknown.
                Long lValueOf = entry2.size > 0 ? Long.valueOf(entry2.size) : null;
                OutputStream outOs = session2.openWrite(name, 0L, lValueOf != null ? lValueOf.longValue() : -1L);
                try {
                    OutputStream out = outOs;
                    InputStream in = afs.openRead(entry2);
                    try {
                        InputStream ins = in;
                        // Copies in 1 MiB chunks and checks the cancel flag before each read, so a
                        // cancel takes effect within one chunk.
                        byte[] bArr = new byte[1048576];
                        while (true) {
                            if (cancelled.get()) {
                                throw new ProcessingException();
                            }
                            int iRead = ins.read(bArr);
                            // A read of zero or fewer bytes ends this entry.
                            if (iRead <= 0) {
                                break;
                            }
                            out.write(bArr, 0, iRead);
                            long[] jArr = dArrF;
                            jArr[0] = jArr[0] + ((long) iRead);
                            progressCallback.onProgress(jArr[0], totalBytes);
                        }
                    } catch (Throwable t) {
                        g6.g_2.l(in, t);
                        throw t;
                    }
                    g6.g_2.l(in, null);
                    // fsync forces this APK's bytes to storage before its stream is closed and the
                    // next entry starts.
                    session2.fsync(outOs);
                } catch (Throwable t) {
                    g6.g_2.l(outOs, t);
                    throw t;
                }
                g6.g_2.l(outOs, null);
            }
            // The status IntentSender is created only after every APK has been written, right
            // before commit.
            IntentSender statusReceiver2 = getStatusIntentSender(ctx, i);
            session2.commit(statusReceiver2);
        } catch (Throwable th) {
            session2.close();
            try {
                packageInstaller.abandonSession(i);
            } catch (Throwable th2) {
                l3.d_2.E(th2);
            }
            throw th;
        }
        // On success the session is closed after commit; the install result arrives later through
        // the status broadcast.
        session2.close();
    }
}
