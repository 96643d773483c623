/*
 * Coroutine body that exports a playlist, or the favorites when the id is "fav", as an .m3u8 file
 * in the folder fileInfo. It loads and checks the playlist, maps each track's type to a URI
 * scheme, builds the text with M3uPlaylistWriter.buildM3u8, picks a name not yet used in the
 * folder, writes the text as UTF-8 and yields the created file's name. Any Throwable along the way
 * is caught, so the W1.e_2 returned wraps either that name or l3.d_2.E of the error.
 */
package app.media;

import app.ui.TrackConnectionLookup;
import app.ui.M3uPlaylistWriter;
import app.dialogs.Connection;
import app.dialog.ConnectionRegistry;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.ui.PlaylistDrawer;
import app.util.AppUtils;
import app.util2.AppHelpers;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import androidx.appcompat.app.AppCompatActivity;

public final class PlaylistExportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final String listId;
    public final PlaylistDrawer holder;
    public final XFile fileInfo;

    public PlaylistExportCoroutine(PlaylistDrawer activityHolder, XFile xFile, kotlin.coroutines.Continuation continuation, String str) {
        super(2, continuation);
        this.listId = str;
        this.holder = activityHolder;
        this.fileInfo = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((PlaylistExportCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start gets a fresh instance carrying the same playlist id, holder and folder, with
        // the scope stored for invokeSuspend.
        PlaylistExportCoroutine copy = new PlaylistExportCoroutine(this.holder, this.fileInfo, continuation, this.listId);
        copy.scope = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        String listId = this.listId;
        XFile fileInfo = this.fileInfo;
        Object result;
        try {
            // Only the exact id "fav" selects the favorites; any other id is looked up as a named
            // playlist.
            boolean favorites = l2.h_2.a(listId, "fav");
            PlaylistDrawer holder = this.holder;
            AppCompatActivity activity = (AppCompatActivity) holder.activity;
            Playlist playlist;
            if (favorites) {
                playlist = AppUtils.loadFavorites(activity);
            } else {
                playlist = AppUtils.loadPlaylist(activity, listId);
            }
            // A missing playlist fails with an IllegalArgumentException carrying a localized
            // message, an empty one with an IllegalStateException; both end in the outer catch.
            if (playlist == null) {
                throw new IllegalArgumentException(activity.getString(2131624481));
            }
            if (playlist.isEmpty()) {
                throw new IllegalStateException("Check failed.");
            }
            Iterable tracks = playlist.tracks;
            ArrayList entries = new ArrayList<>(X1.k_2.Q0(tracks, 10));
            for (PlaylistTrack track : (Iterable<PlaylistTrack>) tracks) {
                // Line breaks cannot be written into a playlist line
                if (t2.j_2.G0(track.path, '\r') || t2.j_2.G0(track.path, '\n')) {
                    throw new IllegalArgumentException(activity.getString(2131624480));
                }
                String scheme;
                // "saf" and "share" keep their own scheme and "local" becomes "file"; "conn" takes
                // the scheme of the saved connection, and any other type fails the export.
                switch (track.type) {
                    case "saf":
                        scheme = "saf";
                        break;
                    case "conn": {
                        ConcurrentHashMap connections = ConnectionRegistry.connections;
                        Connection connection = ConnectionRegistry.find(activity, track.connectionId);
                        // One track whose connection cannot be found aborts the whole export, not
                        // just that track.
                        if (connection == null) {
                            throw new IllegalArgumentException(activity.getString(2131624482, track.displayName()));
                        }
                        scheme = ConnectionRegistry.schemeOf(connection);
                        break;
                    }
                    case "local":
                        scheme = "file";
                        break;
                    case "share":
                        scheme = "share";
                        break;
                    default:
                        throw new IllegalStateException(activity.getString(2131624482, track.displayName()));
                }
                XFile trackFile = new XFile(scheme, track.path, false, 0L, 0L, false, false, null, 248);
                entries.add(new kotlin.Pair(track, trackFile));
            }
            String content = M3uPlaylistWriter.buildM3u8(fileInfo, entries, new TrackConnectionLookup(holder));
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(fileInfo);
            Iterable children = fileSystem.listFiles(fileInfo);
            ArrayList names = new ArrayList<>(X1.k_2.Q0(children, 10));
            for (XFile child : (Iterable<XFile>) children) {
                // Names are lower-cased with Locale.ROOT so the clash check ignores case and does
                // not depend on the device language.
                names.add(child.getName().toLowerCase(Locale.ROOT));
            }
            HashSet existing = new HashSet<>(X1.x_2.p0(X1.k_2.Q0(names, 12)));
            X1.i.m1(names, existing);
            // Pick the first name not already taken in the target folder
            String baseName = t2.j_2.Z0(AppHelpers.sanitizeFileName(playlist.name), ".m3u8");
            String fileName = baseName + ".m3u8";
            int suffix = 2;
            // Suffixes start at 2: if "mix.m3u8" and "MIX-2.m3u8" exist, the loop tries
            // "mix-2.m3u8", then settles on "mix-3.m3u8".
            while (existing.contains(fileName.toLowerCase(Locale.ROOT))) {
                fileName = baseName + "-" + suffix + ".m3u8";
                suffix++;
            }
            XFile target = fileSystem.createFile(fileInfo, fileName);
            // Text is encoded as UTF-8 through an 8192-character buffer.
            Writer writer = new BufferedWriter(new OutputStreamWriter(fileSystem.openOutputStream(target), kotlin.text.Charsets.UTF_8), 8192);
            try {
                writer.write(content);
            } catch (Throwable e) {
                // A failed write calls g6.g_2.l with the error and rethrows, so the outer catch
                // turns it into the result even though the file was already created.
                g6.g_2.l(writer, e);
                throw e;
            }
            g6.g_2.l(writer, null);
            // The name may carry a numeric suffix, so it is read from the created file rather than
            // from the playlist.
            result = target.getName();
        } catch (Throwable e) {
            result = l3.d_2.E(e);
        }
        return new W1.e_2(result);
    }
}
