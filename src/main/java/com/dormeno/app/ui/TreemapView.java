package com.dormeno.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.dialog.ConnectionAction;
import app.fs2.XFile;
import app.ui.GestureModeListener;
import app.ui.SearchEntry;
import app.ui.SearchHit;
import app.ui.ZoomGestureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The disk-usage map of a pane: the children of root (an app.ui.SearchEntry tree built
 * by ArchiveTreeLoader) as rectangles whose areas follow their sizes (squarified layout), laid out
 * at the current scale. Each laid-out rectangle becomes a SearchHit through ConnectionAction kind 6
 * (its colour, name and size text); selected tiles get a frame. The gestures are the program's
 * own listeners: GestureModeListener kind 5 (tap, long press, pan) and ZoomGestureListener kind 4
 * (pinch, scale 1 to 40 around the fingers); a tap hands the tile's entry to onTapTile, a long
 * press to onLongTile.
 */
public final class TreemapView extends View {
    public SearchEntry root;
    public List tiles = Collections.emptyList();
    public float scale = 1.0F;
    public float panX;
    public float panY;
    public Set selectedKeys = Collections.emptySet();
    public kotlin.jvm.functions.Function1 onTapTile;
    public kotlin.jvm.functions.Function1 onLongTile;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selection = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    private final float density;

    public TreemapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(0xFF202020);
        selection.setStyle(Paint.Style.STROKE);
        selection.setStrokeWidth(3 * density);
        selection.setColor(0xFFFFC107);
        // The tile colours are light (value 0.84 to 0.94), so the labels are dark.
        text.setColor(0xFF202020);
        text.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, 4));
        gestureDetector = new GestureDetector(context, new GestureModeListener(5, this));
    }

    public final kotlin.jvm.functions.Function1 getOnTapTile() {
        return onTapTile;
    }

    public final kotlin.jvm.functions.Function1 getOnLongTile() {
        return onLongTile;
    }

    public final void setOnTapTile(kotlin.jvm.functions.Function1 listener) {
        this.onTapTile = listener;
    }

    public final void setOnLongTile(kotlin.jvm.functions.Function1 listener) {
        this.onLongTile = listener;
    }

    /** Keys of the selected entries (keyOf); their tiles get a frame. */
    public final void setSelectedKeys(Set keys) {
        this.selectedKeys = keys;
        invalidate();
    }

    /** The selection key of an entry: "f:" + scheme + ":" + path, as the pane keys its files. */
    public static String keyOf(SearchEntry node) {
        XFile file = node.file;
        return "f:" + file.scheme + ":" + file.path;
    }

    /** Lays the children of root out again for the current view size times scale. */
    public final void relayout() {
        SearchEntry top = this.root;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (top == null || top.children == null || width <= 0 || height <= 0) {
            this.tiles = Collections.emptyList();
            return;
        }
        ArrayList items = new ArrayList();
        for (Object child : top.children) {
            if (((SearchEntry) child).size > 0) {
                items.add(child);
            }
        }
        // Largest first, as the squarified layout expects.
        Collections.sort(items, (a, b) -> Long.compare(((SearchEntry) b).size, ((SearchEntry) a).size));
        ArrayList result = new ArrayList();
        squarify(items, new RectF(getPaddingLeft() * scale, getPaddingTop() * scale,
                (getPaddingLeft() + width) * scale, (getPaddingTop() + height) * scale), new ConnectionAction(result, 6, this));
        this.tiles = result;
    }

    /**
     * Squarified treemap: rows are filled along the shorter side of the free rectangle while
     * adding an item does not make the worst aspect ratio of the row worse. Each rectangle goes to
     * out with its entry.
     */
    private static void squarify(List items, RectF free, kotlin.jvm.functions.Function2 out) {
        double total = 0;
        for (Object item : items) {
            total += ((SearchEntry) item).size;
        }
        int start = 0;
        RectF rest = new RectF(free);
        while (start < items.size() && total > 0 && rest.width() > 0 && rest.height() > 0) {
            double scale = rest.width() * (double) rest.height() / total;
            double side = Math.min(rest.width(), rest.height());
            int end = start;
            double rowSum = 0;
            double worst = Double.MAX_VALUE;
            while (end < items.size()) {
                double area = ((SearchEntry) items.get(end)).size * scale;
                double sum = rowSum + area;
                double max = ((SearchEntry) items.get(start)).size * scale;
                double min = area;
                double next = Math.max(side * side * max / (sum * sum), (sum * sum) / (side * side * min));
                if (end > start && next > worst) {
                    break;
                }
                worst = next;
                rowSum = sum;
                end++;
            }
            double thickness = rowSum / side;
            double offset = 0;
            boolean horizontalRow = rest.width() >= rest.height();
            for (int i = start; i < end; i++) {
                SearchEntry node = (SearchEntry) items.get(i);
                double length = node.size * scale / thickness;
                RectF rect;
                if (horizontalRow) {
                    rect = new RectF(rest.left, (float) (rest.top + offset), (float) (rest.left + thickness), (float) (rest.top + offset + length));
                } else {
                    rect = new RectF((float) (rest.left + offset), rest.top, (float) (rest.left + offset + length), (float) (rest.top + thickness));
                }
                out.invoke(node, rect);
                offset += length;
            }
            if (horizontalRow) {
                rest.left += (float) thickness;
            } else {
                rest.top += (float) thickness;
            }
            for (int i = start; i < end; i++) {
                total -= ((SearchEntry) items.get(i)).size;
            }
            start = end;
        }
    }

    /** Keeps the scaled map covering the view: no empty space opens at an edge. */
    public static void clampOffsets(TreemapView view) {
        float minX = view.getWidth() - view.getWidth() * view.scale;
        float minY = view.getHeight() - view.getHeight() * view.scale;
        view.panX = Math.max(minX, Math.min(0.0F, view.panX));
        view.panY = Math.max(minY, Math.min(0.0F, view.panY));
    }

    /** Sets the scale and lays the map out again at it. */
    public static void applyScale(TreemapView view, float scale) {
        view.scale = scale;
        view.relayout();
    }

    /** The tile under a view point, or null over a gap. */
    public static SearchHit hitTest(TreemapView view, float x, float y) {
        for (Object item : view.tiles) {
            SearchHit hit = (SearchHit) item;
            if (hit.rect.contains(x - view.panX, y - view.panY)) {
                return hit;
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            handled = gestureDetector.onTouchEvent(event) || handled;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (root != null && tiles.isEmpty() && root.children != null && !root.children.isEmpty()) {
            relayout();
        }
        float pad = 4 * density;
        for (Object item : tiles) {
            SearchHit tile = (SearchHit) item;
            drawRect.set(tile.rect);
            drawRect.offset(panX, panY);
            if (drawRect.right < 0 || drawRect.bottom < 0 || drawRect.left > getWidth() || drawRect.top > getHeight()) {
                continue;
            }
            fill.setColor(tile.index);
            canvas.drawRect(drawRect, fill);
            canvas.drawRect(drawRect, border);
            if (selectedKeys.contains(keyOf(tile.entry))) {
                canvas.drawRect(drawRect, selection);
            }
            // A label only fits a tile at least two text lines high and 40dp wide.
            if (drawRect.width() > 40 * density && drawRect.height() > text.getTextSize() * 2.5F) {
                canvas.save();
                canvas.clipRect(drawRect);
                float baseline = drawRect.top + pad + text.getTextSize();
                canvas.drawText(tile.name, drawRect.left + pad, baseline, text);
                canvas.drawText(tile.subName, drawRect.left + pad, baseline + text.getTextSize() * 1.2F, text);
                canvas.restore();
            }
        }
    }
}
