/*
 * Serves two roles, chosen by the object held in target: it acts as a media3 ExtractorsFactory by
 * delegating to a DefaultExtractorsFactory and wrapping its AVI extractors, and it reads saved SQL
 * queries from a JSON history string in SharedPreferences. Query lookup runs from getSavedQueries
 * through loadHistory, which parses the stored array. It then matches each entry's "source"
 * against toKeyString of the file and returns that entry's "sql" strings in order.
 */
package app.util.wrapper;

import app.actions.CollectionUtils2;
import app.actions.EmptyItems;

import app.checks.Checks;

import app.failures.Failures;

import app.fs2.XFile;

import app.media.TrackingExtractor;

import app.common.CloseableUtil;

import app.util.HashUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.avi.AviExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serving many roles. Each constructor fixes kind and the type stored in target, and
 * every method casts target to the type its role expects. Calling a method meant for another kind
 * fails with ClassCastException. Kind 18 is the SQL viewer's query history (target: the
 * preferences "twig_sqlite_queries"), kind 23 a DefaultExtractorsFactory whose AVI extractors are
 * wrapped in a TrackingExtractor; the other kinds stand in MultiWrapperDetached, which stays out.
 */
public class MultiWrapper implements ExtractorsFactory {
    /**
     * Fixed at construction; the methods cast target directly and do not consult kind.
     */
    public final int kind;
    public Object target;

    public MultiWrapper(Context context) {
        this.kind = 18;
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
        this.target = context.getSharedPreferences("twig_sqlite_queries", 0);
    }

    /**
     * Neither argument is checked, so the caller must pair kind with an object of the matching
     * type.
     */
    public MultiWrapper(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Extractor[] createExtractors() {
        // Extractors keep their order and count. Only AviExtractor instances are replaced by
        // wrappers.
        Extractor[] created = ((DefaultExtractorsFactory) this.target).createExtractors();
        Checks.requireValue("createExtractors(...)", created);
        int length = created.length;
        // The output has the same length and order as the delegate's array; for example, [e0, avi,
        // e2] becomes [e0, TrackingExtractor(avi), e2].
        Extractor[] wrapped = new Extractor[length];
        for (int index = 0; index < length; index++) {
            Extractor extractor = created[index];
            if (extractor instanceof AviExtractor) {
                extractor = new TrackingExtractor(extractor);
            }
            wrapped[index] = extractor;
        }
        return wrapped;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        Checks.requireParam("uri", uri);
        Checks.requireParam("responseHeaders", map);
        Extractor[] created = ((DefaultExtractorsFactory) this.target).createExtractors(uri, map);
        Checks.requireValue("createExtractors(...)", created);
        int length = created.length;
        Extractor[] wrapped = new Extractor[length];
        for (int index = 0; index < length; index++) {
            Extractor extractor = created[index];
            if (extractor instanceof AviExtractor) {
                extractor = new TrackingExtractor(extractor);
            }
            wrapped[index] = extractor;
        }
        return wrapped;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory parserFactory) {
        ((DefaultExtractorsFactory) this.target).setSubtitleParserFactory(parserFactory);
        // Returns this wrapper rather than the delegate, so chained calls still go through the
        // wrapping createExtractors.
        return this;
    }

    /**
     * Type erasure makes the cast unchecked, so any Throwable, checked or not, is thrown as is;
     * the RuntimeException return type lets callers write "throw rethrow(th)" although it never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * The key is built from the file's scheme, ":" and path, and must match the "source" field
     * stored in a history entry.
     */
    public static String toKeyString(XFile fileRequest) {
        return HashUtils.builderOf(fileRequest.scheme, ":").append(fileRequest.path).toString();
    }

    public JSONArray loadHistory() {
        Object result;
        try {
            // A missing "history" key falls back to "[]", which yields an empty array.
            result = new JSONArray(((SharedPreferences) this.target).getString("history", "[]"));
        } catch (Throwable th) {
            // Any failure inside the try, including malformed JSON or a target that is not
            // SharedPreferences, is caught here, so the method returns a new empty array instead
            // of throwing.
            result = Failures.wrap(th);
        }
        return (JSONArray) (result instanceof kotlin.Result.Failure ? new JSONArray() : result);
    }

    public List getSavedQueries(XFile fileRequest) {
        try {
            JSONArray history = loadHistory();
            IntRange range = CloseableUtil.until(0, history.length());
            ArrayList entries = new ArrayList<>(CollectionUtils2.sizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                // getJSONObject throws if an element is not an object; that exception reaches the
                // catch below.
                entries.add(history.getJSONObject(((IntIterator) iterator).nextInt()));
            }
            Iterator entryIterator = entries.iterator();
            JSONArray queries;
            Object found;
            // find the history entry recorded for this file
            do {
                boolean hasNext = entryIterator.hasNext();
                // queries is reset on each pass, so it is still null if no entry matches.
                queries = null;
                if (!hasNext) {
                    found = null;
                    break;
                }
                found = entryIterator.next();
            } while (!Checks.same(((JSONObject) found).optString("source"), toKeyString(fileRequest)));
            JSONObject entry = (JSONObject) found;
            if (entry != null) {
                // optJSONArray returns null when "sql" is absent or not an array, which leads to
                // the empty result below.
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
            // The original exception propagates with its own type rather than being wrapped.
            throw rethrow(th);
        }
    }
}
