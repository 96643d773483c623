/*
 * Runs one of many unrelated small jobs, chosen by taskId, against a single target object that
 * each job casts to the type it expects. The jobs show the soft keyboard, drain a queue, run work
 * at a changed thread priority, close streams and PDF resources with errors caught, reset lyric
 * scrolling, schedule PDF page tile renders, reload a playlist, invoke callbacks, check a website
 * activity and scroll a field into view. Callers must pair each id with the matching target type,
 * because a mismatch only fails when run() casts it.
 */
package app.anim;

import androidx.media3.exoplayer.ExoPlayer;
import app.actions.ListUtils;
import app.dialog.LambdaDispatcher;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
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

import kotlin.ranges.IntRange;
import app.common.CloseableUtil;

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
import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteActivity;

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
     * Selects the switch case and is fixed at construction.
     */
    public final int taskId;
    /**
     * Untyped payload; each case casts it, so a wrong type raises ClassCastException only at run
     * time.
     */
    public final Object target;

    public TaskRunner(GitActivity activity, Closeable streamHandle) {
        // Always builds task 7, so running it closes streamHandle; the activity argument is not
        // stored.
        this.taskId = 7;
        this.target = streamHandle;
    }

    public TaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any id not listed below does nothing. The library cases R8 merged in here are kept in
        // LibraryTaskRunner.
        switch (this.taskId) {
            case 0: {
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 5:
                DirectoryCountCache.drainQueue((EcnrSigner) this.target);
                return;
            case 6:
                // Sets the calling thread's priority before running the target, and the new
                // priority stays on that thread after run returns.
                Process.setThreadPriority(10);
                ((Runnable) this.target).run();
                return;
            case 7: {
                Closeable streamHandle = (Closeable) this.target;
                SimpleDateFormat dateFormat = GitActivity.dateFormat;
                // Any Throwable from close is caught and passed to T3.d_2.t, so closing never
                // propagates an error to the caller.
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
                // Clears the scroll hold, then aims the scroll at the top of the highlighted line:
                // with lineTops {0, 40, 80}, index -1 is raised to 0 and gives 0, index 2 gives
                // 80, and index 5 is out of range and falls back to 0.
                lyricsView.scrollHoldActive = false;
                float[] lineTops = lyricsView.lineTops;
                int index = lyricsView.highlightedIndex;
                if (index < 0) {
                    index = 0;
                }
                lyricsView.targetScroll = (index >= 0 && index < lineTops.length) ? lineTops[index] : 0.0f;
                // Schedules a redraw on the next animation frame rather than drawing right away.
                lyricsView.postInvalidateOnAnimation();
                return;
            }
            case 11: {
                PdfPageRenderer pdfPageRenderer = (PdfPageRenderer) this.target;
                T2.i.e("$this_runCatching", pdfPageRenderer);
                // Renderer and descriptor are closed in separate try blocks, renderer first, so a
                // failure closing one still lets the other close.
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
                if (document != null) {
                    // Each pass bumps tileGeneration and passes the new value to every render
                    // callback it creates.
                    int generation = pdfStripView.tileGeneration + 1;
                    pdfStripView.tileGeneration = generation;
                    HashSet hashSet = new HashSet();
                    IntRange visibleRange = pdfStripView.getVisibleRange();
                    int page = visibleRange.getFirst();
                    HashMap thumbnails = pdfStripView.thumbnails;
                    int last = visibleRange.getLast();
                    // An empty range, with first greater than last, skips the loop, so the
                    // retainAll below then drops every cached thumbnail.
                    if (page <= last) {
                        while (true) {
                            hashSet.add(Integer.valueOf(page));
                            float pageLeft = pdfStripView.getPageLeft(page);
                            float scale = pdfStripView.scale;
                            // left and top give the page's on-screen origin in view pixels, while
                            // the visible window computed next is measured in the page's scaled
                            // coordinates.
                            float left = (pageLeft * scale) + pdfStripView.offsetX;
                            float top = (pdfStripView.pageOffsets[page] * scale) + pdfStripView.offsetY;
                            // The visible part is widened by 12% of the view size on each side and
                            // clamped to the scaled page: with view width 1000, left -300 and
                            // scaled page width 2000, visibleLeft = max(300 - 120, 0) = 180 and
                            // visibleRight = min(1120 + 300, 2000) = 1420.
                            float visibleLeft = CloseableUtil.coerceAtLeast((-left) - (pdfStripView.getWidth() * 0.12f), 0.0f);
                            float visibleTop = CloseableUtil.coerceAtLeast((-top) - (pdfStripView.getHeight() * 0.12f), 0.0f);
                            float visibleRight = CloseableUtil.coerceAtMost((pdfStripView.getWidth() * 1.12f) + (-left), pdfStripView.getPageWidth(page) * pdfStripView.scale);
                            float visibleBottom = CloseableUtil.coerceAtMost((pdfStripView.getHeight() * 1.12f) + (-top), pdfStripView.getPageHeight(page) * pdfStripView.scale);
                            int width = T3.d_2.k0(visibleRight - visibleLeft);
                            int height = T3.d_2.k0(visibleBottom - visibleTop);
                            // A page whose visible span is under one pixel in either direction
                            // gets no render.
                            if (width >= 1 && height >= 1) {
                                // A cached bitmap at a similar scale that already covers the visible part needs no new render.
                                boolean covered = false;
                                BitmapTransform cached = (BitmapTransform) thumbnails.get(Integer.valueOf(page));
                                if (cached != null) {
                                    float currentScale = pdfStripView.scale;
                                    float renderedScale = cached.originX;
                                    float ratio = renderedScale / currentScale;
                                    // The cache is reused only within 10% of the current scale, so
                                    // a render at 2.0 viewed at 2.1 gives ratio 0.952 and passes;
                                    // here originX holds the render scale, and originY and scale
                                    // hold the cached left and top.
                                    if (0.9f <= ratio && ratio <= 1.1f) {
                                        // factor rescales the cached offsets and bitmap size to
                                        // the current scale, and the 0.5-pixel slack on each edge
                                        // allows for rounding when checking that the cached area
                                        // contains the visible one.
                                        float factor = currentScale / renderedScale;
                                        float cachedLeft = cached.originY * factor;
                                        float cachedTop = cached.scale * factor;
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
                                    // Each side is capped at 4096 pixels, and the render runs
                                    // asynchronously on the document with a callback that carries
                                    // this pass's generation, page, scale and offsets.
                                    int renderWidth = width > 4096 ? 4096 : width;
                                    int renderHeight = height > 4096 ? 4096 : height;
                                    float renderScale = pdfStripView.scale;
                                    PdfPageBitmapCallback pdfPageBitmapCallback = new PdfPageBitmapCallback(pdfStripView, generation, page, renderScale, visibleLeft, visibleTop);
                                    document.runAsync(new PageBitmapRenderer(null, pdfPageBitmapCallback, document, renderWidth, renderHeight, page, renderScale, visibleLeft, visibleTop));
                                }
                            }
                            // The loop includes last and stops there, so each page from first to
                            // last is visited exactly once.
                            if (page == last) {
                                break;
                            } else {
                                page++;
                            }
                        }
                    }
                    // Thumbnails of pages outside this pass's range are dropped, and the view is
                    // invalidated only when something was removed.
                    if (thumbnails.keySet().retainAll(hashSet)) {
                        pdfStripView.invalidate();
                    }
                    // The crop box for the current page is requested after scheduling, and only
                    // when a document is loaded.
                    pdfStripView.requestCropBox(pdfStripView.currentPage);
                    return;
                }
                return;
            }
            case 13:
                // Same catch-and-forward close as task 7, for any Closeable target.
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
                // A null playlistId never goes further: the branch ends in throw null after
                // T2.i.h.
                String playlistId = playlistActivity.playlistId;
                if (playlistId == null) {
                    T2.i.h("playlistId");
                    throw null;
                }
                // If the store finds no playlist, the activity is left unchanged.
                Playlist findPlaylist = app.dialog.PlaylistStore.find(playlistActivity, playlistId);
                if (findPlaylist != null) {
                    playlistActivity.setPlaylist(findPlaylist);
                    int scrollPosition = playlistActivity.scrollPosition;
                    // scrollPosition values 3 and 7 update the selection instead of refiltering
                    // the adapter with the playlist's tracks.
                    if (scrollPosition == 3 || scrollPosition == 7) {
                        playlistActivity.updateSelection(findPlaylist, scrollPosition);
                        return;
                    }
                    // A null adapter also ends in throw null, so the adapter must be set before
                    // this task runs.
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
            // Tasks 15 and 16 invoke a LambdaDispatcher and a Kotlin Function0, on whichever
            // thread runs this task.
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
                // Does nothing once the activity is destroyed or finishing; otherwise loading is
                // switched off when WebsiteGuard.isAllowed returns false.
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
                // Asks for the field's whole bounds, in its own coordinates, to be brought on
                // screen, with immediate set to true so the move is not animated.
                editText.requestRectangleOnScreen(new Rect(0, 0, editText.getWidth(), editText.getHeight()), true);
                return;
            }
        }
    }
}
