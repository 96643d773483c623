package app.media;

import android.content.Context;
import android.net.Uri;

import com.dormeno.app.ui.MusicService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import bookmarks.BookmarkManager;
import app.xfile.XFile;
import model.MediaFiles;
import app.dialogs.Playlist;
import model.Track;

/**
 * Applies a prepared playlist to the shared player. The fields capture one request; run() does
 * nothing unless its token still equals PlaybackManager.loadToken.
 */
public final class PlaylistLoadTask implements Runnable {
    public final long token;
    public final Playlist playlist;
    public final Context context;
    public final ArrayList items;
    public final int startIndex;
    public final long startPositionMs;
    public final boolean playWhenReady;

    public PlaylistLoadTask(long token, Playlist playlist, Context context, ArrayList items, int startIndex,
            long startPositionMs, boolean playWhenReady) {
        this.token = token;
        this.playlist = playlist;
        this.context = context;
        this.items = items;
        this.startIndex = startIndex;
        this.startPositionMs = startPositionMs;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public final void run() {
        long token = this.token;
        Playlist playlist = this.playlist;
        Context context = this.context;
        ArrayList items = this.items;
        int startIndex = this.startIndex;
        long startPositionMs = this.startPositionMs;
        boolean playWhenReady = this.playWhenReady;
        l2.h_2.e("$playlist", playlist);
        // Only the most recently requested load is applied.
        if (token == PlaybackManager.loadToken) {
            // The pending flag is cleared only by the task whose token is current, so a stale task
            // leaves a newer load still marked pending.
            PlaybackManager.loadPending = false;
            // A playlist named "temporary" keeps BookmarkManager.cached; loading any other
            // playlist clears it.
            if (!l2.h_2.a(playlist.name, "temporary")) {
                BookmarkManager.cached = null;
            }
            PlaybackManager manager = PlaybackManager.INSTANCE;
            l2.h_2.b(context);
            e0.G_2 player;
            // The player is created under the manager lock so two loads cannot each build one; a
            // player already stored in PlaybackManager is reused rather than rebuilt.
            synchronized (manager) {
                PlaybackManager.appContext = context.getApplicationContext();
                ServiceSetup.prepare(context);
                player = PlaybackManager.player;
                if (player == null) {
                    Context appContext = context.getApplicationContext();
                    O3.z_2 renderers = new PlayerRenderers(appContext, 1);
                    renderers.Y = 1;
                    e0.m_2 builder = new e0.m_2(context.getApplicationContext(), renderers);
                    X.d_2 attributes = new X.d_2(2);
                    l3.d_2.z(!builder.y);
                    builder.j = attributes;
                    builder.k = true;
                    l3.d_2.z(!builder.y);
                    builder.l = true;
                    player = builder.a();
                    PlayerEventListener eventListener = new PlayerEventListener(player);
                    player.o.a(eventListener);
                    PlaybackManager.player = player;
                }
            }
            // Each item's X is a Track and its Y an XFile. tracks and files are filled from the
            // same items in the same order, so an index names the same entry in both lists.
            ArrayList tracks = new ArrayList<>(X1.k_2.Q0(items, 10));
            for (W1.c_2 pair : (ArrayList<W1.c_2>) items) {
                tracks.add((Track) pair.X);
            }
            PlaybackManager.tracks = tracks;
            ArrayList files = new ArrayList<>(X1.k_2.Q0(items, 10));
            for (W1.c_2 pair : (ArrayList<W1.c_2>) items) {
                files.add((XFile) pair.Y);
            }
            PlaybackManager.files = files;
            PlaybackManager.playlistName = playlist.name;
            // The retry count starts over for every newly loaded playlist.
            PlaybackManager.retryCount = 0;
            ArrayList sources = new ArrayList<>(X1.k_2.Q0(files, 10));
            for (XFile file : (ArrayList<XFile>) files) {
                l2.h_2.e("file", file);
                Set types = MediaFiles.types;
                l0.V_2 source;
                if (MediaFiles.isLocal(file)) {
                    source = new l0.U_2(new P.b_2(18)).f(X.z_2.a(Uri.fromFile(new File(file.path))));
                } else {
                    H.d_2 factory = new H.d_2(2, file);
                    source = new l0.U_2(factory).f(X.z_2.b("twig:///media.".concat(MediaFiles.keyOf(file))));
                }
                sources.add(source);
            }
            player.Y();
            player.O(sources, startIndex, startPositionMs, false);
            player.K();
            player.P(playWhenReady);
            // Every listener gets onPlaylistChanged before onTrackChanged. The copy-on-write set
            // lets a listener unregister during this loop without breaking the iteration.
            for (PlaybackListener listener : (CopyOnWriteArraySet<PlaybackListener>) PlaybackManager.listeners) {
                listener.onPlaylistChanged();
                Track track = (Track) X1.i.b1(startIndex, (List) PlaybackManager.tracks);
                listener.onTrackChanged();
            }
            // The music service is started only when playback should begin right away.
            if (playWhenReady) {
                int status = MusicService.status;
                FileUtilsKt.startMusicService(context);
            }
            PlaybackManager self = PlaybackManager.INSTANCE;
            PlaybackManager.selectIndex(startIndex);
            PlaybackManager.publishState();
        }
    }
}
