/*
 * Runs one library step chosen by kind, each reading its three objects as different types: loading
 * EmojiCompat metadata through a font request on a given executor, finishing a fragment view
 * transition, reporting a video input format change to the analytics collector, refreshing the
 * collector's media period queue, forwarding a downstream format change, and, for any other kind,
 * releasing an AudioTrack. The objects must match the kind, or the casts in run throw
 * ClassCastException. The emoji and audio branches both shut an executor down when their work
 * ends, whether it succeeded or failed.
 */
package app.dialog;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.MediaPeriodQueue;
import androidx.media3.exoplayer.MediaSourceList;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import com.google.common.collect.ImmutableList;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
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
    /**
     * Kinds 1, 23, 25, 26 and 27 have their own cases; every other value runs the AudioTrack
     * release branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The kind comes last here, after the three objects, unlike the field order.
     */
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
                EmojiCompatInitializer.BackgroundDefaultLoader emojiConfig = (EmojiCompatInitializer.BackgroundDefaultLoader) this.first;
                EmojiCompat.MetadataRepoLoaderCallback executorHolder = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                // Called only for its null check, so a null loader fails inside the try and is
                // reported through onFailed.
                emojiConfig.getClass();
                try {
                    FontRequestEmojiCompatConfig fontProvider = DefaultEmojiCompatConfig.create(emojiConfig.mContext);
                    // A missing font config is thrown rather than returned so that the catch below
                    // reports it through the same failure callback and shuts the pool down.
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader = (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) (EmojiCompat.MetadataRepoLoader) fontProvider.mMetadataLoader;
                    // The loader's executor is replaced under the loader's own lock, so the loader
                    // holds the given pool before load is called.
                    synchronized (loader.mLock) {
                        loader.mExecutor = threadPoolExecutor;
                    }
                    ((EmojiCompat.MetadataRepoLoader) fontProvider.mMetadataLoader).load(new EmojiCompat.MetadataRepoLoaderCallback() {
                        @Override
                        public void onLoaded(MetadataRepo metadataRepo) {
                            try {
                                executorHolder.onLoaded(metadataRepo);
                            } finally {
                                threadPoolExecutor.shutdown();
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            try {
                                executorHolder.onFailed(throwable);
                            } finally {
                                threadPoolExecutor.shutdown();
                            }
                        }
                    });
                } catch (Throwable th) {
                    // Any failure before or during the call to load, including the missing config,
                    // reaches the callback as onFailed and ends the pool.
                    executorHolder.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 23: {
                ViewGroup viewGroup = (ViewGroup) this.first;
                T2.i.e("$container", viewGroup);
                DefaultSpecialEffectsController.AnimationEffect transition = (DefaultSpecialEffectsController.AnimationEffect) this.third;
                T2.i.e("this$0", transition);
                // The view given as second is ended as a transition on the container before the
                // effect is marked complete on the animation's operation.
                viewGroup.endViewTransition((View) this.second);
                transition.getAnimationInfo().getOperation().completeEffect(transition);
                return;
            }
            case 25: {
                VideoRendererEventListener.EventDispatcher videoListener = (VideoRendererEventListener.EventDispatcher) this.first;
                videoListener.getClass();
                // The player is taken as the outer instance of a ComponentListener, so this cast
                // fails if the dispatcher's listener is any other type.
                ExoPlayerImpl player = ((ExoPlayerImpl.ComponentListener) videoListener.listener).this$0;
                player.getClass();
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) player.getAnalyticsCollector();
                // The event time is taken for the reading media period, and the format and reuse
                // evaluation are sent to each analytics listener under event id 1017.
                AnalyticsListener.EventTime eventTime = collector.generateReadingMediaPeriodEventTime();
                Format format = (Format) this.second;
                DecoderReuseEvaluation counters = (DecoderReuseEvaluation) this.third;
                collector.sendEvent(eventTime, 1017, listener -> listener.onVideoInputFormatChanged(eventTime, format, counters));
                return;
            }
            case 26: {
                MediaPeriodQueue component = (MediaPeriodQueue) this.first;
                component.getClass();
                // The builder is built here, on the running thread, and the tracker keeps its own
                // immutable copy of the result.
                ImmutableList periods = ((ImmutableList.Builder) this.second).build();
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) component.analyticsCollector;
                Player player = collector.player;
                player.getClass();
                DefaultAnalyticsCollector.MediaPeriodQueueTracker queueTracker = collector.mediaPeriodQueueTracker;
                queueTracker.getClass();
                queueTracker.mediaPeriodQueue = ImmutableList.copyOf(periods);
                // With an empty list the playing and reading periods keep their previous values;
                // otherwise the first period becomes the playing one and third must be non-null,
                // or getClass throws.
                if (!periods.isEmpty()) {
                    queueTracker.playingMediaPeriod = (MediaSource.MediaPeriodId) periods.get(0);
                    MediaSource.MediaPeriodId readingPeriod = (MediaSource.MediaPeriodId) this.third;
                    readingPeriod.getClass();
                    queueTracker.readingMediaPeriod = readingPeriod;
                }
                // The current player period is only searched for when none is set, using the
                // player, the new queue, the playing period and the tracker's period object.
                if ((MediaSource.MediaPeriodId) queueTracker.currentPlayerMediaPeriod == null) {
                    queueTracker.currentPlayerMediaPeriod = DefaultAnalyticsCollector.MediaPeriodQueueTracker.findCurrentPlayerMediaPeriodInQueue(player, (ImmutableList) queueTracker.mediaPeriodQueue, (MediaSource.MediaPeriodId) queueTracker.playingMediaPeriod, (Timeline.Period) queueTracker.period);
                }
                // Timelines are refreshed on every run, even when the queue is empty.
                queueTracker.updateMediaPeriodTimelines(player.getCurrentTimeline());
                return;
            }
            case 27: {
                DefaultAnalyticsCollector collector = (DefaultAnalyticsCollector) ((MediaSourceList.ForwardingEventListener) this.first).this$0.eventListener;
                // The pair supplies an Integer as its first element and the period id as its
                // second, in the order the collector's method takes them.
                Pair pair = (Pair) this.second;
                collector.onDownstreamFormatChanged((Integer) pair.first, (MediaSource.MediaPeriodId) pair.second, (MediaLoadData) this.third);
                return;
            }
            default: {
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                WebPermissionHandler webPermissionHandler = (WebPermissionHandler) this.third;
                // Flush and release run first; the finally block posts the notice and updates the
                // shared count even when either call throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // MessageTask kind 6 with the permission handler is posted only while the
                    // handler's thread is alive, since a dead looper would never run it.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new MessageTask(6, webPermissionHandler));
                    }
                    // The shared release executor is shut down once no release is pending.
                    synchronized (AudioTrackAudioOutput.releaseExecutorLock) {
                        // The decrement happens under the class lock, so concurrent releases
                        // cannot both miss zero. For example, with two releases pending, the first
                        // leaves 1 and keeps the executor, and the second reaches 0, shuts it down
                        // and clears the static field.
                        if (--AudioTrackAudioOutput.pendingReleaseCount == 0) {
                            ExecutorService executorService = AudioTrackAudioOutput.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioTrackAudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
        }
    }
}
