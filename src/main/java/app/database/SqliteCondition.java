/*
 * Holds one column condition: an operator, an optional value and an optional keyword. toSql
 * renders the operator's SQL, then a space and the value, if there is one. Text values become
 * single-quoted literals. A null value yields only the operator, for example "IS NULL". equals and
 * hashCode both compare all three fields, so two conditions built the same way are equal.
 */
package app.database;

import app.util.HashUtils;

public final class SqliteCondition {
    /**
     * Matches a whole "IS NULL" or "IS NOT NULL" in any case, with any whitespace between the
     * words.
     */
    public static final kotlin.text.Regex IS_NULL_PATTERN = new kotlin.text.Regex("^IS\\s+(NOT\\s+)?NULL$", kotlin.text.RegexOption.IGNORE_CASE);
    /**
     * Group 1 captures the operator and group 2 the rest of the text. The LIKE forms come first,
     * and ">=" and "<=" come before ">" and "<", so ">=5" yields ">=" and "5".
     */
    public static final kotlin.text.Regex OPERATOR_WITH_VALUE = new kotlin.text.Regex("^(NOT\\s+LIKE\\b|LIKE\\b|>=|<=|<>|!=|==|=|>|<)\\s*(.*)$",
            F2.E_2.X0(new kotlin.text.RegexOption[]{kotlin.text.RegexOption.IGNORE_CASE, kotlin.text.RegexOption.DOT_MATCHES_ALL}));
    /**
     * Matches a whole single-quoted literal; a quote inside it must be doubled, as in 'it''s'.
     */
    public static final kotlin.text.Regex QUOTED_TEXT = new kotlin.text.Regex("^'(?:[^']|'')*'$");
    public static final kotlin.text.Regex NUMBER = new kotlin.text.Regex("[+-]?(?:[0-9]+(?:\\.[0-9]*)?|\\.[0-9]+)(?:[eE][+-]?[0-9]+)?");
    public final SqliteOperator operator;
    public final CursorValue value;
    public final String keyword;

    public SqliteCondition(SqliteOperator operator, CursorValue value, String keyword) {
        this.operator = operator;
        this.value = value;
        this.keyword = keyword;
    }

    /**
     * Bit 2 of i set discards cursorValue, and this path always leaves the keyword null.
     */
    public SqliteCondition(SqliteOperator sqliteOperator, CursorValue cursorValue, int i) {
        this(sqliteOperator, (i & 2) != 0 ? null : cursorValue, (String) null);
    }

    /**
     * With a non-text value the text is used as is, so an operator "=" with value 5 gives "= 5".
     */
    public final String toSql() {
        String sql = this.operator.sql;
        CursorValue cursorValue = this.value;
        String str;
        if (cursorValue != null) {
            // text values are shown as quoted SQL literals
            String text = cursorValue.type == 't' ? "'" + b3.r_2.y0(cursorValue.text, "'", "''", false) + "'" : cursorValue.text;
            str = HashUtils.concat(" ", text);
            if (str == null) {
                str = "";
            }
        } else {
            str = "";
        }
        return sql + str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SqliteCondition)) {
            return false;
        }
        SqliteCondition obj = (SqliteCondition) other;
        if (this.operator != obj.operator) {
            return false;
        }
        if (!T2.i.a(this.value, obj.value)) {
            return false;
        }
        return T2.i.a(this.keyword, obj.keyword);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination; a null value or keyword adds 0, which matches equals
        // treating two nulls as equal.
        int hashCode = this.operator.hashCode() * 31;
        CursorValue cursorValue = this.value;
        String keyword = this.keyword;
        return ((hashCode + (cursorValue == null ? 0 : cursorValue.hashCode())) * 31) + (keyword != null ? keyword.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SqliteCondition(operator=");
        sb.append(this.operator);
        sb.append(", value=");
        sb.append(this.value);
        sb.append(", keyword=");
        return HashUtils.append(sb, this.keyword, ")");
    }
}
