package app.database;

import java.util.List;

/**
 * How the rows of a table are keyed: text is the row id alias the table answers to ("_rowid_",
 * "rowid" or "oid"; null when none does), columns the primary key columns in key order.
 */
public final class IndexInfo {
    public final String text;
    public final List columns;

    public IndexInfo(String text, List columns) {
        this.text = text;
        this.columns = columns;
    }
}
