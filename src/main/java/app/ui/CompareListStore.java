package app.ui;

import app.actions.CollectionUtils2;
import kotlin.collections.EmptyList;
import java.util.List;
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
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The saved compare pairs (label, left and right location, options), kept as a JSON list in the
 * "twig_compares" preferences.
 */
public final class CompareListStore {

	private CompareListStore() {
	}


	/** Keeps the compare options for the next compare screen (read back in CompareActivity.onCreate). */
	public static void saveOptions(Context context, CompareOptions options) {
		try {
			Object json = encodeOptions(options);
			context.getSharedPreferences("twig_prefs", 0).edit().putString("compare_options", json == null ? "" : json.toString()).apply();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At call sites T is inferred as an unchecked type, so "throw sneakyThrow(t)" compiles
		// without a throws clause. The method never returns.
		throw (T) thrown;
	}

	/**
	 * One stored pair: label, left, right and opt (absent options stay null).
	 */
	public static ServerConfig parseSession(JSONObject json) throws org.json.JSONException {
		JSONObject opt = json.optJSONObject("opt");
		return new ServerConfig(json.getString("label"),
				BackupConfigJson.parseTrackInfo(json.getJSONObject("left")),
				BackupConfigJson.parseTrackInfo(json.getJSONObject("right")),
				opt == null ? null : decodeOptions(opt));
	}

	/**
	 * The compare options under their field names; excludes is an array of patterns. Null
	 * options give JSONObject.NULL, which put then leaves out.
	 */
	public static Object encodeOptions(CompareOptions options) throws org.json.JSONException {
		if (options == null) {
			return null;
		}
		JSONArray excludes = new JSONArray();
		if (options.excludes != null) {
			for (Object pattern : options.excludes) {
				excludes.put(pattern);
			}
		}
		return new JSONObject()
				.put("timeToleranceMs", options.timeToleranceMs)
				.put("allowHourShift", options.allowHourShift)
				.put("ignoreCase", options.ignoreCase)
				.put("contentLimitLocal", options.contentLimitLocal)
				.put("contentLimitNetwork", options.contentLimitNetwork)
				.put("contentOnlyIfTimeDiffers", options.contentOnlyIfTimeDiffers)
				.put("excludes", excludes)
				.put("incrementalSync", options.incrementalSync);
	}

	/**
	 * One side of a compare in its saved form (LoadComparisonTask's loadComparisonSide reads it
	 * back): a local or SAF folder by its path, a folder of an open connection with the
	 * connection's login URI as connLabel; null for a side of any other kind.
	 */
	public static BackupConfig sideOf(XFile file) {
		String name = file.getName();
		if ("file".equals(file.scheme)) {
			return new BackupConfig(name, "local", file.getPath(), null, null, null, null, null);
		}
		if ("saf".equals(file.scheme)) {
			return new BackupConfig(name, "saf", file.getPath(), name, null, null, null, null);
		}
		SavedConnection conn = ConnectionRegistry.findByScheme(file.scheme);
		if (conn == null) {
			return null;
		}
		String loginUri = conn.getLoginUri();
		return new BackupConfig(loginUri + ":" + name, "conn", file.getPath(), null, loginUri, null, null, null);
	}

	public static CompareOptions decodeOptions(JSONObject json) {
		ArrayList excludes = new ArrayList<>();
		JSONArray array = json.optJSONArray("excludes");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				excludes.add(array.optString(i));
			}
		}
		return new CompareOptions(json.optLong("timeToleranceMs"), json.optBoolean("allowHourShift"),
				json.optBoolean("ignoreCase"), json.optLong("contentLimitLocal"),
				json.optLong("contentLimitNetwork"), json.optBoolean("contentOnlyIfTimeDiffers"), excludes,
				json.optBoolean("incrementalSync"));
	}
}
