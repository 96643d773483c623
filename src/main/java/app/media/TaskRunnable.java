/*
 * Runnable carrying one of several deferred jobs, chosen by kind, along with a target object, an
 * integer index and a payload whose types depend on the kind. Kind 0 runs a remote command on the
 * command service and posts the result through its handler. Kind 1 restores a playlist and its
 * saved track choices on the media player, and kind 4 stores page boxes for a PDF strip. Kind 5
 * looks up a setting and posts a UI update, and kind 6 delivers an event to media3 listener
 * holders. Kinds 7 and 8 deliver activity results, and any other kind dispatches a serializable
 * payload.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.TextView;

import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.SettingsActivity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultCallback;
import app.collections.CollectionUtils;
import app.compat2.AppHelpers;
import androidx.activity.result.contract.ActivityResultContract;
import app.dialog.Details;
import app.dialogs.FileCompare;
import app.dialog.MediaMemo;
import app.dialog.RemoteCmd;
import app.dialogs.SettingsHelper;
import app.dialog.SubMemo;
import app.dialog.TrackDescriptor;
import app.holders.ResultHolder;
import kotlin.Result.Failure;
import kotlin.Pair;
import androidx.media3.common.util.ListenerSet;
import errors.ErrorLogger;
import app.runtime.Intrinsics;
import app.state.NodeStateHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.fs2.XFile;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TaskRunnable implements Runnable {

    /**
     * Picks the branch in run; the casts of target and payload only match the kind they were built
     * for, and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final int index;
    public final Object payload;

    /**
     * This constructor and the next set the same four fields and differ only in where index and
     * payload appear in the parameter list.
     */
    public TaskRunnable(Object target, int index, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public TaskRunnable(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RemoteCmd remoteCmd = (RemoteCmd) this.payload;
                CmdService cmdService = (CmdService) this.target;
                Object result;
                // Any Throwable from execute is turned into a result value by ErrorLogger.failure
                // instead of escaping, so the post below still runs.
                try {
                    result = cmdService.execute(remoteCmd);
                } catch (Throwable error) {
                    result = ErrorLogger.failure(error);
                }
                // The outcome goes back through the service's handler as UiActionRunnable kind 0,
                // along with the index and the command.
                cmdService.handler.post(new UiActionRunnable(cmdService, this.index, remoteCmd, result, 0));
                return;
            }
            case 1: {
                MediaPlayerActivity mediaPlayerActivity2 = (MediaPlayerActivity) this.target;
                List tracks = (List) this.payload;
                // Nothing happens if the activity is finishing or destroyed, if a playlist is
                // already set, or if the start index is negative.
                if (!mediaPlayerActivity2.isFinishing() && !mediaPlayerActivity2.isDestroyed()) {
                    if (mediaPlayerActivity2.playlist.isEmpty()) {
                        int startIndex = this.index;
                        if (startIndex >= 0) {
                            mediaPlayerActivity2.playlist = tracks;
                            mediaPlayerActivity2.playlistIndex = startIndex;
                            mediaPlayerActivity2.updateNavigationButtons();
                            // Saved choices are loaded only while mediaKey is still null and the
                            // new list is not empty.
                            if ((mediaPlayerActivity2.mediaKey == null)
                                    && !tracks.isEmpty()) {
                                String playbackKey = mediaPlayerActivity2.getPlaybackKey(
                                        mediaPlayerActivity2.currentFile);
                                if (playbackKey != null) {
                                    // Storing the key here makes any later pass skip this block,
                                    // because mediaKey is then no longer null.
                                    mediaPlayerActivity2.mediaKey = playbackKey;
                                    Pair mediaKey = mediaPlayerActivity2.getMediaKey();
                                    MediaMemo loadMemo = NodeStateHelper.loadMemo(
                                            mediaPlayerActivity2,
                                            (String) mediaKey.getFirst(),
                                            (String) mediaKey.getSecond());
                                    TrackDescriptor audio = loadMemo.audio;
                                    Number scale = loadMemo.scale;
                                    // A memo with no saved audio, subtitle or scale leaves
                                    // trackSelection and the player unchanged.
                                    if ((audio != null)
                                            || (loadMemo.sub != null)
                                            || (scale != null)) {
                                        mediaPlayerActivity2.trackSelection = loadMemo;
                                        if (mediaPlayerActivity2.isVideo
                                                && scale != null) {
                                            // For video only, the saved scale goes through
                                            // coerceInInt with bounds 0 and 2 before it becomes
                                            // the scale mode, and the layout is then refreshed.
                                            mediaPlayerActivity2.scaleMode =
                                                    AppHelpers.coerceInInt(
                                                            scale.intValue(),
                                                            0,
                                                            2);
                                            mediaPlayerActivity2.updateVideoLayout();
                                        }
                                        // Audio is switched only when trackSwitchLocked is false,
                                        // and audioChanging is cleared just before the switch.
                                        if (!mediaPlayerActivity2.trackSwitchLocked) {
                                            mediaPlayerActivity2.audioChanging = false;
                                            mediaPlayerActivity2.switchAudioTrack();
                                        }
                                        SubMemo subMemo = mediaPlayerActivity2.trackSelection.sub;
                                        // A saved subtitle of kind 2 while subtitles are off
                                        // searches videoTracks for a matching subtitle file and
                                        // loads it in the background; any other case, including no
                                        // saved subtitle, calls toggleSubtitles instead.
                                        if ((subMemo != null)
                                                && (subMemo.kind == 2)
                                                && mediaPlayerActivity2.subtitlesOff) {
                                            List videoTracks = (List) mediaPlayerActivity2.videoTracks;
                                            XFile subtitleFile = mediaPlayerActivity2.findMatchingSubtitle(videoTracks);
                                            if (subtitleFile != null) {
                                                // subtitleChanging is set only when a file was
                                                // found, and before the background work starts.
                                                mediaPlayerActivity2.subtitleChanging =
                                                        true;
                                                mediaPlayerActivity2.runInBackground(subtitleFile);
                                            }
                                        } else {
                                            mediaPlayerActivity2.toggleSubtitles();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                PdfStripView pdfStripView = (PdfStripView) this.target;
                Intrinsics.e("this$0", pdfStripView);
                // A pending request for this same page is cleared by setting pendingPage to -1; a
                // pending request for a different page is left alone.
                int pendingPage = pdfStripView.pendingPage;
                int page = this.index;
                if (pendingPage == page) {
                    pdfStripView.pendingPage = -1;
                }
                Integer pageKey = page;
                // The boxes are stored even when they are not shown now, keyed by the boxed page
                // number.
                pdfStripView.pageBoxes.put(pageKey, (float[]) this.payload);
                // They are applied at once only in mode 1, and only when this page is the current
                // one.
                if (pdfStripView.mode == 1 && pdfStripView.currentPage == page) {
                    pdfStripView.applyPageBoxes();
                }
                return;
            }
            case 5: {
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Intrinsics.e("this$0", settingsActivity);
                TextView sub = (TextView) this.payload;
                Intrinsics.e("$sub", sub);
                Context applicationContext = settingsActivity.getApplicationContext();
                Intrinsics.d("getApplicationContext(...)", applicationContext);
                // The entry is looked up for the index; info is fetched only when an entry exists,
                // otherwise null is passed on.
                String entry = SettingsHelper.getEntry(applicationContext, this.index);
                Object info = null;
                if (entry != null) {
                    Context applicationContext1 = settingsActivity.getApplicationContext();
                    Intrinsics.d("getApplicationContext(...)", applicationContext1);
                    info = SettingsHelper.getInfo(applicationContext1);
                }
                // The view change is posted through runOnUiThread as UiUpdateRunnable kind 3,
                // carrying the label view, the entry and the info.
                settingsActivity.runOnUiThread(new UiUpdateRunnable(settingsActivity, sub, entry, info, 3));
                return;
            }
            case 6:
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // during delivery do not disturb this loop.
                for (ListenerSet.ListenerHolder subscriber : (CopyOnWriteArraySet<ListenerSet.ListenerHolder>) this.target) {
                    // Released holders are skipped. An index of -1 adds no flag; otherwise the
                    // flag is recorded before the event runs. Each holder that is reached is
                    // marked as needing an iteration-finished event.
                    if (!subscriber.released) {
                        int flag = this.index;
                        if (flag != -1) {
                            subscriber.flagsBuilder.add(flag);
                        }
                        subscriber.needsIterationFinishedEvent = true;
                        ((ListenerSet.Event) this.payload).invoke(subscriber.listener);
                    }
                }
                return;
            case 7: {
                ActivityResultRegistry resultRegistry = (ActivityResultRegistry) this.target;
                Intrinsics.e("this$0", resultRegistry);
                // The request code in index is mapped to a registry key, and a code with no key
                // drops the value.
                Object value = ((ActivityResultContract.SynchronousResult) this.payload).getValue();
                String key = (String) resultRegistry.rcToKey.get(this.index);
                if (key != null) {
                    ActivityResultRegistry.CallbackAndContract callbackRecord = (ActivityResultRegistry.CallbackAndContract) resultRegistry.keyToCallback.get(key);
                    ActivityResultCallback resultCallback = callbackRecord != null ? callbackRecord.callback : null;
                    // With a callback present, it fires only if removing the key from launchedKeys
                    // succeeds, so a repeated delivery for the same key does not fire. With no
                    // callback, any older pending entry is cleared and the value is kept in
                    // parsedPendingResults.
                    if (resultCallback != null) {
                        if (resultRegistry.launchedKeys.remove(key)) {
                            resultCallback.onActivityResult(value);
                        }
                    } else {
                        resultRegistry.pendingResults.remove(key);
                        resultRegistry.parsedPendingResults.put(key, value);
                    }
                    return;
                }
                return;
            }
            case 8: {
                ActivityResultRegistry resultRegistry2 = (ActivityResultRegistry) this.target;
                Intrinsics.e("this$0", resultRegistry2);
                IntentSender.SendIntentException e2 = (IntentSender.SendIntentException) this.payload;
                Intrinsics.e("$e", e2);
                // The send failure is reported as a cancelled result (code 0) for this request
                // code, with an intent that carries the intent-sender action and holds the
                // exception as an extra.
                resultRegistry2.dispatchResult(
                        this.index,
                        0,
                        new Intent()
                                .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                        e2));
                return;
            }
            default: {
                // Every kind not matched above, including 2 and 3, treats target as a ResultHolder
                // and passes index and payload to its dispatcher; a payload that is not
                // Serializable fails the cast.
                ResultHolder payload = (ResultHolder) this.target;
                payload.dispatcher.dispatch(
                        this.index,
                        (Serializable) this.payload);
                return;
            }
        }
    }
}
