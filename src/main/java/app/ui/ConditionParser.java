package app.ui;

import java.util.List;
import app.database.CursorValue;
import app.database.SqliteCondition;
import app.database.SqliteOperator;
import kotlin.enums.EnumEntries;
import java.util.Iterator;
import app.lang.Intrinsics;
import kotlin.text.StringsKt;
import app.text.NumberParser;
import kotlin.text.MatchResult;
import app.text.StringUtils;
import app.text.TextUtils2;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Parses the search condition typed into the SQLite grid's filter box.
 */
public final class ConditionParser {

	private ConditionParser() {
	}

	/**
	 * Returns null for any input it cannot turn into a condition. Operator text is upper-cased and
	 * internal runs of whitespace become one space, so "not   like" is matched as "NOT LIKE".
	 */
	public static SqliteCondition parseCondition(String input) {
		String trimmed = StringUtils.trim(input).toString();
		MatchResult nullMatch = SqliteCondition.IS_NULL_PATTERN.matchEntire(trimmed);
		SqliteCondition condition = null;
		if (nullMatch != null) {
			return new SqliteCondition(
					((CharSequence) ((List) nullMatch.getGroupValues()).get(1)).length() == 0
							? SqliteOperator.IS_NULL : SqliteOperator.IS_NOT_NULL,
					null, 6);
		}
		MatchResult comparison = SqliteCondition.OPERATOR_WITH_VALUE.matchEntire(trimmed);
		if (comparison == null) {
			return null;
		}
		String operatorText = ((String) ((List) comparison.getGroupValues()).get(1)).toUpperCase(Locale.ROOT);
		Pattern pattern = Pattern.compile("\\s+");
		String normalized = pattern.matcher(operatorText).replaceAll(" ");
		SqliteOperator operator;
		switch (normalized) {
			case "==":
				operator = SqliteOperator.EQUAL;
				break;
			case "<>":
			case "!=":
				operator = SqliteOperator.NOT_EQUAL;
				break;
			default: {
				EnumEntries entries = SqliteOperator.ENTRIES;
				Iterator iterator = entries.iterator();
				Object candidate;
				do {
					if (!iterator.hasNext()) {
						candidate = null;
						break;
					}
					candidate = iterator.next();
				} while (!Intrinsics.isEqual(((SqliteOperator) candidate).symbol, normalized));
				operator = (SqliteOperator) candidate;
				if (operator == null) {
					return null;
				}
			}
		}
		String valueText = StringUtils.trim((String) ((List) comparison.getGroupValues()).get(2)).toString();
		if (valueText.length() == 0) {
			return null;
		}
		// This relies on the declaration order of SqliteOperator: ordinal 0 becomes IS NULL,
		// ordinal 1 becomes IS NOT NULL, and any other operator compared with NULL returns null.
		if (valueText.equalsIgnoreCase("NULL")) {
			int ordinal = operator.ordinal();
			if (ordinal != 0) {
				if (ordinal == 1) {
					condition = new SqliteCondition(SqliteOperator.IS_NOT_NULL, null, 6);
				}
			} else {
				condition = new SqliteCondition(SqliteOperator.IS_NULL, null, 6);
			}
			return condition;
		}
		CursorValue value;
		if (TextUtils2.startsWith(valueText, "'", false)) {
			if (!SqliteCondition.QUOTED_TEXT.matches(valueText)) {
				return null;
			}
			String unquoted = valueText.substring(1, valueText.length() - 1);
			// Doubled quotes are unescaped, so 'it''s' becomes it's.
			String unescaped = TextUtils2.replace(unquoted, "''", "'", false);
			value = new CursorValue('t', unescaped, 0L, 12);
		} else {
			if (StringUtils.contains(valueText, '"')) {
				return null;
			}
			if (operator != SqliteOperator.LIKE && operator != SqliteOperator.NOT_LIKE) {
				if (SqliteCondition.NUMBER.matches(valueText)) {
					Long asLong = NumberParser.toLongOrNull(valueText);
					if (asLong == null) {
						// Tried only when the text does not fit a long. Text that overflows a
						// double, such as 1e999, is rejected as infinite.
						Double asDouble = StringsKt.toDoubleOrNull(valueText);
						if (asDouble == null) {
							return null;
						}
						double doubleValue = asDouble;
						if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)) {
							return null;
						}
						value = new CursorValue('r', valueText, 0L, 12);
					} else {
						value = new CursorValue('i', asLong.toString(), 0L, 12);
					}
				} else {
					value = new CursorValue('t', valueText, 0L, 12);
				}
			} else {
				value = new CursorValue('t', valueText, 0L, 12);
			}
		}
		return new SqliteCondition(operator, value, 4);
	}
}
