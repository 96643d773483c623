/*
 * Handles the confirm button of a row-filter dialog for an SQLite node. It turns the typed text
 * into a SqliteCondition, either as a LIKE match or through AppUtils.parseCondition, depending on
 * likeMode. When accepted, the view model's setRowValue receives the node, the request code, an
 * empty list and the condition, and the dialog is dismissed. Otherwise the field shows an error
 * and the dialog stays open.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import app.database.CursorValue;
import app.database.SqliteCondition;
import app.database.SqliteOperator;
import app.util2.AppUtils;
import androidx.appcompat.app.AlertDialog;

public final class SearchClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText input;
    public final boolean likeMode;
    public final BrowserFragment owner;
    public final SqliteDataNode node;
    public final int requestCode;

    public SearchClickListener(int i, BrowserFragment browserFragment, SqliteDataNode sqliteDataNode, EditText editText, AlertDialog dialog, boolean z) {
        this.input = editText;
        this.likeMode = z;
        this.owner = browserFragment;
        this.node = sqliteDataNode;
        this.requestCode = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText editText = this.input;
        BrowserFragment browserFragment = this.owner;
        T2.i.e("this$0", browserFragment);
        SqliteDataNode sqliteDataNode = this.node;
        T2.i.e("$node", sqliteDataNode);
        AlertDialog dialog = this.dialog;
        String query = editText.getText().toString();
        SqliteCondition sqliteCondition = null;
        // When P0 holds for the query, no condition is built and null is passed on. The same P0
        // test below lets that null through instead of treating it as an error.
        if (!b3.j_2.P0(query)) {
            if (this.likeMode) {
                Object nullPattern = SqliteCondition.IS_NULL_PATTERN;
                SqliteOperator operator = SqliteOperator.LIKE;
                String pattern;
                // If E0 holds for the query with '%', the text is used as typed. Otherwise the
                // pattern comes from E_2.u with the query between two "%" arguments.
                if (b3.j_2.E0(query, '%')) {
                    pattern = query;
                } else {
                    pattern = l.E_2.u("%", query, "%");
                }
                T2.i.e("value", pattern);
                // The CursorValue carries the pattern, while the raw query text is kept as the
                // condition's third argument.
                sqliteCondition = new SqliteCondition(operator, new CursorValue('t', pattern, 0L, 12), query);
            } else {
                kotlin.text.Regex nullPattern = SqliteCondition.IS_NULL_PATTERN;
                // A null result from parseCondition, for a query where P0 does not hold, leads to
                // the error branch below.
                sqliteCondition = AppUtils.parseCondition(query);
            }
        }
        if (b3.j_2.P0(query) || sqliteCondition != null) {
            browserFragment.getViewModel().setRowValue(sqliteDataNode, this.requestCode, kotlin.collections.EmptyList.INSTANCE, sqliteCondition);
            dialog.dismiss();
            return;
        }
        // Returning without dismissing lets the user correct the text in place.
        editText.setError(browserFragment.getString(2131625022));
    }
}
