package com.dormeno.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.fs2.XFile;
import app.ui.SearchEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The disk-usage map of a pane (job 13): the children of root (an app.ui.SearchEntry tree built
 * by ArchiveTreeLoader) as rectangles whose areas follow their sizes (squarified layout).
 * Folders and files get different colours, selected tiles a frame; large tiles carry name and
 * size. Pinch zooms (1 to 40) around the fingers, a drag pans; a tap hands the tile's entry to
 * onTapTile, a long press to onLongTile.
 */
public final class TreemapView extends View {
    /** One laid-out rectangle (unzoomed view coordinates) and its entry. */
    public static final class Tile {
        public final SearchEntry node;
        public final RectF rect;

        public Tile(SearchEntry node, RectF rect) {
            this.node = node;
            this.rect = rect;
        }
    }

    public SearchEntry root;
    public List tiles = Collections.emptyList();
    public float zoom = 1.0F;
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
        text.setColor(Color.WHITE);
        text.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1.0F, Math.min(40.0F, zoom * detector.getScaleFactor()));
                // The point under the fingers stays where it is: the pan uses the old zoom.
                panX = detector.getFocusX() - (newZoom / zoom) * (detector.getFocusX() - panX);
                panY = detector.getFocusY() - (newZoom / zoom) * (detector.getFocusY() - panY);
                zoom = newZoom;
                clampPan();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panX -= dx;
                panY -= dy;
                clampPan();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Tile tile = tileAt(e.getX(), e.getY());
                if (tile != null && onTapTile != null) {
                    onTapTile.invoke(tile.node);
                }
                return tile != null;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Tile tile = tileAt(e.getX(), e.getY());
                if (tile != null && onLongTile != null) {
                    onLongTile.invoke(tile.node);
                }
            }
        });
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

    /** Lays the children of root out again for the current view size. */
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
        squarify(items, new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height), result);
        this.tiles = result;
    }

    /**
     * Squarified treemap: rows are filled along the shorter side of the free rectangle while
     * adding an item does not make the worst aspect ratio of the row worse.
     */
    private static void squarify(List items, RectF free, List out) {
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
                out.add(new Tile(node, rect));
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

    private void clampPan() {
        // The zoomed map always covers the view: no empty space opens at an edge.
        float minX = getWidth() - getWidth() * zoom;
        float minY = getHeight() - getHeight() * zoom;
        panX = Math.max(minX, Math.min(0.0F, panX));
        panY = Math.max(minY, Math.min(0.0F, panY));
    }

    private Tile tileAt(float x, float y) {
        float mapX = (x - panX) / zoom;
        float mapY = (y - panY) / zoom;
        for (Object item : tiles) {
            Tile tile = (Tile) item;
            if (tile.rect.contains(mapX, mapY)) {
                return tile;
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
            Tile tile = (Tile) item;
            drawRect.set(tile.rect.left * zoom + panX, tile.rect.top * zoom + panY,
                    tile.rect.right * zoom + panX, tile.rect.bottom * zoom + panY);
            if (drawRect.right < 0 || drawRect.bottom < 0 || drawRect.left > getWidth() || drawRect.top > getHeight()) {
                continue;
            }
            fill.setColor(colorOf(tile.node));
            canvas.drawRect(drawRect, fill);
            canvas.drawRect(drawRect, border);
            if (selectedKeys.contains(keyOf(tile.node))) {
                canvas.drawRect(drawRect, selection);
            }
            // A label only fits a tile at least two text lines high and 40dp wide.
            if (drawRect.width() > 40 * density && drawRect.height() > text.getTextSize() * 2.5F) {
                canvas.save();
                canvas.clipRect(drawRect);
                float baseline = drawRect.top + pad + text.getTextSize();
                canvas.drawText(tile.node.file.getName(), drawRect.left + pad, baseline, text);
                canvas.drawText(app.dialog.Formatter.formatSize(tile.node.size), drawRect.left + pad,
                        baseline + text.getTextSize() * 1.2F, text);
                canvas.restore();
            }
        }
    }

    /** Folders in blues, files in greens; the hue shifts with the name so neighbours differ. */
    private static int colorOf(SearchEntry node) {
        int shift = (node.file.getName().hashCode() & 0x7fffffff) % 40;
        float[] hsv = new float[]{(node.isFolder ? 200 : 110) + shift - 20, 0.55F, 0.55F};
        return Color.HSVToColor(hsv);
    }
}
