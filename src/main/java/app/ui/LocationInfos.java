package app.ui;

import app.actions.ArrayUtils;
import app.actions.ListUtils;
import kotlin.Result.Failure;
import app.dialog.ConnectionRegistry;
import app.dialog.IxdetecLocation;
import app.dialog.SavedConnection;
import app.dialog.ServerConfig;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.ixdetec.IxdetecRepo;
import app.ixdetec.IxdetecSnapshot;
import app.results.ResultKt;
import app.text.StringUtils;
import app.text.TextUtils2;
import app.util.SiteUtils;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Location summaries (display name, title, path, summary, snapshot id) of saved connections and
 * of files inside ixdetec repositories.
 */
public final class LocationInfos {

	private LocationInfos() {
	}

	/**
	 * label and detail must be non-null. Empty parts are skipped, so label "daily" with an empty
	 * detail gives "daily".
	 */
	public static final String joinNonEmpty(IxdetecSnapshot snapshot) {
		Iterable parts = ArrayUtils.asList(new String[] { snapshot.label, snapshot.detail });
		ArrayList nonEmpty = new ArrayList<>();
		for (Object part : parts) {
			if (((String) part).length() > 0) {
				nonEmpty.add(part);
			}
		}
		return ListUtils.joinToString(nonEmpty, " \u00b7 ", null, null, null, 62);
	}
}
