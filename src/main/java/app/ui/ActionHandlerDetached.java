/*
 * Handles a two-argument action by kind, with a BrowserFragment as owner. Kind 1 receives a SQLite
 * cell node and a column index; for a BLOB column it shows a choice dialog of view, set and save
 * actions, plus a filter action when needed. Kinds 3 and 4 pass an info node with an index, or a
 * media entry with a view mode, to the owner's view model. Each handled kind returns Unit and any
 * other kind null.
 */
package app.ui;

import android.content.Context;

import app.actions.ListUtils;
import kotlin.Unit;
import app.database.ColumnFilter;
import app.database.ColumnInfo;
import app.internal.Intrinsics;
import app.text.StringUtils;

import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Kinds of ActionHandler that nothing in this program creates (1: the SQLite column menu with the
 * BlobDialogAction items; 3 and 4: an info card's status tap and a media entry's command, which
 * call view-model members the program lacks; CallbackAdapter2 creates kind 0 and the pane's grid
 * the default kind). Moved out of ActionHandler unchanged.
 */
final class ActionHandlerDetached {
    /**
     * Picks the branch of invoke; only 1, 3 and 4 act.
     */
    final int kind;
    final BrowserFragment owner;

    ActionHandlerDetached(BrowserFragment activityHost, int i) {
        this.kind = i;
        this.owner = activityHost;
    }

    Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                SqliteDataNode sqliteDataNode = (SqliteDataNode) obj;
                int iIntValue = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter("node", sqliteDataNode);
                BrowserFragment activityHost2 = this.owner;
                activityHost2.getClass();
                SqliteTableState sqliteTableState = sqliteDataNode.state;
                // An index past the table's columns gives null here, so the tap then shows nothing
                // and still returns Unit.
                ColumnInfo columnInfo = (ColumnInfo) ListUtils.getOrNull(iIntValue, sqliteTableState.table.columns);
                // Only a column whose type matches BLOB gets the menu. For a table with columns id
                // INTEGER and data BLOB, index 1 opens the dialog and index 0 does nothing.
                if (columnInfo != null && StringUtils.equalsIgnoreCase(columnInfo.type, "BLOB", true)) {
                    ArrayList arrayList = new ArrayList();
                    String string = activityHost2.getString(R.string.action_blob_view);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                    // The BlobDialogAction instances share the owner, node and index and differ
                    // only in their last number. Numbers 0 to 3 follow the order the items are
                    // added: action_blob_view, action_blob_set, action_blob_save and
                    // action_blob_filter.
                    DiffUtils.addLabeledItem(arrayList, string, R.drawable.ic_eye, R.color.ui_foreground_secondary, new BlobDialogAction(activityHost2, sqliteDataNode, iIntValue, 0));
                    String string2 = activityHost2.getString(R.string.action_blob_set);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                    DiffUtils.addLabeledItem(arrayList, string2, R.drawable.ic_set_file, R.color.ui_foreground_secondary, new BlobDialogAction(activityHost2, sqliteDataNode, iIntValue, 1));
                    String string3 = activityHost2.getString(R.string.action_blob_save);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                    DiffUtils.addLabeledItem(arrayList, string3, R.drawable.ic_save_file, R.color.ui_foreground_secondary, new BlobDialogAction(activityHost2, sqliteDataNode, iIntValue, 2));
                    String str2 = columnInfo.name;
                    List list = sqliteTableState.filters;
                    // The filter action is offered only when a filter already targets this column.
                    boolean hasFilter = false;
                    if (list == null || !list.isEmpty()) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            // The match against the column name uses case-sensitive String.equals,
                            // unlike the type test above.
                            if (((ColumnFilter) iterator.next()).column.equals(str2)) {
                                hasFilter = true;
                                break;
                            }
                        }
                    }
                    if (hasFilter) {
                        String string4 = activityHost2.getString(R.string.action_blob_filter);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string4);
                        DiffUtils.addLabeledItem(arrayList, string4, R.drawable.ic_filter, R.color.ui_foreground_secondary, new BlobDialogAction(activityHost2, sqliteDataNode, iIntValue, 3));
                    }
                    Context context = activityHost2.getContext();
                    // The dialog title is dialog_blob_title formatted with the column name, shown
                    // over the collected items.
                    String formattedString = activityHost2.getFormattedString(R.string.dialog_blob_title, str2);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", formattedString);
                    DiffUtils.showChoiceDialog(context, formattedString, arrayList, null);
                }
                return Unit.INSTANCE;
            case 3:
                InfoNode infoNode = (InfoNode) obj;
                int iIntValue5 = ((Number) obj2).intValue();
                Intrinsics.checkNotNullParameter("node", infoNode);
                // The node and the tapped index go to the view model unchanged.
                this.owner.getViewModel().onStatusClick(infoNode, iIntValue5);
                return Unit.INSTANCE;
            case 4:
                MediaEntry mediaEntry = (MediaEntry) obj;
                ViewMode viewMode = (ViewMode) obj2;
                Intrinsics.checkNotNullParameter("node", mediaEntry);
                Intrinsics.checkNotNullParameter("command", viewMode);
                this.owner.getViewModel().onCommandClick(mediaEntry, viewMode);
                return Unit.INSTANCE;
        }
        return null;
    }
}
