/*
 * Static helpers for a SQLite filter grid, saved compare sessions, snapshot summaries and file
 * reveal. parseCondition turns a typed filter such as "IS NOT NULL" or ">= 5" into a
 * SqliteCondition with a typed CursorValue, returning null for any text it cannot read.
 * saveCompareList and loadCompareList write and read the same JSON array under one
 * SharedPreferences key, so their field names must stay in step. openPath builds its intent
 * through createRevealIntent, and hexDigitValue checks its radix through checkRadix.
 */
package app.util2;

import java.util.List;
import app.actions.ArrayUtils;
import app.actions.ListUtils;
import app.ixdetec.IxdetecSnapshot;
import com.dormeno.app.MainActivity;
import android.content.Intent;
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
import java.util.Locale;
import java.util.regex.Pattern;
import app.actions.CollectionUtils2;
import kotlin.collections.EmptyList;
import kotlin.Result.Failure;
import app.backup.BackupConfigJson;
import app.dialog.ServerConfig;
import app.dialog.BackupConfig;
import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import app.fs2.XFile;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import app.results.ResultKt;
import android.content.Context;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import app.ui.CompareListStore;
import java.io.InputStream;
import kotlin.ranges.IntProgression;

/**
 * Static helpers of the program: the SQLite grid's filter condition, the saved compare pairs, a
 * snapshot's summary, the reveal intent, hex digits and draining a stream. The library members of the first commit's class stand in
 * AppUtilsDetached, which stays out.
 */
public abstract class AppUtils {

	public static SqliteCondition parseCondition(String input) {
		String trimmed = StringUtils.trim(input).toString();
		// A null test is tried first, and the whole trimmed text must match. An empty first group
		// gives IS_NULL; any text in that group gives IS_NOT_NULL.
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
		// The operator is upper-cased with Locale.ROOT so the result does not depend on the device
		// language. Runs of whitespace then become one space, so "not   like" becomes "NOT LIKE"
		// before it is compared with each operator's symbol.
		String operatorText = ((String) ((List) comparison.getGroupValues()).get(1)).toUpperCase(Locale.ROOT);
		Pattern pattern = Pattern.compile("\\s+");
		String normalized = pattern.matcher(operatorText).replaceAll(" ");
		SqliteOperator operator;
		switch (normalized) {
			// Spellings with no symbol of their own are mapped here: "==" becomes EQUAL, and both
			// "<>" and "!=" become NOT_EQUAL.
			case "==":
				operator = SqliteOperator.EQUAL;
				break;
			case "<>":
			case "!=":
				operator = SqliteOperator.NOT_EQUAL;
				break;
			default: {
				// A linear scan over every operator. If no symbol matches, candidate ends as null
				// and the whole parse fails.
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
		// A NULL literal becomes a null test. The operator at ordinal 0 yields IS_NULL, the one at
		// ordinal 1 yields IS_NOT_NULL, and any other operator makes the method return null.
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
		// Quoted text must match QUOTED_TEXT. The outer quotes are stripped and each doubled quote
		// is unescaped, so 'it''s' becomes it's.
		if (TextUtils2.startsWith(valueText, "'", false)) {
			if (!SqliteCondition.QUOTED_TEXT.matches(valueText)) {
				return null;
			}
			String unquoted = valueText.substring(1, valueText.length() - 1);
			String unescaped = TextUtils2.replace(unquoted, "''", "'", false);
			value = new CursorValue('t', unescaped, 0L, 12);
		} else {
			// Unquoted text that contains a double quote is refused.
			if (StringUtils.contains(valueText, '"')) {
				return null;
			}
			// LIKE and NOT LIKE always compare against text, so a pattern such as 12% is never
			// read as a number.
			if (operator != SqliteOperator.LIKE && operator != SqliteOperator.NOT_LIKE) {
				if (SqliteCondition.NUMBER.matches(valueText)) {
					// Whole numbers are tried as a Long first and stored as that Long's string
					// form. Otherwise the text is read as a double; a value that overflows to
					// infinity, or is NaN, is rejected. A finite double keeps its original text.
					Long asLong = NumberParser.toLongOrNull(valueText);
					if (asLong == null) {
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

	public static void saveCompareList(Context context, List<ServerConfig> list) {
		try {
			JSONArray array = new JSONArray();
			for (ServerConfig entry : list) {
				JSONObject object = new JSONObject();
				object.put("label", entry.name);
				object.put("left", BackupConfigJson.toJson(entry.left));
				object.put("right", BackupConfigJson.toJson(entry.right));
				object.put("opt", CompareListStore.encodeOptions(entry.diffOptions));
				array.put(object);
			}
			// The data is stored as one JSON string under "list" in "twig_compares". Because
			// apply() writes asynchronously, no write error reaches this method.
			context.getSharedPreferences("twig_compares", 0).edit().putString("list", array.toString()).apply();
		} catch (Throwable t) {
			// A checked JSON exception is rethrown without being wrapped.
			throw sneakyThrow(t);
		}
	}

	public static final String joinNonEmpty(IxdetecSnapshot snapshot) {
		// Label and detail are joined with a middle dot, and empty parts are dropped. Label "A"
		// with an empty detail gives "A"; "A" and "B" give "A · B".
		Iterable parts = ArrayUtils.asList(new String[] { snapshot.label, snapshot.detail });
		ArrayList nonEmpty = new ArrayList<>();
		for (Object part : parts) {
			if (((String) part).length() > 0) {
				nonEmpty.add(part);
			}
		}
		return ListUtils.joinToString(nonEmpty, " \u00b7 ", null, null, null, 62);
	}

	public static Intent createRevealIntent(Context ctx, String scheme, String path, String name) {
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.setFlags(603979776);
		intent.putExtra("reveal_scheme", scheme);
		intent.putExtra("reveal_path", path);
		// The file extra is optional. Without it, only the folder given by scheme and path is
		// revealed.
		if (name != null) {
			intent.putExtra("reveal_file", name);
		}
		return intent;
	}

	/**
	 * Opens the main screen at the folder that holds file, pointing at the file.
	 */
	public static void openPath(Context ctx, XFile file) {
		ctx.startActivity(createRevealIntent(ctx, file.scheme, file.getParentPath(), file.path));
	}

	public static List<ServerConfig> loadCompareList(Context context) {
		// A missing key gives an empty list.
		String json = context.getSharedPreferences("twig_compares", 0).getString("list", null);
		EmptyList emptyList = EmptyList.INSTANCE;
		Object fallback = emptyList;
		if (json == null) {
			return emptyList;
		}
		Object result;
		try {
			JSONArray arr = new JSONArray(json);
			IntRange indices = RangesKt.until(0, arr.length());
			ArrayList list = new ArrayList<>(CollectionUtils2.sizeOrDefault(indices, 10));
			result = list;
			Iterator iterator = indices.iterator();
			while (iterator.hasNext()) {
				JSONObject jsonObject = arr.getJSONObject(((IntIterator) iterator).nextInt());
				list.add(CompareListStore.parseSession(jsonObject));
			}
		} catch (Throwable t) {
			// Any parse failure, whether in the array or in a single entry, makes the whole method
			// fall back to the empty list. Entries read before the failure are not returned.
			result = ResultKt.createFailure(t);
		}
		return (List) (!(result instanceof Failure) ? result : fallback);
	}

	public static void checkRadix(int radix) {
		// The accepted range is 2 to 36 inclusive.
		if (2 <= radix && radix <= 36)
			return;
		throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntProgression(2, 36, 1));
	}

	public static int hexDigitValue(char c) {
		checkRadix(16);
		// Character.digit returns -1 for any character that is not a hex digit; 'a' and 'A' both
		// give 10.
		int digit = Character.digit((int) c, 16);
		Integer value = digit;
		if (digit < 0) {
			value = null;
		}
		if (value == null) {
			throw new IllegalArgumentException("Char " + c + " is not a digit in the given radix=16");
		}
		return value;
	}

	public static final void drainStream(InputStream stream) {
		try {
			byte[] buffer = new byte[8192];
			// The stream is read in 8 KiB chunks and the bytes are discarded until read returns -1
			// at end of stream. The stream is not closed here.
			while (stream.read(buffer) >= 0) {
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
