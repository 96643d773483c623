/*
 * Holds one SQL text as a value: two statements are equal, and hash alike, exactly when their sql
 * strings are equal, and toString shows Statement(sql=...).
 */
package app.database;

import T2.Intrinsics;

public final class SqlStatement {
    public final String sql;

    public SqlStatement(String sql) {
        Intrinsics.e("sql", sql);
        this.sql = sql;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SqlStatement)) {
            return false;
        }
        SqlStatement object2 = (SqlStatement) other;
        return Intrinsics.areEqual(this.sql, object2.sql);
    }

    @Override
    public final int hashCode() {
        return this.sql.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("Statement(sql=").append(this.sql).append(")").toString();
    }
}
