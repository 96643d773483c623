/*
 * Bundles many short, unrelated jobs into one Runnable class that holds an integer selector and an
 * untyped target object. run() switches on taskId, casts target to the type that case expects and
 * does one action: showing the keyboard, closing resources while logging failures, loading the
 * emoji font, patching the playback queue, scheduling PDF tile renders, reporting zoom bounds,
 * updating network state, releasing locks and similar. A target whose type does not match its case
 * fails with ClassCastException only when run() executes. Any id outside 0 to 28 falls to the
 * default case, which treats the target as CancellableWork.
 */
package app.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.activity.DelayedAction;
import app.dialog.ThemeActivity;
import app.adapter.AdapterNotifier;
import app.analytics.AnalyticsLogger;
import app.analytics.LogEventAction;
import app.codec.SubtitleParserFactory;
import app.collections.CollectionUtils;
import app.compat.ComponentHolder;
import kotlin.ranges.RangesKt;
import app.dialogs.Playlist;
import app.dialogs.PlaylistTrack;
import app.engine.AnalyticsHolder;
import app.engine.CancellableWork;
import app.engine.PlaybackController;
import app.engine.WorkHandle;
import app.files.NodeStateHelper;
import app.fragment.BaseFragment;
import app.fragment.PopupController;
import app.fragment.StateRegistry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.graphics.TypefaceBuilder;
import kotlin.jvm.internal.Lambda;
import app.jvm.Intrinsics;
import app.media.BitmapPosition;
import app.media.CacheEntry;
import app.media.CompositeActionFunction;
import app.media.PdfPageRenderTask;
import app.media.PdfPageThumbnailRenderer;
import app.media.PdfStripBitmapPoster;
import app.media.PlaybackManager;
import app.ui.PlaylistAdapter;
import app.media.ViewUpdater;
import app.metadata.SpecialNodeHelper;
import app.network.NetworkCallback;
import app.network.NetworkState;
import app.network.SampleBuffer;
import app.player.ListenerTask;
import app.player.LogTags;
import app.player.PlaybackHandler;
import app.player.SessionMessage;
import app.range.PageRange;
import app.resource.ResourceHandle;
import app.session.SessionStats;
import errors.ErrorLogger;
import app.support.NodeLabelFormatter;
import app.tasks.DialogBinding;
import app.tasks.FontResult;
import app.text.span.EmojiLoader;
import app.trace.TraceTokens;
import app.twig.DeferredMove;
import app.twig.TwigUtil;
import app.util2.AppHelpers;
import app.fs2.RandomAccessSource;

import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.LyricsView;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.ZoomableImageView;

import java.io.Closeable;
import java.nio.MappedByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;

/** Runs one of several small tasks, chosen by {@link #taskId}, on {@link #target}. */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch case in run(); the matching constructor or caller must pair it with a
     * target of that case's type.
     */
    public final int taskId;
    /**
     * The object the selected case casts and acts on; it is never replaced after construction.
     */
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * The int argument is ignored: this always builds task 28, which logs an analytics event
     * through the holder's logger.
     */
    public DispatchRunnable(AnalyticsHolder analyticsHolder, int unused) {
        this.taskId = 28;
        this.target = analyticsHolder;
    }

    /**
     * Only the closeable is stored; activityHost is not kept, so the chosen taskId must name a
     * case whose target type the closeable can be cast to.
     */
    public DispatchRunnable(ThemeActivity activityHost, Closeable closeable, int taskId) {
        this.taskId = taskId;
        this.target = closeable;
    }

    /**
     * Always builds task 1. The cast happens here, so a callback that is not a Lambda
     * fails at construction rather than when run.
     */
    public DispatchRunnable(Function0 callback) {
        this.taskId = 1;
        this.target = (Lambda) callback;
    }

    @Override
    public final void run() {
        // obj stays null unless case 5 finds a line centre, and only case 5 reads it.
        int i = this.taskId;
        Object obj = null;
        switch (i) {
            case 0:
                View view = (View) this.target;
                // Requests the system input method service by its platform name and asks it to
                // show the soft keyboard for this view, with flags 0.
                Object systemService = view.getContext().getSystemService("input_method");
                ((InputMethodManager) systemService).showSoftInput(view, 0);
                return;
            case 1:
                ((Function0) ((Lambda) this.target)).invoke();
                return;
            case 2:
                // Loads the emoji font and hands the result or the failure to the callback.
                EmojiLoader emojiLoader = (EmojiLoader) this.target;
                // Checks the callback under the lock before any font work, so nothing is fetched
                // when no one is waiting for the result.
                synchronized (emojiLoader.lock) {
                    if (emojiLoader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = emojiLoader.fetchFonts();
                    int resultCode = fontResult.resultCode;
                    if (resultCode == 2) {
                        synchronized (emojiLoader.lock) {
                        }
                    }
                    // Every non-zero result code, including 2, throws here; the outer catch turns
                    // that into onFailed followed by finish().
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    ComponentHolder componentHolder;
                    // The two trace sections nest, and each endSection sits in its own finally, so
                    // the sections stay balanced even when building the typeface or reading the
                    // metadata throws.
                    try {
                        int traceToken = TraceTokens.current;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        SubtitleParserFactory subtitleParserFactory = emojiLoader.typefaceFactory;
                        Context context = emojiLoader.context;
                        // getClass() acts only as a null check: a missing factory throws
                        // NullPointerException, which the outer catch reports as a failure.
                        subtitleParserFactory.getClass();
                        Typeface buildTypeface = TypefaceBuilder.impl.buildTypeface(context, new FontResult[]{fontResult}, 0);
                        MappedByteBuffer mapFile = NodeStateHelper.mapFile(emojiLoader.context, fontResult.uri);
                        // A null buffer or a null typeface is treated as a load failure and
                        // reaches the callback through onFailed.
                        if (mapFile == null || buildTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            componentHolder = new ComponentHolder(buildTypeface, SpecialNodeHelper.readMetadata(mapFile));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while the font was loading; a cleared callback means the result is dropped.
                    synchronized (emojiLoader.lock) {
                        ErrorLogger loadCallback = emojiLoader.callback;
                        if (loadCallback != null) {
                            loadCallback.onLoaded(componentHolder);
                        }
                    }
                    // finish() runs on both the success path and the failure path, so the loader
                    // is finished however the load ends.
                    emojiLoader.finish();
                } catch (Throwable th) {
                    synchronized (emojiLoader.lock) {
                        ErrorLogger failCallback = emojiLoader.callback;
                        if (failCallback != null) {
                            failCallback.onFailed(th);
                        }
                    }
                    emojiLoader.finish();
                }
                return;
            case 3:
                CacheEntry cacheEntry = (CacheEntry) this.target;
                // Errors from release are logged rather than rethrown, so this task never throws
                // out of run().
                try {
                    cacheEntry.release();
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                }
                return;
            case 4:
                ResourceHandle resourceHandle = (ResourceHandle) this.target;
                SimpleDateFormat dateFormat = GitActivity.DATE_FORMAT;
                try {
                    // Close failures are only logged; cases 4 and 6 follow the same close-and-log
                    // pattern on different resource types.
                    resourceHandle.close();
                    return;
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                    return;
                }
            case 5:
                int accentColor = LyricsView.DEFAULT_ACCENT_COLOR;
                LyricsView lyricsView = (LyricsView) this.target;
                Intrinsics.checkNotNullParameter("this$0", lyricsView);
                // Clears the manual-scroll state so the view follows playback again, then aims at
                // the centre of the current line.
                lyricsView.userScrolling = false;
                float[] lineCenters = lyricsView.lineCenters;
                int line = lyricsView.currentLine;
                // A negative line is clamped to 0. An index past the end, or an empty array,
                // leaves obj null, so the target offset becomes 0. For example, currentLine -1
                // uses lineCenters[0], while currentLine 5 with three lines gives 0f.
                if (line < 0) {
                    line = 0;
                }
                if (line >= 0 && line < lineCenters.length) {
                    obj = Float.valueOf(lineCenters[line]);
                }
                lyricsView.targetScrollOffset = obj != null ? ((Number) obj).floatValue() : 0.0f;
                // Schedules the redraw for the next animation frame instead of drawing
                // immediately.
                lyricsView.postInvalidateOnAnimation();
                return;
            case 6:
                int defaultIndex = MediaPlayerActivity.DEFAULT_INDEX;
                RandomAccessSource randomAccessSource = (RandomAccessSource) this.target;
                try {
                    randomAccessSource.close();
                    return;
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                    return;
                }
            case 7:
                PlaylistTrack playlistTrack = (PlaylistTrack) this.target;
                // Finds the first queued track whose sessionKey equals the updated track's;
                // trackIndex stays -1 when none matches, and then nothing changes.
                Iterator it = ((List) PlaybackManager.queueTracks).iterator();
                int trackIndex = -1;
                int position = 0;
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(((PlaylistTrack) it.next()).sessionKey(), playlistTrack.sessionKey())) {
                        trackIndex = position;
                        break;
                    }
                    position++;
                }
                if (trackIndex >= 0) {
                    // The replacement is made on a copy, and the copy is assigned back, so code
                    // still holding the old list never sees it change.
                    ArrayList copyList = CollectionUtils.copyList((Collection) PlaybackManager.queueTracks);
                    copyList.set(trackIndex, playlistTrack);
                    PlaybackManager.queueTracks = copyList;
                    Iterator listenerIterator = ((CopyOnWriteArraySet) PlaybackManager.listeners).iterator();
                    while (listenerIterator.hasNext()) {
                        ViewUpdater viewUpdater = (ViewUpdater) listenerIterator.next();
                        PlaybackManager playbackManager = PlaybackManager.INSTANCE;
                        // The player release sits inside the listener loop, so it runs once per
                        // registered listener and not at all when no listener is registered.
                        PlaybackController playbackController = PlaybackManager.player;
                        if (playbackController != null) {
                            playbackController.release();
                        }
                        PlaybackManager.currentTrack();
                        viewUpdater.scrollToCurrent();
                        viewUpdater.refreshPlaylist();
                    }
                    return;
                }
                return;
            case 8:
                int serviceId = MusicService.serviceId;
                MusicService musicService = (MusicService) this.target;
                Intrinsics.checkNotNullParameter("this$0", musicService);
                musicService.refreshState();
                return;
            case 9:
                PdfPageThumbnailRenderer pdfPageThumbnailRenderer = (PdfPageThumbnailRenderer) this.target;
                Intrinsics.checkNotNullParameter("$this_runCatching", pdfPageThumbnailRenderer);
                try {
                    // The renderer and the descriptor are closed in separate try blocks, so a
                    // failure closing the renderer still lets the descriptor close.
                    pdfPageThumbnailRenderer.renderer.close();
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                }
                try {
                    pdfPageThumbnailRenderer.descriptor.close();
                    return;
                } catch (Throwable th) {
                    ErrorLogger.logError(th);
                    return;
                }
            case 10:
                int noneValue = PdfStripView.NONE_VALUE;
                PdfStripView pdfStripView = (PdfStripView) this.target;
                PdfPageThumbnailRenderer renderer = pdfStripView.renderer;
                if (renderer != null) {
                    // Bumps the generation counter before scheduling; every poster submitted in
                    // this pass carries the new value.
                    int generation = pdfStripView.lastIndex + 1;
                    pdfStripView.lastIndex = generation;
                    HashSet hashSet = new HashSet();
                    PageRange visibleRange = pdfStripView.getVisibleRange();
                    int first = visibleRange.first;
                    HashMap hashMap = pdfStripView.tileCache;
                    for (int page = first; page <= visibleRange.last; page++) {
                        hashSet.add(Integer.valueOf(page));
                        float pageLeft = pdfStripView.getPageLeft(page);
                        float zoom = pdfStripView.zoom;
                        // Screen position of the page's top-left corner at the current zoom and
                        // pan offset.
                        float left = (pageLeft * zoom) + pdfStripView.offsetX;
                        float top = (pdfStripView.pageTops[page] * zoom) + pdfStripView.offsetY;
                        // Visible part of the page plus a 12% margin, in page pixels.
                        float visibleLeft = RangesKt.coerceAtLeast(-left - (pdfStripView.getWidth() * 0.12f), 0.0f);
                        float visibleTop = RangesKt.coerceAtLeast(-top - (pdfStripView.getHeight() * 0.12f), 0.0f);
                        // Right and bottom edges are capped at the page size at the current zoom.
                        // For example, with a view 1000 px wide and a page whose left edge sits at
                        // -500, visibleLeft is 500 - 120 = 380 and visibleRight is the smaller of
                        // 1620 and the scaled page width.
                        float visibleRight = RangesKt.coerceAtMost((pdfStripView.getWidth() * 1.12f) + (-left), pdfStripView.getPageWidth(page) * pdfStripView.zoom);
                        float visibleBottom = RangesKt.coerceAtMost((pdfStripView.getHeight() * 1.12f) + (-top), pdfStripView.getPageHeight(page) * pdfStripView.zoom);
                        int tileWidth = NodeLabelFormatter.ceilToInt(visibleRight - visibleLeft);
                        int tileHeight = NodeLabelFormatter.ceilToInt(visibleBottom - visibleTop);
                        // Pages with less than one pixel of visible area are skipped but still
                        // count as visible, so their cache entries survive the retainAll below.
                        if (tileWidth >= 1 && tileHeight >= 1) {
                            boolean covered = false;
                            BitmapPosition bitmapPosition = (BitmapPosition) hashMap.get(Integer.valueOf(page));
                            if (bitmapPosition != null) {
                                float currentZoom = pdfStripView.zoom;
                                // The cache entry's offsetX field is used as the zoom the bitmap
                                // was rendered at, offsetY as its left edge and scale as its top
                                // edge.
                                float renderedZoom = bitmapPosition.offsetX;
                                float ratio = renderedZoom / currentZoom;
                                // A cached bitmap is reused only when it was rendered within about
                                // 10% of the current zoom. For example, rendered at 2.0 and viewed
                                // at 2.1, the ratio is about 0.952, which passes, and the bitmap
                                // is stretched by 1.05.
                                if (0.9f <= ratio && ratio <= 1.1f) {
                                    float scale = currentZoom / renderedZoom;
                                    float bitmapLeft = bitmapPosition.offsetY * scale;
                                    float bitmapTop = bitmapPosition.scale * scale;
                                    // The rescaled bitmap must cover the whole needed rectangle,
                                    // with a half-pixel tolerance on each edge, before a new
                                    // render is skipped.
                                    if (bitmapLeft <= visibleLeft + 0.5f && bitmapTop <= visibleTop + 0.5f) {
                                        Bitmap bitmap = bitmapPosition.bitmap;
                                        if ((bitmap.getWidth() * scale) + bitmapLeft >= visibleRight - 0.5f
                                                && (bitmap.getHeight() * scale) + bitmapTop >= visibleBottom - 0.5f) {
                                            covered = true;
                                        }
                                    }
                                }
                            }
                            if (!covered) {
                                // Each side of the render is capped at 4096 px; the tile origin is
                                // not adjusted, so only the top-left part of a larger area is
                                // rendered.
                                int height = 4096;
                                int width = tileWidth > 4096 ? 4096 : tileWidth;
                                if (tileHeight <= 4096) {
                                    height = tileHeight;
                                }
                                float renderZoom = pdfStripView.zoom;
                                PdfStripBitmapPoster poster = new PdfStripBitmapPoster(pdfStripView, generation, page, renderZoom, visibleLeft, visibleTop);
                                renderer.submit(new PdfPageRenderTask(null, poster, renderer, width, height, page, renderZoom, visibleLeft, visibleTop));
                            }
                        }
                    }
                    // Drops cached bitmaps for pages that left the visible range; the view is
                    // redrawn only if something was actually removed.
                    if (hashMap.keySet().retainAll(hashSet)) {
                        pdfStripView.invalidate();
                    }
                    pdfStripView.requestCropBounds(pdfStripView.currentPage);
                }
                return;
            case 11:
                int initialIndex = PlaylistActivity.INITIAL_INDEX;
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                String playlistId = playlistActivity.playlistId;
                // An unset playlistId or adapter throws the Kotlin uninitialized-property
                // exception rather than being skipped.
                if (playlistId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playlistId");
                    throw null;
                }
                Playlist findPlaylist = AppHelpers.findPlaylist(playlistActivity, playlistId);
                // When no playlist matches the id, the activity keeps its current playlist and
                // view.
                if (findPlaylist != null) {
                    playlistActivity.playlist = findPlaylist;
                    final int selectedIndex = playlistActivity.selectedIndex;
                    // The selected indexes 3 and 7 take a separate refresh path with the playlist
                    // and index; every other index just hands the tracks to the adapter.
                    if (selectedIndex == 3 || selectedIndex == 7) {
                        playlistActivity.refreshPlaylistFrom(findPlaylist, selectedIndex);
                    } else {
                        PlaylistAdapter playlistAdapter = playlistActivity.adapter;
                        if (playlistAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        playlistAdapter.submitTracks(findPlaylist.tracks);
                    }
                }
                return;
            case 12:
                ((CompositeActionFunction) this.target).invoke();
                return;
            case 13:
                Function0 callback = (Function0) this.target;
                // A null action throws from the null check before anything runs.
                Intrinsics.checkNotNullParameter("$action", callback);
                callback.invoke();
                return;
            case 14:
                int defaultScale = ZoomableImageView.DEFAULT_SCALE;
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                Intrinsics.checkNotNullParameter("this$0", zoomableImageView);
                // Nothing is reported until the content has a width, which also keeps the
                // divisions below from working on empty content.
                if (zoomableImageView.contentWidth == 0.0f) {
                    return;
                }
                // Visible area in content coordinates, widened by 15% of the viewport on each side
                // and clamped to the content. For example, with zoom 2, offsetX -400 and a width
                // of 1000, left is 200 - 75 = 125 and right is 700 + 75 = 775, clamped to
                // contentWidth.
                RectF rectF = new RectF(RangesKt.coerceAtLeast(((-zoomableImageView.offsetX) / zoomableImageView.zoom) - ((zoomableImageView.getWidth() / zoomableImageView.zoom) * 0.15f), 0.0f), RangesKt.coerceAtLeast(((-zoomableImageView.offsetY) / zoomableImageView.zoom) - ((zoomableImageView.getHeight() / zoomableImageView.zoom) * 0.15f), 0.0f), RangesKt.coerceAtMost((((-zoomableImageView.offsetX) + zoomableImageView.getWidth()) / zoomableImageView.zoom) + ((zoomableImageView.getWidth() / zoomableImageView.zoom) * 0.15f), zoomableImageView.contentWidth), RangesKt.coerceAtMost((((-zoomableImageView.offsetY) + zoomableImageView.getHeight()) / zoomableImageView.zoom) + ((zoomableImageView.getHeight() / zoomableImageView.zoom) * 0.15f), zoomableImageView.contentHeight));
                if (rectF.width() < 1.0f || rectF.height() < 1.0f) {
                    return;
                }
                RectF lastBounds = zoomableImageView.lastBounds;
                // Skips the report when the last reported bounds already contain the new area and
                // the zoom is within 0.7 to 1.4 times the last reported zoom. Only lastZoom is
                // written in this case; lastBounds is read here but not updated.
                if (lastBounds != null && lastBounds.contains(rectF) && 0.7f <= (zoomableImageView.zoom / zoomableImageView.lastZoom) && (zoomableImageView.zoom / zoomableImageView.lastZoom) <= 1.4f) {
                    return;
                }
                zoomableImageView.lastZoom = zoomableImageView.zoom;
                Function2 boundsListener = zoomableImageView.boundsListener;
                if (boundsListener != null) {
                    boundsListener.onBoundsChanged(rectF, zoomableImageView.lastZoom);
                    return;
                }
                return;
            case 15:
                BaseFragment baseFragment = (BaseFragment) this.target;
                StateRegistry stateRegistry = baseFragment.registry;
                // Restores the saved state and then clears it, so a second run does not restore
                // the same state again.
                stateRegistry.restorer.restore(baseFragment.savedState);
                baseFragment.savedState = null;
                return;
            case 16:
                Iterator itemIterator = ((PopupController) this.target).items.iterator();
                // An empty list returns normally; a non-empty one throws, with getClass() first
                // throwing NullPointerException on a null entry.
                if (itemIterator.hasNext()) {
                    // Any entry in this list has an unexpected type.
                    itemIterator.next().getClass();
                    throw new ClassCastException();
                }
                return;
            case 17:
                DeferredMove deferredMove = (DeferredMove) this.target;
                // The move happens only while the state reports visible; otherwise this task does
                // nothing.
                if (deferredMove.state.visible) {
                    deferredMove.host.view.moveTo(3, false);
                    return;
                }
                return;
            case 18:
                ListenerTask listenerTask = (ListenerTask) this.target;
                // The callback is held weakly; once it has been collected the update is silently
                // skipped.
                NetworkCallback networkCallback = (NetworkCallback) listenerTask.ref.get();
                if (networkCallback != null) {
                    int currentType = listenerTask.networkSource.currentType();
                    NetworkState networkState = networkCallback.state;
                    synchronized (networkState) {
                        int lastType = networkState.lastType;
                        // Updates only when no type has been stored yet or an update is forced,
                        // and then only when the type changed or no country is known yet.
                        if ((lastType == 0 || networkState.forceUpdate)
                                && (lastType != currentType || networkState.countryIso == null)) {
                            networkState.lastType = currentType;
                            // Types 1, 0 and 8 are stored as lastType but skip the country lookup
                            // and the sample reset below.
                            if (currentType != 1 && currentType != 0 && currentType != 8) {
                                if (networkState.countryIso == null) {
                                    String networkCountryIso = null;
                                    Context appContext = networkState.context;
                                    String logTag = LogTags.TAG;
                                    if (appContext != null) {
                                        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
                                        if (telephonyManager != null) {
                                            networkCountryIso = telephonyManager.getNetworkCountryIso();
                                        }
                                    }
                                    // Falls back to the default locale's country when the
                                    // telephony service is missing or reports an empty network
                                    // country, then upper-cases the result in ASCII.
                                    if (TextUtils.isEmpty(networkCountryIso)) {
                                        Locale locale = Locale.getDefault();
                                        networkCountryIso = locale.getCountry();
                                    }
                                    networkState.countryIso = AppHelpers.toUpperCaseAscii(networkCountryIso);
                                }
                                networkState.currentMode = networkState.classify(currentType);
                                networkState.clock.getClass();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // The first sample records an interval of 0; later ones record
                                // milliseconds since the previous sample, narrowed to int.
                                int sinceLast = networkState.samplesTaken > 0 ? (int) (elapsedRealtime - networkState.lastElapsedMs) : 0;
                                networkState.record(sinceLast, networkState.accumulatedBytes, networkState.currentMode);
                                networkState.lastElapsedMs = elapsedRealtime;
                                // After recording, the byte, time and count accumulators and the
                                // sample buffer are reset, so the next interval starts from zero
                                // under the new mode.
                                networkState.accumulatedBytes = 0L;
                                networkState.accumulatedTime = 0L;
                                networkState.accumulatedCount = 0L;
                                SampleBuffer sampleBuffer = networkState.buffer;
                                sampleBuffer.samples.clear();
                                sampleBuffer.lastOrder = -1;
                                sampleBuffer.nextIndex = 0;
                                sampleBuffer.total = 0;
                            }
                        }
                    }
                }
                return;
            case 19:
                DialogBinding dialogBinding = (DialogBinding) this.target;
                // Locks on the binding itself so release does not race with code that sets
                // heldLock under the same monitor; a null lock means none is held. heldLock is not
                // cleared afterwards.
                synchronized (dialogBinding) {
                    PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) dialogBinding.heldLock;
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
                return;
            case 20:
                DialogBinding wifiBinding = (DialogBinding) this.target;
                synchronized (wifiBinding) {
                    WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) wifiBinding.heldLock;
                    if (wifiLock != null) {
                        wifiLock.release();
                    }
                }
                return;
            case 21:
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                Intrinsics.checkNotNullParameter("this$0", owner);
                int resumedCount = owner.resumedCounter;
                LifecycleRegistry registry = owner.registry;
                // The order matters: ON_PAUSE is sent first when no activity is resumed, and
                // ON_STOP only follows once the pause has been sent and no activity is started.
                if (resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            case 22:
                ((androidx.media3.exoplayer.video.DefaultVideoSink) this.target).listener.onFrameAvailableForRendering();
                return;
            case 23:
                PlaybackVideoGraphWrapper videoState = (PlaybackVideoGraphWrapper) this.target;
                // Marks one pending flush as handled by decrementing the counter; nothing here
                // stops it from going below zero.
                videoState.pendingFlushCount--;
                return;
            case 24:
                VideoFrameReleaseHelper.VSyncSamplerV33 vsyncCallback = (VideoFrameReleaseHelper.VSyncSamplerV33) this.target;
                // The sampler posts itself as the next vsync callback, so it keeps receiving vsync
                // only while this task is re-posted.
                vsyncCallback.choreographer.postVsyncCallback(vsyncCallback);
                return;
            case 25:
                DelayedAction delayedAction = (DelayedAction) this.target;
                Intrinsics.checkNotNullParameter("this$0", delayedAction);
                Runnable runnable = delayedAction.pendingAction;
                if (runnable != null) {
                    // The action is cleared only after it runs; if it throws, pendingAction stays
                    // set and a later run tries it again.
                    runnable.run();
                    delayedAction.pendingAction = null;
                    return;
                }
                return;
            case 26:
                AdapterNotifier.notifyChanged((AdapterNotifier) this.target);
                return;
            case 27:
                PlaybackController playbackController2 = (PlaybackController) this.target;
                playbackController2.getClass();
                String logTag = LogTags.TAG;
                Integer sessionId = Integer.valueOf(TwigUtil.getAudioManager(playbackController2.context).generateAudioSessionId());
                // A generated id of -1 is stored as 0.
                if (sessionId.intValue() == -1) {
                    sessionId = 0;
                }
                SessionStats sessionStats = playbackController2.sessionStats;
                sessionStats.sessionId = sessionId;
                SessionMessage message = new SessionMessage(sessionStats, sessionId, 0);
                PlaybackHandler playbackHandler = (PlaybackHandler) sessionStats.handler;
                // The message is posted only while the handler's looper thread is alive; otherwise
                // it is dropped, but the session id has already been stored in the stats.
                if (playbackHandler.handler.getLooper().getThread().isAlive()) {
                    playbackHandler.post(message);
                    return;
                }
                return;
            case 28:
                AnalyticsHolder analyticsHolder = (AnalyticsHolder) this.target;
                AnalyticsLogger analyticsLogger = analyticsHolder.logger;
                // Logs a fixed event code with a fixed action at the logger's current timestamp.
                analyticsLogger.logEvent(analyticsLogger.currentTimestamp(), 1034, new LogEventAction(14));
                return;
            default:
                CancellableWork cancellableWork = (CancellableWork) this.target;
                // Cancels under the work's lock so the handle cannot change mid-cancel; a null
                // handle means there is nothing to cancel.
                synchronized (cancellableWork.lock) {
                    WorkHandle workHandle = cancellableWork.handle;
                    if (workHandle != null) {
                        workHandle.cancel();
                    }
                }
                return;
        }
    }
}
