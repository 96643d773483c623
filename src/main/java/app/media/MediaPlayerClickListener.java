/*
 * Routes clicks on media player controls to a MediaPlayerActivity, with action choosing the
 * behaviour. The behaviours are: move one step through the playlist either way, finish the
 * activity, toggle play and pause, choose subtitles, choose an audio track, cycle the scale mode,
 * or toggle fullscreen. Each branch reads or changes the activity's fields (player, isPrepared,
 * track lists, scaleMode, isFullscreen) and calls its methods. The activity owns all playback
 * state, and this class holds none.
 */
package app.media;

import android.view.View;

import app.action.DispatchLambda;
import app.compat2.AppHelpers;
import app.dialog.DialogClickListener;
import app.dialogs.TrackSelection;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.databinding.MediaPlayerBinding;
import app.fs2.XFile;
import collect.CollectionUtils2;
import collect.Collections2;
import com.dormeno.app.ui.MediaPlayerActivity;
import kotlin.Pair;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import prefs.NodeStateHelper;
import runtime.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaPlayerClickListener implements View.OnClickListener {
    /**
     * 0 plays playlistIndex + 1, 1 finishes the activity, 2 to 6 are the player controls below,
     * and any other value plays playlistIndex - 1.
     */
    public final int action;
    public final MediaPlayerActivity activity;

    public MediaPlayerClickListener(MediaPlayerActivity mediaPlayerActivity, int i) {
        this.action = i;
        this.activity = mediaPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MediaPlayerActivity activity = this.activity;
        switch (i) {
            case 0: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter("this$0", activity);
                activity.playAt(activity.playlistIndex + 1);
                return;
            }
            case 1: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter("this$0", activity);
                activity.finish();
                return;
            }
            case 2: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                ExoPlayer playbackController = activity.player;
                // Ignored until a player exists and is prepared, so taps before that do nothing.
                if (playbackController == null || !activity.isPrepared) {
                    return;
                }
                // Works through playWhenReady, so any player that is not playing, including one
                // still buffering, is asked to play.
                if (playbackController.isPlaying()) {
                    playbackController.setPlayWhenReady(false);
                    return;
                } else {
                    playbackController.setPlayWhenReady(true);
                    return;
                }
            }
            case 3: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                // Dialog rows are one fixed first entry, then one row per file in videoTracks by
                // name, then one labelled row per subtitle track group. Row numbers are offsets
                // into this combined list, not into either source list.
                ArrayList items = new ArrayList();
                items.add(activity.getString(2131624557));
                Iterator files = ((Iterable) activity.videoTracks).iterator();
                while (files.hasNext()) {
                    items.add(((XFile) files.next()).getName());
                }
                int index = 0;
                for (Object track : (Iterable) activity.subtitleTracks) {
                    int nextIndex = index + 1;
                    // Throws if the running index wraps negative after Integer.MAX_VALUE items.
                    if (index < 0) {
                        Collections2.throwCountOverflow();
                        throw null;
                    }
                    String label = activity.getString(2131624556);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", label);
                    items.add(activity.formatTrackLabel((Tracks.Group) track, index, label));
                    index = nextIndex;
                }
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                dialogBuilder.setTitle(2131624556);
                // selectedTrack is clamped into 0..size-1 so a stale value still checks a real
                // row: with 3 rows, a stored 7 checks row 2. The chosen row goes to
                // ActionClickListener2 with kind 3.
                dialogBuilder.setSingleChoiceItems((CharSequence[]) items.toArray(new String[0]), AppHelpers.coerceInInt(activity.selectedTrack, 0, items.size() - 1), new ActionClickListener2(3, activity));
                dialogBuilder.show();
                return;
            }
            case 4: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                ExoPlayer playbackController = activity.player;
                if (playbackController == null || !activity.isPrepared) {
                    return;
                }
                // With no audio track groups, only an overlay message is shown and no dialog
                // opens.
                if (!((List) activity.audioTracks).isEmpty()) {
                    Object audioTracks = activity.audioTracks;
                    ArrayList items = new ArrayList(CollectionUtils2.collectionSizeOrDefault((Iterable) audioTracks, 10));
                    int index = 0;
                    // Each label is built by formatTrackLabel from the group, its position and one
                    // shared string.
                    for (Object track : (Iterable) audioTracks) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            Collections2.throwCountOverflow();
                            throw null;
                        }
                        String label = activity.getString(2131624545);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", label);
                        items.add(activity.formatTrackLabel((Tracks.Group) track, index, label));
                        index = nextIndex;
                    }
                    // Finds the first selected group. If none is selected, -1 leaves no row
                    // checked in the dialog.
                    Iterator tracks = ((List) activity.audioTracks).iterator();
                    int position = 0;
                    int trackGroupIndex;
                    while (true) {
                        if (tracks.hasNext()) {
                            if (((Tracks.Group) tracks.next()).isSelected()) {
                                trackGroupIndex = position;
                                break;
                            }
                            position++;
                        } else {
                            trackGroupIndex = -1;
                            break;
                        }
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                    dialogBuilder.setTitle(2131624545);
                    // The current player is handed to the DialogClickListener together with the
                    // activity.
                    dialogBuilder.setSingleChoiceItems((CharSequence[]) items.toArray(new String[0]), trackGroupIndex, new DialogClickListener(activity, 7, playbackController));
                    dialogBuilder.show();
                    return;
                }
                String label = activity.getString(2131624549);
                Intrinsics.checkNotNullExpressionValue("getString(...)", label);
                MediaPlayerActivity.showOverlayMessageDefault(activity, label, 4);
                return;
            }
            case 5: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                // Clamps first and then steps 0 to 1 to 2 to 0, so an out-of-range 5 clamps to 2
                // and wraps to 0.
                activity.scaleMode = (AppHelpers.coerceInInt(activity.scaleMode, 0, 2) + 1) % 3;
                activity.updateVideoLayout();
                MediaPlayerBinding binding2 = activity.binding;
                if (binding2 != null) {
                    binding2.playerView.invalidate();
                    // The new mode is written into trackSelection, persisted for the current media
                    // key, and named in an overlay message.
                    activity.trackSelection = TrackSelection.copyDefault(activity.trackSelection, null, null, activity.scaleMode, 3);
                    Pair mediaKey = activity.getMediaKey();
                    String fileKey = (String) mediaKey.getFirst();
                    String entryKey = (String) mediaKey.getSecond();
                    Integer num = activity.scaleMode;
                    Intrinsics.checkNotNullParameter("fileKey", fileKey);
                    // Only fileKey is null-checked before persisting; entryKey is passed as it is.
                    NodeStateHelper.persistSettings(activity, fileKey, entryKey, new DispatchLambda(3, num));
                    int scaleMode = activity.scaleMode;
                    String label = activity.getString(scaleMode != 1 ? scaleMode != 2 ? 2131624597 : 2131624599 : 2131624598);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", label);
                    activity.showOverlayMessage(1000L, label, true);
                    return;
                }
                // Reached only when binding is unset, and by then the mode and layout have already
                // changed.
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            case 6: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                // The flag flips first, so both the icon and the message reflect the new state.
                activity.isFullscreen = !activity.isFullscreen;
                activity.updateFullscreenIcon();
                String label = activity.getString(activity.isFullscreen ? 2131624552 : 2131624551);
                Intrinsics.checkNotNullExpressionValue("getString(...)", label);
                MediaPlayerActivity.showOverlayMessageDefault(activity, label, 4);
                return;
            }
            default: {
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter("this$0", activity);
                activity.playAt(activity.playlistIndex - 1);
                return;
            }
        }
    }
}
