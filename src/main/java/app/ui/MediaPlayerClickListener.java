/*
 * Click handler for the media player's controls, dispatching on the kind given at construction to
 * act on one MediaPlayerActivity. Most kinds forward to a single activity method: play or pause,
 * loop toggle, previous or next playlist entry, seeking one step either way, or finishing. The
 * subtitle and audio kinds build single-choice dialogs that start with the same string resource
 * entry, followed by subtitle file names and labelled tracks, and pass the choice to a
 * MediaPlayerDialogListener. The scale kind cycles and stores the scale mode; the orientation kind
 * toggles the lock.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import app.ui.FontSizeRefresh;
import app.ui.ScaleModeUpdate;
import app.actions.ArrayUtils;
import app.actions.CollectionUtils2;
import app.actions.ListUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.databinding.MediaPlayerBinding;
import app.dialog.MediaMemo;
import app.dialog.MediaStore;
import app.fs2.XFile;
import app.common.CloseableUtil;
import com.dormeno.app.ui.BitmapCueView;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import T2.Intrinsics;

public final class MediaPlayerClickListener implements View.OnClickListener {
    /**
     * Chooses the control; 0 to 9 each have a branch, and every other value finishes the activity.
     */
    public final int kind;
    public final MediaPlayerActivity activity;

    public MediaPlayerClickListener(MediaPlayerActivity mediaPlayerActivity, int i) {
        this.kind = i;
        this.activity = mediaPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intrinsics.e("this$0", this.activity);
                this.activity.togglePlayback();
                return;
            case 1:
                MediaPlayerActivity mediaPlayerActivity = this.activity;
                // Subtitle rows, in dialog order: a fixed first entry from a string resource, then
                // each subtitle file by name, then one label per text track group.
                ArrayList arrayList = new ArrayList();
                arrayList.add(mediaPlayerActivity.getString(2131624723));
                Iterator iterator = ((Iterable) mediaPlayerActivity.getSubtitleFiles()).iterator();
                while (iterator.hasNext()) {
                    arrayList.add(((XFile) iterator.next()).getName());
                }
                Iterator trackIterator = ((Iterable) mediaPlayerActivity.getTextGroups()).iterator();
                int i3 = 0;
                while (trackIterator.hasNext()) {
                    Object next = trackIterator.next();
                    int i4 = i3 + 1;
                    // Stops with an index-overflow error if the running index has wrapped
                    // negative, before it is used as a track position.
                    if (i3 < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    Tracks.Group track = (Tracks.Group) next;
                    String string = mediaPlayerActivity.getString(2131624721);
                    Intrinsics.d("getString(...)", string);
                    // Each track is labelled from its group, its zero-based position among the
                    // text groups and a shared label string.
                    arrayList.add(mediaPlayerActivity.trackLabel(track, i3, string));
                    i3 = i4;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mediaPlayerActivity);
                // The custom title is a font-size picker built with a FontSizeRefresh callback
                // bound to this activity.
                LinearLayout layout = UiHelpers.buildFontSizePicker(mediaPlayerActivity, true, new FontSizeRefresh(mediaPlayerActivity));
                builder.setCustomTitle(layout);
                // The preselected row is the subtitle index passed through CloseableUtil.coerceIn
                // with 0 and the last row as bounds; with two files and one text track there are
                // four rows, so the bounds are 0 and 3.
                builder.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]),
                        CloseableUtil.coerceIn(mediaPlayerActivity.getSubtitleIndex(), 0, arrayList.size() - 1),
                        new MediaPlayerDialogListener(mediaPlayerActivity, 0));
                builder.setPositiveButton(android.R.string.ok, null);
                Dialog dialog = builder.create();
                // Dismissal is reported back to the activity through a DialogDismissHandler of
                // kind 4.
                dialog.setOnDismissListener(new DialogDismissHandler(4, mediaPlayerActivity));
                // The screen is woken before the dialog opens; the lost window focus then stops the
                // dim timers while it is open (onWindowFocusChanged).
                mediaPlayerActivity.restoreBrightnessOrWake();
                dialog.show();
                // Flags are cleared on the dialog's window only after show, and a null window is
                // skipped.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.clearFlags(130);
                    return;
                }
                return;
            case 2:
                ExoPlayer player = this.activity.getPlayer();
                if (player != null) {
                    // Without a player, or before it is prepared, the audio button does nothing.
                    if (!this.activity.isPrepared()) {
                        player = null;
                    }
                    if (player != null) {
                        // With no audio groups only a short overlay message is shown, with a
                        // duration argument of 600, instead of a dialog.
                        if (((List) this.activity.getAudioGroups()).isEmpty()) {
                            MediaPlayerActivity mediaPlayerActivity2 = this.activity;
                            String string2 = mediaPlayerActivity2.getString(2131624706);
                            Intrinsics.d("getString(...)", string2);
                            mediaPlayerActivity2.showOverlayText(600L, string2, true);
                            return;
                        }
                        List offItem = CloseableUtil.listOf(this.activity.getString(2131624723));
                        MediaPlayerActivity mediaPlayerActivity3 = this.activity;
                        Object audioTracks = mediaPlayerActivity3.getAudioGroups();
                        ArrayList arrayList2 = new ArrayList(CollectionUtils2.collectionSizeOrDefault((Iterable) audioTracks, 10));
                        Iterator audioIterator = ((Iterable) audioTracks).iterator();
                        int i7 = 0;
                        while (audioIterator.hasNext()) {
                            Object next2 = audioIterator.next();
                            int i8 = i7 + 1;
                            if (i7 < 0) {
                                ArrayUtils.throwIndexOverflow();
                                throw null;
                            }
                            Tracks.Group track2 = (Tracks.Group) next2;
                            String string3 = mediaPlayerActivity3.getString(2131624702);
                            Intrinsics.d("getString(...)", string3);
                            arrayList2.add(mediaPlayerActivity3.trackLabel(track2, i7, string3));
                            i7 = i8;
                        }
                        // Rows are the fixed first entry followed by one label per audio group, so
                        // audio group n sits at row n + 1.
                        ArrayList items = ListUtils.plus(offItem, arrayList2);
                        int checked;
                        // With track type 1 disabled in the player's selection parameters, row 0
                        // is checked; otherwise the row one past the language-matched group's
                        // index is checked, e.g. index 2 checks row 3, and -1 leaves no row
                        // checked when that group is not in the list.
                        if (player.getTrackSelectionParameters().disabledTrackTypes.contains(1)) {
                            checked = 0;
                        } else {
                            Object tracks = this.activity.getAudioGroups();
                            Tracks.Group current = this.activity.findAudioTrackByLanguage();
                            Intrinsics.e("<this>", tracks);
                            int indexOf = ((List) tracks).indexOf(current);
                            checked = indexOf < 0 ? -1 : indexOf + 1;
                        }
                        MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(this.activity);
                        builder2.setTitle(2131624702);
                        builder2.setSingleChoiceItems((CharSequence[]) items.toArray(new String[0]), checked, new MediaPlayerDialogListener(this.activity, 1));
                        builder2.show();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MediaPlayerActivity mediaPlayerActivity4 = this.activity;
                // Cycles the mode 0, 1, 2, 0 after passing the current value through coerceIn with
                // bounds 0 and 2; a current 2 gives (2 + 1) % 3 = 0.
                mediaPlayerActivity4.setScaleMode((CloseableUtil.coerceIn(mediaPlayerActivity4.getScaleMode(), 0, 2) + 1) % 3);
                // The video surface is laid out again for the new mode, and the bitmap cue view is
                // redrawn afterwards.
                mediaPlayerActivity4.layoutVideoSurface();
                MediaPlayerBinding playerBinding = mediaPlayerActivity4.binding;
                if (playerBinding != null) {
                    ((BitmapCueView) playerBinding.bitmapCues).invalidate();
                    // Stores the new mode in the activity's media memo, keeping its other fields.
                    mediaPlayerActivity4.setMediaMemo(MediaMemo.copy$default(mediaPlayerActivity4.getMediaMemo(), null, null, mediaPlayerActivity4.getScaleMode(), null, 11));
                    Pair currentFileKeyPair = mediaPlayerActivity4.currentFileKeyPair();
                    String str = (String) currentFileKeyPair.getFirst();
                    String str2 = (String) currentFileKeyPair.getSecond();
                    Integer scaleMode = mediaPlayerActivity4.getScaleMode();
                    Intrinsics.e("fileKey", str);
                    // The mode is also written to the media prefs under the current file's key
                    // pair through a ScaleModeUpdate.
                    MediaStore.updateMediaPrefs(mediaPlayerActivity4, str, str2, true, new ScaleModeUpdate(scaleMode));
                    int mode = mediaPlayerActivity4.getScaleMode();
                    // The overlay text follows the mode: one string resource for 1, another for 2,
                    // and a third for 0 or any other value.
                    String string4 = mediaPlayerActivity4.getString(mode != 1 ? mode != 2 ? 2131624779 : 2131624781 : 2131624780);
                    Intrinsics.d("getString(...)", string4);
                    mediaPlayerActivity4.showOverlayText(1000L, string4, true);
                    return;
                }
                // A missing binding ends here with Intrinsics.h and throw null; by then the new
                // mode is already set and laid out, but the memo, prefs and overlay are not
                // updated.
                Intrinsics.h("b");
                throw null;
            case 4:
                MediaPlayerActivity mediaPlayerActivity5 = this.activity;
                // The button is updated before the message, which is picked from the new locked
                // state.
                mediaPlayerActivity5.setOrientationLocked(!mediaPlayerActivity5.getOrientationLocked());
                mediaPlayerActivity5.updateOrientationButton();
                MediaPlayerActivity mediaPlayerActivity6 = this.activity;
                String string5 = mediaPlayerActivity5.getString(mediaPlayerActivity5.getOrientationLocked() ? 2131624709 : 2131624708);
                Intrinsics.d("getString(...)", string5);
                mediaPlayerActivity6.showOverlayText(600L, string5, true);
                return;
            case 5:
                Intrinsics.e("this$0", this.activity);
                // Flips the loop flag, and updateControls then refreshes the controls to match.
                this.activity.setLoopVideo(!this.activity.getLoopVideo());
                this.activity.updateControls();
                return;
            case 6:
                Intrinsics.e("this$0", this.activity);
                // No bounds check happens here, so at index 0 this passes -1 to playIndex.
                this.activity.playIndex(this.activity.playlistIndex - 1);
                return;
            case 7:
                Intrinsics.e("this$0", this.activity);
                this.activity.playIndex(this.activity.playlistIndex + 1);
                return;
            case 8:
                Intrinsics.e("this$0", this.activity);
                this.activity.seekByStep(true);
                return;
            case 9:
                Intrinsics.e("this$0", this.activity);
                this.activity.seekByStep(false);
                return;
            default:
                Intrinsics.e("this$0", this.activity);
                this.activity.finish();
                return;
        }
    }
}
