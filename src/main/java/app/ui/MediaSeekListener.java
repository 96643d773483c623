/*
 * Links the player's seek bar to MediaPlayerActivity. While the user drags, the listener updates
 * the time label and marks the activity as seeking. On release it clears that flag and seeks the
 * player to the bar's position. The same progress value goes to formatTime and to
 * ExoPlayer.seekTo, so it is in the player's millisecond units.
 */
package app.ui;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import app.databinding.MediaPlayerBinding;
import com.dormeno.app.ui.MediaPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.exoplayer.ExoPlayer;

public final class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayerActivity activity;

    public MediaSeekListener(MediaPlayerActivity mediaPlayerActivity) {
        this.activity = mediaPlayerActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
        // Only user-driven changes update the label; progress set from code leaves it alone.
        // binding must already be set, or UninitializedPropertyAccessException is thrown.
        if (z) {
            MediaPlayerBinding mediaPlayerBinding = this.activity.binding;
            if (mediaPlayerBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((TextView) mediaPlayerBinding.timeText).setText(MediaPlayerActivity.Companion.formatTime(i));
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
        this.activity.setSeeking(true);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "s");
        StringBuilder sb = new StringBuilder("player: seekTo requested ");
        sb.append(seekBar.getProgress());
        Log.d("twig", sb.toString());
        // The flag is cleared before seeking. With no player, the flag still clears and no seek
        // happens.
        this.activity.setSeeking(false);
        ExoPlayer player = this.activity.getPlayer();
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }
}
