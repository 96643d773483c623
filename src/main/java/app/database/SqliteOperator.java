package app.database;

/**
 * Operators of a column filter. EQUAL and NOT_EQUAL come first: a comparison with NULL turns
 * them into IS_NULL and IS_NOT_NULL by ordinal. symbol is the operator text a typed filter
 * matches, sql the SQL text, name the label of the operator list, noValue marks the operators
 * without a value.
 */
public enum SqliteOperator {
    EQUAL("=", "=", false),
    NOT_EQUAL("!=", "!=", false),
    LESS("<", "<", false),
    LESS_OR_EQUAL("<=", "<=", false),
    GREATER(">", ">", false),
    GREATER_OR_EQUAL(">=", ">=", false),
    LIKE("LIKE", "LIKE", false),
    NOT_LIKE("NOT LIKE", "NOT LIKE", false),
    IS_NULL("IS NULL", "IS NULL", true),
    IS_NOT_NULL("IS NOT NULL", "IS NOT NULL", true);

    /** All constants in declaration order. */
    public static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public final String symbol;
    public final String sql;
    public final boolean noValue;
    /** Label shown in the operator list (the symbol). */
    public final String name;

    SqliteOperator(String symbol, String sql, boolean noValue) {
        this.symbol = symbol;
        this.sql = sql;
        this.noValue = noValue;
        this.name = symbol;
    }
}
