package app.ui;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import H6.b_2;
import T2.l_2;
import T2.p_2;
import X.A_2;
import X4.DefaultLoaderFactory;
import c0.g_2;
import e0.ExoPlayerImpl;
import e0.m_2;
import l0.V_2;
import l0.W_2;
import n0.i;
import n0.j_2;
import r0.q_2;

/**
 * Sets up a player that grabs a thumbnail frame. If setup fails, the latch is released.
 */
public final class ThumbGrabTask implements Runnable {

    public final p_2 holder;
    public final Context context;
    public final g_2 loaderFactory;
    public final p_2 playerHolder;
    public final q_2 overlay;
    public final A_2 requestOptions;
    public final CountDownLatch doneLatch;
    public final p_2 callbackHolder;

    public ThumbGrabTask(
            p_2 holder,
            Context context,
            g_2 loaderFactory,
            p_2 playerHolder,
            q_2 overlay,
            A_2 requestOptions,
            CountDownLatch doneLatch,
            p_2 callbackHolder
    ) {
        this.holder = holder;
        this.context = context;
        this.loaderFactory = loaderFactory;
        this.playerHolder = playerHolder;
        this.overlay = overlay;
        this.requestOptions = requestOptions;
        this.doneLatch = doneLatch;
        this.callbackHolder = callbackHolder;
    }

    /**
     * Publishes the callback and the player into the shared holders, then sets up and starts
     * playback. On success the latch is not counted down here; it goes to ThumbLoadListener
     * instead. Any failure during setup releases it below, so a thread waiting on it is not left
     * blocked.
     */
    @Override
    public void run() {
        p_2 holder = this.holder;
        Context context = this.context;
        p_2 playerHolder = this.playerHolder;
        A_2 requestOptions = this.requestOptions;
        CountDownLatch doneLatch = this.doneLatch;
        p_2 callbackHolder = this.callbackHolder;
        try {
            ThumbLoader callback = new ThumbLoader();
            holder.X = callback;
            b_2 renderer = new b_2(context);
            renderer.Y = 0;
            g_2 loaderFactory = this.loaderFactory;
            // A null factory falls back to DefaultLoaderFactory built with this context and 8.
            if (loaderFactory == null) {
                loaderFactory = new DefaultLoaderFactory(context, 8);
            }
            ExoPlayerImpl player = new m_2(context, renderer).a();
            // The player is stored before the rest of setup, so a caller can still reach it if a
            // later step throws.
            playerHolder.X = player;
            i paramsBuilder = new i(player.G());
            paramsBuilder.c(1, true);
            paramsBuilder.c(3, true);
            paramsBuilder.c(5, true);
            player.T(new j_2(paramsBuilder));
            l_2 callbackParams = new l_2();
            l_2 childParams = new l_2();
            // The listener is attached before the media is set and prepared, so it sees events
            // from the very first load.
            player.o.a(new ThumbLoadListener(holder, player, callbackParams, childParams, callbackHolder, doneLatch));
            q_2 overlay = this.overlay;
            V_2 mediaSourceFactory = overlay != null
                    ? new V_2(loaderFactory, overlay)
                    : new V_2(loaderFactory);
            W_2 mediaSource = mediaSourceFactory.e(requestOptions);
            player.b0();
            List mediaSources = Collections.singletonList(mediaSource);
            player.b0();
            player.b0();
            player.R(mediaSources, -1, -9223372036854775807L, true);
            player.S(true);
            player.M();
        } catch (Throwable th) {
            Log.w("twig", "thumbs: gl grab setup failed: " + th, th);
            doneLatch.countDown();
        }
    }
}
