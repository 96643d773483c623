/*
 * Dispatches a dialog button click to one of several unrelated actions. The action is chosen by
 * the integer `kind` given at construction, and `payload` is cast to the type that branch expects.
 * The branches set a cancellation flag, cancel a coroutine job, apply a subtitle choice in the
 * media player, choose or reset the terminal font, abort a transfer, or call a callback with a
 * fixed argument. Nothing is shared between instances; all state lives in the payload object.
 */
package app.media;
import app.ui.ResultCallback;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import android.content.DialogInterface;
import android.content.Intent;

import app.action.DispatchLambda;
import app.dialogs.ConnectionAction;
import app.dialogs.MediaMemo;
import app.dialogs.SubMemo;
import app.dialogs.SubtitleLanguages;
import app.dialogs.TrackDescriptor;
import app.state.NodeStateHelper;
import app.twig.actions.ActionLambda;
import app.ui.binding.Binding;
import app.ui.binding.Binding2;
import app.xfile.DuplicateAction;
import app.fs2.XFile;
import com.dormeno.app.R;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.PickerActivity;
import com.dormeno.app.ui.TerminalActivity;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The `kind` and `payload` pair must match. A payload of the wrong type for its kind throws
 * ClassCastException only when the button is clicked, not when the listener is built.
 */
public final class ActionClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public ActionClickListener2(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        // The `i` argument is the clicked button or list position. Only kinds 3 and 6 read it.
        switch (this.kind) {
            case 0:
                AtomicBoolean cancelled = (AtomicBoolean) this.payload;
                l2.h_2.e("$cancelled", cancelled);
                // Only the shared flag is flipped here. Whatever code polls this AtomicBoolean is
                // responsible for stopping.
                cancelled.set(true);
                return;
            case 1:
                ((DialogAction) this.payload).perform();
                return;
            case 2:
                // The ref may still hold null if the job was not started yet. In that case the
                // click does nothing.
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) ((kotlin.jvm.internal.Ref.ObjectRef) this.payload).element;
                if (job != null) {
                    job.cancel(null);
                    return;
                }
                return;
            case 3:
                // Kind 3 reads `i` as a flat list index. 0 means subtitles off, 1 to
                // videoTracks.size() are the files in videoTracks, and higher values index
                // subtitleTracks. For example, with two entries in videoTracks, i = 3 maps to
                // subtitleTracks index 0.
                int i2 = MediaPlayerActivity.DEFAULT_INDEX;
                MediaPlayerActivity activity = (MediaPlayerActivity) this.payload;
                activity.trackOverridden = true;
                SubMemo info;
                if (i == 0) {
                    info = new SubMemo(0, null, null, 6);
                } else if (i <= activity.videoTracks.size()) {
                    XFile file = (XFile) X1.i.b1(i - 1, activity.videoTracks);
                    if (file != null) {
                        Object languageAliases = SubtitleLanguages.languageAliases;
                        XFile xFile = activity.currentFile;
                        // A file entry can only be described relative to the currently playing
                        // file. If currentFile is null, the method throws instead.
                        if (xFile == null) {
                            l2.h_2.h("file");
                            throw null;
                        }
                        // The stored name is the chosen file's name after
                        // SubtitleLanguages.stripVideoPrefix has compared it with the current
                        // file's name.
                        info = new SubMemo(2, null, SubtitleLanguages.stripVideoPrefix(xFile.getName(), file.getName()), 2);
                    } else {
                        info = null;
                    }
                } else {
                    int i3 = i - activity.videoTracks.size() - 1;
                    Tracks.Group track = (Tracks.Group) X1.i.b1(i3, activity.subtitleTracks);
                    if (track != null) {
                        TrackDescriptor trackInfo = MediaPlayerActivity.toTrackInfo(track, i3);
                        info = new SubMemo(1, trackInfo, null, 4);
                    } else {
                        info = null;
                    }
                }
                // If no entry was found for the index, nothing is persisted. The UI reset and
                // player update below still run.
                if (info != null) {
                    // The new choice is stored in the in-memory selection first. It is then
                    // persisted under the media key pair through NodeStateHelper.
                    activity.trackSelection = MediaMemo.copy$default(activity.trackSelection, null, info, null, 5);
                    kotlin.Pair mediaKey = activity.getMediaKey();
                    String str = (String) mediaKey.getFirst();
                    String str2 = (String) mediaKey.getSecond();
                    l2.h_2.e("fileKey", str);
                    NodeStateHelper.persist(activity, str, str2, new DispatchLambda(4, info));
                }
                // Cues from the previous subtitle source are cleared and the overlay is hidden (8
                // is View.GONE). This keeps old text from staying on screen until the new source
                // delivers cues.
                activity.selectedTrack = i;
                List listEmptyList = kotlin.collections.EmptyList.INSTANCE;
                activity.subtitleCues = listEmptyList;
                Binding2 binding2 = activity.binding;
                if (binding2 == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                binding2.subtitleOverlay.setVisibility(8);
                Binding2 binding22 = activity.binding;
                if (binding22 == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                binding22.subtitleView.setCues(listEmptyList);
                ExoPlayer playbackController = activity.player;
                // Without a player, the choice is only recorded and not applied.
                if (playbackController != null) {
                    if (i == 0) {
                        activity.trackListDirty = false;
                        TrackSelectionParameters mediaConfigE = playbackController.getTrackSelectionParameters();
                        TrackSelectionParameters.Builder mediaConfigBuilder = mediaConfigE.buildUpon();
                        // Track type 3 is the media3 text track type. Turning it off covers both
                        // "off" and the file choice, because file subtitles are shown through
                        // handleVideoTrackSelection rather than the player's own text renderer.
                        mediaConfigBuilder.setTrackTypeDisabled(3, true);
                        playbackController.setTrackSelectionParameters(mediaConfigBuilder.build());
                    } else if (i <= activity.videoTracks.size()) {
                        activity.trackListDirty = true;
                        TrackSelectionParameters mediaConfigE2 = playbackController.getTrackSelectionParameters();
                        TrackSelectionParameters.Builder mediaConfigBuilder2 = mediaConfigE2.buildUpon();
                        mediaConfigBuilder2.setTrackTypeDisabled(3, true);
                        playbackController.setTrackSelectionParameters(mediaConfigBuilder2.build());
                        activity.handleVideoTrackSelection((XFile) activity.videoTracks.get(i - 1));
                    } else {
                        activity.trackListDirty = true;
                        // This uses the same offset as above, so it passes the subtitleTracks
                        // index.
                        activity.selectTrack(i - activity.videoTracks.size() - 1);
                    }
                }
                // Every kind-3 click closes the dialog, even when no matching entry was found.
                dialog.dismiss();
                return;
            case 4:
                Boolean boolValueOf = Boolean.FALSE;
                ((ActionLambda) this.payload).invoke(boolValueOf);
                return;
            case 5:
                ((ResultCallback) this.payload).invoke(null);
                return;
            case 6:
                Set set = TerminalActivity.FONT_EXTENSIONS;
                TerminalActivity activity2 = (TerminalActivity) this.payload;
                // Position 0 opens a picker for a font file. Any other position resets to the
                // default font.
                if (i == 0) {
                    String string = activity2.getString(R.string.terminal_select_font);
                    Intent intentPutExtra = new Intent(activity2, PickerActivity.class).putExtra("title", string);
                    l2.h_2.d("putExtra(...)", intentPutExtra);
                    activity2.fontPickerLauncher.launch(intentPutExtra);
                    return;
                }
                // The reset clears the saved font preference and deletes the copied fonts
                // directory. A failure while deleting is caught, so applyTerminalFont still runs.
                activity2.getSharedPreferences("twig_prefs", 0).edit().putString("terminal_font", "").apply();
                try {
                    h2.i.x0(new File(activity2.getFilesDir(), "fonts"));
                } catch (Throwable th) {
                    l3.d_2.E(th);
                }
                activity2.applyTerminalFont();
                return;
            case 7:
                Binding binding = (Binding) this.payload;
                l2.h_2.e("this$0", binding);
                TransferState transferState = (TransferState) binding.target;
                // The transfer is marked cancelled before the queue is signalled. A worker that
                // wakes from the queue will then see the flag.
                transferState.cancelled.set(true);
                DuplicateQuestion renderer = transferState.holder;
                if (renderer != null) {
                    ((ArrayBlockingQueue) renderer.tertiary).offer(new DuplicateAction[]{null});
                    return;
                }
                return;
            default:
                ((ConnectionAction) this.payload).invoke(null, Boolean.FALSE);
                return;
        }
    }
}
