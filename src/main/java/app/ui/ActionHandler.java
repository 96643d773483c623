/*
 * Runs one of several two-argument callbacks for a browser fragment, picked by the kind fixed at
 * construction. It can report a lock-path result with a toast, toggle the sort on a table column
 * and reset that table's loaded state, release a table reference at a given index, or apply a grid
 * cell height and schedule a list refresh. Each branch reaches the owning fragment or its view
 * model's tree model and returns Unit.
 */
package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.actions.EmptyArgs;
import app.actions.ListUtils;
import kotlin.collections.EmptySet;
import app.databinding.PaneListBinding;
import kotlin.Unit;
import app.database.ColumnFilter;
import app.database.ColumnInfo;
import app.database.OrderTerm;
import app.database.TableInfo;
import kotlin.jvm.functions.Function2;
import app.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.text.StringUtils;

import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each instance runs one handler, chosen by kind (0, 2, 5; kinds 1, 3 and 4 stand in
 * ActionHandlerDetached); any other kind is the pane grid's column-width listener (AutoFitGrid).
 * Each handler casts its two arguments to its own types, so a mismatched kind and argument pair
 * throws ClassCastException.
 */
public final class ActionHandler extends Lambda implements Function2 {
    /**
     * Picks the switch branch in invoke; it is never changed after construction.
     */
    public final int kind;
    public final BrowserFragment owner;

    public ActionHandler(BrowserFragment activityHost, int i) {
        super(2);
        this.kind = i;
        this.owner = activityHost;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String strString;
        switch (this.kind) {
            case 0:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                String str = (String) obj2;
                // Only a false flag does anything. It clears awaitingLockPath and then shows the
                // message, so a true flag leaves the fragment untouched.
                if (!zBooleanValue) {
                    BrowserFragment activityHost = this.owner;
                    activityHost.awaitingLockPath = false;
                    if (str != null) {
                        // A null or blank message falls back to the resource string. For example,
                        // "  " shows the default text, while "done" is shown as is.
                        if (StringUtils.isBlank(str)) {
                            str = null;
                        }
                        strString = str != null ? str : activityHost.getString(R.string.dest_new_basket_msg);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", strString);
                    } else {
                        strString = activityHost.getString(R.string.dest_new_basket_msg);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", strString);
                    }
                    activityHost.showToast(strString);
                }
                return Unit.INSTANCE;
            case 2:
                SqliteDataNode sqliteDataNode2 = (SqliteDataNode) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter("node", sqliteDataNode2);
                SearchManager treeModel = this.owner.getViewModel().getTreeModel();
                treeModel.getClass();
                SqliteTableState sqliteTableState2 = sqliteDataNode2.state;
                // Sorting is applied only when the node's state has no execution attached;
                // otherwise the click is ignored.
                if (sqliteTableState2.execution == null) {
                    TabStore tabStore = (TabStore) treeModel.getEntries().get(sqliteDataNode2.owner);
                    if (tabStore != null) {
                        // The state is looked up again under the table name in the tab's current
                        // entries rather than taken from the node. Any missing step (tab, entries,
                        // table, column) ends the branch without change.
                        LinkedHashMap linkedHashMap = tabStore.findEntries(sqliteTableState2.query, null);
                        if (linkedHashMap != null) {
                            SqliteTableState sqliteTableState3 = (SqliteTableState) linkedHashMap.get(sqliteTableState2.table.name);
                            if (sqliteTableState3 != null) {
                                TableInfo tableInfo = sqliteTableState3.table;
                                ColumnInfo columnInfo2 = (ColumnInfo) ListUtils.getOrNull(iIntValue2, tableInfo.columns);
                                if (columnInfo2 != null) {
                                    String str3 = columnInfo2.name;
                                    OrderTerm orderTerm = sqliteTableState3.sort;
                                    // New direction: descending only when this same column is
                                    // already sorted ascending. With no sort, or a sort on another
                                    // column, it becomes ascending; with this column descending it
                                    // goes back to ascending.
                                    boolean z = orderTerm != null && orderTerm.column.equals(str3) && !orderTerm.descending;
                                    OrderTerm orderTerm2 = new OrderTerm(str3, z);
                                    // Jobs matching this tab, table and query are cancelled before
                                    // the entry is replaced.
                                    treeModel.cancelMatchingJobs(tabStore, tableInfo.name, sqliteTableState3.query, null);
                                    java.util.Map emptyArgs = kotlin.collections.MapsKt.emptyMap();
                                    // The replacement carries the new sort term, empty maps and
                                    // set, and a viewport that keeps x but resets y to 0. This
                                    // puts the table back at its top under the new order.
                                    linkedHashMap.put(tableInfo.name, SqliteTableState.copy(sqliteTableState3, null, null, orderTerm2, null, false, false, 0, null, false, emptyArgs, EmptySet.INSTANCE, emptyArgs, null, 0, new Offset(sqliteTableState3.viewport.x, 0.0f, 4), 66551));
                                    String str4 = sqliteDataNode2.owner;
                                    String str5 = tableInfo.name;
                                    // After the replaced state is stored, the reference at index 0
                                    // is released and listeners are notified.
                                    treeModel.releaseReference(0, str4, str5, sqliteTableState3.query, null);
                                    treeModel.getNotifier().invoke();
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                SqliteDataNode sqliteDataNode3 = (SqliteDataNode) obj;
                int iIntValue3 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter("node", sqliteDataNode3);
                SearchManager treeModel2 = this.owner.getViewModel().getTreeModel();
                SqliteTableState sqliteTableState4 = sqliteDataNode3.state;
                String str6 = sqliteTableState4.table.name;
                // The index and the node's current execution are passed through unchanged.
                treeModel2.releaseReference(iIntValue3, sqliteDataNode3.owner, str6, sqliteTableState4.query, sqliteTableState4.execution);
                return Unit.INSTANCE;
            default:
                int iIntValue4 = ((Number) obj).intValue();
                boolean zBooleanValue2 = ((Boolean) obj2).booleanValue();
                BrowserFragment activityHost3 = this.owner;
                PaneAdapter paneAdapter = activityHost3.adapter;
                // With no adapter nothing happens, not even the refresh.
                if (paneAdapter != null) {
                    paneAdapter.setGridCellHeight(iIntValue4);
                    if (zBooleanValue2) {
                        PaneListBinding actionListener = activityHost3.binding;
                        if (actionListener != null) {
                            ((RecyclerView) actionListener.recyclerView).post(new RefreshRunnable(activityHost3, 1));
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
