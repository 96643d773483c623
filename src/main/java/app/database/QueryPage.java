package app.database;

import java.util.List;

/**
 * One loaded page of table rows: offset is the row number of its first row in the table, rows
 * the rows in order, each a list of the row's cell values (CursorValue).
 */
public final class QueryPage {
    public final int offset;
    public final List rows;

    public QueryPage(int offset, List rows) {
        this.offset = offset;
        this.rows = rows;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final List getRows() {
        return this.rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueryPage)) {
            return false;
        }
        QueryPage other = (QueryPage) obj;
        return this.offset == other.offset && this.rows.equals(other.rows);
    }

    @Override
    public final int hashCode() {
        return this.offset * 31 + this.rows.hashCode();
    }

    @Override
    public final String toString() {
        return "QueryPage(offset=" + this.offset + ", rows=" + this.rows + ")";
    }
}
