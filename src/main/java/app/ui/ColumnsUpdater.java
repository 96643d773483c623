/*
 * Switches a SQLite info view between a column grid and highlighted SQL text for one table, based
 * on the table state's tab. The constructor captures the view, the table state, the node, the row
 * list and the column list. Each invoke call reads item.tab at that moment and updates both views.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

public final class ColumnsUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final SqliteInfoView holder;

    public final SqliteTableState item;

    public final SqliteInfoNode key;

    public final ArrayList rows;

    public final ArrayList columns;

    public ColumnsUpdater(SqliteInfoView sqliteInfoView, SqliteTableState sqliteTableState, SqliteInfoNode sqliteInfoNode, ArrayList arrayList, ArrayList arrayList2) {
        super(0);
        this.holder = sqliteInfoView;
        this.item = sqliteTableState;
        this.key = sqliteInfoNode;
        this.rows = arrayList;
        this.columns = arrayList2;
    }

    @Override
    public final Object invoke() {
        SqliteInfoView sqliteInfoView = this.holder;
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so tab 0 shows the grid and any other
        // tab hides it. The title gets the opposite state below.
        sqliteInfoView.gridView.setVisibility(this.item.tab == 0 ? 0 : 8);
        int i2 = 8;
        TextView textView = sqliteInfoView.titleView;
        if (this.item.tab != 0) {
            i2 = 0;
        }

        textView.setVisibility(i2);
        if (this.item.tab == 0) {
            // The grid receives the rows, the column count and the state's stored columnsViewport.
            // Its first argument is built from the node's key and "/columns", and two empty sets
            // fill the last parameters.
            sqliteInfoView.gridView.setData(l.E_2.f(this.key.getKey(), "/columns"), this.rows, this.columns.size(), this.item.columnsViewport, new FilterAction(1, this.columns), LambdaFunctions.INT_TO_NULL, LambdaFunctions.IGNORE_INT, new ActionLambda2(sqliteInfoView, this.item, this.columns, 6), null, null, null, kotlin.collections.EmptySet.INSTANCE, kotlin.collections.EmptySet.INSTANCE);
        } else {
            // Other tabs empty the hidden grid before the SQL text is shown.
            sqliteInfoView.gridView.clear();

            if (!T2.i.a(textView.getText().toString(), this.item.table.sql)) {
                SyntaxLanguage fileRepo = SqlHighlighter.queryTemplate;
                Context context = sqliteInfoView.getContext();
                T2.i.d("getContext(...)", context);
                // Highlighting is built with the view's own context and a false flag.
                textView.setText(SqlHighlighter.highlight(context, this.item.table.sql, false));
            }
        }
        return E2.k_2.a;
    }
}
