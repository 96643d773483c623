package app.ui;

import android.content.Context;
import android.view.View;

import app.player.PlaybackStateHolder;

/**
 * One listener class serves two clicks. All fields are captured at construction, so the click uses
 * the state from when the listener was built.
 */
public final class VideoTabClickListener implements View.OnClickListener {
    public final int mode;
    public final T2.l_2 videoTab;
    public final PlaybackStateHolder tabBinding;
    public final T2.p_2 locations;
    public final T2.p_2 videos;
    public final Context context;

    public VideoTabClickListener(T2.l_2 videoTab, PlaybackStateHolder playbackStateHolder, T2.p_2 locations, T2.p_2 videos, Context context, int i) {
        this.mode = i;
        this.videoTab = videoTab;
        this.tabBinding = playbackStateHolder;
        this.locations = locations;
        this.videos = videos;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 0 passes false to updateListVisibility. Every other mode value takes the
        // default branch and passes true.
        switch (this.mode) {
            case 0:
                T2.l_2 observer = this.videoTab;
                T2.i.e("$videoTab", observer);
                PlaybackStateHolder b = this.tabBinding;
                T2.i.e("$b", b);
                T2.p_2 locations = this.locations;
                T2.i.e("$locations", locations);
                T2.p_2 videos = this.videos;
                T2.i.e("$videos", videos);
                Context ctx = this.context;
                T2.i.e("$ctx", ctx);
                AppHelpers.updateListVisibility(observer, b, locations, videos, ctx, false);
                break;
            default:
                T2.l_2 observer2 = this.videoTab;
                T2.i.e("$videoTab", observer2);
                PlaybackStateHolder b2 = this.tabBinding;
                T2.i.e("$b", b2);
                T2.p_2 locations2 = this.locations;
                T2.i.e("$locations", locations2);
                T2.p_2 videos2 = this.videos;
                T2.i.e("$videos", videos2);
                Context ctx2 = this.context;
                T2.i.e("$ctx", ctx2);
                AppHelpers.updateListVisibility(observer2, b2, locations2, videos2, ctx2, true);
                break;
        }
    }
}
