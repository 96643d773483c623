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
 * Location summaries of saved connections and of files inside ixdetec repositories, of the other
 * version (nothing in this program calls them; BrowserViewModel uses LocationInfos.joinNonEmpty).
 * Moved out of LocationInfos unchanged.
 */
final class LocationInfosDetached {

	private LocationInfosDetached() {
	}

	/**
	 * The title is the last path segment after trailing slashes are trimmed, so "/a/b/" gives "b".
	 * An empty title falls back to the server display name, then the host, then "/".
	 */
	public static final IxdetecLocation locationOf(SavedConnection connection, ServerConfig server) {
		String host = connection.host;
		String path = connection.path;
		String displayName = SiteUtils.displayName(host, path, server);
		String trimmed = StringUtils.trimEnd(path, '/');
		String title = StringUtils.substringAfterLast(trimmed, '/', trimmed);
		if (title.length() == 0 && (server == null || (title = server.getDisplayName()) == null)) {
			title = host.length() == 0 ? "/" : host;
		}
		String summary = connection.summary;
		String remotePath = connection.remotePath;
		return new IxdetecLocation(displayName, title, remotePath, summary, "");
	}

	/**
	 * Only schemes starting with "ixdetec" are handled. A failure to open the repository yields
	 * null rather than an exception.
	 */
	public static final IxdetecLocation ixdetecLocationOf(XFile file) {
		boolean ixdetec = TextUtils2.startsWith(file.scheme, "ixdetec", false);
		String snapshotId = null;
		if (!ixdetec) {
			return null;
		}
		Object result;
		try {
			FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
			if (fileSystem instanceof IxdetecRepo) {
				result = (IxdetecRepo) fileSystem;
			} else {
				result = null;
			}
		} catch (Throwable t) {
			result = ResultKt.createFailure(t);
		}
		IxdetecRepo repo = (IxdetecRepo) (result instanceof Failure ? null : result);
		if (repo == null) {
			return null;
		}
		XFile location = repo.location;
		ConcurrentHashMap servers = ConnectionRegistry.servers;
		ServerConfig server = ConnectionRegistry.findServer(location.scheme);
		IxdetecSnapshot snapshot = repo.findSnapshot(file.path);
		String host;
		if (server != null) {
			host = server.getHost();
		} else {
			host = null;
		}
		String displayName = SiteUtils.displayName(host == null ? "" : host, location.path, server);
		String title = location.fileName();
		if (title.length() == 0) {
			if (server != null) {
				title = server.getDisplayName();
				if (title == null) {
					title = "/";
				}
			} else {
				title = "/";
			}
		}
		String summary;
		if (snapshot != null) {
			summary = LocationInfos.joinNonEmpty(snapshot);
		} else {
			summary = null;
		}
		if (snapshot != null) {
			snapshotId = snapshot.id;
		}
		return new IxdetecLocation(displayName, title, file.path, summary == null ? "" : summary,
				snapshotId == null ? "" : snapshotId);
	}

}
