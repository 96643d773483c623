/*
 * Builds an ExoPlayer that decodes one media item so a GlThumbnailGrabber listener can capture a
 * frame. It publishes the new ThumbLoader and player through shared ObjectRefs that the grabber
 * also receives. The player plays video only, because audio, text and metadata tracks are
 * disabled. Any failure during setup is logged and counts down doneLatch once, so waiting on the
 * latch ends either through the grabber or through this catch.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.ExtractorsFactory;

/**
 * Sets up a player that grabs a thumbnail frame. If setup fails, the latch is released.
 */
public final class ThumbGrabTask implements Runnable {

    /**
     * Filled with the new ThumbLoader before anything else, so it is already set even if a later
     * step throws.
     */
    public final ObjectRef holder;
    public final Context context;
    public final DataSource.Factory loaderFactory;
    /**
     * Receives the player once built; on an earlier failure it keeps whatever value it had.
     */
    public final ObjectRef playerHolder;
    public final ExtractorsFactory overlay;
    public final MediaItem requestOptions;
    public final CountDownLatch doneLatch;
    /**
     * Passed to GlThumbnailGrabber unchanged; this class never reads or writes it.
     */
    public final ObjectRef callbackHolder;

    public ThumbGrabTask(
            ObjectRef holder,
            Context context,
            DataSource.Factory loaderFactory,
            ObjectRef playerHolder,
            ExtractorsFactory overlay,
            MediaItem requestOptions,
            CountDownLatch doneLatch,
            ObjectRef callbackHolder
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

    @Override
    public void run() {
        ObjectRef holder = this.holder;
        Context context = this.context;
        ObjectRef playerHolder = this.playerHolder;
        MediaItem requestOptions = this.requestOptions;
        CountDownLatch doneLatch = this.doneLatch;
        ObjectRef callbackHolder = this.callbackHolder;
        try {
            ThumbLoader callback = new ThumbLoader();
            holder.element = callback;
            DefaultRenderersFactory renderer = new DefaultRenderersFactory(context);
            // Mode 0 is EXTENSION_RENDERER_MODE_OFF, so only the built-in renderers are used.
            renderer.setExtensionRendererMode(0);
            DataSource.Factory loaderFactory = this.loaderFactory;
            // A null factory falls back to a DefaultDataSource.Factory built with this context.
            if (loaderFactory == null) {
                loaderFactory = new DefaultDataSource.Factory(context);
            }
            ExoPlayer player = new ExoPlayer.Builder(context, renderer).build();
            playerHolder.element = player;
            TrackSelectionParameters.Builder paramsBuilder = player.getTrackSelectionParameters().buildUpon();
            // In Media3, track type 1 is audio, 3 is text and 5 is metadata; disabling them leaves
            // video as the only selectable of these main types.
            paramsBuilder.setTrackTypeDisabled(1, true);
            paramsBuilder.setTrackTypeDisabled(3, true);
            paramsBuilder.setTrackTypeDisabled(5, true);
            player.setTrackSelectionParameters(paramsBuilder.build());
            // Two fresh flags per run, shared only with the listener built below.
            BooleanRef callbackParams = new BooleanRef();
            BooleanRef childParams = new BooleanRef();
            // The listener is added before setMediaSources and prepare, so it observes every state
            // change from preparation onward.
            player.addListener(new GlThumbnailGrabber(holder, player, callbackParams, childParams, callbackHolder, doneLatch));
            ExtractorsFactory overlay = this.overlay;
            // A null overlay uses ProgressiveMediaSource's default extractors.
            ProgressiveMediaSource.Factory mediaSourceFactory = overlay != null
                    ? new ProgressiveMediaSource.Factory(loaderFactory, overlay)
                    : new ProgressiveMediaSource.Factory(loaderFactory);
            MediaSource mediaSource = mediaSourceFactory.createMediaSource(requestOptions);
            List mediaSources = Collections.singletonList(mediaSource);
            // true resets the playback position to the start of the single source.
            player.setMediaSources(mediaSources, true);
            player.setPlayWhenReady(true);
            // Playback begins automatically once prepared, because playWhenReady is set just
            // before.
            player.prepare();
        } catch (Throwable th) {
            // Catches Throwable, including Errors, from any step above. The refs may be only
            // partly filled here, for example holder set but playerHolder not.
            Log.w("twig", "thumbs: gl grab setup failed: " + th, th);
            doneLatch.countDown();
        }
    }
}
