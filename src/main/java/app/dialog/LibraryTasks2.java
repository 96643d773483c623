package app.dialog;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import app.audio.MessageTask;
import app.ui.WebPermissionHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The kinds of TaskRunnable2 that are copies of library internals (EmojiCompat font loading,
 * androidx fragment transitions, media3 ExoPlayer listener and audio-track release steps), moved
 * out of TaskRunnable2 unchanged. No caller of the app builds them; the library runs its own.
 * This file is a library copy that stays out of the build.
 */
public final class LibraryTasks2 implements java.lang.Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LibraryTasks2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                N.n_2 emojiConfig = (N.n_2) this.first;
                Y.i executorHolder = (Y.i) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                emojiConfig.getClass();
                try {
                    N.g_2 fontProvider = T3.l_2.v(emojiConfig.X_3);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    N.s_2 loader = (N.s_2) (N.j_2) fontProvider.b;
                    // The executor is set under loader.w1, the lock the loader uses for that
                    // field.
                    synchronized (loader.w1) {
                        loader.y1 = threadPoolExecutor;
                    }
                    ((N.j_2) fontProvider.b).a(new N.m_2(executorHolder, threadPoolExecutor));
                } catch (Throwable th) {
                    // On any failure the throwable goes to executorHolder and the pool is shut
                    // down. The pool stays running only once loading has been handed off.
                    executorHolder.g0(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 23: {
                ViewGroup viewGroup = (ViewGroup) this.first;
                T2.i.e("$container", viewGroup);
                S.f_2 transition = (S.f_2) this.third;
                T2.i.e("this$0", transition);
                // The view transition is ended before the listener is told the transition
                // finished.
                viewGroup.endViewTransition((View) this.second);
                ((S.e0_2) transition.c.c).c(transition);
                return;
            }
            case 25: {
                androidx.media3.exoplayer.video.I_2 videoListener = (androidx.media3.exoplayer.video.I_2) this.first;
                videoListener.getClass();
                e0.D_2 player = ((e0.x_2) videoListener.b).X;
                player.getClass();
                f0.e collector = player.u_3;
                f0.a_2 eventTime = collector.L();
                X.p_2 format = (X.p_2) this.second;
                e0.d_2 counters = (e0.d_2) this.third;
                collector.M(eventTime, 1017, new PlayerEvent(eventTime, format, counters));
                return;
            }
            case 26: {
                e0.U_2 component = (e0.U_2) this.first;
                component.getClass();
                m1.Z_2 periods = ((m1.D_2) this.second).g();
                f0.e collector = component.c;
                e0.D_2 player = collector.g;
                player.getClass();
                k1.y0_2 queueTracker = collector.d;
                queueTracker.getClass();
                queueTracker.c = m1.G_2.k(periods);
                // With no periods, f and g keep their previous values.
                if (!periods.isEmpty()) {
                    queueTracker.f = (l0.A_2) periods.get(0);
                    l0.A_2 readingPeriod = (l0.A_2) this.third;
                    readingPeriod.getClass();
                    queueTracker.g = readingPeriod;
                }
                // The tracked period is computed only when none is set yet.
                if ((l0.A_2) queueTracker.e == null) {
                    queueTracker.e = k1.y0_2.y(player, (m1.G_2) queueTracker.c, (l0.A_2) queueTracker.f, (X.O_2) queueTracker.b);
                }
                queueTracker.f0(player.z());
                return;
            }
            case 27: {
                f0.e collector = ((e0.Z_2) this.first).b.h;
                Pair pair = (Pair) this.second;
                collector.f((Integer) pair.first, (l0.A_2) pair.second, (T1.b_2) this.third);
                return;
            }
            default: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                WebPermissionHandler webPermissionHandler = (WebPermissionHandler) this.third;
                try {
                    // The track is flushed before release.
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The completion message is posted only while the handler's looper thread is
                    // still alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new MessageTask(6, webPermissionHandler));
                    }
                    // The shared release executor is shut down once no release is pending.
                    synchronized (g0.D_2.r) {
                        // The decrement runs even when flush or release throws, so each task
                        // removes exactly one pending release. The executor is shut down only by
                        // the task that brings the count to zero.
                        if (--g0.D_2.t == 0) {
                            ExecutorService executorService = g0.D_2.s;
                            executorService.getClass();
                            executorService.shutdown();
                            g0.D_2.s = null;
                        }
                    }
                }
                return;
            }
        }
    }
}
