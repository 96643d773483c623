package com.dormeno.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import app.database.CursorValue;
import app.database.OrderTerm;
import app.ui.GestureModeListener;
import app.ui.AccessibleCell;
import app.ui.SqliteGridAccessibilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The rows of an opened SQLite table (or SQL result) as a grid: a header row with the column names
 * stays on top, rows and columns scroll (a drag locks to the axis it starts on, a fling keeps it).
 * Cells come from cellProvider (row index -> that row's CursorValues, null while its page is not
 * loaded); rows drawn without cells, and the rows loadNext and loadPrevious name beyond the last and
 * before the first row in view, are handed to onMissing once per frame, after the draw, while the
 * grid still shows the same key. A tap on a cell selects it and reports it (onCellClick(row,
 * column)); a long press on a row deletes it (onDelete(row)) unless the grid is read-only or has no
 * delete. Header taps go to onHeaderClick, header long presses on a filterable column to
 * onHeaderLongClick.
 */
public class SqliteGridView extends View {
    /** Flags of the grid's gesture listener (GestureModeListener kind 4). */
    public static final int DEFAULT_FLAGS = 4;

    /** The selected cell (-1 when none). */
    public static final class Viewport {
        public int selectedRow = -1;
        public int selectedColumn = -1;
    }

    public List columnNames = Collections.emptyList();
    public int rowCount;
    public Function1 cellProvider;
    public Function1 onMissing;
    /** Row in view -> a row of the page after (loadNext) or before (loadPrevious) to load, or null. */
    public Function1 loadNext;
    public Function1 loadPrevious;
    public Function2 onCellClick;
    public Function1 onDelete;
    public boolean readOnly;
    public Function1 onHeaderClick;
    public Function1 onHeaderLongClick;
    public Set filterableColumns = Collections.emptySet();
    public Set filteredColumns = Collections.emptySet();
    /** The columns of the table's key (their headers are marked). */
    public Set keyColumns = Collections.emptySet();
    /** The sort of the shown rows (its column's header shows the direction), or null. */
    public OrderTerm sortState;
    public String currentKey;
    public boolean fetchPending;
    public final Viewport viewport = new Viewport();

    public final OverScroller scroller;
    public int scrollerLastX;
    public int scrollerLastY;
    /** 0 none, 1 horizontal, 2 vertical: the axis the current drag or fling moves. */
    public int scrollAxis;

    public float offsetX;
    public float offsetY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final GestureDetector detector;
    private final SqliteGridAccessibilityHelper accessibility;
    private final int touchSlop;
    private final float cellPadding;
    private final float minColumnWidth;
    private final float maxColumnWidth;
    private float rowHeight;
    private float[] columnWidths = new float[0];
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public SqliteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
        this.textPaint.setTextSize(textSize);
        this.textPaint.setColor(resolveColor(context, android.R.attr.textColorPrimary));
        this.headerPaint.setTextSize(textSize);
        this.headerPaint.setFakeBoldText(true);
        this.headerPaint.setColor(this.textPaint.getColor());
        this.linePaint.setColor(0x40808080);
        this.linePaint.setStrokeWidth(Math.max(1f, density));
        this.selectionPaint.setColor(0x403f7fff);
        this.cellPadding = 8 * density;
        this.minColumnWidth = 64 * density;
        this.maxColumnWidth = 240 * density;
        this.rowHeight = textSize * 2.2f;
        this.scroller = new OverScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.detector = new GestureDetector(context, new GestureModeListener(DEFAULT_FLAGS, this));
        this.accessibility = new SqliteGridAccessibilityHelper(this, context);
        ViewCompat.setAccessibilityDelegate(this, this.accessibility);
        setFocusable(true);
    }

    private static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                return context.getColor(value.resourceId);
            }
            return value.data;
        }
        return 0xff000000;
    }

    /**
     * Shows another table (or the same one with new pages): [key] identifies what is shown, so a
     * new key starts at the top left with no selection. onQuery gets the rows to load; onToggle,
     * given the column, is the header tap.
     */
    public void setData(String key, List columnNames, int rowCount, Function1 fetchChunk, Function1 loadNext,
            Function1 loadPrevious, Function1 onQuery, Function2 onCellClick, Function1 onDelete, boolean readOnly,
            Function1 onToggle, Set textColumns, Set keyColumns) {
        if (!key.equals(this.currentKey)) {
            reset();
        }
        this.currentKey = key;
        this.columnNames = columnNames;
        this.rowCount = rowCount;
        this.cellProvider = fetchChunk;
        this.loadNext = loadNext;
        this.loadPrevious = loadPrevious;
        this.onMissing = onQuery;
        this.onCellClick = onCellClick;
        this.onDelete = onDelete;
        this.readOnly = readOnly;
        this.onHeaderClick = onToggle;
        this.filterableColumns = textColumns;
        this.keyColumns = keyColumns;
        this.columnWidths = new float[columnNames.size()];
        for (int i = 0; i < columnNames.size(); i++) {
            float width = this.headerPaint.measureText(String.valueOf(columnNames.get(i))) + 2 * this.cellPadding;
            this.columnWidths[i] = Math.min(this.maxColumnWidth, Math.max(this.minColumnWidth, width));
        }
        clampOffsets();
        invalidate();
        this.accessibility.invalidateRoot();
    }

    /** Forgets the shown table (the holder was recycled). */
    public void reset() {
        this.currentKey = null;
        this.fetchPending = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.viewport.selectedRow = -1;
        this.viewport.selectedColumn = -1;
        this.scroller.forceFinished(true);
        this.cellProvider = null;
        this.onMissing = null;
        this.loadNext = null;
        this.loadPrevious = null;
        this.onCellClick = null;
        this.onDelete = null;
        this.onHeaderClick = null;
        this.columnNames = Collections.emptyList();
        this.columnWidths = new float[0];
        this.rowCount = 0;
    }

    /** The text a cell shows: NULL, a blob's size, a number, or the text (cut ones end in …). */
    public String formatCell(CursorValue value) {
        if (value == null) {
            return "…";
        }
        switch (value.type) {
            case 'n':
                return "NULL";
            case 'b':
                return "BLOB (" + value.length + " B)";
            default:
                String text = value.text.replace('\n', ' ').replace('\r', ' ');
                return value.length > value.text.length() ? text + "…" : text;
        }
    }

    private float contentWidth() {
        float sum = 0;
        for (float w : this.columnWidths) {
            sum += w;
        }
        return sum;
    }

    private void clampOffsets() {
        float maxX = Math.max(0, contentWidth() - getWidth());
        float maxY = Math.max(0, (this.rowCount + 1) * this.rowHeight - getHeight());
        this.offsetX = Math.max(0, Math.min(this.offsetX, maxX));
        this.offsetY = Math.max(0, Math.min(this.offsetY, maxY));
    }

    private List rowAt(int row) {
        Function1 provider = this.cellProvider;
        return provider == null ? null : (List) provider.invoke(Integer.valueOf(row));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = this.columnWidths.length;
        if (columns == 0) {
            return;
        }
        LinkedHashSet<Integer> missing = new LinkedHashSet<>();
        int firstRow = Math.max(0, (int) (this.offsetY / this.rowHeight));
        int lastRow = Math.min(this.rowCount - 1, (int) ((this.offsetY + getHeight()) / this.rowHeight));
        Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
        float baseline = (this.rowHeight - metrics.ascent - metrics.descent) / 2;
        for (int row = firstRow; row <= lastRow; row++) {
            float top = (row + 1) * this.rowHeight - this.offsetY;
            List cells = rowAt(row);
            if (cells == null) {
                missing.add(row);
            }
            float left = -this.offsetX;
            for (int col = 0; col < columns; col++) {
                float width = this.columnWidths[col];
                if (left + width >= 0 && left <= getWidth()) {
                    if (row == this.viewport.selectedRow && (col == this.viewport.selectedColumn || this.viewport.selectedColumn < 0)) {
                        canvas.drawRect(left, top, left + width, top + this.rowHeight, this.selectionPaint);
                    }
                    CursorValue value = cells != null && col < cells.size() ? (CursorValue) cells.get(col) : null;
                    drawClipped(canvas, formatCell(value), left, top + baseline, width, this.textPaint);
                }
                left += width;
            }
            canvas.drawLine(0, top + this.rowHeight, getWidth(), top + this.rowHeight, this.linePaint);
        }
        addRow(missing, this.loadNext, lastRow);
        addRow(missing, this.loadPrevious, firstRow);
        // The header row stays on top of the rows.
        canvas.drawRect(0, 0, getWidth(), this.rowHeight, backgroundPaint());
        float left = -this.offsetX;
        for (int col = 0; col < columns; col++) {
            float width = this.columnWidths[col];
            String name = String.valueOf(this.columnNames.get(col));
            if (this.keyColumns.contains(col)) {
                name = "\uD83D\uDD11 " + name;
            }
            if (this.filteredColumns.contains(col)) {
                name = name + " ⧩";
            }
            if (this.sortState != null && String.valueOf(this.columnNames.get(col)).equals(this.sortState.column)) {
                name = name + (this.sortState.descending ? " ▼" : " ▲");
            }
            drawClipped(canvas, name, left, baseline, width, this.headerPaint);
            left += width;
            canvas.drawLine(left, 0, left, getHeight(), this.linePaint);
        }
        canvas.drawLine(0, this.rowHeight, getWidth(), this.rowHeight, this.linePaint);
        if (!missing.isEmpty() && !this.fetchPending && this.onMissing != null) {
            // Reported after the frame, and only while the grid still shows the same key.
            this.fetchPending = true;
            post(new app.dialog.TaskRunnable2(this, this.currentKey, missing, 15));
        }
    }

    /** Adds the row that [next] names for [row] (a page to load), if any. */
    private static void addRow(Set<Integer> missing, Function1 next, int row) {
        Object target = next == null || row < 0 ? null : next.invoke(row);
        if (target != null) {
            missing.add((Integer) target);
        }
    }

    private Paint backgroundPaint() {
        Paint paint = new Paint();
        paint.setColor(resolveColor(getContext(), android.R.attr.colorBackground));
        return paint;
    }

    private void drawClipped(Canvas canvas, String text, float left, float baseline, float width, Paint paint) {
        canvas.save();
        canvas.clipRect(left, baseline - this.rowHeight, left + width, baseline + this.rowHeight);
        canvas.drawText(text, left + this.cellPadding, baseline, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.scroller.forceFinished(true);
                this.downX = this.lastX = event.getX();
                this.downY = this.lastY = event.getY();
                this.dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (!this.dragging) {
                    float dx = Math.abs(x - this.downX);
                    float dy = Math.abs(y - this.downY);
                    if (dx > this.touchSlop || dy > this.touchSlop) {
                        this.dragging = true;
                        this.scrollAxis = dx > dy ? 1 : 2;
                        // A vertical drag at the top or bottom edge goes to the list around the grid.
                        if (this.scrollAxis == 2 && !canScrollVertically(this.downY > y ? 1 : -1)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                if (this.dragging) {
                    scrollByAxis(this.lastX - x, this.lastY - y);
                }
                this.lastX = x;
                this.lastY = y;
                return true;
            default:
                return true;
        }
    }

    private void scrollByAxis(float dx, float dy) {
        if (this.scrollAxis == 1) {
            this.offsetX += dx;
        } else if (this.scrollAxis == 2) {
            this.offsetY += dy;
        }
        clampOffsets();
        invalidate();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        float maxY = Math.max(0, (this.rowCount + 1) * this.rowHeight - getHeight());
        return direction < 0 ? this.offsetY > 0 : this.offsetY < maxY;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        float maxX = Math.max(0, contentWidth() - getWidth());
        return direction < 0 ? this.offsetX > 0 : this.offsetX < maxX;
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            scrollByAxis(x - this.scrollerLastX, y - this.scrollerLastY);
            this.scrollerLastX = x;
            this.scrollerLastY = y;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return this.accessibility.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    /** The row (-1 for the header) and column under a point, or null. */
    private int[] cellAt(float x, float y) {
        int row = y < this.rowHeight ? -1 : (int) ((y + this.offsetY) / this.rowHeight) - 1;
        if (row >= this.rowCount) {
            return null;
        }
        float left = -this.offsetX;
        for (int col = 0; col < this.columnWidths.length; col++) {
            if (x >= left && x < left + this.columnWidths[col]) {
                return new int[]{row, col};
            }
            left += this.columnWidths[col];
        }
        return null;
    }

    /** A tap (or, with longPress, a long press) at the event's point. */
    public void handleTap(MotionEvent e, boolean longPress) {
        int[] cell = cellAt(e.getX(), e.getY());
        if (cell == null) {
            return;
        }
        if (cell[0] < 0) {
            if (!longPress) {
                if (this.onHeaderClick != null) {
                    this.onHeaderClick.invoke(cell[1]);
                }
            } else if (this.filterableColumns.contains(cell[1]) && this.onHeaderLongClick != null) {
                performHapticFeedback(0);
                this.onHeaderLongClick.invoke(cell[1]);
            }
            return;
        }
        selectCell(cell[0], cell[1], longPress);
    }

    /** Selects a cell and reports it to onCellClick; a long press deletes its row where the grid allows it. */
    public void selectCell(int row, int column, boolean longPress) {
        this.viewport.selectedRow = row;
        this.viewport.selectedColumn = column;
        invalidate();
        if (!longPress) {
            if (this.onCellClick != null) {
                this.onCellClick.invoke(row, column);
            }
        } else if (!this.readOnly && this.onDelete != null) {
            performHapticFeedback(0);
            this.onDelete.invoke(row);
        }
    }

    /** The visible cells (header row -1) by accessibility id, with their bounds in the view. */
    public static Map<Integer, AccessibleCell> buildHitMap(SqliteGridView view) {
        LinkedHashMap<Integer, AccessibleCell> map = new LinkedHashMap<>();
        int columns = view.columnWidths.length;
        if (columns == 0) {
            return map;
        }
        int firstRow = Math.max(0, (int) (view.offsetY / view.rowHeight));
        int lastRow = Math.min(view.rowCount - 1, (int) ((view.offsetY + view.getHeight()) / view.rowHeight));
        ArrayList<Integer> rows = new ArrayList<>();
        rows.add(-1);
        for (int row = firstRow; row <= lastRow; row++) {
            rows.add(row);
        }
        for (int row : rows) {
            int top = row < 0 ? 0 : (int) ((row + 1) * view.rowHeight - view.offsetY);
            float left = -view.offsetX;
            for (int col = 0; col < columns; col++) {
                float width = view.columnWidths[col];
                if (left + width > 0 && left < view.getWidth()) {
                    Rect bounds = new Rect((int) Math.max(0, left), Math.max(top, row < 0 ? 0 : (int) view.rowHeight),
                            (int) Math.min(view.getWidth(), left + width), (int) (top + view.rowHeight));
                    if (!bounds.isEmpty()) {
                        map.put((row + 1) * columns + col, new AccessibleCell(row, col, bounds));
                    }
                }
                left += width;
            }
        }
        return map;
    }
}
