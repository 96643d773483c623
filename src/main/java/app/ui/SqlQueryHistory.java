package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.actions.CollectionUtils2;
import app.actions.EmptyItems;
import app.checks.Checks;
import app.common.CloseableUtil;
import app.failures.Failures;
import app.fs2.XFile;
import app.util.HashUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SQL viewer's query history: a JSON array in the preferences "twig_sqlite_queries" under
 * "history", one entry per database with its "source" key and its "sql" strings (was kind 18 of
 * app.util.wrapper.MultiWrapper).
 */
public final class SqlQueryHistory {
    public final SharedPreferences prefs;

    public SqlQueryHistory(Context context) {
        this.prefs = context.getSharedPreferences("twig_sqlite_queries", 0);
    }

    /** Throws any Throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static String toKeyString(XFile fileRequest) {
        return HashUtils.builderOf(fileRequest.scheme, ":").append(fileRequest.path).toString();
    }

    /**
     * A missing key reads as "[]". Any failure while reading or parsing yields an empty array
     * instead of an exception.
     */
    public JSONArray loadHistory() {
        Object result;
        try {
            result = new JSONArray(this.prefs.getString("history", "[]"));
        } catch (Throwable th) {
            result = Failures.wrap(th);
        }
        return (JSONArray) (result instanceof kotlin.Result.Failure ? new JSONArray() : result);
    }

    /**
     * Returns the "sql" strings of the first history entry whose "source" matches this file's key.
     * No match, or an entry without an array, returns EmptyItems.LIST. JSON errors propagate
     * unchecked.
     */
    public List getSavedQueries(XFile fileRequest) {
        try {
            JSONArray history = loadHistory();
            IntRange range = CloseableUtil.until(0, history.length());
            ArrayList entries = new ArrayList<>(CollectionUtils2.sizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                entries.add(history.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            Iterator entryIterator = entries.iterator();
            JSONArray queries;
            Object found;
            // find the history entry recorded for this file
            do {
                boolean hasNext = entryIterator.hasNext();
                // queries is reset on every pass, so it is still null when the loop ends without a
                // match.
                queries = null;
                if (!hasNext) {
                    found = null;
                    break;
                }
                found = entryIterator.next();
            } while (!Checks.same(((JSONObject) found).optString("source"), toKeyString(fileRequest)));
            JSONObject entry = (JSONObject) found;
            if (entry != null) {
                queries = entry.optJSONArray("sql");
            }
            if (queries == null) {
                return EmptyItems.LIST;
            }
            IntRange queryRange = CloseableUtil.until(0, queries.length());
            ArrayList result = new ArrayList<>(CollectionUtils2.sizeOrDefault(queryRange, 10));
            Iterator queryIterator = queryRange.iterator();
            while (queryIterator.hasNext()) {
                result.add(queries.getString(((IntIterator) queryIterator).nextInt()));
            }
            return result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
