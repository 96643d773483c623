/*
 * Runnable that does one of seven jobs for a MediaPlayerActivity, chosen by the action given at
 * construction, with any unlisted value taking the default. Actions 0 to 3 and the default change
 * the activity or its window directly. They dim the screen, drop keep-screen-on, hide the overlay,
 * stop waiting for a resume position, or redo the video layout. Action 4 gathers files related to
 * the playing file and action 5 loads the play queue. Both hand their lists to the UI thread
 * through runOnUiThread.
 */
package app.media;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import app.dialogs.ActivityRunnable;
import app.dialogs.SortKeyComparator2;
import app.ftp.ArchiveReader;
import app.ui.binding.Binding2;
import app.xfile.ArchiveSource;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PlayerTask implements Runnable {
    public final int action;
    public final MediaPlayerActivity activity;

    public PlayerTask(MediaPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        List emptyList = kotlin.collections.EmptyList.INSTANCE;
        Object objA;
        switch (this.action) {
            case 0:
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                // The flag is set before the brightness changes. The attributes are read, edited
                // and written back, because editing the params has no effect until setAttributes
                // is called.
                this.activity.brightnessDimmed = true;
                Window window = this.activity.getWindow();
                WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                attributes.screenBrightness = 0.05f;
                window.setAttributes(attributes);
                break;
            case 1:
                int defaultIndex2 = MediaPlayerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", this.activity);
                // The activity's own flag is cleared together with the window flag, so both stay
                // in agreement.
                this.activity.keepScreenOn = false;
                this.activity.getWindow().clearFlags(128);
                break;
            case 2:
                int defaultIndex3 = MediaPlayerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", this.activity);
                Binding2 binding = this.activity.binding;
                if (binding != null) {
                    binding.overlay.setVisibility(8);
                    break;
                } else {
                    l2.h_2.h("b");
                    throw null;
                }
            case 3:
                int defaultIndex4 = MediaPlayerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", this.activity);
                // Acts only while the resume position is still unresolved. It marks it resolved,
                // and if a surface holder was parked on the activity, clears that field before
                // passing the holder to setVideoSurface.
                if (!this.activity.resumeResolved) {
                    Log.w("twig", "playback: resume position timed out, starting from 0");
                    this.activity.resumeResolved = true;
                    SurfaceHolder surfaceHolder = this.activity.holder;
                    if (surfaceHolder != null) {
                        this.activity.holder = null;
                        this.activity.setVideoSurface(surfaceHolder);
                        break;
                    }
                }
                break;
            case 4:
                int defaultIndex5 = MediaPlayerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", this.activity);
                try {
                    Map map = FileSourceFactory.registry;
                    XFile xFile2 = this.activity.file;
                    if (xFile2 == null) {
                        l2.h_2.h("file");
                        throw null;
                    }
                    // Only an archive file system is asked for related entries. Any other file
                    // system, a null answer or a thrown error leaves the list empty.
                    FileSystem fileSystemFileSystemOf = FileSourceFactory.fileSystemOf(xFile2);
                    try {
                        ArchiveSource archiveSource = null;
                        if (fileSystemFileSystemOf instanceof ArchiveSource) {
                            archiveSource = (ArchiveSource) fileSystemFileSystemOf;
                        }
                        objA = null;
                        if (archiveSource != null) {
                            XFile xFile3 = this.activity.file;
                            if (xFile3 == null) {
                                l2.h_2.h("file");
                                throw null;
                            }
                            objA = ((ArchiveReader) archiveSource).listRelated(xFile3);
                        }
                        if (objA == null) {
                            objA = emptyList;
                        }
                    } catch (Throwable th) {
                        objA = l3.d_2.E(th);
                    }
                    if (objA instanceof kotlin.Result.Failure) {
                        objA = emptyList;
                    }
                    List list = (List) objA;
                    XFile xFile4 = this.activity.file;
                    if (xFile4 == null) {
                        l2.h_2.h("file");
                        throw null;
                    }
                    String name = xFile4.getName();
                    // Lowercasing with Locale.ROOT keeps the name comparisons below independent of
                    // the device language.
                    String baseName = t2.j_2.m1(name, '.', name).toLowerCase(Locale.ROOT);
                    l2.h_2.d("toLowerCase(...)", baseName);
                    // Without related entries, fall back to matching files in the same folder
                    List candidates = emptyList;
                    // The folder is scanned only when the archive gave nothing, so related entries
                    // and folder candidates never both come from a scan.
                    if (list.isEmpty()) {
                        XFile current = this.activity.file;
                        if (current == null) {
                            l2.h_2.h("file");
                            throw null;
                        }
                        // Lists the parent folder by building a directory XFile from the current
                        // file's scheme and parent path.
                        Iterable entries = fileSystemFileSystemOf.listFiles(new XFile(current.scheme, current.getParentPath(), true, 0L, 0L, false, false, null, 248));
                        ArrayList sameFolder = new ArrayList<>();
                        for (Object entry : entries) {
                            XFile candidate = (XFile) entry;
                            // Keeps only files, not directories, whose lowercased extension is in
                            // COMPANION_EXTENSIONS, then sorts them with a comparator built from
                            // baseName.
                            if (!candidate.isDir) {
                                Set extensions = MediaExtensions.COMPANION_EXTENSIONS;
                                String extension = t2.j_2.i1(candidate.getName(), '.', "").toLowerCase(Locale.ROOT);
                                l2.h_2.d("toLowerCase(...)", extension);
                                if (extensions.contains(extension)) {
                                    sameFolder.add(entry);
                                }
                            }
                        }
                        candidates = X1.i.k1(sameFolder, new SortKeyComparator2(3, baseName));
                    }
                    ArrayList all = X1.i.h1(list, candidates);
                    XFile selected = (XFile) X1.i.a1(list);
                    // When nothing was chosen from the related list, the first candidate whose
                    // lowercased base name equals the playing file's is chosen; if none matches,
                    // selected stays null.
                    if (selected == null) {
                        // Pick the candidate whose base name equals the playing file's
                        Object found = null;
                        Iterator iterator = candidates.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            String candidateName = ((XFile) next).getName();
                            String candidateBase = t2.j_2.m1(candidateName, '.', candidateName).toLowerCase(Locale.ROOT);
                            l2.h_2.d("toLowerCase(...)", candidateBase);
                            if (candidateBase.equals(baseName)) {
                                found = next;
                                break;
                            }
                        }
                        selected = (XFile) found;
                    }
                    this.activity.runOnUiThread(new ActivityRunnable(this.activity, all, selected, 6));
                } catch (Throwable th2) {
                    l3.d_2.E(th2);
                }
                break;
            case 5:
                int defaultIndex6 = MediaPlayerActivity.DEFAULT_INDEX;
                try {
                    objA = this.activity.loadPlaylist();
                } catch (Throwable th3) {
                    objA = l3.d_2.E(th3);
                }
                Throwable thA = W1.e_2.a(objA);
                Object queue = emptyList;
                if (thA != null) {
                    // When loading fails, the message is logged and the queue stays empty, so the
                    // index search below yields -1.
                    Log.w("twig", "player: queue failed: " + thA.getMessage());
                } else {
                    queue = objA;
                }
                List list2 = (List) queue;
                Iterator it = list2.iterator();
                // Index of the current file in the queue, -1 if absent
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    XFile entry = (XFile) it.next();
                    XFile current = this.activity.file;
                    if (current == null) {
                        l2.h_2.h("file");
                        throw null;
                    }
                    // A match needs both the same scheme and the same path. Example: for queue [a,
                    // b, c] with the playing file equal to b, the result is 1; an empty queue
                    // gives -1.
                    if (l2.h_2.a(entry.scheme, current.scheme)) {
                        XFile current2 = this.activity.file;
                        if (current2 == null) {
                            l2.h_2.h("file");
                            throw null;
                        }
                        if (l2.h_2.a(entry.path, current2.path)) {
                            break;
                        }
                    }
                    i++;
                }
                // The queue and index are posted even when the index is -1, leaving that case to
                // the UI side.
                this.activity.runOnUiThread(new TaskRunnable(this.activity, i, list2, 1));
                break;
            default:
                int defaultIndex7 = MediaPlayerActivity.DEFAULT_INDEX;
                l2.h_2.e("this$0", this.activity);
                // Any action value other than 0 to 5 lands here and only recomputes the video
                // layout.
                this.activity.updateVideoLayout();
                break;
        }
    }
}
