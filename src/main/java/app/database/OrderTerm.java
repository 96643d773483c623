/*
 * Holds a table view's sort as a value: two terms are equal when the column names match
 * case-sensitively and the direction flags match.
 */
package app.database;

/** The sort of a table view: the column to order by and whether the order is descending. */
public final class OrderTerm {
    public final String column;
    public final boolean descending;

    public OrderTerm(String column, boolean descending) {
        this.column = column;
        this.descending = descending;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrderTerm)) {
            return false;
        }
        OrderTerm term = (OrderTerm) other;
        return this.column.equals(term.column) && this.descending == term.descending;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so column "a" (hash 97)
        // descending hashes to 97 * 31 + 1231 = 4238.
        return Boolean.hashCode(this.descending) + this.column.hashCode() * 31;
    }

    @Override
    public String toString() {
        return "OrderTerm(column=" + this.column + ", descending=" + this.descending + ")";
    }
}
