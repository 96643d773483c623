/*
 * Packages one of two zero-argument actions on a playlist track for the music player screen,
 * picked by the kind given at construction and run when invoke is called. Kind 0 opens a target
 * chooser for a list holding just that track. Any other kind removes the track from the playlist
 * stored under the current queue id, then from the playback manager, both by the track's session
 * key.
 */
package app.media;

import com.dormeno.app.ui.MusicPlayerActivity;

import app.dialogs.PlaylistTrack;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import app.util.AppUtils;
import app.util2.AppHelpers;

public final class ActivityLaunchContinuation extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke: 0 opens the chooser, and every other value removes the track.
     */
    public final int kind;
    public final MusicPlayerActivity activity;
    public final PlaylistTrack item;

    public ActivityLaunchContinuation(MusicPlayerActivity musicPlayerActivity,
            PlaylistTrack playlistTrack, int i) {
        super(0);
        this.kind = i;
        this.activity = musicPlayerActivity;
        this.item = playlistTrack;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MusicPlayerActivity musicPlayerActivity = this.activity;
        PlaylistTrack playlistTrack = this.item;
        switch (i) {
            case 0:
                FileUtilsKt.showTargetChooser(
                        musicPlayerActivity, AppUtils.singletonListOf(playlistTrack));
                return unit;
            default:
                PlaylistTrack playlistTrack2 = (PlaylistTrack) this.item;
                int i2 = PlaybackManager.queueId;
                MusicPlayerActivity musicPlayerActivity2 = (MusicPlayerActivity) this.activity;
                // The stored playlist for queueId is changed first, and the playback manager
                // second, using the same session key.
                AppHelpers.removeTrackFromPlaylist(
                        musicPlayerActivity2, i2, playlistTrack2.sessionKey());
                PlaybackManager.removeTrack(((PlaylistTrack) this.item).sessionKey());
                return unit;
        }
    }
}
