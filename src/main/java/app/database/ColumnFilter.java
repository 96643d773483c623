package app.database;

import java.util.List;

/**
 * The filter of one column of a browsed table: either a list of values OR-ed together
 * (orConditions, each a CursorValue of kind n/t/i/r) or one condition (an operator with its value),
 * never both. name is the same column name (the column statistics read it under that name).
 */
public final class ColumnFilter {
    public final String column;
    public final String name;
    public final List orConditions;
    public final SqliteCondition condition;

    public ColumnFilter(String column, List orConditions, SqliteCondition condition) {
        this.column = column;
        this.name = column;
        this.orConditions = orConditions;
        this.condition = condition;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ColumnFilter)) {
            return false;
        }
        ColumnFilter filter = (ColumnFilter) other;
        return column.equals(filter.column) && orConditions.equals(filter.orConditions)
                && java.util.Objects.equals(condition, filter.condition);
    }

    @Override
    public int hashCode() {
        return (column.hashCode() * 31 + orConditions.hashCode()) * 31 + java.util.Objects.hashCode(condition);
    }

    @Override
    public String toString() {
        return "ColumnFilter(column=" + column + ", orConditions=" + orConditions + ", condition=" + condition + ")";
    }
}
