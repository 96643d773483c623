/*
 * Connects SqliteGridView to accessibility services through ExploreByTouchHelper. Every callback
 * builds the view's hit map again with SqliteGridView.buildHitMap and looks cells up by virtual
 * id, so an id missing from the new map finds no cell. Hit testing, the visible-id list, node
 * population and actions all read that map. Actions are sent back to the grid's header callbacks
 * or to selectCell.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import app.database.CursorValue;
import app.database.OrderTerm;

import com.dormeno.app.ui.SqliteGridView;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Exposes each grid cell as a virtual accessibility node; virtual view ids index the view's hit map.
public final class SqliteGridAccessibilityHelper extends androidx.customview.widget.ExploreByTouchHelper {

    public final SqliteGridView view;
    public final Context context;

    public SqliteGridAccessibilityHelper(final SqliteGridView view, final Context context) {
        super(view);
        this.view = view;
        this.context = context;
    }

    // The virtual view under a point: the hit map entry whose bounds hold it, or INVALID_ID.
    @Override
    public final int getVirtualViewAt(final float x, final float y) {
        // Entries are scanned in the map's iteration order and the first whose bounds contain the
        // point wins. Coordinates are truncated to int, so x = 10.9 tests pixel column 10.
        for (Object o : ((java.util.Map) SqliteGridView.buildHitMap(this.view)).entrySet()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) o;
            if (((AccessibleCell) entry.getValue()).bounds.contains((int) x, (int) y)) {
                return (Integer) entry.getKey();
            }
        }
        return INVALID_ID;
    }

    // Every cell in the hit map is a visible virtual view.
    @Override
    public final void getVisibleVirtualViews(final List<Integer> virtualViewIds) {
        for (Object id : ((java.util.Map) SqliteGridView.buildHitMap(this.view)).keySet()) {
            virtualViewIds.add((Integer) id);
        }
    }

    // Click (16) runs the header callback or selects a data cell; long click (32) runs the
    // long-click handler of a filterable header or selects a data cell with the long flag.
    @Override
    public final boolean onPerformActionForVirtualView(final int virtualViewId, final int action, final android.os.Bundle arguments) {
        SqliteGridView grid = this.view;
        AccessibleCell cell = (AccessibleCell) SqliteGridView.buildHitMap(grid).get(virtualViewId);
        // A stale id that is not in the new map reports the action as not handled.
        if (cell == null) {
            return false;
        }
        int row = cell.row;
        int col = cell.column;
        if (action == 16) {
            // Header rows are negative. A header clicked with no onHeaderClick set returns false,
            // so the framework knows nothing happened.
            if (row < 0) {
                Function1 headerClick = grid.onHeaderClick;
                if (headerClick == null) {
                    return false;
                }
                headerClick.invoke(col);
            } else {
                grid.selectCell(row, col, false);
            }
            return true;
        }
        if (action != 32) {
            return false;
        }
        // Only filterable header columns accept a long click. For those, the haptic pulse plays
        // and true is returned even when onHeaderLongClick is null.
        if (row < 0) {
            if (!grid.filterableColumns.contains(col)) {
                return false;
            }
            // Feedback constant 0 is HapticFeedbackConstants.LONG_PRESS.
            grid.performHapticFeedback(0);
            Function1 handler = grid.onHeaderLongClick;
            if (handler != null) {
                handler.invoke(col);
            }
        } else {
            grid.selectCell(row, col, true);
        }
        return true;
    }

    // Fills a node with the cell's bounds, description, collection position and available actions.
    @Override
    public final void onPopulateNodeForVirtualView(final int virtualViewId, final androidx.core.view.accessibility.AccessibilityNodeInfoCompat node) {
        SqliteGridView grid = this.view;
        AccessibleCell cell = (AccessibleCell) SqliteGridView.buildHitMap(grid).get(virtualViewId);
        // ExploreByTouchHelper requires bounds on every node it asks to populate, so an id with no
        // cell still gets a 1x1 rect and an empty description.
        Rect fallbackRect = cell != null ? cell.bounds : new Rect(0, 0, 1, 1);
        AccessibilityNodeInfo n = node.unwrap();
        n.setBoundsInParent(fallbackRect);
        String desc = "";
        if (cell != null) {
            // A header's description is just its column name. A data cell appends a string built
            // from the formatted cell value, and cellProvider returning null for the row sends
            // null to formatCell.
            Object label = ((List) grid.columnNames).get(cell.column);
            int row = cell.row;
            if (row >= 0) {
                List cells = (List) ((Function1) grid.cellProvider).invoke(row);
                CursorValue c =
                        cells != null ? (CursorValue) F2.j_2.e1(cell.column, cells) : null;
                desc = A.d_2.m(": ", grid.formatCell(c));
            }
            desc = label + desc;
        }
        n.setContentDescription(desc);
        if (cell != null) {
            int r = cell.row;
            // The collection row index is r + 1, so a header at row -1 becomes item row 0 and data
            // row 0 becomes item row 1. The heading flag marks headers, and selected is true only
            // for a data row equal to viewport.selectedRow.
            n.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(r + 1, 1, cell.column, 1, r < 0, r >= 0 && r == grid.viewport.selectedRow));
            n.setSelected(r >= 0 && r == grid.viewport.selectedRow);
            // Mirrors onPerformActionForVirtualView(): data cells are always clickable, headers only when a header callback is
            // set.
            if (r >= 0 || grid.onHeaderClick != null) {
                n.setClickable(true);
                node.addAction(16);
            }
            // Data cells are always long-clickable; headers are long-clickable only when their
            // column is filterable, which matches the long-click branch of
            // onPerformActionForVirtualView.
            if (r >= 0 || (r < 0 && grid.filterableColumns.contains(cell.column))) {
                n.setLongClickable(true);
                node.addAction(32);
            }
            // For a filtered header column this replaces the description set above with the column
            // name followed by a fixed string resource.
            if (r < 0 && grid.filteredColumns.contains(cell.column)) {
                Object obj3 = ((List) grid.columnNames).get(cell.column);
                String string = this.context.getString(2131625017);
                n.setContentDescription(obj3 + ", " + string);
            }
            if (r < 0) {
                OrderTerm sortState = grid.sortState;
                // Sort state is matched by column name, not by index. Only the header whose name
                // equals sortState.column gets a state description, one of two strings chosen by
                // sortState.descending.
                if (Intrinsics.areEqual(sortState != null ? sortState.column : null, ((List) grid.columnNames).get(cell.column))) {
                    OrderTerm sortState2 = grid.sortState;
                    CharSequence stateDesc = this.context.getString(sortState2 != null && sortState2.descending ? 2131625045 : 2131625044);
                    // setStateDescription exists from API 30. On older versions the text goes into
                    // the extras under the key that AccessibilityNodeInfoCompat reads.
                    if (Build.VERSION.SDK_INT >= 30) {
                        n.setStateDescription(stateDesc);
                    } else {
                        n.getExtras().putCharSequence("androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", stateDesc);
                    }
                }
            }
        }
    }
}
