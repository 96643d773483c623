package app.webdav.task;

import app.ui.BrowserFragment;
import app.ui.SqliteDataNode;
import app.ui.SqliteQueryNode;
import app.ui.SqliteTableNode;
import app.ui.SqliteTableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The CSV export entries of the SQLite rows' menus; the other kinds of this merged class
 * are handled elsewhere. Kind 10: the result of an SQL query (a: its SqliteQueryNode, b: the
 * result's state); kind 11: the table a search is limited to (a: the table's row, b: the search).
 */
public final class DavTask extends Lambda implements Function0 {
    public final Object receiver;
    public final Object a;
    public final Object b;
    public final int kind;

    public DavTask(Object receiver, Object a, Object b, int kind) {
        super(0);
        this.receiver = receiver;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        BrowserFragment fragment = (BrowserFragment) this.receiver;
        switch (this.kind) {
            case 10: {
                // The result rows are exported as the query node's grid row shows them.
                SqliteQueryNode node = (SqliteQueryNode) this.a;
                BrowserFragment.showItemPickerDialog(fragment, new SqliteDataNode(node.owner, node.depth + 1, (SqliteTableState) this.b));
                return Unit.INSTANCE;
            }
            case 11:
                // The table's row within the search carries the search text, so only matching rows are written.
                BrowserFragment.showItemPickerDialog(fragment, (SqliteTableNode) this.a);
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("DavTask kind " + this.kind);
        }
    }
}
