/*
 * Holds the suspended state of MediaPlayerActivity.openMedia while it waits. Its fields keep the
 * player, activity, file, a flag and the label bits between resumptions. invokeSuspend stores the
 * incoming result, sets the sign bit of labelBits, and calls openMedia again with this frame and
 * null for the other arguments.
 */
package app.media;

import app.fs2.XFile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.dormeno.app.ui.MediaPlayerActivity;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackContinuation extends ContinuationImpl {
    public Object result;
    public ExoPlayer player;
    public MediaPlayerActivity savedActivity;
    public final MediaPlayerActivity activity;
    public XFile file;
    public boolean savedFlag;
    public int labelBits;

    public PlaybackContinuation(MediaPlayerActivity mediaPlayerActivity, ContinuationImpl c_2) {
        super(c_2);
        this.activity = mediaPlayerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the top bit and leaves the lower label bits as they were.
        this.labelBits |= Integer.MIN_VALUE;
        return MediaPlayerActivity.openMedia(this.activity, null, null, this);
    }
}
