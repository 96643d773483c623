package app.database;

/**
 * One value of a column with how many rows hold it (ColumnStatsTask mode 0: the most frequent
 * values of a column, most frequent first).
 */
public final class ColumnStat {
    public final CursorValue value;
    public final long count;

    public ColumnStat(CursorValue value, long count) {
        this.value = value;
        this.count = count;
    }

    public final CursorValue getValue() {
        return this.value;
    }

    public final long getCount() {
        return this.count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnStat)) {
            return false;
        }
        ColumnStat other = (ColumnStat) obj;
        return this.count == other.count && this.value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() * 31 + Long.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return "ColumnStat(value=" + this.value + ", count=" + this.count + ")";
    }
}
