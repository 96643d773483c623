/*
 * A Runnable whose work depends on kind: kind 0 prepares a MediaPlayerActivity start frame, kind 1
 * reports a failed player start, and any other kind passes value to every Function1 in a list.
 * target holds the object the branch casts to, so kind and target type must agree.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.dormeno.app.R;
import app.fs2.XFile;
import app.storage.PlaybackHistory;
import com.dormeno.app.ui.MediaPlayerActivity;

import java.util.Iterator;
import java.util.List;

public final class DispatchRunnable implements Runnable {

    public final Object target;

    public final int kind;

    public final long value;

    public DispatchRunnable(int kind, long value, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Sets kind 1, so this runnable always takes the start-failure branch for the given request
     * id.
     */
    public DispatchRunnable(long requestId, Context context) {
        this.kind = 1;
        this.value = requestId;
        this.target = context;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                int i = MediaPlayerActivity.DEFAULT_MODE;
                T2.i.e("this$0", mediaPlayerActivity);
                if (mediaPlayerActivity.getSurfaceReady()) {
                    return;
                }
                long j = this.value;
                // A value of zero or less means no explicit position, so the saved resume position
                // for the current file is used; a value of 5000 is used as it is.
                if (j <= 0) {
                    XFile xFile = mediaPlayerActivity.currentFile;
                    if (xFile == null) {
                        T2.i.h("file");
                        throw null;
                    }
                    j = PlaybackHistory.INSTANCE.resumePosition(mediaPlayerActivity, xFile);
                }
                mediaPlayerActivity.setStartPosition(j);
                mediaPlayerActivity.showStartFrame();
                return;
            case 1:
                long j2 = this.value;
                Context context = (Context) this.target;
                // only report if no newer request has replaced this one
                if (j2 == QueueManager.requestId) {
                    QueueManager.preparing = false;
                    // A Toast duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, R.string.player_start_failed, 1).show();
                    return;
                }
                return;
            default:
                long j3 = this.value;
                List list = (List) this.target;
                T2.i.e("$calls", list);
                // Callbacks run in list order on the calling thread, each with the same value.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((kotlin.jvm.functions.Function1) it.next()).invoke(Long.valueOf(j3));
                }
                return;
        }
    }
}
