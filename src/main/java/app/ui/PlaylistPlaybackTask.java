/*
 * Deferred step that turns a prepared playlist into playback on the shared ExoPlayer held by
 * QueueManager. run does nothing unless its request id is still the current one. Otherwise it
 * creates the player once under the QueueManager lock, publishes the new queue into QueueManager's
 * static fields, builds one media source per file and starts the player at the requested item and
 * position. It then notifies every queue listener, starts the music service only when playback is
 * to begin, and asks QueueManager to prefetch around the start item and schedule its stop.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.dormeno.app.ui.MusicService;

import app.dialog.FileIntents;
import app.dialog.MediaStore;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PlaylistPlaybackTask implements Runnable {

    public final Context context;
    /**
     * Compared with QueueManager.requestId when the task runs; when the two differ, run does
     * nothing at all.
     */
    public final long expectedId;
    /**
     * Pairs of a PlaylistTrack and an XFile, in queue order; startIndex indexes this list.
     */
    public final ArrayList items;
    public final Playlist playlist;
    /**
     * Position inside the start item, passed to setMediaSources as its start position in
     * milliseconds.
     */
    public final long position;
    public final boolean autoPlay;
    public final int startIndex;

    public PlaylistPlaybackTask(long expectedId, Playlist playlist, Context context, ArrayList items, int startIndex, long position, boolean autoPlay) {
        this.expectedId = expectedId;
        this.playlist = playlist;
        this.context = context;
        this.items = items;
        this.startIndex = startIndex;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    @Override // java.lang.Runnable
    public final void run() {

        boolean play = true;
        long requestId = this.expectedId;
        Playlist playlist = this.playlist;
        Context context = this.context;
        ArrayList items = this.items;
        int startIndex = this.startIndex;
        long position = this.position;
        boolean autoPlay = this.autoPlay;

        T2.i.e("$playlist", playlist);
        // Only the most recent request is played
        if (requestId == QueueManager.requestId) {
            // preparing is cleared only for the current request; a stale task leaves it untouched.
            QueueManager.preparing = false;
            // A playlist whose id is not "temporary" replaces the queue, so the stored temporary
            // playlist is dropped.
            if (!T2.i.a(playlist.id, "temporary")) {
                MediaStore.tempPlaylist = null;
            }
            QueueManager queueManager = QueueManager.instance;
            T2.i.b(context);
            ExoPlayer player;
            // The lock makes the check-and-create of the shared player happen only once, even if
            // two tasks run concurrently. On every run, the application context is stored and
            // AudioCache is initialised before the player is reused or built.
            synchronized (queueManager) {
                QueueManager.appContext = context.getApplicationContext();
                Object audioCache = AudioCache.INSTANCE;
                AudioCache.init(context);
                player = QueueManager.player;
                // The player is built only on first use and then kept in QueueManager.player for
                // later requests.
                if (player == null) {
                    Context applicationContext = context.getApplicationContext();
                    DefaultRenderersFactory renderersFactory = new ThumbRendererFactory(applicationContext, 1);
                    renderersFactory.setExtensionRendererMode(1);
                    ExoPlayer.Builder builder = new ExoPlayer.Builder(context.getApplicationContext(), renderersFactory);
                    AudioAttributes attributes = new AudioAttributes.Builder().setContentType(2).build();
                    // The true flag lets the player handle audio focus.
                    builder.setAudioAttributes(attributes, true);
                    // Pauses playback when audio output becomes noisy, for example when headphones
                    // are unplugged.
                    builder.setHandleAudioBecomingNoisy(true);
                    player = builder.build();
                    player.addListener(new MusicPlayerListener(player));
                    QueueManager.player = player;
                }
            }

            // The pairs are split into two parallel lists: tracks go to entries and files go to
            // mediaItems. Both keep the order of the sources built below.
            ArrayList tracks = new ArrayList(F2.l_2.N0(items, 10));
            Iterator it = items.iterator();
            while (it.hasNext()) {
                tracks.add(((kotlin.Pair) it.next()).getFirst());
            }
            QueueManager.entries = tracks;
            ArrayList files = new ArrayList(F2.l_2.N0(items, 10));
            Iterator it2 = items.iterator();
            while (it2.hasNext()) {
                files.add(((kotlin.Pair) it2.next()).getSecond());
            }
            QueueManager.mediaItems = files;
            QueueManager.queueId = playlist.id;
            QueueManager.pendingIndex = 0;
            ArrayList sources = new ArrayList(F2.l_2.N0(files, 10));
            Iterator it3 = files.iterator();
            while (it3.hasNext()) {
                XFile xFile = (XFile) it3.next();
                T2.i.e("file", xFile);
                Set set = FileIntents.TEXT_EXTENSIONS;
                MediaSource source;
                // Local files that can be read directly are streamed from their path; every other
                // file goes through TrackDataSourceFactory.
                if (FileIntents.isReadableLocalFile(xFile)) {
                    source = new ProgressiveMediaSource.Factory(new androidx.media3.datasource.FileDataSource.Factory()).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(xFile.path))));
                } else {
                    TrackDataSourceFactory dataSourceFactory = new TrackDataSourceFactory(xFile);
                    // The URI only carries the type from getFileType as its extension; the bytes
                    // come from the factory built around xFile.
                    source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri("twig:///media.".concat(FileIntents.getFileType(xFile))));
                }
                sources.add(source);
            }

            // Sources match items one for one, so startIndex and position select the same track in
            // the player as in entries.
            player.setMediaSources(sources, startIndex, position);
            player.prepare();
            // play becomes false only when neither autoPlay nor playRequested is set.
            // playRequested is then reset for the next request.
            if (!autoPlay && !QueueManager.playRequested) {
                play = false;
            }
            QueueManager.playRequested = false;
            player.setPlayWhenReady(play);
            // This runs after entries and mediaItems have been replaced, so each listener
            // refreshes against the new queue before scrolling to the current item.
            Iterator it4 = QueueManager.listeners.iterator();
            while (it4.hasNext()) {
                ActionDispatcher queueActionListener = (ActionDispatcher) it4.next();
                queueActionListener.refreshAfterChange();
                PlaylistTrack track = (PlaylistTrack) F2.j_2.e1(startIndex, (List) QueueManager.entries);
                queueActionListener.scrollToCurrent();
            }
            // The service is started only when playback begins; a queue loaded paused does not
            // start it.
            if (play) {
                int notificationId = MusicService.NOTIFICATION_ID;
                UiHelpers.startMusicService(context);
            }
            QueueManager queueManager3 = QueueManager.instance;
            // Both calls run for every current request, including one loaded paused.
            QueueManager.prefetchAround(startIndex);
            QueueManager.scheduleStop();
        }
    }
}
