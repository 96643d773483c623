/*
 * Runs music playback as a foreground media service that mirrors QueueManager's player onto a
 * MediaSession and a media notification. onCreate creates the notification channel and the session
 * and registers a listener in QueueManager.listeners, and onDestroy undoes each of these.
 * Notification buttons arrive as intents in onStartCommand, which first goes foreground, then
 * hands the action to the same MusicSessionCallback the session uses, and stops the service when
 * no player is left. Queue and state changes call updateNotification or onTrackChanged, which
 * republish the session state and rebuild the notification. Covers load one at a time on
 * coverExecutor and are shown only while coverTrackId matches the current track's key.
 */
package com.dormeno.app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.ServiceCompat;
import androidx.media3.exoplayer.ExoPlayer;

import app.dialog.MediaStore;
import app.dialog.NamedThreadFactory;
import app.dialog.PlaylistTrack;
import app.fs2.XFile;
import app.platform.NotificationHelper;
import app.ui.ActionDispatcher;
import app.ui.MusicSessionCallback;
import app.ui.PlaybackReset;
import app.ui.QueueManager;

import com.dormeno.app.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background music playback: keeps the process in the foreground while QueueManager's player has a
 * queue, publishes the current track on a MediaSession (controls go to MusicSessionCallback, with
 * the custom actions music.FAV and music.EXIT) and shows a media notification with the cover.
 * Started by UiHelpers.startMusicService when playback starts; stopped by PlaybackReset.
 */
public final class MusicService extends Service {
    /**
     * Used both by startForeground and by notify, so each update replaces the single notification
     * instead of adding one.
     */
    public static final int NOTIFICATION_ID = 4501;
    /**
     * These five actions are the intents of the notification buttons and are matched in
     * onStartCommand; ACTION_FAV and ACTION_EXIT are also the names of the session's custom
     * actions.
     */
    public static final String ACTION_PREVIOUS = "com.dormeno.app.music.PREV";
    public static final String ACTION_PLAY_PAUSE = "com.dormeno.app.music.PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.dormeno.app.music.NEXT";
    public static final String ACTION_FAV = "com.dormeno.app.music.FAV";
    public static final String ACTION_EXIT = "com.dormeno.app.music.EXIT";
    /** Read by callers only so that this class is loaded first (the reads R8 left in place). */
    public static int initMarker;
    /** Cover art loads run here, one at a time (thread "twig-music-notif"). */
    public static final ExecutorService coverExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(12));

    /**
     * Bound to the main thread; onDestroy drops every callback and message still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onDestroy and read by updateNotification and onStartCommand; volatile makes the write
     * visible to reads on any thread.
     */
    public volatile boolean destroyed;
    /**
     * The cover is attached only while coverTrackId equals the current track's buildKey, so a
     * bitmap that belongs to an earlier track never shows.
     */
    public Bitmap coverBitmap;
    public String coverTrackId;
    public MediaSession session;
    public MusicSessionCallback sessionCallback;
    public ActionDispatcher listener;
    /**
     * Set by showForeground; updateNotification uses it to choose between notify and
     * startForeground.
     */
    public boolean foreground;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before showForeground posts on it; onCreate runs before the first
        // onStartCommand, so it does.
        NotificationChannel channel = NotificationHelper.createMusicChannel(getString(R.string.u4_music_channel));
        NotificationHelper.hideBadge(channel);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        // Marked active at the end so controllers see the session; taps on its content open the
        // player screen.
        session = new MediaSession(this, "twig-music");
        sessionCallback = new MusicSessionCallback(this);
        session.setCallback(sessionCallback);
        session.setSessionActivity(contentIntent());
        session.setActive(true);
        listener = new ActionDispatcher(this, 1);
        // Registered here so queue changes reach this service; onDestroy removes the same
        // instance.
        QueueManager.listeners.add(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground promptly, even when the service then stops.
        showForeground();
        // A null intent counts as no action, so only the foreground and player checks apply.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_PREVIOUS.equals(action)) {
            sessionCallback.onSkipToPrevious();
        } else if (ACTION_NEXT.equals(action)) {
            sessionCallback.onSkipToNext();
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            // One button toggles: it pauses while the player plays and plays otherwise.
            if (QueueManager.isPlaying()) {
                sessionCallback.onPause();
            } else {
                sessionCallback.onPlay();
            }
        } else if (ACTION_FAV.equals(action) || ACTION_EXIT.equals(action)) {
            // Like and exit take the session's custom-action path with no extras, so both entry
            // points behave alike.
            sessionCallback.onCustomAction(action, null);
        }
        // Skipped once onDestroy has set destroyed.
        if (!destroyed && QueueManager.player == null) {
            // Nothing to play (the queue was reset): no notification is left behind.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        // The system does not recreate the service on its own after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Set first so that any updateNotification call made during teardown returns before it
        // touches the released session.
        destroyed = true;
        QueueManager.listeners.remove(listener);
        handler.removeCallbacksAndMessages(null);
        session.setActive(false);
        session.release();
        super.onDestroy();
    }

    /** Exit from the notification or the session: stops playback, the queue and this service. */
    public void exit() {
        PlaybackReset.stopPlayback(this);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** Playing state, position or repeat/shuffle changed: session state and notification follow. */
    public void updateNotification() {
        // After onDestroy the session is released and must not be used.
        if (destroyed) {
            return;
        }
        // Runs before the player check, so with no player the session still reports STATE_STOPPED
        // while the notification is left untouched.
        refreshState();
        if (QueueManager.player == null) {
            return;
        }
        if (foreground) {
            // Reusing NOTIFICATION_ID replaces the foreground notification in place.
            getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification());
        } else {
            showForeground();
        }
    }

    /** Favourites or the queue changed: the like state on the notification follows. */
    public void refreshNotification() {
        updateNotification();
    }

    /** The current track changed: the cover of the new track is loaded, then the notification follows. */
    public void onTrackChanged() {
        PlaylistTrack track = QueueManager.currentEntry();
        XFile file = QueueManager.currentMediaItem();
        // If the key matches coverTrackId, the loaded cover stays and nothing is queued. If it
        // differs or is null, the old cover is dropped and a new load is queued.
        String id = track != null ? track.buildKey() : null;
        if (id == null || !id.equals(coverTrackId)) {
            coverBitmap = null;
            coverTrackId = null;
            // With no track or no file, no load is queued and the cover stays empty.
            if (track != null && file != null) {
                coverExecutor.execute(new CoverArtTask(this, track, file, 10));
            }
        }
        // The notification updates at once, so it first shows no cover for the new track.
        updateNotification();
    }

    /** Publishes the playing state and the current track's metadata on the session. */
    public void refreshState() {
        ExoPlayer player = QueueManager.player;
        PlaylistTrack track = QueueManager.currentEntry();
        boolean playing = QueueManager.isPlaying();
        // No player gives STOPPED; otherwise isPlaying chooses PLAYING or PAUSED. For example, a
        // paused track reports PAUSED at speed 0, so controllers do not advance its position.
        int state = player == null ? PlaybackState.STATE_STOPPED : playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        boolean favorite = track != null && MediaStore.INSTANCE.isFavorite(this, track.buildKey());
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackState.ACTION_SEEK_TO | PlaybackState.ACTION_STOP)
                .setState(state, QueueManager.currentPosition(), playing ? 1.0f : 0.0f);
        // The like action is offered only for tracks that are not temporary, and its icon shows
        // the favourite state. Exit is always offered.
        if (track != null && !track.isTemporary()) {
            stateBuilder.addCustomAction(new PlaybackState.CustomAction.Builder(ACTION_FAV,
                    getString(R.string.u4_music_like), favorite ? R.drawable.ic_fav : R.drawable.ic_music_note).build());
        }
        stateBuilder.addCustomAction(new PlaybackState.CustomAction.Builder(ACTION_EXIT,
                getString(R.string.u4_music_exit), R.drawable.ic_close).build());
        session.setPlaybackState(stateBuilder.build());
        // With no current track the session metadata is cleared, and the method stops before
        // reading any track fields.
        if (track == null) {
            session.setMetadata(null);
            return;
        }
        MediaMetadata.Builder metadata = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, titleOf(track))
                .putString(MediaMetadata.METADATA_KEY_ARTIST, track.artist)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, track.album)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, QueueManager.currentDuration());
        // Same key check as the notification, so session art and the large icon always agree.
        if (coverBitmap != null && track.buildKey().equals(coverTrackId)) {
            metadata.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, coverBitmap);
        }
        session.setMetadata(metadata.build());
    }

    private void showForeground() {
        Notification notification = buildNotification();
        // ServiceCompat passes the media-playback type only where the platform accepts a type and
        // calls the older overload elsewhere.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        foreground = true;
    }

    /** Title, artist, cover; previous / play-pause / next in the compact view, then like and exit. */
    public Notification buildNotification() {
        PlaylistTrack track = QueueManager.currentEntry();
        boolean playing = QueueManager.isPlaying();
        // Ongoing only while playing, so a paused notification can be swiped away.
        Notification.Builder builder = NotificationHelper.createMusicNotification(this)
                .setSmallIcon(R.drawable.ic_music_note)
                .setContentIntent(contentIntent())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setOngoing(playing)
                .setContentTitle(track != null ? titleOf(track) : getString(R.string.u4_music_nothing))
                .setContentText(track != null ? track.artist : null);
        if (track != null && coverBitmap != null && track.buildKey().equals(coverTrackId)) {
            builder.setLargeIcon(coverBitmap);
        }
        builder.addAction(action(android.R.drawable.ic_media_previous, R.string.u4_music_previous, ACTION_PREVIOUS, 1));
        // Each button gets its own request code, and FLAG_UPDATE_CURRENT refreshes that one
        // PendingIntent on every rebuild.
        builder.addAction(playing ? action(R.drawable.ic_pause, R.string.u4_music_pause, ACTION_PLAY_PAUSE, 2)
                : action(R.drawable.ic_play, R.string.u4_music_play, ACTION_PLAY_PAUSE, 2));
        builder.addAction(action(android.R.drawable.ic_media_next, R.string.u4_music_next, ACTION_NEXT, 3));
        if (track != null && !track.isTemporary()) {
            boolean favorite = MediaStore.INSTANCE.isFavorite(this, track.buildKey());
            builder.addAction(action(favorite ? R.drawable.ic_fav : R.drawable.ic_music_note, R.string.u4_music_like, ACTION_FAV, 4));
        }
        builder.addAction(action(R.drawable.ic_close, R.string.u4_music_exit, ACTION_EXIT, 5));
        // Indices 0, 1 and 2 are previous, play/pause and next, because those three are always
        // added first in that order.
        builder.setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        return builder.build();
    }

    /**
     * A null or empty title falls back to the track's display name.
     */
    private static String titleOf(PlaylistTrack track) {
        if (track.title != null && !track.title.isEmpty()) {
            return track.title;
        }
        return track.getDisplayName();
    }

    private PendingIntent contentIntent() {
        // With SINGLE_TOP, a player screen already on top receives the intent instead of a second
        // copy being started.
        Intent intent = new Intent(this, MusicPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification.Action action(int icon, int label, String action, int requestCode) {
        return new Notification.Action.Builder(Icon.createWithResource(this, icon), getString(label), serviceIntent(action, requestCode)).build();
    }

    private PendingIntent serviceIntent(String action, int requestCode) {
        // An explicit intent to this service, so every button tap arrives in onStartCommand with
        // its action.
        Intent intent = new Intent(this, MusicService.class).setAction(action);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
