/*
 * Applies a requested playlist to the shared player held in PlaybackManager's static fields. It
 * does anything only while its token still equals PlaybackManager.loadToken, so an older request
 * that runs late is dropped. Under the manager's lock it creates the ExoPlayer on first use; it
 * then splits the (Track, XFile) pairs into the manager's tracks and files lists, builds one
 * progressive media source per file and hands them to the player at the start index and position.
 * Listeners are then notified, the music service is started when playback should begin, and the
 * manager selects the start index and publishes its state.
 */
package app.media;

import app.ui.MusicPlayerListener;
import android.content.Context;
import android.net.Uri;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.dormeno.app.ui.MusicService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import bookmarks.BookmarkManager;
import app.fs2.XFile;
import model.MediaFiles;
import app.dialog.Playlist;
import model.Track;

public final class PlaylistLoadTask implements Runnable {
    /**
     * Compared with PlaybackManager.loadToken; run never changes either value.
     */
    public final long token;
    public final Playlist playlist;
    public final Context context;
    /**
     * Each element is a kotlin.Pair of Track and XFile; the tracks, files and sources lists built
     * in run keep this order, so index i means the same item in all three and in the player.
     */
    public final ArrayList items;
    /**
     * Index of the first item to play; it is also used for the player's start, the listener lookup
     * and selectIndex.
     */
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
            // Only the matching task clears loadPending; a stale task leaves it untouched.
            PlaybackManager.loadPending = false;
            if (!l2.h_2.a(playlist.name, "temporary")) {
                BookmarkManager.cached = null;
            }
            PlaybackManager manager = PlaybackManager.INSTANCE;
            l2.h_2.b(context);
            ExoPlayer player;
            // Creating the shared player is guarded by the manager's monitor, so callers that also
            // synchronize on it see one instance; later loads reuse it.
            synchronized (manager) {
                PlaybackManager.appContext = context.getApplicationContext();
                ServiceSetup.prepare(context);
                player = PlaybackManager.player;
                if (player == null) {
                    Context appContext = context.getApplicationContext();
                    DefaultRenderersFactory renderers = new PlayerRenderers(appContext, 1);
                    renderers.setExtensionRendererMode(1);
                    ExoPlayer.Builder builder = new ExoPlayer.Builder(context.getApplicationContext(), renderers);
                    AudioAttributes attributes = new AudioAttributes.Builder().setContentType(2).build();
                    // The true flag makes the player manage audio focus for these attributes.
                    builder.setAudioAttributes(attributes, true);
                    // The player pauses when audio output becomes noisy, such as when headphones
                    // are unplugged.
                    builder.setHandleAudioBecomingNoisy(true);
                    player = builder.build();
                    // The listener is attached only when the player is created, so later loads do
                    // not add it again.
                    MusicPlayerListener eventListener = new MusicPlayerListener(player);
                    player.addListener(eventListener);
                    PlaybackManager.player = player;
                }
            }
            ArrayList tracks = new ArrayList<>(X1.k_2.Q0(items, 10));
            for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) items) {
                tracks.add((Track) pair.getFirst());
            }
            PlaybackManager.tracks = tracks;
            ArrayList files = new ArrayList<>(X1.k_2.Q0(items, 10));
            for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) items) {
                files.add((XFile) pair.getSecond());
            }
            PlaybackManager.files = files;
            PlaybackManager.playlistName = playlist.name;
            // The retry counter restarts for each applied playlist.
            PlaybackManager.retryCount = 0;
            ArrayList sources = new ArrayList<>(X1.k_2.Q0(files, 10));
            for (XFile file : (ArrayList<XFile>) files) {
                l2.h_2.e("file", file);
                Set types = MediaFiles.types;
                MediaSource source;
                // Local files are read from their path through a plain file data source; others go
                // through a TrackDataSourceFactory bound to that XFile, with a URI built from the
                // file's key.
                if (MediaFiles.isLocal(file)) {
                    source = new ProgressiveMediaSource.Factory(new androidx.media3.datasource.FileDataSource.Factory()).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(file.path))));
                } else {
                    app.ui.TrackDataSourceFactory factory = new app.ui.TrackDataSourceFactory(file);
                    source = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri("twig:///media.".concat(MediaFiles.keyOf(file))));
                }
                sources.add(source);
            }
            // Replaces the whole queue at startIndex and startPositionMs; prepare then starts
            // loading and playWhenReady decides whether playback begins.
            player.setMediaSources(sources, startIndex, startPositionMs);
            player.prepare();
            player.setPlayWhenReady(playWhenReady);
            // Each listener gets onPlaylistChanged and then onTrackChanged; iterating a
            // CopyOnWriteArraySet does not fail if listeners are added or removed meanwhile.
            for (PlaybackListener listener : (CopyOnWriteArraySet<PlaybackListener>) PlaybackManager.listeners) {
                listener.onPlaylistChanged();
                Track track = (Track) X1.i.b1(startIndex, (List) PlaybackManager.tracks);
                listener.onTrackChanged();
            }
            // The service is started only when playback should begin at once.
            if (playWhenReady) {
                int status = MusicService.status;
                FileUtilsKt.startMusicService(context);
            }
            PlaybackManager self = PlaybackManager.INSTANCE;
            // Selection and state publishing come last, after the player and the listeners are
            // updated.
            PlaybackManager.selectIndex(startIndex);
            PlaybackManager.publishState();
        }
    }
}
