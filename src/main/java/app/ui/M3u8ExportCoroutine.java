/*
 * Exports one saved playlist as a UTF-8 .m3u8 file into the directory root and yields the written
 * file's name. The playlist is picked by mode and each track is mapped to an XFile by its kind.
 * M3uPlaylistWriter then builds the text, and the file name is made unique against the directory's
 * current entries. create binds a copy to its scope and invoke runs the whole body on it at once;
 * any throwable becomes the result value instead of escaping.
 */
package app.ui;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import app.dialog.ConnectionRegistry;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistStore;
import app.dialog.PlaylistTrack;
import app.dialog.SavedConnection;
import app.dialog.ThemeActivity;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.ui.PlaylistDrawer;
import app.ui.M3uPlaylistWriter;

public final class M3u8ExportCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create on the copy it returns; the body never reads it.
     */
    public Object scope;
    public final String mode;
    public final PlaylistDrawer host;
    public final XFile root;

    public M3u8ExportCoroutine(kotlin.coroutines.Continuation continuation, XFile xFile, String str, PlaylistDrawer playlistExportPanel) {
        super(2, continuation);
        this.mode = str;
        this.host = playlistExportPanel;
        this.root = xFile;
    }

    /**
     * Each call builds a fresh copy through create and runs the body there, so running never
     * changes this instance's fields.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((M3u8ExportCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        M3u8ExportCoroutine m3u8ExportCoroutine = new M3u8ExportCoroutine(continuation, this.root, this.mode, this.host);
        m3u8ExportCoroutine.scope = scope;
        return m3u8ExportCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        T3.d_2.u0(obj);
        final String str = this.mode;
        final XFile xFile = this.root;
        Object result;
        try {
            // The mode "fav" selects the favorites playlist; any other string is used as the name
            // of a saved playlist.
            boolean isFavorites = T2.i.a(str, "fav");
            MediaStore mediaStore = MediaStore.INSTANCE;
            Playlist playlist;
            if (isFavorites) {
                playlist = PlaylistStore.favorites((ThemeActivity) this.host.context);
            } else {
                playlist = PlaylistStore.load((ThemeActivity) this.host.context, str);
            }
            if (playlist == null) {
                String string = ((ThemeActivity) this.host.context).getString(2131624611);
                T2.i.d("getString(...)", string);
                throw new IllegalArgumentException(string.toString());
            }
            // A playlist that reports a favorite track is rejected with IllegalStateException
            // before any track is read.
            if (playlist.hasFavoriteTrack()) {
                throw new IllegalStateException("Check failed.");
            }
            Iterable tracks = playlist.tracks;
            ArrayList arrayList = new ArrayList<>(F2.l_2.N0(tracks, 10));
            for (PlaylistTrack playlistTrack : (Iterable<PlaylistTrack>) tracks) {
                // M3U is line-based, so a path holding CR or LF would break into extra lines; such
                // a track aborts the export.
                if (b3.j_2.E0(playlistTrack.path, '\r') || b3.j_2.E0(playlistTrack.path, '\n')) {
                    String string = ((ThemeActivity) this.host.context).getString(2131624610);
                    T2.i.d("getString(...)", string);
                    throw new IllegalArgumentException(string.toString());
                }
                String scheme;
                // saf and share keep their names as the scheme, local becomes file, and conn uses
                // the key of the saved connection matching connLabel. A conn track whose
                // connection is gone, or any unknown kind, aborts with a message naming the track.
                switch (playlistTrack.kind) {
                    case "saf":
                        scheme = "saf";
                        break;
                    case "conn": {
                        SavedConnection savedConnection = ConnectionRegistry.findSaved((ThemeActivity) this.host.context, playlistTrack.connLabel);
                        if (savedConnection == null) {
                            String string = ((ThemeActivity) this.host.context).getString(2131624612, playlistTrack.getDisplayName());
                            T2.i.d("getString(...)", string);
                            throw new IllegalArgumentException(string.toString());
                        }
                        scheme = ConnectionRegistry.connectionKey(savedConnection);
                        break;
                    }
                    case "local":
                        scheme = "file";
                        break;
                    case "share":
                        scheme = "share";
                        break;
                    default: {
                        String string = ((ThemeActivity) this.host.context).getString(2131624612, playlistTrack.getDisplayName());
                        T2.i.d("getString(...)", string);
                        throw new IllegalStateException(string.toString());
                    }
                }
                XFile trackFile = new XFile(scheme, playlistTrack.path, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
                arrayList.add(new kotlin.Pair(playlistTrack, trackFile));
            }
            String text = M3uPlaylistWriter.buildM3u8(xFile, arrayList, new TrackConnectionLookup(this.host));
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
            Iterable children = fileSystem.listFiles(xFile);
            // Names are lowered with Locale.ROOT so the uniqueness check ignores case the same way
            // on every device locale.
            ArrayList existingNames = new ArrayList<>(F2.l_2.N0(children, 10));
            for (XFile child : (Iterable<XFile>) children) {
                String name = child.getName();
                Locale locale = Locale.ROOT;
                T2.i.d("ROOT", locale);
                String lowerName = name.toLowerCase(locale);
                T2.i.d("toLowerCase(...)", lowerName);
                existingNames.add(lowerName);
            }
            HashSet existing = F2.j_2.u1(existingNames);
            String baseName = b3.j_2.Z0(M3uPlaylistWriter.toFileName(playlist.name), ".m3u8");
            String fileName = baseName + ".m3u8";
            // Appends -2, -3, ... until the name is not taken (ignoring case).
            int suffix = 2;
            while (true) {
                Locale locale = Locale.ROOT;
                T2.i.d("ROOT", locale);
                String lowerName = fileName.toLowerCase(locale);
                T2.i.d("toLowerCase(...)", lowerName);
                if (!existing.contains(lowerName)) {
                    break;
                }
                // Example: with mix.m3u8 and mix-2.m3u8 present and base name Mix, both Mix.m3u8
                // and Mix-2.m3u8 are taken, so Mix-3.m3u8 is written.
                fileName = baseName + "-" + suffix + ".m3u8";
                suffix++;
            }
            XFile target = fileSystem.resolveChild(xFile, fileName);
            // The text is encoded as UTF-8 through an 8 KB buffer.
            Writer writer = new BufferedWriter(new OutputStreamWriter(fileSystem.openOutputStream(target, false), kotlin.text.Charsets.UTF_8), 8192);
            try {
                writer.write(text);
            } catch (Throwable writeError) {
                u.g_2.v(writer, writeError);
                throw writeError;
            }
            u.g_2.v(writer, null);
            result = target.getName();
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
