package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.dialog.ServerConfig;
import app.fs2.XFile;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * kind selects the work done by a(). 0 posts a toast task (the load-timeout withdrawal), 3 finds
 * crop bounds (the other kinds moved to ActivityTaskDetached). a() always
 * returns the unit value.
 */
public final class ActivityTask
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int value;

    public ActivityTask(int value, int kind, Object target, Object payload) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    public ActivityTask(int value, MediaPlayerActivity mediaPlayerActivity, ExoPlayer player) {
        super(0);
        this.kind = 0;
        this.target = mediaPlayerActivity;
        this.value = value;
        this.payload = player;
    }

    @Override
    public final Object invoke() {
        Object empty = null;
        int index = this.value;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                MediaPlayerActivity activity = (MediaPlayerActivity) target;
                activity.getHandler().post(new ToastTask(index, activity, (ExoPlayer) payload));
                return unit;
            }
            case 3: {
                PdfPageRenderer layout = (PdfPageRenderer) payload;
                Object result;
                try {
                    result = PdfPageRenderer.detectCropBounds(layout, index);
                } catch (Throwable e) {
                    result = T3.d_2.t(e);
                }
                // Any throwable becomes a failure value, and a failure reaches the callback as
                // null.
                Object outcome = !(result instanceof kotlin.Result.Failure) ? result : empty;
                ((ViewCallback) target).invoke(outcome);
                return unit;
            }
        }
        // The other kinds (terminal, diff job, page measuring) are not created in this program.
        return unit;
    }
}
