package app.ui;

import android.os.Looper;
import android.text.Layout;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.databinding.TextViewerBinding;
import com.dormeno.app.dialog.MultiActionRunnable;
import androidx.media3.common.util.HandlerWrapper;

/**
 * One Runnable for several posted tasks. kind decides what target is and what value means.
 */
public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public UiTaskRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ((Y.g_2) this.target).b.onAudioFocusChange(this.value);
                return;
            case 4: {
                e0.K_2 player = (e0.K_2) this.target;
                player.X_3[this.value].a.getTrackType();
                f0.e collector = player.P1;
                collector.M(collector.L(), 1033, new f0.c_2(15));
                return;
            }
            default: {
                g0.p_2 owner = (g0.p_2) this.target;
                owner.getClass();
                String tag = a0.G_2.a;
                a0.c_2 listeners = ((e0.x_2) owner.b).X.E;
                int index = this.value;
                e0.t_2 event = new e0.t_2(index, 2);
                listeners.getClass();
                u.g_2.t(Looper.myLooper() == ((HandlerWrapper) listeners.c).a.getLooper());
                listeners.a++;
                listeners.t(new MultiActionRunnable(listeners, 26, event));
                Integer previous = (Integer) listeners.e;
                listeners.z(index);
                return;
            }
        }
    }


    /**
     * Fixes kind 4, and value indexes X_3.
     */
    public UiTaskRunnable(e0.K_2 player, int value, boolean flag) {
        this.kind = 4;
        this.target = player;
        this.value = value;
    }
}
