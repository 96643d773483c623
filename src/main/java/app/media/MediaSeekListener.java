/*
 * Connects the media player's seek bar to MediaPlayerActivity. While the user drags, the position
 * label shows the formatted time, and the player is asked to seek only when the touch ends.
 */
package app.media;

import android.util.Log;
import android.widget.SeekBar;

import com.dormeno.app.ui.MediaPlayerActivity;

import app.ui.binding.Binding2;
import encoding.Encodable;

public final class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
  public final MediaPlayerActivity activity;

  public MediaSeekListener(MediaPlayerActivity mediaPlayerActivity) {
    this.activity = mediaPlayerActivity;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    // Only changes made by the user update the label. Progress set from code leaves it alone.
    if (z) {
      MediaPlayerActivity mediaPlayerActivity = this.activity;
      Binding2 binding = mediaPlayerActivity.binding;
      if (binding == null) {
        l2.h_2.h("b");
        throw null;
      }
      String strFormatTime = MediaPlayerActivity.formatTime(mediaPlayerActivity, i);
      binding.positionText.setText(strFormatTime);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    Log.d("twig", "player: seekTo requested " + seekBar.getProgress());
    Encodable encodable = this.activity.player;
    // Without a player the release is only logged. Otherwise the bar's progress is passed
    // unchanged to setLong.
    if (encodable != null) encodable.setLong(seekBar.getProgress());
  }
}
