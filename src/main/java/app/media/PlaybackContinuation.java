package app.media;

import app.xfile.XFile;
import c2.c_2;
import com.dormeno.app.ui.MediaPlayerActivity;
import e0.o_2;

/**
 * Holds openMedia's state across suspension, so it can resume with the saved player, file and
 * flag.
 */
public final class PlaybackContinuation extends c_2 {
    public Object result;
    public o_2 player;
    public MediaPlayerActivity savedActivity;
    public final MediaPlayerActivity activity;
    public XFile file;
    public boolean savedFlag;
    public int labelBits;

    public PlaybackContinuation(MediaPlayerActivity mediaPlayerActivity, c_2 c_2) {
        super(c_2);
        this.activity = mediaPlayerActivity;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so openMedia continues from its saved
        // label instead of starting over.
        this.labelBits |= Integer.MIN_VALUE;
        return MediaPlayerActivity.openMedia(this.activity, null, null, this);
    }
}
