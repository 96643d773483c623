package app.media;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Builds a player that plays a single media item so a frame can be grabbed; waiters are released
 * through the latch.
 */
public final class GlThumbnailTask implements Runnable {
    public final l2.o_2 exoRef;
    public final Context context;
    public final c0.g_2 factory;
    public final l2.o_2 playerRef;
    public final r0.q_2 sourceFactory;
    public final X.z_2 mediaItem;
    public final CountDownLatch latch;
    public final l2.o_2 frameHolder;

    public GlThumbnailTask(l2.o_2 holder, Context context, c0.g_2 factory, l2.o_2 holder2, r0.q_2 maybeExtractor, X.z_2 maybeGlReady, CountDownLatch gate, l2.o_2 sink) {
        this.exoRef = holder;
        this.context = context;
        this.factory = factory;
        this.playerRef = holder2;
        this.sourceFactory = maybeExtractor;
        this.mediaItem = maybeGlReady;
        this.latch = gate;
        this.frameHolder = sink;
    }

    @Override
    public final void run() {
        try {
            l2.o_2 exoRef = this.exoRef;
            Context context = this.context;
            c0.g_2 dataSourceFactory = this.factory;
            l2.o_2 playerRef = this.playerRef;
            r0.q_2 sourceFactory = this.sourceFactory;
            X.z_2 mediaItem = this.mediaItem;
            CountDownLatch latch = this.latch;
            l2.o_2 frameHolder = this.frameHolder;

            exoRef.X = new GlSurfaceHolder();
            O3.z_2 renderersFactory = new O3.z_2(context);
            renderersFactory.Y = 0;

            // Falls back to a default data source factory built from the context when none is
            // supplied.
            if (dataSourceFactory == null) {
                dataSourceFactory = new A.b_2(context);
            }

            e0.m_2 builder = new e0.m_2(context, renderersFactory);
            e0.G_2 player = builder.a();
            // The player is stored in the shared holder so it can be reached outside this task.
            playerRef.X = player;

            n0.j_2 currentConfig = player.E();
            currentConfig.getClass();
            n0.i configBuilder = new n0.i(currentConfig);

            configBuilder.c(1, true);
            configBuilder.c(3, true);
            configBuilder.c(5, true);
            n0.j_2 newConfig = new n0.j_2(configBuilder);
            player.Q(newConfig);

            final l2.k_2 captured = new l2.k_2();
            final l2.k_2 seenVideoSize = new l2.k_2();
            // The listener gets the latch and the frame sink. On the normal path, releasing
            // waiters is left to it.
            ThumbnailGrabListener listener = new ThumbnailGrabListener(exoRef, player, seenVideoSize, captured, frameHolder, latch);

            player.o.a(listener);
            // A custom extractor factory is used only when one is supplied.
            Object objF = sourceFactory != null ? new l0.U_2(dataSourceFactory, sourceFactory) : new l0.U_2(dataSourceFactory);

            l0.U_2 mediaSourceFactory = (l0.U_2) objF;
            l0.V_2 mediaSource = mediaSourceFactory.f(mediaItem);

            player.Y();
            List<l0.V_2> listSingletonList = Collections.singletonList(mediaSource);

            player.Y();
            player.Y();
            player.O(listSingletonList, -1, -9223372036854775807L, true);

            player.P(true);
            player.K();
        } catch (Throwable t) {
            Log.w("twig", "thumbs: gl grab setup failed: " + t, t);
            this.latch.countDown();
        }
    }
}
