/*
 * Displays a PDF's pages as one vertical strip, or one page at a time in page mode, with fling,
 * pinch zoom, search-match highlights and a draggable text selection. updatePageLayout stacks page
 * heights into pageOffsets in document units, and scale plus the offsetX/offsetY translation map
 * those units to screen pixels. updateViewport holds the offsets inside the current bounds, picks
 * currentPage and notifies listeners. onDraw paints the visible pages from bitmapCache and queues
 * asynchronous renders for missing pages and one neighbour on each side, tracking them in
 * pendingLoads and passing renderGeneration along. Until setDocument supplies a document, layout,
 * drawing and navigation return early.
 */
package com.dormeno.app.ui;

import F2.h_2;
import F2.j_2;
import F2.k_2;
import kotlin.collections.EmptyList;

import app.anim.TaskRunner;

import app.dialog.LambdaDispatcher;

import app.ui.GestureModeListener;
import app.ui.ActivityTask;
import app.ui.PageBitmapRenderer;
import app.ui.PdfSelectionBounds;
import app.ui.PdfPageRenderer;
import app.ui.IndexedItems;
import app.ui.BitmapTransform;
import app.ui.ViewCallback;
import app.ui.BitmapLruCache;
import app.ui.PdfStripBitmapCallback;
import app.ui.StripRectPoster;
import app.ui.ZoomGestureListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import T3.d_2;

import kotlin.ranges.IntRange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import u.g_2;

public final class PdfStripView extends View {
    /**
     * Filtering is on because cached bitmaps, made at renderScale, are stretched to the current
     * scale when drawn.
     */
    public final Paint bitmapPaint;
    /**
     * Keyed by page index; evicted entirely whenever renderScale changes.
     */
    public final BitmapLruCache bitmapCache;
    /**
     * Pages whose render is in flight; add() returning false stops a second request for the same
     * page, and the set is cleared together with the cache.
     */
    public final HashSet<Integer> pendingLoads = new HashSet<>();
    /**
     * Vertical translation in screen pixels, zero or negative once scrolled, so the document y at
     * the view's top is -offsetY / scale.
     */
    public float offsetY;
    /**
     * Pending is true while a selection task runs; queued records that the handles moved
     * meanwhile.
     */
    public boolean selectionRequestPending;
    public boolean selectionRequestQueued;
    /**
     * Written in onDraw as the visible range widened by one page each way; volatile makes each
     * write visible to other threads.
     */
    public volatile int preloadFirstPage;
    public volatile int preloadLastPage;

    public PdfPageRenderer document;
    /**
     * Top of each page in document units plus one final entry for the total height, so the array
     * length is page count + 1.
     */
    public float[] pageOffsets = new float[0];
    /**
     * Width of the widest page; the initial 1 keeps divisions by pageWidth finite before any
     * layout.
     */
    public float pageWidth = 1f;
    public float documentHeight = 1f;
    /**
     * Screen pixels per document unit.
     */
    public float scale = 1f;
    public boolean pageMode;

    public final OverScroller scroller;
    public final int touchSlop;

    public final Rect tmpRect = new Rect();
    public final RectF tmpRectF = new RectF();

    /**
     * Pixels per document unit of cached page bitmaps, which is independent of the zoom scale.
     */
    public float renderScale = 1f;

    /**
     * Reposted 150 ms after every viewport change, so it runs only once scrolling has stopped for
     * that long.
     */
    public final TaskRunner scrollIdleTask;

    public Function1 selectionListener;
    public Function0 tapListener;
    public Function0 viewportListener;

    public PdfStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One eighth of the heap limit in KB, with a floor of 12288; a 256 MB heap gives 32768.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 8 / 1024);
        bitmapCache = new BitmapLruCache(Math.max(4096 * 3, cacheKb), 1);
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        pageBackgroundPaint = new Paint();
        pageBackgroundPaint.setColor(Color.WHITE);
        matchPaint = new Paint();
        matchPaint.setColor(context.getColor(2131034216));
        activeMatchPaint = new Paint();
        activeMatchPaint.setColor(context.getColor(2131034217));
        selectionPaint = new Paint();
        selectionPaint.setColor(context.getColor(2131034218));
        handlePaint = new Paint();
        handlePaint.setColor(context.getColor(2131034215));
        handlePaint.setAntiAlias(true);
        // -1 means nothing is selected; clearSelection and drawing test for a negative value.
        selectedPage = -1;
        selectionRects = EmptyList.INSTANCE;
        selectedText = "";
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        scrollIdleTask = new TaskRunner(12, this);
        gestureDetector = new GestureDetector(context, new GestureModeListener(2, this));
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, 3));
    }

    // Static access to the private scale limits
    public static float maxScaleOf(PdfStripView view) {
        return view.getMaxScale();
    }

    public static float minScaleOf(PdfStripView view) {
        return view.getMinScale();
    }

    /**
     * View width over widest page width; a 1080 px view and a 612-unit page give about 1.765.
     */
    private float getFitWidthScale() {
        return pageWidth <= 0f ? 1f : getWidth() / pageWidth;
    }

    /**
     * Half of the smaller fit scale, so the user can zoom out to half a fitted page.
     */
    private float getMinScale() {
        return Math.min(getFitPageScale(), getFitWidthScale()) * 0.5f;
    }

    /**
     * The current page fits in both directions: a 1080x1920 view and a 612x792 page give
     * min(1.765, 2.424) = 1.765.
     */
    private float getFitPageScale() {
        if (pageWidth <= 0f) return 1f;
        float pageH = getPageHeight(currentPage);
        return Math.min(getWidth() / pageWidth, getHeight() / pageH);
    }

    private float getFitScale() {
        return pageMode ? getFitPageScale() : getFitWidthScale();
    }

    /**
     * Screen density over 72; a 440 dpi screen gives about 6.11.
     */
    private float getActualScale() {
        return (float) getResources().getDisplayMetrics().densityDpi / 72f;
    }

    /**
     * Six times the larger of the density scale and the fit-width scale.
     */
    private float getMaxScale() {
        float actual = getActualScale();
        float fitW = getFitWidthScale();
        return Math.max(actual, fitW) * 6f;
    }
    public static final int INITIAL_STATE = 0;

    public final Paint pageBackgroundPaint;

    /**
     * Horizontal translation in screen pixels of the widest page's left edge.
     */
    public float offsetX;

    //search matches for highlighting
    public final Paint matchPaint;
    public final Paint activeMatchPaint;
    /**
     * Ordered matches indexed by activeMatchIndex; pageMatches groups the same objects by page,
     * and onDraw compares them by identity.
     */
    public final ArrayList<IndexedItems> matches = new ArrayList<>();
    public final HashMap<Integer, List<IndexedItems>> pageMatches = new HashMap<>();
    public int activeMatchIndex = -1;
    /**
     * Per-page bitmap overlaid on the cached page, drawn only near the scale it was made at.
     */
    public final HashMap<Integer, BitmapTransform> thumbnails = new HashMap<>();
    /**
     * Per-page boxes whose first two entries are left and right edges as fractions of the page
     * width.
     */
    public final HashMap<Integer, float[]> cropBoxes = new HashMap<>();

    public int cropPage = -1;
    /**
     * Last page a crop box was requested for, so repeated calls for it do not queue more tasks.
     */
    public int requestedPage = -1;

    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public int currentPage;
    /**
     * 1 zooms to the crop box of cropPage, 2 fits the whole current page, any other value follows
     * pageMode.
     */
    public int fitMode;

    /**
     * Incremented when renderScale changes and captured with each render request, so requests can
     * be matched to the scale they used.
     */
    public int renderGeneration = 0;
    public int tileGeneration;

    //selection
    public int selectedPage;
    public final Paint selectionPaint;
    public final Paint handlePaint;
    public List<RectF> selectionRects;
    public String selectedText;
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_START = 1;
    private static final int HANDLE_END = 2;
    public int dragHandle = HANDLE_NONE;
    /**
     * dragStart and dragEnd are in the selected page's own document units, limited to the page's
     * width and height.
     */
    public final PointF dragStart = new PointF();
    public final PointF dragEnd = new PointF();

    public float touchDownX, touchDownY;
    public int touchDownCount;

    public boolean getPageMode() {
        return pageMode;
    }

    /**
     * Scale that fits the crop width plus a 3% page-width margin: box [0.1, 0.9] on a 612-unit
     * page gives 489.6 + 18.36 = 507.96, so a 1080 px view gets about 2.126.
     */
    private float getCropScale() {
        float[] box = cropBoxes.get(cropPage);
        if (box == null) return getFitWidthScale();
        float cropWidth = box[1] - box[0];
        float pageW = pageWidth;
        float marginX = pageW * 0.03f;
        float targetW = cropWidth * pageW + marginX;
        return targetW <= 0f ? getFitWidthScale() : getWidth() / targetW;
    }

    /**
     * currentPage is saved first because refreshLayout calls updateViewport, which in strip mode
     * recomputes currentPage from the scroll position.
     */
    public void setPageMode(boolean pageMode) {
        if (this.pageMode == pageMode) return;
        this.pageMode = pageMode;
        int current = currentPage;
        refreshLayout();
        goToPage(current, false);
    }

    /**
     * Centres narrower pages inside the widest page width; a 500-unit page beside a 612-unit one
     * starts at 56.
     */
    public float getPageLeft(int page) {
        return (pageWidth - getPageWidth(page)) / 2f;
    }

    /**
     * Needs both a document and a measured width; otherwise the call is ignored and onSizeChanged
     * or setDocument repeats it later.
     */
    public void refreshLayout() {
        if (document == null || getWidth() == 0) return;
        float oldScale = scale;
        int mode = fitMode;
        float targetScale;
        if (mode == 1) {
            targetScale = getCropScale();
        } else if (mode == 2) {
            targetScale = getFitPageScale();
        } else {
            targetScale = getFitScale();
        }
        scale = g_2.B(targetScale, getMinScale(), getMaxScale());
        if (mode == 1) {
            float[] box = cropBoxes.get(cropPage);
            if (box == null) {
                offsetX = (getWidth() - pageWidth * scale) / 2f;
            } else {
                // Half of the 3% margin added in getCropScale, so the crop box sits with an equal
                // margin on each side.
                float marginX = 0.015f;
                offsetX = -(box[0] - marginX) * pageWidth * scale;
            }
        } else {
            offsetX = (getWidth() - pageWidth * scale) / 2f;
        }
        // Keeps the same document y at the top across the scale change: offsetY -2000 at scale 2
        // is y 1000, which becomes -1500 at scale 1.5.
        if (oldScale > 0 && pageOffsets.length != 0) {
            float relOffset = -offsetY / oldScale;
            offsetY = -relOffset * scale;
        }
        updateViewport();
    }

    public float getPageWidth(int page) {
        PdfPageRenderer layout = document;
        return layout != null ? layout.getPageWidths()[page] : 1f;
    }

    public float getPageHeight(int page) {
        PdfPageRenderer layout = document;
        return layout != null ? layout.getPageHeights()[page] : 1f;
    }

    /**
     * OverScroller positions are the negated offsets, and updateViewport runs on each step so
     * bounds, currentPage and listeners follow the animation.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        offsetX = -scroller.getCurrX();
        offsetY = -scroller.getCurrY();
        updateViewport();
        postInvalidateOnAnimation();
    }

    /**
     * Returns the lowest and highest allowed offsetX; when the content is narrower than the view
     * both are the centring offset, e.g. (1080 - 900) / 2 = 90.
     */
    public float[] getHorizontalBounds() {
        float scaledW = pageWidth * scale;
        if (scaledW <= getWidth()) {
            float maxW = (float) getWidth();
            float a = (maxW - scaledW) / 2f;
            return new float[]{a, a};
        } else {
            return new float[]{(float) getWidth() - scaledW, 0f};
        }
    }

    /**
     * In strip mode the limits cover the whole document; in page mode they cover only currentPage,
     * with a short page centred and a tall page scrollable from its top to its bottom edge.
     */
    public float[] getVerticalBounds() {
        if (!pageMode) {
            float scaledH = documentHeight * scale;
            if (scaledH <= getHeight()) {
                float maxH = (float) getHeight();
                float a = (maxH - scaledH) / 2f;
                return new float[]{a, a};
            } else {
                return new float[]{(float) getHeight() - scaledH, 0f};
            }
        }
        float pageTop = pageOffsets[currentPage] * scale;
        float pageBottom = pageTop + getPageHeight(currentPage) * scale;
        float pageScaledH = pageBottom - pageTop;
        if (pageScaledH <= getHeight()) {
            float maxH = (float) getHeight();
            float a = (maxH - pageScaledH) / 2f + (-pageTop);
            return new float[]{a, a};
        } else {
            return new float[]{(float) getHeight() - pageBottom, -pageTop};
        }
    }

    /**
     * With z true the scroll position is kept relative to the current page's top across the new
     * offsets; an empty width array throws NoSuchElementException.
     */
    public void updatePageLayout(boolean z) {
        PdfPageRenderer pl = document;
        if (pl == null) return;
        int page = currentPage;
        float oldRelOffset = (z && pageOffsets.length != 0) ? -offsetY / scale - pageOffsets[page] : 0f;
        float[] widths = pl.getPageWidths();
        if (widths.length == 0) throw new NoSuchElementException();
        float maxWidth = widths[0];
        for (int i = 1; i < widths.length; i++) {
            maxWidth = Math.max(maxWidth, widths[i]);
        }
        pageWidth = maxWidth;
        int pageCount = pl.getPageCount();
        pageOffsets = new float[pageCount + 1];
        float totalH = 0f;
        for (int i = 0; i < pageCount; i++) {
            pageOffsets[i] = totalH;
            totalH += pl.getPageHeights()[i];
            // A 10-unit gap follows every page except the last.
            if (i < pageCount - 1) totalH += 10f;
        }
        pageOffsets[pageCount] = totalH;
        documentHeight = totalH;
        if (z) {
            offsetY = -(pageOffsets[page] + oldRelOffset) * scale;
            updateViewport();
        }
    }

    /**
     * Fit-width scale capped at 560 / pageWidth, so the widest page renders at most 560 px wide;
     * with a 612-unit page and a 1080 px view, 1.765 is capped to about 0.915.
     */
    public void updateRenderScale() {
        if (document == null) return;
        float baseScale = (float) getWidth() / pageWidth;
        float maxRenderScale = 560f / pageWidth;
        float newScale = baseScale > maxRenderScale ? maxRenderScale : baseScale;
        // A change above 0.01 discards cached and pending bitmaps so onDraw requests them again at
        // the new scale.
        if (Math.abs(newScale - renderScale) > 0.01f) {
            renderScale = newScale;
            renderGeneration++;
            bitmapCache.evictAll();
            pendingLoads.clear();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (document == null) {
            return;
        }
        updateRenderScale();
        refreshLayout();
    }

    /**
     * Maps the viewport's top and bottom to document units and finds their pages in pageOffsets; a
     * negative search result is turned into -idx - 2, so -3 becomes page 1.
     */
    public final IntRange getVisibleRange() {
        PdfPageRenderer pl = document;
        if (pl == null) return IntRange.Companion.getEMPTY();
        if (pageOffsets.length == 0) return IntRange.Companion.getEMPTY();

        float topDoc = -offsetY / scale;
        float bottomDoc = (-offsetY + getHeight()) / scale;

        int idx = h_2.K(pageOffsets, topDoc);
        int startPage = idx < 0 ? -idx - 2 : idx;

        idx = h_2.K(pageOffsets, bottomDoc);
        int endPage = idx < 0 ? -idx - 2 : idx;

        startPage = g_2.C(startPage, 0, pl.getPageCount() - 1);
        endPage = g_2.C(endPage, 0, pl.getPageCount() - 1);

        return new IntRange(startPage, endPage);
    }

    /**
     * Offsets are bound first so that currentPage, the idle task and the listener all see final
     * values.
     */
    public void updateViewport() {
        float[] horizontalBounds = getHorizontalBounds();
        float[] verticalBounds = getVerticalBounds();
        offsetX = g_2.B(offsetX, horizontalBounds[0], horizontalBounds[1]);
        offsetY = g_2.B(offsetY, verticalBounds[0], verticalBounds[1]);

        if (!pageMode && pageOffsets.length != 0) {
            // In strip mode the current page is the one under the vertical centre of the view.
            float topDoc = (getHeight() / 2f + -offsetY) / scale;
            int idx = h_2.K(pageOffsets, topDoc);
            int page = idx < 0 ? -idx - 2 : idx;
            int total = document != null ? document.getPageCount() : 1;
            currentPage = g_2.C(page, 0, total - 1);
        }

        TaskRunner task = scrollIdleTask;
        // Removing before posting means the idle task fires once, 150 ms after the last change.
        removeCallbacks(task);
        if (document != null) postDelayed(task, 150L);
        invalidate();
        Function0 listener = viewportListener;
        if (listener != null) listener.invoke();
    }

    /**
     * Per visible page: white background, cached bitmap stretched to the page rectangle, overlay
     * bitmap, selection, then search matches; selection and match rects are page-local document
     * units multiplied by scale.
     */
    @Override
    public void onDraw(Canvas canvas) {
        PdfPageRenderer pl = document;
        if (pl == null || pageOffsets.length == 0) return;

        IntRange range = getVisibleRange();

        Paint pageBackgroundPaint = this.pageBackgroundPaint;
        for (int page = range.getFirst(); page <= range.getLast(); page++) {
            float left = getPageLeft(page) * scale + offsetX;
            float top = pageOffsets[page] * scale + offsetY;
            float right = left + getPageWidth(page) * scale;
            float bottom = top + getPageHeight(page) * scale;

            // Draw page background
            tmpRectF.set(left, top, right, bottom);
            canvas.drawRect(tmpRectF, pageBackgroundPaint);

            // Draw cached page bitmap if available
            Bitmap bmp = (Bitmap) bitmapCache.get(page);
            if (bmp != null) {
                tmpRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
                tmpRectF.set(left, top, right, bottom);
                canvas.drawBitmap(bmp, tmpRect, tmpRectF, bitmapPaint);
            }

            // Overlay bitmap rendered at a nearby scale
            BitmapTransform thumb = thumbnails.get(page);
            if (thumb != null) {
                // Stored as TaskRunner reads it: originX the render scale, originY the left edge, scale the top.
                float baseScale = thumb.getOriginX() / scale;
                // An overlay made at scale 2 is drawn at scale 1.8 (ratio 1.11) but skipped at
                // scale 3 (ratio 0.67).
                if (baseScale >= 0.75f && baseScale <= 1.35f) {
                    float thumbLeft = left + thumb.getOriginY() * (scale / thumb.getOriginX());
                    float thumbTop = top + thumb.getScale() * (scale / thumb.getOriginX());
                    tmpRectF.set(thumbLeft, thumbTop,
                            thumbLeft + thumb.getBitmap().getWidth() * (scale / thumb.getOriginX()),
                            thumbTop + thumb.getBitmap().getHeight() * (scale / thumb.getOriginX()));
                    tmpRect.set(0, 0, thumb.getBitmap().getWidth(), thumb.getBitmap().getHeight());
                    canvas.drawBitmap(thumb.getBitmap(), tmpRect, tmpRectF, bitmapPaint);
                }
            }

            //selection highlight
            if (selectedPage == page) {
                for (RectF rect : selectionRects) {
                    tmpRectF.set(left + rect.left * scale, top + rect.top * scale, left + rect.right * scale, top + rect.bottom * scale);
                    canvas.drawRect(tmpRectF, selectionPaint);
                }
                // 7 dp radius; the centre is moved down by one radius so the circle hangs below
                // the handle point.
                float handleRadius = 7f * getResources().getDisplayMetrics().density;
                final int[] handles = {HANDLE_START, HANDLE_END};
                for (int handle : handles) {
                    PointF pt = getSelectionHandle(handle);
                    if (pt != null) canvas.drawCircle(pt.x, pt.y + handleRadius, handleRadius, handlePaint);
                }
            }

            //draw search match rects with paint based on active or passive
            List<IndexedItems> pageMatchList = pageMatches.get(page);
            if (pageMatchList != null) {
                for (IndexedItems match : pageMatchList) {
                    // The active match gets the other paint; identity comparison finds it among
                    // this page's matches.
                    Paint p = (activeMatchIndex >= 0 && matches.get(activeMatchIndex) == match) ? activeMatchPaint : matchPaint;
                    for (RectF rect : match.getItems()) {
                        tmpRectF.set(left + rect.left * scale, top + rect.top * scale, left + rect.right * scale, top + rect.bottom * scale);
                        canvas.drawRect(tmpRectF, p);
                    }
                }
            }
        }

        preloadFirstPage = range.getFirst() > 0 ? range.getFirst() - 1 : 0;
        preloadLastPage = range.getLast() < document.getPageCount() - 1 ? range.getLast() + 1 : document.getPageCount() - 1;

        // Visible pages, then the next and the previous page for preloading
        int count;
        if (((Object) range) instanceof Collection) {
            count = ((Collection<?>) (Object) range).size();
        } else {
            count = 0;
            Iterator<?> iterator = range.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                if (++count < 0) {
                    k_2.L0();
                    throw null;
                }
            }
        }
        ArrayList<Integer> pages = new ArrayList<>(count + 2);
        for (int page = range.getFirst(); page <= range.getLast(); page++) {
            pages.add(page);
        }
        // The next page, then the previous one, follow the visible pages so they load after them.
        if (range.getLast() + 1 < pl.getPageCount()) pages.add(range.getLast() + 1);
        if (range.getFirst() - 1 >= 0) pages.add(range.getFirst() - 1);
        for (Integer page : pages) {
            if (bitmapCache.get(page) == null && pendingLoads.add(page)) {
                // Generation and render scale are captured now, so the callback receives the
                // values this bitmap was made with.
                int gen = renderGeneration;
                float rs = renderScale;
                // Bitmap size is the page size times renderScale, passed with limits of 1–4096 px
                // wide and 1–8192 px tall.
                int w = g_2.C(d_2.k0(pl.getPageWidths()[page] * rs), 1, 4096);
                int h = g_2.C(d_2.k0(pl.getPageHeights()[page] * rs), 1, 8192);
                pl.runAsync(new PageBitmapRenderer(new LambdaDispatcher(this, 17, page), new PdfStripBitmapCallback(this, page, gen), pl, w, h, page, rs, 0f, 0f));
            }
        }
    }

    /**
     * Always consumes the event. A handle drag takes priority; otherwise events go to the scale
     * detector, and to the gesture detector only while no pinch is in progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownCount = 0;
            touchDownX = 0f;
            touchDownY = 0f;
            ViewParent parent = getParent();
            // Keeps parent views from taking over the gesture once it has started here.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            if (selectedPage >= 0 && !selectionRects.isEmpty()) {
                float tx = event.getX();
                float ty = event.getY();
                float density = getResources().getDisplayMetrics().density;
                float hitRadius = 24f * density;
                final int[] handles = {HANDLE_START, HANDLE_END};
                dragHandle = HANDLE_NONE;
                for (int handle : handles) {
                    PointF pt = getSelectionHandle(handle);
                    if (pt == null) continue;
                    // A touch within 24 dp of a handle on both axes starts dragging it; START is
                    // tested first.
                    if (Math.abs(pt.x - tx) <= hitRadius && Math.abs(pt.y - ty) <= hitRadius) { dragHandle = handle; break; }
                }
            }
        }
        if (dragHandle != HANDLE_NONE) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    int clickedPoint = dragHandle;
                    float clickedX = event.getX();
                    float clickedY = event.getY();
                    int selPage = selectedPage;
                    if (selPage < 0) return true;
                    // Screen point converted to the selected page's document units and then
                    // limited to the page.
                    float docX = (clickedX - offsetX) / scale - getPageLeft(selPage);
                    float docY = (clickedY - offsetY) / scale - pageOffsets[selPage];
                    docX = g_2.B(docX, 0f, getPageWidth(selectedPage));
                    docY = g_2.B(docY, 0f, getPageHeight(selectedPage));
                    if (clickedPoint == HANDLE_START) dragStart.set(docX, docY);
                    else dragEnd.set(docX, docY);
                    requestSelectionRender();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragHandle = HANDLE_NONE;
                    break;
            }
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pageMode && scroller.isFinished()) {
                float[] vb = getVerticalBounds();
                // Unequal limits mean the page is taller than the view; a page that fits is
                // already centred.
                if (vb[0] != vb[1]) {
                    float snapY = -pageOffsets[currentPage] * scale;
                    // Snaps back to the page top only when within a quarter of the view height,
                    // e.g. 480 px on a 1920 px view.
                    if (Math.abs(offsetY - snapY) < getHeight() * 0.25f) {
                        scroller.startScroll(d_2.k0(-offsetX), d_2.k0(-offsetY),
                                0, d_2.k0(-snapY - (-offsetY)), 220);
                        postInvalidateOnAnimation();
                    }
                }
            }
        }
        return true;
    }

    // --- Public API ---

    public void setOnTap(Function0 listener) {
        tapListener = listener;
    }

    public void setOnSelection(Function1 listener) {
        selectionListener = listener;
    }

    public void setOnViewport(Function0 listener) {
        viewportListener = listener;
    }

    public Function1 getOnSelection() {
        return selectionListener;
    }

    public Function0 getOnTap() {
        return tapListener;
    }

    public Function0 getOnViewport() {
        return viewportListener;
    }

    /**
     * Resets to page 0 without keeping a scroll position; the scale is set now only if the view
     * has been measured, otherwise onSizeChanged does it.
     */
    public void setDocument(PdfPageRenderer d) {
        document = d;
        currentPage = 0;
        updatePageLayout(false);
        if (getWidth() > 0) {
            updateRenderScale();
            refreshLayout();
        }
        Function0 listener = viewportListener;
        if (listener != null) listener.invoke();
    }

    public void goToPage(int page, boolean animate) {
        PdfPageRenderer pl = document;
        if (pl == null) return;
        // currentPage is set before getVerticalBounds because page-mode limits depend on it.
        currentPage = g_2.C(page, 0, pl.getPageCount() - 1);
        float[] bounds = getVerticalBounds();
        float target = -pageOffsets[currentPage] * scale;
        float clamped = g_2.B(target, bounds[0], bounds[1]);
        if (animate) {
            // Scroller coordinates are negated offsets; dy is the distance to the bound target,
            // run over 220 ms.
            scroller.startScroll(d_2.k0(-offsetX), d_2.k0(-offsetY), 0,
                    d_2.k0(-clamped - (-offsetY)), 220);
            postInvalidateOnAnimation();
        } else {
            offsetY = clamped;
            updateViewport();
        }
    }

    /**
     * Ignores indexes outside the list and calls before layout; uses only the match's first rect
     * for placement.
     */
    public void showMatch(int index) {
        if (index < 0) return;
        ArrayList<IndexedItems> list = matches;
        if (index >= list.size() || pageOffsets.length == 0) return;
        activeMatchIndex = index;
        IndexedItems match = list.get(index);
        RectF rect = match.getItems().get(0);
        int page = match.getPage();
        currentPage = page;
        float matchTop = -(pageOffsets[page] + rect.top) * scale;
        // Puts the match top a third of the way down the view, before updateViewport applies the
        // limits.
        offsetY = getHeight() / 3f + matchTop;
        float matchLeft = (getPageLeft(page) + rect.left) * scale + offsetX;
        float matchRight = (getPageLeft(page) + rect.right) * scale + offsetX;
        // Scroll horizontally only when the match is not fully on screen
        if (matchLeft < 0f || matchRight > getWidth()) {
            float targetLeft = -(getPageLeft(page) + rect.left) * scale;
            // Places the match's left edge a quarter of the view width from the left.
            offsetX = getWidth() / 4f + targetLeft;
        }
        updateViewport();
    }

    public void requestCropBox(int page) {
        PdfPageRenderer pl = document;
        if (pl == null) return;
        // Skips pages that already have a crop box and the page most recently requested; the
        // result arrives through ViewCallback.
        if (requestedPage != page && !cropBoxes.containsKey(page)) {
            requestedPage = page;
            ViewCallback callback = new ViewCallback(this, page);
            pl.runAsync(new ActivityTask(page, 3, callback, pl));
        }
    }

    public void requestSelectionRender() {
        // Selection rendering runs only on API level 35 and above.
        if (Build.VERSION.SDK_INT < 35) return;
        PdfPageRenderer pl = document;
        if (pl == null) return;
        int selPage = selectedPage;
        if (selPage < 0) return;
        // A render is already running; remember to run again when it finishes
        if (selectionRequestPending) {
            selectionRequestQueued = true;
            return;
        }
        selectionRequestPending = true;
        selectionRequestQueued = false;
        // Handle positions are truncated to whole document units before being sent.
        int startX = (int) dragStart.x;
        int startY = (int) dragStart.y;
        int endX = (int) dragEnd.x;
        int endY = (int) dragEnd.y;
        StripRectPoster poster = new StripRectPoster(this, selPage);
        pl.runAsync(new PdfSelectionBounds(pl, poster, selPage, startX, startY, endX, endY));
    }

    /**
     * Does nothing when no selection exists; otherwise resets every selection field and reports an
     * empty string to the listener.
     */
    public void clearSelection() {
        if (selectedPage < 0) return;
        selectedPage = -1;
        selectionRects = EmptyList.INSTANCE;
        selectedText = "";
        dragHandle = HANDLE_NONE;
        invalidate();
        Function1 listener = selectionListener;
        if (listener != null) listener.invoke("");
    }

    /**
     * Returns null when there is no selection; the start handle uses the left edge of the rect
     * picked by j_2.b1 and the end handle the right edge of the one from j_2.i1, both at the
     * rect's bottom, in screen pixels.
     */
    public PointF getSelectionHandle(int handle) {
        if (selectedPage < 0 || selectionRects.isEmpty()) return null;
        float pageLeft = getPageLeft(selectedPage);
        float scaledLeft = pageLeft * scale + offsetX;
        float scaledTop = pageOffsets[selectedPage] * scale + offsetY;
        RectF edge = (RectF) (handle == HANDLE_START ? j_2.b1(selectionRects) : j_2.i1(selectionRects));
        float pointX = handle == HANDLE_START ? edge.left : edge.right;
        return new PointF(scaledLeft + pointX * scale, scaledTop + edge.bottom * scale);
    }
}
