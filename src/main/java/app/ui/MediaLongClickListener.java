/*
 * Handles long clicks in the media player in two ways chosen by kind, and each does nothing while
 * there is no player. Kind 0 toggles audio: it calls selectAudioTrack with 0 while audio is
 * enabled, or with a 1-based audio group position while it is disabled. Any other kind toggles
 * subtitles through setPlaylistIndex, using 0 for off and a combined 1-based numbering of subtitle
 * files and then text groups. Each successful change shows a status text as an overlay for 600 ms.
 */
package app.ui;

import android.view.View;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import com.dormeno.app.ui.MediaPlayerActivity;
import app.fs2.XFile;

import java.util.Iterator;
import java.util.List;

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final MediaPlayerActivity activity;

    public MediaLongClickListener(MediaPlayerActivity mediaPlayerActivity, int i) {
        this.kind = i;
        this.activity = mediaPlayerActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MediaPlayerActivity mediaPlayerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MediaPlayerActivity.DEFAULT_MODE;
                ExoPlayer exoPlayerImpl = mediaPlayerActivity.getPlayer();
                if (exoPlayerImpl != null) {
                    // Without 1 in the disabled track types the index stays 0; with it, the index comes from the
                    // selected audio group, else the first group passing isTrackSupported(0).
                    boolean zContains = exoPlayerImpl.getTrackSelectionParameters().disabledTrackTypes.contains(1);
                    int i2 = 0;
                    if (zContains) {
                        i2 = -1;
                        Tracks.Group menuEntry = mediaPlayerActivity.getSelectedAudioTrack();
                        if (menuEntry != null) {
                            Iterator it = ((List) mediaPlayerActivity.getAudioGroups()).iterator();
                            int i3 = 0;
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                if (T2.i.a(((Tracks.Group) it.next()).getMediaTrackGroup(), menuEntry.getMediaTrackGroup())) {
                                    i2 = i3;
                                    break;
                                }
                                i3++;
                            }
                        }
                        if (i2 < 0) {
                            Iterator it2 = ((List) mediaPlayerActivity.getAudioGroups()).iterator();
                            int i4 = 0;
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                if (((Tracks.Group) it2.next()).isTrackSupported(0)) {
                                    i2 = i4;
                                    break;
                                }
                                i4++;
                            }
                        }
                        // If no group can be found there is nothing to turn back on, so the click
                        // is consumed with no change and no overlay.
                        if (i2 < 0) {
                            return true;
                        }
                        // Positions are shifted by one because 0 is passed when audio is enabled;
                        // for example, a selected group at position 2 is passed as 3.
                        i2++;
                    }
                    // The overlay appears only when selectAudioTrack reports success, and its text
                    // depends on whether 0 was passed.
                    if (mediaPlayerActivity.selectAudioTrack(i2)) {
                        String string = mediaPlayerActivity.getString(i2 == 0 ? 2131624700 : 2131624701);
                        T2.i.d("getString(...)", string);
                        mediaPlayerActivity.showOverlayText(600L, string, true);
                    }
                }
                return true;
            default:
                int i5 = MediaPlayerActivity.DEFAULT_MODE;
                if (mediaPlayerActivity.getPlayer() != null) {
                    // Subtitles that are active at a positive index are switched to index 0;
                    // otherwise the chosen file or group is switched on.
                    if (mediaPlayerActivity.getSubtitlesActive() && mediaPlayerActivity.getSubtitleIndex() > 0) {
                        mediaPlayerActivity.setPlaylistIndex(0);
                    } else {
                        XFile xFile = mediaPlayerActivity.getChosenSubtitleFile();
                        int iIndexOf = xFile != null ? ((List) mediaPlayerActivity.getSubtitleFiles()).indexOf(xFile) : -1;
                        Tracks.Group menuEntry2 = mediaPlayerActivity.getChosenSubtitleGroup();
                        int i6 = -1;
                        if (menuEntry2 != null) {
                            Iterator it3 = ((List) mediaPlayerActivity.getTextGroups()).iterator();
                            int i7 = 0;
                            while (true) {
                                if (!it3.hasNext()) {
                                    break;
                                }
                                if (T2.i.a(((Tracks.Group) it3.next()).getMediaTrackGroup(), menuEntry2.getMediaTrackGroup())) {
                                    i6 = i7;
                                    break;
                                }
                                i7++;
                            }
                        }
                        if (iIndexOf >= 0) {
                            // A chosen subtitle file takes precedence over a chosen text group, so
                            // the file at position 0 gives 1.
                            i6 = iIndexOf + 1;
                        } else if (i6 >= 0) {
                            // Text groups are numbered after all subtitle files; with 3 files, a
                            // group at position 1 gives 3 + 1 + 1 = 5.
                            i6 = ((List) mediaPlayerActivity.getSubtitleFiles()).size() + 1 + i6;
                        }
                        // With neither a chosen file nor a matching group, nothing changes and no
                        // overlay is shown.
                        if (i6 < 0) {
                            return true;
                        }
                        mediaPlayerActivity.setPlaylistIndex(i6);
                    }
                    // The text is chosen from getSubtitlesActive after the change, so it reflects
                    // the new state.
                    String string2 = mediaPlayerActivity.getString(mediaPlayerActivity.getSubtitlesActive() ? 2131624728 : 2131624727);
                    T2.i.d("getString(...)", string2);
                    mediaPlayerActivity.showOverlayText(600L, string2, true);
                }
                return true;
        }
    }
}
