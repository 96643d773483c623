package app.database;

import java.util.List;

/**
 * One table of an opened SQLite database: its name, the CREATE statement from sqlite_master, its
 * columns (ColumnInfo, in table order) and how its rows are keyed.
 */
public final class TableInfo {
    public final String name;
    public final String sql;
    public final List<ColumnInfo> columns;
    public final IndexInfo indexInfo;

    public TableInfo(String name, String sql, List columns, IndexInfo indexInfo) {
        this.name = name;
        this.sql = sql;
        this.columns = columns;
        this.indexInfo = indexInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) obj;
        return this.name.equals(other.name) && this.sql.equals(other.sql) && this.columns.equals(other.columns) && this.indexInfo == other.indexInfo;
    }

    @Override
    public final int hashCode() {
        return (((this.name.hashCode() * 31) + this.sql.hashCode()) * 31 + this.columns.hashCode()) * 31 + System.identityHashCode(this.indexInfo);
    }

    @Override
    public final String toString() {
        return "TableInfo(name=" + this.name + ", sql=" + this.sql + ", columns=" + this.columns + ")";
    }
}
