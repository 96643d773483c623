/*
 * Function1 over a SqliteTableState that maps a row index to its page, keyed by the index of the
 * page's first row. Kind 0 returns that page's row, and any other kind returns the page's error
 * string.
 */
package app.ui;

import java.util.List;

import app.database.QueryPage;

public final class SectionLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final int kind;

    public final SqliteTableState state;

    public SectionLookup(SqliteTableState state, int kind) {
        super(1);
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int position = ((Number) obj).intValue();
                SqliteTableState sqliteTableState = this.state;
                // pages are keyed by the index of their first row
                QueryPage dataPage = (QueryPage) sqliteTableState.pages.get(((position / sqliteTableState.pageSize()) * sqliteTableState.pageSize()));
                if (dataPage != null) {
                    List list = dataPage.rows;
                    if (list != null) {
                        return (List) F2.j_2.e1(position % this.state.pageSize(), list);
                    }
                    return null;
                }
                return null;
            default:
                int rowIndex = ((Number) obj).intValue();
                SqliteTableState table = this.state;
                return (String) table.errors.get(((rowIndex / table.pageSize()) * table.pageSize()));
        }
    }
}
