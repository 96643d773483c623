/*
 * Sets up an ExoPlayer that plays one media item so that a listener can grab a video frame. run
 * creates a GlSurfaceHolder and the player and stores both in the refs handed in at construction.
 * It switches off three track types and attaches a ThumbnailGrabListener that shares those refs
 * plus the latch and frame holder, then starts preparation with play-when-ready set. If setup
 * throws, run logs a warning and counts the latch down itself, so a thread waiting on it is
 * released.
 */
package app.media;

import android.content.Context;
import android.util.Log;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import androidx.media3.datasource.DataSource;

public final class GlThumbnailTask implements Runnable {
    /**
     * Filled by run with the GlSurfaceHolder; the same ref is handed to the listener.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef exoRef;
    public final Context context;
    public final DataSource.Factory factory;
    /**
     * Receives the player once it is built, so whoever passed the ref can reach it even though run
     * returns nothing.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef playerRef;
    public final ExtractorsFactory sourceFactory;
    public final MediaItem mediaItem;
    public final CountDownLatch latch;
    public final kotlin.jvm.internal.Ref.ObjectRef frameHolder;

    public GlThumbnailTask(kotlin.jvm.internal.Ref.ObjectRef holder, Context context, DataSource.Factory factory, kotlin.jvm.internal.Ref.ObjectRef holder2, ExtractorsFactory maybeExtractor, MediaItem maybeGlReady, CountDownLatch gate, kotlin.jvm.internal.Ref.ObjectRef sink) {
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
            kotlin.jvm.internal.Ref.ObjectRef exoRef = this.exoRef;
            Context context = this.context;
            DataSource.Factory dataSourceFactory = this.factory;
            kotlin.jvm.internal.Ref.ObjectRef playerRef = this.playerRef;
            ExtractorsFactory sourceFactory = this.sourceFactory;
            MediaItem mediaItem = this.mediaItem;
            CountDownLatch latch = this.latch;
            kotlin.jvm.internal.Ref.ObjectRef frameHolder = this.frameHolder;

            exoRef.element = new GlSurfaceHolder();
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            renderersFactory.setExtensionRendererMode(0);

            // Without a supplied factory, reading falls back to the default data source factory
            // for this context.
            if (dataSourceFactory == null) {
                dataSourceFactory = new androidx.media3.datasource.DefaultDataSource.Factory(context);
            }

            ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
            ExoPlayer player = builder.build();
            // Stored straight after build, so the ref holds the player even if later setup throws.
            playerRef.element = player;

            TrackSelectionParameters currentConfig = player.getTrackSelectionParameters();
            TrackSelectionParameters.Builder configBuilder = currentConfig.buildUpon();

            // Three track types are switched off so the player selects only the remaining tracks.
            configBuilder.setTrackTypeDisabled(1, true);
            configBuilder.setTrackTypeDisabled(3, true);
            configBuilder.setTrackTypeDisabled(5, true);
            TrackSelectionParameters newConfig = configBuilder.build();
            player.setTrackSelectionParameters(newConfig);

            // Both flags start false and are handed to the listener together with the shared refs.
            final kotlin.jvm.internal.Ref.BooleanRef captured = new kotlin.jvm.internal.Ref.BooleanRef();
            final kotlin.jvm.internal.Ref.BooleanRef seenVideoSize = new kotlin.jvm.internal.Ref.BooleanRef();
            ThumbnailGrabListener listener = new ThumbnailGrabListener(exoRef, player, seenVideoSize, captured, frameHolder, latch);

            player.addListener(listener);
            // A supplied ExtractorsFactory is used for parsing; otherwise the progressive
            // factory's own default applies.
            Object objF = sourceFactory != null ? new ProgressiveMediaSource.Factory(dataSourceFactory, sourceFactory) : new ProgressiveMediaSource.Factory(dataSourceFactory);

            ProgressiveMediaSource.Factory mediaSourceFactory = (ProgressiveMediaSource.Factory) objF;
            MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

            List<MediaSource> listSingletonList = Collections.singletonList(mediaSource);

            // true resets the playback position, so playback starts from the item's default start.
            player.setMediaSources(listSingletonList, true);

            player.setPlayWhenReady(true);
            // prepare is called only after the listener has been attached, so it observes the
            // player's events from the start.
            player.prepare();
        } catch (Throwable t) {
            Log.w("twig", "thumbs: gl grab setup failed: " + t, t);
            // Counts down so a thread waiting on the latch is not left blocked after a failed
            // setup.
            this.latch.countDown();
        }
    }
}
