package app.anim;

import androidx.media3.exoplayer.ExoPlayer;
import app.actions.ListUtils;
import app.dialog.LambdaDispatcher;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.factory.MultiFactory;
import app.ui.ActionDispatcher;
import app.ui.BitmapTransform;
import app.ui.BlockFileCache;
import app.ui.DirectoryCountCache;
import app.ui.EcnrSigner;
import app.ui.PageBitmapRenderer;
import app.ui.PdfPageBitmapCallback;
import app.ui.PdfPageRenderer;
import app.ui.PlaylistAdapter;
import app.ui.QueueManager;
import app.util3.FileUtils;

import bandwidth.NetworkMonitor;
import bandwidth.NetworkState;
import bandwidth.ScanBuffer;
import common.Label;
import common.LyricsHolder;
import connectivity.ExoPlayerDefaults;
import connectivity.NetworkRefresh;
import core.ExecutorHolder;
import core.PagerBinder;
import dialogs.AppDialog;
import emoji.EmojiLoaderState;
import fonts.FontResult;
import fragments.BaseFragment;
import fragments.ItemsHolder;
import loaders.DefaultLoaderFactory;
import ranges.PageRange;
import streams.StreamHandle;
import tracing.TraceConstants;
import typeface.Loader;
import utils.CloseableUtil;
import web.WebsiteGuard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormeno.app.ui.GitActivity;
import com.dormeno.app.ui.LyricsView;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteActivity;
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

/** Runnable that performs one of several small tasks, selected by the task id, on the given target. */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Each id expects one target type, and a mismatch fails with a
     * ClassCastException when run() executes.
     */
    public final int taskId;
    public final Object target;

    /**
     * Always uses task 7, which closes the stream handle. The activity argument is not stored.
     */
    public TaskRunner(GitActivity activity, StreamHandle streamHandle) {
        this.taskId = 7;
        this.target = streamHandle;
    }

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Task 1 calls the action's a(). The cast throws a ClassCastException unless the action is
     * also a kotlin.jvm.internal.Lambda.
     */
    public TaskRunner(kotlin.jvm.functions.Function0 action) {
        this.taskId = 1;
        this.target = (kotlin.jvm.internal.Lambda) action;
    }

    @Override
    public final void run() {
        // Any id not listed below, including negatives and anything above 28, falls to the default
        // branch.
        switch (this.taskId) {
            case 0: {
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 1:
                ((kotlin.jvm.functions.Function0) this.target).invoke();
                return;
            case 2: {
                // Nothing happens when the dialog field is null.
                AppDialog dialog = (AppDialog) ((kotlin.jvm.internal.Ref.ObjectRef) this.target).element;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 3: {
                EmojiLoaderState emojiLoaderState = (EmojiLoaderState) this.target;
                // Returns early when no holder is registered, so no font fetch starts without a
                // receiver.
                synchronized (emojiLoaderState.lock) {
                    if (emojiLoaderState.holder == null) {
                        return;
                    }
                }
                try {
                    FontResult fetchFonts = emojiLoaderState.fetchFonts();
                    int statusCode = fetchFonts.statusCode;
                    if (statusCode == 2) {
                        synchronized (emojiLoaderState.lock) {
                        }
                    }
                    // Any non-zero status, including 2, throws here and ends in the catch block,
                    // which reports the error to the holder.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    Label label;
                    try {
                        int traceFlag = TraceConstants.TRACE_FLAG;
                        // Each beginSection is paired with an endSection in a finally block, so
                        // trace sections stay balanced even when loading throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        MultiFactory multiFactory = emojiLoaderState.factory;
                        Context context = emojiLoaderState.context;
                        multiFactory.getClass();
                        FontResult[] fontResultArr = {fetchFonts};
                        Loader loader = Loader.INSTANCE;
                        Typeface loadTypeface = loader.loadTypeface(context, fontResultArr, 0);
                        MappedByteBuffer mappedReadOnlyFile = FileUtils.mapReadOnlyFile(emojiLoaderState.context, fetchFonts.path);
                        // Both the typeface and the mapped font file are required. If either is
                        // missing, the failure goes to the holder as an error.
                        if (mappedReadOnlyFile == null || loadTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            label = new Label(loadTypeface, CloseableUtil.readMetadata(mappedReadOnlyFile));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The holder is read again under the lock because it can be null by now.
                    // finish() runs on both the success and the failure path.
                    synchronized (emojiLoaderState.lock) {
                        ExecutorHolder executorHolder = emojiLoaderState.holder;
                        if (executorHolder != null) {
                            executorHolder.onLoaded(label);
                        }
                    }
                    emojiLoaderState.finish();
                } catch (Throwable error) {
                    synchronized (emojiLoaderState.lock) {
                        ExecutorHolder executorHolder = emojiLoaderState.holder;
                        if (executorHolder != null) {
                            executorHolder.onError(error);
                        }
                    }
                    emojiLoaderState.finish();
                }
                return;
            }
            case 4:
                // Throwables are caught and passed to T3.d_2.t instead of escaping run().
                try {
                    ((BlockFileCache) this.target).releaseUpstreamIfComplete();
                    return;
                } catch (Throwable error) {
                    T3.d_2.t(error);
                    return;
                }
            case 5:
                DirectoryCountCache.drainQueue((EcnrSigner) this.target);
                return;
            case 6:
                // Changes the priority of the calling thread before running the wrapped task. The
                // change is not undone, so it stays on that thread afterwards.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 7: {
                StreamHandle streamHandle = (StreamHandle) this.target;
                SimpleDateFormat dateFormat = GitActivity.DATE_FORMAT;
                try {
                    streamHandle.close();
                    return;
                } catch (Throwable error) {
                    T3.d_2.t(error);
                    return;
                }
            }
            case 8: {
                int accentColor = LyricsView.DEFAULT_ACCENT_COLOR;
                LyricsView lyricsView = (LyricsView) this.target;
                T2.i.e("this$0", lyricsView);
                lyricsView.scrollHoldActive = false;
                float[] lineTops = lyricsView.lineTops;
                int index = lyricsView.highlightedIndex;
                if (index < 0) {
                    index = 0;
                }
                lyricsView.targetScroll = (index >= 0 && index < lineTops.length) ? lineTops[index] : 0.0f;
                lyricsView.postInvalidateOnAnimation();
                return;
            }
            case 9: {
                PlaylistTrack playlistTrack = (PlaylistTrack) this.target;
                // Finds the first queue entry whose key equals the track's key. If none matches,
                // position stays -1 and the queue is left unchanged.
                Iterator it = ((List) QueueManager.entries).iterator();
                int counter = 0;
                int position;
                while (true) {
                    if (!it.hasNext()) {
                        position = -1;
                        break;
                    } else if (T2.i.a(((PlaylistTrack) it.next()).buildKey(), playlistTrack.buildKey())) {
                        position = counter;
                        break;
                    } else {
                        counter++;
                    }
                }
                if (position < 0) {
                    return;
                }
                // Replaces the entry in a new list and then swaps the reference, so code still
                // iterating the old list never sees it change.
                ArrayList copyToArrayList = ListUtils.copyToArrayList((Collection) QueueManager.entries);
                copyToArrayList.set(position, playlistTrack);
                QueueManager.entries = copyToArrayList;
                // Iterating a CopyOnWriteArraySet uses a snapshot, so listeners added or removed
                // during this loop do not affect it.
                for (ActionDispatcher actionDispatcher : (CopyOnWriteArraySet<ActionDispatcher>) QueueManager.listeners) {
                    QueueManager queueManager = QueueManager.instance;
                    ExoPlayer player = QueueManager.player;
                    if (player != null) {
                        player.getCurrentMediaItemIndex();
                    }
                    QueueManager.currentEntry();
                    actionDispatcher.scrollToCurrent();
                    actionDispatcher.refreshAfterChange();
                }
                return;
            }
            case 10: {
                int requestCode = MusicPlayerActivity.requestCode;
                MusicPlayerActivity musicPlayerActivity = (MusicPlayerActivity) this.target;
                T2.i.e("this$0", musicPlayerActivity);
                LyricsHolder lyricsHolder = musicPlayerActivity.lyricsHolder;
                // When the holder is null, T2.i.h is called with the field name. If it returns,
                // throw null raises a NullPointerException.
                if (lyricsHolder != null) {
                    lyricsHolder.panel.setVisibility(8);
                    return;
                } else {
                    T2.i.h("b");
                    throw null;
                }
            }
            case 11: {
                PdfPageRenderer pdfPageRenderer = (PdfPageRenderer) this.target;
                T2.i.e("$this_runCatching", pdfPageRenderer);
                // The renderer and the descriptor are closed in separate try blocks, so a failure
                // closing the first still lets the second be closed.
                try {
                    pdfPageRenderer.pdfRenderer.close();
                } catch (Throwable error) {
                    T3.d_2.t(error);
                }
                try {
                    pdfPageRenderer.fileDescriptor.close();
                    return;
                } catch (Throwable error) {
                    T3.d_2.t(error);
                    return;
                }
            }
            case 12: {
                int initialState = PdfStripView.INITIAL_STATE;
                PdfStripView pdfStripView = (PdfStripView) this.target;
                PdfPageRenderer document = pdfStripView.document;
                // Does nothing when no document is loaded.
                if (document != null) {
                    // Starts a new generation for this pass. Every callback created below records
                    // this value.
                    int generation = pdfStripView.pendingScrollPage + 1;
                    pdfStripView.pendingScrollPage = generation;
                    HashSet hashSet = new HashSet();
                    PageRange visibleRange = pdfStripView.getVisibleRange();
                    // Visits every page from first to last, inclusive. Each visited page goes into
                    // hashSet, which decides which thumbnails are kept.
                    int page = visibleRange.first;
                    HashMap thumbnails = pdfStripView.thumbnails;
                    int last = visibleRange.last;
                    if (page <= last) {
                        while (true) {
                            hashSet.add(Integer.valueOf(page));
                            float pageLeft = pdfStripView.getPageLeft(page);
                            float scale = pdfStripView.scale;
                            float left = (pageLeft * scale) + pdfStripView.offsetX;
                            float top = (pdfStripView.pageOffsets[page] * scale) + pdfStripView.offsetY;
                            // The area to render is the on-screen part of the page, widened by 12%
                            // of the view size on each side, in scaled page units and clamped to
                            // the page. Example: view width 1000 and page left at -300 give
                            // visibleLeft = 300 - 120 = 180 and visibleRight = min(1120 + 300,
                            // scaled page width).
                            float visibleLeft = CloseableUtil.coerceAtLeast((-left) - (pdfStripView.getWidth() * 0.12f), 0.0f);
                            float visibleTop = CloseableUtil.coerceAtLeast((-top) - (pdfStripView.getHeight() * 0.12f), 0.0f);
                            float visibleRight = CloseableUtil.coerceAtMost((pdfStripView.getWidth() * 1.12f) + (-left), pdfStripView.getPageWidth(page) * pdfStripView.scale);
                            float visibleBottom = CloseableUtil.coerceAtMost((pdfStripView.getHeight() * 1.12f) + (-top), pdfStripView.getPageHeight(page) * pdfStripView.scale);
                            int width = T3.d_2.k0(visibleRight - visibleLeft);
                            int height = T3.d_2.k0(visibleBottom - visibleTop);
                            // Pages whose clipped extent is under 1 pixel in either direction are
                            // not rendered.
                            if (width >= 1 && height >= 1) {
                                // A cached bitmap at a similar scale that already covers the visible part needs no new render.
                                boolean covered = false;
                                BitmapTransform cached = (BitmapTransform) thumbnails.get(Integer.valueOf(page));
                                if (cached != null) {
                                    float currentScale = pdfStripView.scale;
                                    // In the cached transform, originX holds the scale the bitmap
                                    // was rendered at, originY its left edge and scale its top
                                    // edge.
                                    float renderedScale = cached.originX;
                                    float ratio = renderedScale / currentScale;
                                    // A cached bitmap is reused only if its scale is within 10% of
                                    // the current one. Rendered at 2.0 and now at 2.15 gives a
                                    // ratio of 0.93, so it is still reused.
                                    if (0.9f <= ratio && ratio <= 1.1f) {
                                        float factor = currentScale / renderedScale;
                                        float cachedLeft = cached.originY * factor;
                                        float cachedTop = cached.scale * factor;
                                        // A half-pixel tolerance on each edge keeps rounding
                                        // differences from forcing a new render.
                                        if (cachedLeft <= visibleLeft + 0.5f && cachedTop <= visibleTop + 0.5f) {
                                            Bitmap bitmap = cached.bitmap;
                                            if ((bitmap.getWidth() * factor) + cachedLeft >= visibleRight - 0.5f
                                                    && (bitmap.getHeight() * factor) + cachedTop >= visibleBottom - 0.5f) {
                                                covered = true;
                                            }
                                        }
                                    }
                                }
                                if (!covered) {
                                    // Each side is capped at 4096 pixels, while the callback still
                                    // receives the uncapped visible origin.
                                    int renderWidth = width > 4096 ? 4096 : width;
                                    int renderHeight = height > 4096 ? 4096 : height;
                                    float renderScale = pdfStripView.scale;
                                    PdfPageBitmapCallback pdfPageBitmapCallback = new PdfPageBitmapCallback(pdfStripView, generation, page, renderScale, visibleLeft, visibleTop);
                                    document.runAsync(new PageBitmapRenderer(null, pdfPageBitmapCallback, document, renderWidth, renderHeight, page, renderScale, visibleLeft, visibleTop));
                                }
                            }
                            if (page == last) {
                                break;
                            } else {
                                page++;
                            }
                        }
                    }
                    // Thumbnails of pages outside the visible range are dropped. The view is
                    // redrawn only if retainAll actually removed something.
                    if (thumbnails.keySet().retainAll(hashSet)) {
                        pdfStripView.invalidate();
                    }
                    pdfStripView.prefetchPage(pdfStripView.currentPage);
                    return;
                }
                return;
            }
            case 13:
                try {
                    ((Closeable) this.target).close();
                    return;
                } catch (Throwable error) {
                    T3.d_2.t(error);
                    return;
                }
            case 14: {
                int initialState = PlaylistActivity.INITIAL_STATE;
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                String playlistId = playlistActivity.playlistId;
                if (playlistId == null) {
                    T2.i.h("playlistId");
                    throw null;
                }
                Playlist findPlaylist = MediaStore.findPlaylist(playlistActivity, playlistId);
                // An unknown playlist id leaves the activity unchanged.
                if (findPlaylist != null) {
                    playlistActivity.playlist = findPlaylist;
                    int scrollPosition = playlistActivity.scrollPosition;
                    // Scroll positions 3 and 7 go through updateSelection instead of refiltering
                    // the adapter.
                    if (scrollPosition == 3 || scrollPosition == 7) {
                        playlistActivity.updateSelection(findPlaylist, scrollPosition);
                        return;
                    }
                    PlaylistAdapter playlistAdapter = playlistActivity.adapter;
                    if (playlistAdapter != null) {
                        playlistAdapter.filterItems(findPlaylist.tracks);
                        return;
                    } else {
                        T2.i.h("adapter");
                        throw null;
                    }
                }
                return;
            }
            case 15:
                ((LambdaDispatcher) this.target).invoke();
                return;
            case 16: {
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.target;
                T2.i.e("$action", action);
                action.invoke();
                return;
            }
            case 17: {
                Uri defaultUri = WebsiteActivity.DEFAULT_URI;
                WebsiteActivity websiteActivity = (WebsiteActivity) this.target;
                // Nothing is touched once the activity is destroyed or finishing. Loading is
                // turned off only when the guard rejects the activity.
                if (!websiteActivity.isDestroyed() && !websiteActivity.isFinishing()) {
                    WebsiteGuard websiteGuard = WebsiteGuard.INSTANCE;
                    if (!WebsiteGuard.isAllowed(websiteActivity)) {
                        websiteActivity.setLoading(false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 18: {
                EditText editText = (EditText) this.target;
                T2.i.e("$field", editText);
                // Asks the parent views to bring the whole field on screen. Passing true requests
                // an immediate scroll instead of an animated one.
                editText.requestRectangleOnScreen(new Rect(0, 0, editText.getWidth(), editText.getHeight()), true);
                return;
            }
            case 19: {
                int defaultDuration = ZoomableImageView.DEFAULT_DURATION;
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                T2.i.e("this$0", zoomableImageView);
                // Nothing is reported while contentWidth is 0.
                if (zoomableImageView.contentWidth != 0.0f) {
                    // Computes the visible content area plus a 15% margin, in content units,
                    // clamped to the content. Example: view width 1000, scale 2 and translateX
                    // -400 give width 500 and margin 75. The rectangle then runs from 200 - 75 =
                    // 125 to 700 + 75 = 775, capped at contentWidth.
                    float width = zoomableImageView.getWidth() / zoomableImageView.scale;
                    float height = zoomableImageView.getHeight() / zoomableImageView.scale;
                    float marginX = width * 0.15f;
                    float marginY = height * 0.15f;
                    RectF rectF = new RectF(
                            CloseableUtil.coerceAtLeast((-zoomableImageView.translateX) / zoomableImageView.scale - marginX, 0.0f),
                            CloseableUtil.coerceAtLeast((-zoomableImageView.translateY) / zoomableImageView.scale - marginY, 0.0f),
                            CloseableUtil.coerceAtMost(((-zoomableImageView.translateX) + zoomableImageView.getWidth()) / zoomableImageView.scale + marginX, zoomableImageView.contentWidth),
                            CloseableUtil.coerceAtMost(((-zoomableImageView.translateY) + zoomableImageView.getHeight()) / zoomableImageView.scale + marginY, zoomableImageView.contentHeight));
                    if (!(rectF.width() < 1.0f) && !(rectF.height() < 1.0f)) {
                        RectF bounds = zoomableImageView.bounds;
                        // The listener is skipped only when the new area lies inside the last
                        // bounds and the scale ratio is between 0.7 and 1.4. A last scale of 1.0
                        // and a current scale of 1.5 give 1.5, so the listener is notified again.
                        if (bounds != null && bounds.contains(rectF)) {
                            float ratio = zoomableImageView.scale / zoomableImageView.lastNotifiedScale;
                            if (0.7f <= ratio && ratio <= 1.4f) {
                                return;
                            }
                        }
                        // The scale is recorded even when no listener is set.
                        float notifiedScale = zoomableImageView.lastNotifiedScale = zoomableImageView.scale;
                        kotlin.jvm.functions.Function2 listener = zoomableImageView.listener;
                        if (listener != null) {
                            listener.invoke(rectF, notifiedScale);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                BaseFragment baseFragment = (BaseFragment) this.target;
                baseFragment.presenter.restorer.restoreState(baseFragment.savedState);
                // Cleared after restoring, so the same state is not applied a second time.
                baseFragment.savedState = null;
                return;
            }
            case 21: {
                Iterator it = ((ItemsHolder) this.target).items.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    throw new ClassCastException();
                }
                return;
            }
            case 22: {
                PagerBinder pagerBinder = (PagerBinder) this.target;
                if (pagerBinder.state.enabled) {
                    pagerBinder.host.pager.setCurrentItem(3, false);
                    return;
                }
                return;
            }
            case 23: {
                NetworkRefresh networkRefresh = (NetworkRefresh) this.target;
                // Nothing happens when the reference yields no monitor.
                NetworkMonitor networkMonitor = (NetworkMonitor) networkRefresh.monitorRef.get();
                if (networkMonitor != null) {
                    int currentType = networkRefresh.source.currentType();
                    NetworkState networkState = networkMonitor.state;
                    synchronized (networkState) {
                        int lastType = networkState.lastType;
                        // Updates only on the first report (lastType 0) or when forced, and then
                        // only if the type changed or no country code is known yet.
                        if (lastType == 0 || networkState.forced) {
                            if (lastType != currentType || networkState.countryCode == null) {
                                networkState.lastType = currentType;
                                // Types 0, 1 and 8 update lastType but skip the country, bucket
                                // and session steps.
                                if (currentType != 1 && currentType != 0 && currentType != 8) {
                                    if (networkState.countryCode == null) {
                                        Context context = networkState.context;
                                        String defaultCountry = ExoPlayerDefaults.defaultCountry;
                                        String countryCode;
                                        TelephonyManager telephonyManager;
                                        String networkCountryIso;
                                        // The country comes from the network ISO code when the
                                        // telephony service reports a non-empty one, otherwise
                                        // from the default locale.
                                        if (context != null
                                                && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                                && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                            countryCode = ExecutorHolder.normalizeCountry(networkCountryIso);
                                        } else {
                                            countryCode = ExecutorHolder.normalizeCountry(Locale.getDefault().getCountry());
                                        }
                                        networkState.countryCode = countryCode;
                                    }
                                    networkState.bucket = networkState.toBucket(currentType);
                                    networkState.clock.getClass();
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    // The first session records a duration of 0. Later sessions
                                    // record the milliseconds since the previous change, narrowed
                                    // to int.
                                    networkState.recordSession(networkState.sessions > 0 ? (int) (elapsedRealtime - networkState.lastElapsed) : 0, networkState.bytesRead, networkState.bucket);
                                    networkState.lastElapsed = elapsedRealtime;
                                    // All counters and the scan buffer are reset, so the next
                                    // session starts from zero.
                                    networkState.bytesRead = 0L;
                                    networkState.bytesWritten = 0L;
                                    networkState.bytesSkipped = 0L;
                                    ScanBuffer scanBuffer = networkState.scanBuffer;
                                    scanBuffer.entries.clear();
                                    scanBuffer.index = -1;
                                    scanBuffer.hits = 0;
                                    scanBuffer.misses = 0;
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 24: {
                DefaultLoaderFactory defaultLoaderFactory = (DefaultLoaderFactory) this.target;
                synchronized (defaultLoaderFactory) {
                    PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) defaultLoaderFactory.lock;
                    if (wakeLock != null) {
                        wakeLock.release();
                        return;
                    }
                    return;
                }
            }
            case 25: {
                DefaultLoaderFactory defaultLoaderFactory = (DefaultLoaderFactory) this.target;
                synchronized (defaultLoaderFactory) {
                    WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) defaultLoaderFactory.lock;
                    if (wifiLock != null) {
                        wifiLock.release();
                    }
                }
                return;
            }
            case 26: {
                androidx.lifecycle.H_2 owner = (androidx.lifecycle.H_2) this.target;
                T2.i.e("this$0", owner);
                int resumedCount = owner.Y;
                Lifecycle registry = owner.y1;
                // ON_PAUSE is dispatched only when Y is 0. ON_STOP follows only when X is also 0
                // and Z has been set.
                if (resumedCount == 0) {
                    owner.Z = true;
                    registry.d(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.X == 0 && owner.Z) {
                    registry.d(Lifecycle.Event.ON_STOP);
                    owner.w1 = true;
                    return;
                }
                return;
            }
            case 27:
                ((androidx.media3.exoplayer.video.e) this.target).h.d();
                return;
            case 28:
                ((androidx.media3.exoplayer.video.w_2) this.target).m--;
                return;
            default: {
                androidx.media3.exoplayer.video.D_2 callback = (androidx.media3.exoplayer.video.D_2) this.target;
                callback.a.postVsyncCallback(callback);
                return;
            }
        }
    }
}
