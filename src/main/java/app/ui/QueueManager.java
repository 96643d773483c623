/*
 * Keeps the app's one playback queue as static state: the track list entries and the file list
 * mediaItems, which updateQueue, removeTrack and prefetchAround treat as index-aligned with each
 * other and with the ExoPlayer's media items. loadPlaylist, saveQueue and persistQueue hand their
 * work to a single queue thread. Missing track metadata is read on a second single thread through
 * loadMetadata, which tries the file system's own MetadataSource before MediaMetadataRetriever.
 * createMediaItem turns a stored track back into an XFile, looking some files up through directory
 * listings cached per folder. The remaining methods wrap the player for transport controls and
 * tell listeners to refresh.
 */
package app.ui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

import com.dormeno.app.StreamProvider;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;

import app.dialog.BackgroundTask;
import app.dialog.ConnectionRegistry;
import app.dialog.FileIntents;
import app.dialog.NamedThreadFactory;
import app.dialog.Playlist;
import app.dialog.PlaylistTrack;
import app.dialog.IxdetecLineMatcher;
import app.dialog.SavedConnection;
import app.dialog.CommandDefaults;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.MediaInfo;
import app.fs2.MetadataSource;
import app.fs2.StreamInfo;
import app.fs2.StreamType;
import app.fs2.XFile;
import app.ui.PlaylistDrawer;
import app.sqlite.SwitchedLruMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QueueManager {
   /**
    * The one instance; loadPlaylist synchronizes on it, so two loads cannot interleave the
    * requestId increment and the preparing flag.
    */
   public static final QueueManager instance = new QueueManager();
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Single thread, so playlist loads and queue saves run one at a time in the order they were
    * submitted.
    */
   public static final ExecutorService queueExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(9));
   /**
    * A separate single thread for the metadata reads queued by prefetchAround, so those reads do
    * not wait behind playlist loads or saves.
    */
   public static final ExecutorService metadataExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(10));
   /**
    * Copy-on-write, so a listener may be added or removed while updateQueue, removeTrack or
    * notifyListeners is iterating.
    */
   public static final CopyOnWriteArraySet<ActionDispatcher> listeners = new CopyOnWriteArraySet<>();
   /**
    * The id of the loaded queue. Empty means none, which makes persistQueue return early;
    * updateQueue and saveQueue ignore other ids.
    */
   public static String queueId = "";
   public static Context appContext;
   public static ExoPlayer player;

   /**
    * Raised once per loadPlaylist and handed to the tasks that it and saveQueue queue.
    */
   public static volatile long requestId;
   /**
    * Set by resumePlayback when play is asked for while preparing, and cleared when a new load
    * starts.
    */
   public static boolean playRequested;
   public static int pendingIndex;
   /**
    * Set by loadPlaylist. While it is true, resumePlayback only records the request and saveQueue
    * sends an empty key set.
    */
   public static volatile boolean preparing;

   public static Object entries;
   /**
    * Both start as the same empty list. On reorder or removal they are replaced by new lists
    * rather than edited in place, and readers cast them to List.
    */
   public static Object mediaItems = entries = kotlin.collections.EmptyList.INSTANCE;

   /**
    * Directory listings filled by findMediaItem, keyed by the string it builds from scheme and
    * parent path; every get and put locks on the map itself.
    */
   public static final SwitchedLruMap sourceCache = new SwitchedLruMap(16, 0.75F, true, 6);

   /**
    * Posted on mainHandler by scheduleStop.
    */
   public static final BackgroundTask delayedStop = new BackgroundTask(1);

   /**
    * Starts loading playlist on the queue thread. It clears playRequested, takes the next
    * requestId, marks preparing and queues PlaylistRunnable with the application context, so the
    * task holds no reference to an activity passed as ctx.
    */
   public final synchronized void loadPlaylist(Context ctx, Playlist playlist, int startAt, long startPosMs, boolean play) {
      T2.i.e("ctx", ctx);
      T2.i.e("playlist", playlist);
      // Reset first so that a play request made during an earlier load does not carry over to this
      // one.
      playRequested = false;
      long id = ++requestId;
      preparing = true;
      Context appCtx = ctx.getApplicationContext();
      queueExecutor.execute(new PlaylistRunnable(playlist, id, appCtx, startAt, startPosMs, play));
   }

   /**
    * Reorders the live queue to match the track order of updatedPlaylist by moving the player's
    * items instead of reloading them. It does nothing when the playlist is not the loaded queue or
    * when there is no player.
    */
   public static void updateQueue(Playlist updatedPlaylist) {
      if (!T2.i.a(queueId, updatedPlaylist.id)) return;
      ExoPlayer exo = player;
      if (exo == null) return;
      Iterable tracks = updatedPlaylist.tracks;
      ArrayList<String> newKeys = new ArrayList<String>(F2.l_2.N0(tracks, 10));
      for (Object t : tracks) {
         newKeys.add(((PlaylistTrack)t).buildKey());
      }

      // Map every key of the new order to its position
      Iterable seq = kotlin.collections.CollectionsKt.withIndex(newKeys);
      int mapCapacity = F2.A_2.r0(F2.l_2.N0(seq, 10));
      if (mapCapacity < 16) mapCapacity = 16;
      // newOrder maps each key to its index in the new order; for a key that appears twice, put
      // keeps the later index.
      LinkedHashMap newOrder = new LinkedHashMap<Object, Object>(mapCapacity);
      Iterator it = seq.iterator();
      while (it.hasNext()) {
         kotlin.collections.IndexedValue fe = (kotlin.collections.IndexedValue) it.next();
         newOrder.put(fe.getValue(), fe.getIndex());
      }

      // indicesIter holds positions into the current entries, derived with newOrder. Both
      // reordered lists below read the same positions, which keeps entries and mediaItems aligned.
      Iterable indicesIter = F2.j_2.r1(F2.k_2.F0((Collection)entries), a.a_2.j(new IxdetecLineMatcher(newOrder, 1), ActionLambda3.TO_INT));
      ArrayList<PlaylistTrack> reorderedEntries = new ArrayList<>(F2.l_2.N0(indicesIter, 10));

      for (Object i : indicesIter) {
         reorderedEntries.add((PlaylistTrack)((List)entries).get(((Number)i).intValue()));
      }

      // If the order is unchanged, return before touching the player or the listeners. List.equals
      // compares element by element, so the two list types need not match.
      if (reorderedEntries.equals(entries)) return;

      ArrayList<XFile> reorderedItems = new ArrayList<>(F2.l_2.N0(indicesIter, 10));
      for (Object i : indicesIter) {
         reorderedItems.add((XFile)((List)mediaItems).get(((Number)i).intValue()));
      }

      // mut mirrors the player's order while items are moved. For each target slot i, the entry
      // wanted there is looked up by key in mut and, if it sits elsewhere, moved in the player and
      // in mut alike. Example: A,B,C to C,A,B: i=0 finds C at 2, and moveMediaItem(2,0) gives
      // C,A,B; i=1 and i=2 already match.
      ArrayList mut = F2.j_2.w1((Collection)entries);
      int size = reorderedEntries.size();
      for (int i=0; i<size; i++) {
         int old = 0;
         Iterator iter = mut.iterator();
         while (true) {
            if (!iter.hasNext()) {
               old = -1;
               break;
            }
            Object m = iter.next();
            if (!T2.i.a(( (PlaylistTrack)m ).buildKey(), reorderedEntries.get(i).buildKey())) {
               old++;
            } else {
               break;
            }
         }
         if (old == i) continue;
         if (old != i) {
            int toOld = old +1;
            exo.moveMediaItem(old, i);
         }

         // Mirrors the player's move so that later lookups in mut see the same indices as the
         // player.
         mut.add(i, mut.remove(old));
      }

      // Assigned only after the player moves, so the lists and the player agree when listeners
      // refresh.
      entries = reorderedEntries;
      mediaItems = reorderedItems;
      Iterator<ActionDispatcher> it2 = listeners.iterator();
      while (it2.hasNext()) {
         it2.next().refreshAfterChange();
      }
   }


   /**
    * Removes the first queue entry whose key matches trackId from the player and from the same
    * index of entries and mediaItems. An unknown key or a missing player changes nothing.
    */
   public static void removeTrack(String trackId) {
      T2.i.e("trackId", trackId);
      ExoPlayer exo = player;
      if (exo == null) return;

      Iterator itr = ((List)entries).iterator();
      int entryIndex = 0;
      while (true) {
         if (!itr.hasNext()) {
            entryIndex = -1;
            break;
         }
         if (T2.i.a(((PlaylistTrack)itr.next()).buildKey(), trackId)) {
            break;
         }

         entryIndex++;
      }

      if (entryIndex < 0) return;

      int i2 = entryIndex +1;
      // Player first, then both lists, all at entryIndex, so the three stay aligned.
      exo.removeMediaItem(entryIndex);

      ArrayList newEntries = F2.j_2.w1((Collection)entries);
      newEntries.remove(entryIndex);
      entries = newEntries;

      ArrayList newMediaItems = F2.j_2.w1((Collection)mediaItems);
      newMediaItems.remove(entryIndex);
      mediaItems = newMediaItems;

      Iterator<ActionDispatcher> it = listeners.iterator();
      while (it.hasNext()) {
         it.next().refreshAfterChange();
      }
   }


   /**
    * Loads and plays; the int start position is widened to the long that loadPlaylist expects.
    */
   public static void playPlaylist(Context context, Playlist playlist, int startIndex, int startPositionMs) {
      instance.loadPlaylist(context, playlist, startIndex, (long) startPositionMs, true);
   }

   /**
    * Starts or continues playback and the music service. A call made while a load is preparing
    * only sets playRequested.
    */
   public static void resumePlayback(Context context) {
      if (preparing) {
         playRequested = true;
         return;
      }

      ExoPlayer exo = player;
      if (exo == null) return;

      // State 4 is ended: start over from the first item
      if (exo.getPlaybackState() == 4) {
         // getFirstWindowIndex follows shuffle order when shuffle is on and gives -1 for an empty
         // timeline, in which case no seek happens.
         Timeline timeline = exo.getCurrentTimeline();
         int firstIndex = timeline.getFirstWindowIndex(exo.getShuffleModeEnabled());
         if (firstIndex != -1) {
            exo.seekToDefaultPosition(firstIndex);
         }
      }


      // Play is requested even when the ended-state seek was skipped.
      exo.setPlayWhenReady(true);

      Context appContext = context.getApplicationContext();
      T2.i.d("getApplicationContext(...)", appContext);
      UiHelpers.startMusicService(appContext);
   }


   /**
    * Without a player, this reports not playing.
    */
   public static boolean isPlaying() {
      ExoPlayer exo = player;
      return exo != null && exo.isPlaying();
   }

   /**
    * Returns 0 when no player exists.
    */
   public static long currentPosition() {
      ExoPlayer exo = player;
      return exo != null ? exo.getCurrentPosition() : 0L;
   }


   /**
    * Returns a copy of by filled with the metadata of m, or null when both ways fail. It first
    * asks m's file system, if that implements MetadataSource; otherwise, or when the answer is not
    * usable, MediaMetadataRetriever reads the file. Fields still missing keep by's track number,
    * fall back to a name from by's display name, or become 0, -1 or empty.
    */
   public static PlaylistTrack loadMetadata(Context c, XFile m, PlaylistTrack by) {
      Object metadataResult;
      try {
         FileSystem provider = FileSourceFactory.fileSystemOf(m);
         MetadataSource source;
         if (provider instanceof MetadataSource) {
            source = (MetadataSource)provider;
         } else {
            source = null;
         }

         if (source != null) {
            metadataResult = source.readMediaInfo(m);
         } else {
            metadataResult = null;
         }
      } catch (Throwable metadataError) {
         metadataResult = T3.d_2.t(metadataError);
      }

      // When the caught error is wrapped as kotlin.Result.Failure, result is null and the retriever path runs.
      MediaInfo result = (MediaInfo)(!(metadataResult instanceof kotlin.Result.Failure) ? metadataResult : null);

      int trackNum = by.trackNumber;

      // The source's answer counts only with a usable title or a positive duration; otherwise the
      // retriever below gets a try.
      if (result != null && (!b3.j_2.P0(result.title) || result.durationMs > 0L)) {
         // Picks the first AUDIO stream. With none, the sample rate is 0 and the container bitrate
         // is used.
         Iterator it = result.streams.iterator();

         StreamInfo audioStream;
         while (true) {
            if (!it.hasNext()) {
               audioStream = null;
               break;
            }

            StreamInfo streamObj = (StreamInfo)it.next();
            if (streamObj.type == StreamType.AUDIO) {
               audioStream = streamObj;
               break;
            }
         }

         String trackName;
         if (b3.j_2.P0(result.title)) {
            trackName = by.getDisplayName();
            trackName = b3.j_2.n1(trackName, '.', trackName);
         } else {
            trackName = result.title;
         }

         int sampleRate = audioStream != null ? audioStream.sampleRate : 0;

         // The stream's own bitrate wins when positive, and the long value is cast to int for
         // copyWith.
         long bitrate = (audioStream != null && audioStream.bitrate > 0L) ? audioStream.bitrate : result.bitrate;

         // The track number falls back to by's; the disc number is -1 when the source gives none.
         int trackNumber = result.trackNumber > 0 ? result.trackNumber : trackNum;

         int discNumber = result.discNumber > 0 ? result.discNumber : -1;

         PlaylistTrack copied = by.copyWith(trackName, result.artist, result.album, result.durationMs, sampleRate, (int)bitrate, trackNumber, discNumber);
         return copied;
      }

      Object metadataResults;
      try {
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         try {
            // A file readable on the device is opened by path; anything else goes through a stream
            // URI from StreamProvider.
            if (!FileIntents.isReadableLocalFile(m)) {
               retriever.setDataSource(c, StreamProvider.Companion.buildStreamUri(c, m));
            } else {
               retriever.setDataSource(m.path);
            }

            String resultTitle = retriever.extractMetadata(7);
            if (resultTitle == null || b3.j_2.P0(resultTitle)) {
               String trackName = by.getDisplayName();
               resultTitle = b3.j_2.n1(trackName, '.', trackName);
            }

            String resultArtist = retriever.extractMetadata(2);
            if (resultArtist == null || b3.j_2.P0(resultArtist)) {
               resultArtist = "";
            }

            String resultAlbum = retriever.extractMetadata(1);
            if (resultAlbum == null || b3.j_2.P0(resultAlbum)) {
               resultAlbum = "";
            }

            // Numeric fields become 0 when the key is missing or when the parse gives null.
            String resultDur = retriever.extractMetadata(9);
            long durationValue;
            if (resultDur != null) {
               Long parsedDuration = b3.q_2.t0(resultDur);
               durationValue = (parsedDuration != null) ? parsedDuration.longValue() : 0L;
            } else {
               durationValue = 0L;
            }

            String resultBitrate = retriever.extractMetadata(20);
            int bitrateValue;
            if (resultBitrate != null) {
               Integer parsedBitrate = b3.q_2.r0(resultBitrate);
               bitrateValue = (parsedBitrate != null) ? parsedBitrate.intValue() : 0;
            } else {
               bitrateValue = 0;
            }

            String resultSampleRate = retriever.extractMetadata(38);
            int sampleRateValue;
            if (resultSampleRate != null) {
               Integer parsedSampleRate = b3.q_2.r0(resultSampleRate);
               sampleRateValue = (parsedSampleRate != null) ? parsedSampleRate.intValue() : 0;
            } else {
               sampleRateValue = 0;
            }

            // Track and disc numbers both go through parseDiscNumber. A result of 0 or less falls
            // back to by's track number, or to -1 for the disc.
            int parsedTrackNum = MediaGroupingKt.parseDiscNumber(retriever.extractMetadata(0));
            Integer trackNumValue = (parsedTrackNum > 0) ? Integer.valueOf(parsedTrackNum) : null;
            int finalTrackNum = (trackNumValue != null) ? trackNumValue.intValue() : trackNum;

            int parsedDiscNum = MediaGroupingKt.parseDiscNumber(retriever.extractMetadata(14));
            Integer discNumValue = (parsedDiscNum > 0) ? Integer.valueOf(parsedDiscNum) : null;
            int finalDiscNum = (discNumValue != null) ? discNumValue.intValue() : -1;

            metadataResults = by.copyWith(
                    resultTitle,
                    resultArtist,
                    resultAlbum,
                    durationValue,
                    sampleRateValue,
                    bitrateValue,
                    finalTrackNum,
                    finalDiscNum
            );
         } catch (Throwable retrieverError) {
            // On failure the retriever is still released. A failure of release itself is handed to
            // T3.d_2.t and dropped, so the original error reaches the outer catch.
            try {
               retriever.release();
            } catch (Throwable releaseError) {
               T3.d_2.t(releaseError);
            }
            throw retrieverError;
         }

         // Released after a successful read as well.
         try {
            retriever.release();
         } catch (Throwable releaseError) {
            T3.d_2.t(releaseError);
         }
      } catch (Throwable factoryError) {
         metadataResults = T3.d_2.t(factoryError);
      }

      // A failure anywhere in this path yields null.
      PlaylistTrack result2 = (PlaylistTrack)(!(metadataResults instanceof kotlin.Result.Failure) ? metadataResults : null);

      return result2;
   }

   /**
    * Rebuilds an XFile for a stored track according to track.kind. It returns null for an unknown
    * kind, a missing saved connection or any thrown error, including a null kind reaching the
    * switch.
    */
   public static XFile createMediaItem(Context context, PlaylistTrack track) {
      Object result;
      try {
         String kind = track.kind;
         String path = track.path;
         String displayName = track.displayName;

         switch (kind) {
            case "saf":
               // An empty displayName is passed as null here and for conn and temporary; share
               // passes it unchanged.
               result = new XFile("saf", track.path, false, track.size, track.lastModified, false, false, displayName.length() == 0 ? null : displayName, false, null, null, null, null, 8032);
               break;
            case "conn": {
               // A conn track needs the saved connection named by connLabel; without it there is
               // no item.
               SavedConnection connection = ConnectionRegistry.findSaved(context, track.connLabel);
               if (connection == null) {
                  return null;
               }

               String scheme = ConnectionRegistry.connect(context, connection, CommandDefaults.ignoreString);
               // A known size builds the file directly; otherwise the entry is taken from its
               // folder's listing.
               if (track.size > 0L) {
                  result = new XFile(scheme, track.path, false, track.size, track.lastModified, false, false, displayName.length() == 0 ? null : displayName, false, null, null, null, null, 8032);
                  break;
               }

               result = findMediaItem(scheme, path);
               break;
            }
            case "local":
               if (track.size > 0L) {
                  result = new XFile("file", track.path, false, track.size, track.lastModified, false, false, null, false, null, null, null, null, 8160);
                  break;
               }

               // When the size is unknown, length and modification time come from the file on
               // disk; java.io.File gives 0 for both when the file is missing.
               File file = new File(path);
               result = new XFile("file", track.path, false, file.length(), file.lastModified(), false, false, null, false, null, null, null, null, 8160);
               break;
            case "share":
               result = new XFile("share", track.path, false, track.size, track.lastModified, false, false, track.displayName, false, null, null, null, null, 8032);
               break;
            case "temporary":
               // Any error thrown while resolving sessionScheme ends in null through the catch
               // below.
               FileSourceFactory.forScheme(track.sessionScheme);
               result = new XFile(track.sessionScheme, track.path, false, track.size, track.lastModified, false, false, displayName.length() == 0 ? null : displayName, false, null, null, null, null, 8032);
               break;
            default:
               result = null;
               break;
         }
      } catch (Throwable error) {
         result = T3.d_2.t(error);
      }
      // The catch stores whatever T3.d_2.t returns, and a kotlin.Result.Failure becomes null.
      return (XFile)(!(result instanceof kotlin.Result.Failure) ? result : null);
   }

   /**
    * Looks a file up in the cached listing of its folder, first by name and then by the last
    * segment of its path, and returns null when neither matches. The listing call may throw;
    * createMediaItem catches that.
    */
   public static XFile findMediaItem(String scheme, String fullPath) {
      String parentPath = b3.j_2.n1(fullPath, '/', "");
      // A path with no parent part lists the root.
      if (parentPath.length() == 0) parentPath = "/";
      String fileName = b3.j_2.j1(fullPath, '/', fullPath);
      String key = l.E_2.g(scheme, ":", parentPath);
      SwitchedLruMap cache = sourceCache;
      List entries;
      synchronized (cache) {
         entries = (List)cache.get(key);
      }

      // The listing runs outside the lock, so a slow folder does not block other lookups. Two
      // threads that miss at the same time both list the folder, and the later put wins.
      if (entries == null) {
         entries = FileSourceFactory.forScheme(scheme).listFiles(new XFile(scheme, parentPath, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184));

         synchronized (cache) {
            cache.put(key, entries);
         }
      }


      Object result = null;
      Iterator items = entries.iterator();
      while (true) {
         if (!items.hasNext()) {
            break;
         }

         Object item = items.next();
         XFile m = (XFile)item;
         // Directories never match; the first file whose name equals fileName wins.
         if (!m.isDir && T2.i.a(m.getName(), fileName)) {
            result = item;
            break;
         }
      }


      XFile exactMatch = (XFile)result;

      if (exactMatch != null) {
         return exactMatch;
      } else {
         // Fall back to comparing the last path segment
         result = null;
         items = entries.iterator();
         while (true) {
            if (!items.hasNext()) {
               break;
            }

            Object item = items.next();
            XFile m = (XFile)item;
            if (!m.isDir && b3.j_2.j1(m.path, '/', m.path).equals(fileName)) {
               result = item;
               break;
            }
         }

         return (XFile) result;
      }
   }


   /**
    * Removing first keeps at most one pending stop, so each call restarts the 4000 ms countdown.
    */
   public static void scheduleStop() {
      Handler handler = mainHandler;
      BackgroundTask task = delayedStop;
      handler.removeCallbacks(task);
      handler.postDelayed(task, 4000L);
   }

   /**
    * Takes the item at the player's current index, or at index 0 without a player.
    */
   public static XFile currentMediaItem() {
      Object items = mediaItems;
      ExoPlayer exo = player;
      return (XFile)F2.j_2.e1(exo != null ? exo.getCurrentMediaItemIndex() : 0, (List)items);
   }

   /**
    * Uses the same index rule as currentMediaItem, applied to entries.
    */
   public static PlaylistTrack currentEntry() {
      Object tracks = entries;
      ExoPlayer exo = player;
      return (PlaylistTrack)F2.j_2.e1(exo != null ? exo.getCurrentMediaItemIndex() : 0, (List)tracks);
   }

   /**
    * Prefers the player's duration. When that is unknown or there is no player, it uses the
    * current entry's stored durationMs, or 0 without an entry.
    */
   public static long currentDuration() {
      ExoPlayer exo = player;
      if (exo != null) {
         long duration = exo.getDuration();
         Long boxed = duration;
         // Minimum long + 1 marks an unknown duration
         if (duration == -9223372036854775807L) {
            boxed = null;
         }

         if (boxed != null) {
            return boxed;
         }
      }

      PlaylistTrack entry = currentEntry();
      return entry != null ? entry.durationMs : 0L;
   }

   public static void skipToNext() {
      ExoPlayer exo = player;
      if (exo == null) {
         return;
      }

      // If a next item exists, seek to it. At the end, wrap to the first item of the current,
      // possibly shuffled, order unless the timeline is empty.
      if (exo.getNextMediaItemIndex() != -1) {
         exo.seekToNextMediaItem();
      } else {
         // Wrap around to the first item
         Timeline timeline = exo.getCurrentTimeline();
         int index = timeline.getFirstWindowIndex(exo.getShuffleModeEnabled());
         if (index != -1) {
            exo.seekToDefaultPosition(index);
         }
      }
   }

   public static void skipToPrevious() {
      ExoPlayer exo = player;
      if (exo == null) {
         return;
      }

      Timeline timeline = exo.getCurrentTimeline();
      T2.i.d("getCurrentTimeline(...)", timeline);
      // With an empty timeline nothing happens.
      if (timeline.isEmpty()) {
         return;
      }

      // Checks run in order. More than 3000 ms in, and not ended, restarts the item; otherwise, at
      // the first item it wraps to the last in the same shuffle order; otherwise it goes back one.
      // Once playback has ended the position test is skipped, so previous changes track.
      boolean shuffle = exo.getShuffleModeEnabled();
      // Past the first 3 seconds a "previous" restarts the current item
      if (exo.getPlaybackState() != 4 && exo.getCurrentPosition() > 3000L) {
         exo.seekTo(0L);
      } else if (exo.getCurrentMediaItemIndex() == timeline.getFirstWindowIndex(shuffle)) {
         exo.seekToDefaultPosition(timeline.getLastWindowIndex(shuffle));
      } else {
         exo.seekToPreviousMediaItem();
      }
   }

   /**
    * Queues a save of queue id with the current entry keys. It does nothing unless id is the
    * loaded queue or a load is preparing, and while preparing an empty key set is sent instead of
    * the keys.
    */
   public static void saveQueue(Context ctx, String id) {
      T2.i.e("id", id);
      if (!T2.i.a(queueId, id) && !preparing) {
         return;
      }

      // requestId is read now, so the task carries the load that was current when the save was
      // requested.
      long rId = requestId;
      Context appCtx = ctx.getApplicationContext();
      Object keys;
      if (preparing) {
         keys = kotlin.collections.EmptySet.INSTANCE;
      } else {
         Iterable entriesList = (Iterable) entries;
         ArrayList<String> keyList = new ArrayList<>(F2.l_2.N0(entriesList, 10));
         Iterator it = entriesList.iterator();
         while (it.hasNext()) {
            PlaylistTrack entry = (PlaylistTrack)it.next();
            keyList.add(entry.buildKey());
         }
         keys = F2.j_2.u1(keyList);
      }

      queueExecutor.execute(new RefreshTask(appCtx, id, keys, rId, 0));
   }

   /**
    * Stores where playback stands: the current entry's key and position go to a RefreshTask on the
    * queue thread, and the queue id is saved as last_queue_id in twig_prefs unless it is
    * "temporary". It needs an app context, a non-empty queueId and a current entry with a key.
    */
   public static void persistQueue() {
      Context ctx = appContext;
      if (ctx == null) {
         return;
      }

      String id = queueId;
      if (id.length() == 0) {
         return;
      }

      PlaylistTrack entry = currentEntry();
      if (entry != null) {
         String key = entry.buildKey();
         if (key != null) {
            // The position is read here on the calling thread, not inside the queued task.
            long position = currentPosition();
            if (!id.equals("temporary")) {
               ctx.getSharedPreferences("twig_prefs", 0).edit().putString("last_queue_id", id).apply();
            }

            queueExecutor.execute(new RefreshTask(ctx, id, key, position, 1));
         }
      }
   }


   /**
    * Queues metadata reads for the item at i and its two neighbours, in the order i, i+1, i-1,
    * skipping positions without an entry or item. A track counts as complete with a title and a
    * positive duration, plus a positive sample rate from API 31 on.
    */
   public static void prefetchAround(int i) {
      Context ctx = appContext;
      if (ctx == null) return;
      String currentQueue = queueId;

      Iterator it = F2.k_2.H0(new Integer[] { i, i + 1, i - 1 }).iterator();
      while (it.hasNext()) {
         int position = ((Number)it.next()).intValue();
         PlaylistTrack entry = (PlaylistTrack)F2.j_2.e1(position, (List)entries);
         if (entry == null) continue;
         XFile item = (XFile)F2.j_2.e1(position, (List)mediaItems);
         if (item == null) continue;
         // Skip tracks whose metadata is already complete
         if (entry.title.length() > 0 && entry.durationMs > 0L && (Build.VERSION.SDK_INT < 31 || entry.sampleRate > 0)) {
            continue;
         }

         // The queue id taken at the start goes with each task.
         metadataExecutor.execute(new TrackMetadataTask(ctx, item, entry, currentQueue));
      }

   }

   /**
    * Tells every listener to refresh according to its kind. Kind 0 is the player activity, whose
    * now-playing view and playlist drawer are updated; kind 1 is the music service, whose
    * notification is rebuilt; other kinds are ignored.
    */
   public static void notifyListeners() {
      for (ActionDispatcher listener : listeners) {
         switch (listener.kind) {
            case 0: {
               MusicPlayerActivity activity = (MusicPlayerActivity) listener.context;
               activity.updateNowPlaying();
               PlaylistDrawer drawer = activity.plDrawer;
               // The drawer must be set before listeners are notified; if it is not, T2.i.h runs
               // and throwing null raises a NullPointerException.
               if (drawer == null) {
                  T2.i.h("plDrawer");
                  throw null;
               }
               drawer.refresh();
               break;
            }
            case 1:
               ((MusicService) listener.context).refreshNotification();
               break;
            default:
               break;
         }
      }
   }

}
