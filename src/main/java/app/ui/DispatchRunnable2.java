/*
 * Carries one deferred action per instance and performs it in run, with kind choosing the branch.
 * The command branch runs a remote command and posts the result to the service's main handler. The
 * playlist branch installs a playlist on the media player and restores remembered audio, subtitle
 * and scale choices. The page branch stores a PDF crop box and may relayout. The settings branch
 * looks up root access strings and hands them to the UI thread. Kinds 0 and 4 hand their results
 * on by posting, while kinds 1 and 3 call into the activity or view directly.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.SettingsActivity;

import app.dialog.MediaMemo;
import app.dialog.MediaStore;
import app.dialog.RemoteCmd;
import app.dialog.RootAccess;
import app.dialog.SubMemo;
import app.dialog.TrackDescriptor;
import app.fs2.XFile;
import app.shell.RootShell;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One runnable type for several deferred actions. kind selects the action, and id, target and
 * payload mean different things for each kind.
 * Kind 2 and the library kinds (5 to 7 and the default: media3's listener set, the activity
 * result registry, profileinstaller) stand in DispatchRunnable2Detached, which stays out.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Means something different per kind: it travels with the command result for kind 0, is the
     * playlist index for kind 1 (a negative value aborts), is the page number for kind 3, and is
     * the value given to RootAccess.lookup for kind 4.
     */
    public final int id;
    public final int kind;
    /**
     * The input for the action: the RemoteCmd, the playlist List, the crop box float array, or the
     * TextView to update, depending on kind.
     */
    public final Object payload;
    /**
     * The object the action works on: the CmdService, MediaPlayerActivity, PdfStripView or
     * SettingsActivity, depending on kind.
     */
    public final Object target;

    /**
     * Arguments arrive as (id, kind, target, payload), which differs from the field order, so
     * callers must pass them in exactly this order.
     */
    public DispatchRunnable2(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.id = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object result;
        int i = 0;
        // A kind with no case here leaves run without doing anything.
        switch (this.kind) {
            case 0:
                RemoteCmd cmd = (RemoteCmd) this.payload;
                AtomicInteger atomicInteger = CmdService.nextNotificationId;
                CmdService cmdService = (CmdService) this.target;
                // Any Throwable from runCommand is wrapped as a Result failure rather than
                // escaping run, so the posted task always gets either a value or a failure.
                try {
                    result = cmdService.runCommand(cmd);
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // The result is delivered on the service's main handler together with the command
                // and id, with 0 as the last argument.
                cmdService.mainHandler.post(new TaskRunnable2(cmdService, cmd, this.id, result, i));
                return;
            case 1:
                int i2 = MediaPlayerActivity.DEFAULT_MODE;
                final MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                Intrinsics.checkNotNullParameter(mediaPlayerActivity, "this$0");
                final List list = (List) this.payload;
                // The playlist is installed only into an empty playlist. Once a non-empty one is
                // set, later runs are ignored, as are runs for a finishing or destroyed activity
                // or a negative index.
                if (mediaPlayerActivity.isFinishing() || mediaPlayerActivity.isDestroyed() || !mediaPlayerActivity.getPlaylist().isEmpty() || this.id < 0) {
                    return;
                }
                // The playlist and index are set before updateNavButtons so the buttons reflect
                // both.
                mediaPlayerActivity.setPlaylist(list);
                mediaPlayerActivity.playlistIndex = this.id;
                mediaPlayerActivity.updateNavButtons();
                // Remembered preferences are looked up only once per activity, when no memo key
                // exists yet and the new list has entries.
                if (mediaPlayerActivity.getMemoKey() == null && !list.isEmpty()) {
                    XFile xFile = mediaPlayerActivity.currentFile;
                    // Reaching this point before currentFile is set throws
                    // UninitializedPropertyAccessException naming "file".
                    if (xFile == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("file");
                        throw null;
                    }
                    String strBuildFileKey = mediaPlayerActivity.buildFileKey(xFile);
                    // A null key skips the whole memo restore, but loadEpisodeMarks below still
                    // runs.
                    if (strBuildFileKey != null) {
                        mediaPlayerActivity.setMemoKey(strBuildFileKey);
                        Pair keyPair = mediaPlayerActivity.currentFileKeyPair();
                        MediaMemo mediaMemoResolveMediaPrefs = MediaStore.resolveMediaPrefs(mediaPlayerActivity, (String) keyPair.getFirst(), (String) keyPair.getSecond());
                        TrackDescriptor trackDescriptor = mediaMemoResolveMediaPrefs.audio;
                        Number number = mediaMemoResolveMediaPrefs.scale;
                        // The memo is applied only when at least one of audio, sub, scale or skip
                        // was saved; an all-empty memo leaves the activity's memo and tracks
                        // untouched.
                        if (trackDescriptor != null || mediaMemoResolveMediaPrefs.sub != null || number != null || mediaMemoResolveMediaPrefs.skip != null) {
                            mediaPlayerActivity.setMediaMemo(mediaMemoResolveMediaPrefs);
                            if (mediaPlayerActivity.isVideo()) {
                                // A saved scale is used only for video; it is passed with 0 and 2
                                // to u.g_2.C, and then the surface is laid out again.
                                if (number != null) {
                                    mediaPlayerActivity.setScaleMode(u.g_2.C(number.intValue(), 0, 2));
                                    mediaPlayerActivity.layoutVideoSurface();
                                }
                            }
                            // An audio track the user picked by hand is kept. Otherwise
                            // audioRestored is reset to false before restoreAudioTrack runs.
                            if (!mediaPlayerActivity.getAudioChosenByUser()) {
                                mediaPlayerActivity.setAudioRestored(false);
                                mediaPlayerActivity.restoreAudioTrack();
                            }
                            if (!mediaPlayerActivity.getSubtitleChosenByUser()) {
                                SubMemo subMemo = mediaPlayerActivity.getMediaMemo().sub;
                                // Only a memo whose sub has kind 2, not yet restored from a file,
                                // tries a matching subtitle file. If no match is found,
                                // nothing is picked. Every other case falls back to
                                // auto-selection.
                                if (subMemo == null || subMemo.kind != 2 || mediaPlayerActivity.getExternalSubtitleRestored()) {
                                    mediaPlayerActivity.restoreSubtitleTrack();
                                } else {
                                    XFile xFilePickMatchingSubtitle = mediaPlayerActivity.findMatchingSubtitleFile((List) mediaPlayerActivity.getSubtitleFiles());
                                    if (xFilePickMatchingSubtitle != null) {
                                        mediaPlayerActivity.setExternalSubtitleRestored(true);
                                        mediaPlayerActivity.playSubtitleItem(xFilePickMatchingSubtitle);
                                    }
                                }
                            } else {
                                mediaPlayerActivity.restoreSubtitleTrack();
                            }
                        }
                    }
                }
                // Runs for every playlist that passes the early checks, whether or not a memo was
                // applied.
                mediaPlayerActivity.loadEpisodeMarks();
                return;
            case 3:
                PdfStripView pdfStripView = (PdfStripView) this.target;
                Intrinsics.checkNotNullParameter(pdfStripView, "this$0");
                // requestedPage is reset to -1 only if it still names this page, so a newer
                // request for another page survives.
                if (pdfStripView.requestedPage == this.id) {
                    pdfStripView.requestedPage = -1;
                }
                Integer numValueOf = Integer.valueOf(this.id);
                // The box is stored even when this page was not the requested one, so later
                // layouts can use it.
                pdfStripView.cropBoxes.put(numValueOf, (float[]) this.payload);
                // A layout refresh happens only when fitMode is 1 and the page just measured is
                // cropPage; any other combination only stores the box.
                if (pdfStripView.fitMode == 1 && pdfStripView.cropPage == this.id) {
                    pdfStripView.refreshLayout();
                }
                return;
            case 4:
                int i5 = SettingsActivity.NONE;
                final SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                TextView textView = (TextView) this.payload;
                Intrinsics.checkNotNullParameter(textView, "$sub");
                RootShell rootShell = RootAccess.shell;
                Context applicationContext = settingsActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // loadDefault is consulted only when lookup returned a string; otherwise both
                // strings stay null.
                String strLookup = RootAccess.lookup(applicationContext, this.id);
                String strLoadDefault = null;
                if (strLookup == null) {
                    strLoadDefault = null;
                } else {
                    Context applicationContext2 = settingsActivity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                    strLoadDefault = RootAccess.loadDefault(applicationContext2);
                }
                // Both strings and the TextView are handed to PrivilegeResult, which runs on the
                // UI thread.
                settingsActivity.runOnUiThread(new PrivilegeResult(settingsActivity, textView, strLookup, strLoadDefault));
                return;
        }
    }

    /**
     * Shorthand for kind 0, taking the service, command and id in that order.
     */
    public DispatchRunnable2(CmdService cmdService, RemoteCmd cmd, int i) {
        this.kind = 0;
        this.target = cmdService;
        this.payload = cmd;
        this.id = i;
    }
}
