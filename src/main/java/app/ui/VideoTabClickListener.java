/*
 * Click listener used for two views. Both modes pass the same captured references and context to
 * AppHelpers.updateListVisibility and differ only in the final flag: false for mode 0 and true for
 * every other mode. The Ref holders are shared with the code that created the listener, so values
 * stored in them are seen on both sides.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.player.PlaybackStateHolder;

public final class VideoTabClickListener implements View.OnClickListener {
    /**
     * 0 passes false as the last argument; any other value passes true.
     */
    public final int mode;
    public final kotlin.jvm.internal.Ref.BooleanRef videoTab;
    public final PlaybackStateHolder tabBinding;
    public final kotlin.jvm.internal.Ref.ObjectRef locations;
    public final kotlin.jvm.internal.Ref.ObjectRef videos;
    public final Context context;

    public VideoTabClickListener(kotlin.jvm.internal.Ref.BooleanRef videoTab, PlaybackStateHolder playbackStateHolder, kotlin.jvm.internal.Ref.ObjectRef locations, kotlin.jvm.internal.Ref.ObjectRef videos, Context context, int i) {
        this.mode = i;
        this.videoTab = videoTab;
        this.tabBinding = playbackStateHolder;
        this.locations = locations;
        this.videos = videos;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Ref.BooleanRef observer = this.videoTab;
                T2.i.e("$videoTab", observer);
                PlaybackStateHolder b = this.tabBinding;
                T2.i.e("$b", b);
                kotlin.jvm.internal.Ref.ObjectRef locations = this.locations;
                T2.i.e("$locations", locations);
                kotlin.jvm.internal.Ref.ObjectRef videos = this.videos;
                T2.i.e("$videos", videos);
                Context ctx = this.context;
                T2.i.e("$ctx", ctx);
                // Same call as the default branch except for the false flag.
                AppHelpers.updateListVisibility(observer, b, locations, videos, ctx, false);
                break;
            default:
                kotlin.jvm.internal.Ref.BooleanRef observer2 = this.videoTab;
                T2.i.e("$videoTab", observer2);
                PlaybackStateHolder b2 = this.tabBinding;
                T2.i.e("$b", b2);
                kotlin.jvm.internal.Ref.ObjectRef locations2 = this.locations;
                T2.i.e("$locations", locations2);
                kotlin.jvm.internal.Ref.ObjectRef videos2 = this.videos;
                T2.i.e("$videos", videos2);
                Context ctx2 = this.context;
                T2.i.e("$ctx", ctx2);
                // Same captured values as mode 0, with true as the flag.
                AppHelpers.updateListVisibility(observer2, b2, locations2, videos2, ctx2, true);
                break;
        }
    }
}
