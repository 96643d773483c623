/*
 * Reacts to network gains and losses for the media player activity by posting the same
 * TaskRunnable, built with 12 and the shared BooleanRef, to the activity's handler.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.Network;

import com.dormeno.app.ui.MediaPlayerActivity;

import app.dialog.TaskRunnable;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final MediaPlayerActivity activity;
    public final kotlin.jvm.internal.Ref.BooleanRef callback;

    public NetworkChangeCallback(MediaPlayerActivity mediaPlayerActivity, kotlin.jvm.internal.Ref.BooleanRef function0) {
        super();
        this.activity = mediaPlayerActivity;
        this.callback = function0;
    }

    @Override
    public final void onAvailable(Network network) {
        T2.i.e("network", network);
        MediaPlayerActivity activity = this.activity;
        // Posting moves the work off the thread that delivers network callbacks onto the handler's
        // thread; onLost does the same, so both events are treated alike.
        activity.getHandler().post(new TaskRunnable(activity, 12, this.callback));
    }

    @Override
    public final void onLost(Network network) {
        T2.i.e("network", network);
        MediaPlayerActivity activity = this.activity;
        activity.getHandler().post(new TaskRunnable(activity, 12, this.callback));
    }
}
