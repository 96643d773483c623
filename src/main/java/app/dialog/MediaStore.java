/*
 * Keeps the app's playlists and per-file media settings as JSON arrays in SharedPreferences,
 * prunes a cache folder, and builds and checks signed content URIs for streaming files. The
 * synchronized instance methods edit a playlist by reading the stored list through getBuiltin or
 * loadPlaylists, copying one Playlist with changes, and writing everything back through
 * savePlaylist and savePlaylists. The playlist with id "temporary" lives only in the static
 * tempPlaylist field. Media settings follow the same load, modify and store cycle through
 * loadMediaPrefs and updateMediaPrefs, and resolveMediaPrefs merges them for playback. Stream URIs
 * carry a Base64 payload plus an HMAC-SHA256 signature from signStreamSegment, which
 * parseStreamUri recomputes before decoding the payload.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.dormeno.app.R;
import com.dormeno.app.StreamProvider;

import app.anim.ArrayIterator;
import app.fs2.XFile;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaStore {
    /**
     * Single shared instance. The synchronized methods lock on it, so calls made through INSTANCE
     * run their read-modify-write cycles on the playlist store one at a time. Static methods such
     * as savePlaylists and getBuiltin take no lock.
     */
    public static final MediaStore INSTANCE = new MediaStore();
    /**
     * In-memory home of the playlist whose id is "temporary": savePlaylist stores it here instead
     * of in preferences, getBuiltin returns it, and createNamedPlaylist clears it. Being static
     * and never written out, it lasts only as long as the process.
     */
    public static volatile Playlist tempPlaylist = null;

    /**
     * Reverses buildEditableStreamUri: path segment 0 is the Base64 payload, segment 1 its
     * signature, and segment 2 the encoded name, which is not read here. Throws SecurityException
     * when there are fewer than three segments or the signature doesn't match, and
     * IllegalArgumentException when the payload doesn't split into four fields.
     */
    public static final FileHandle parseStreamUri(Context context, Uri uri) {
        MediaStore store = StreamProvider.Companion;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) {
            String message = context.getString(R.string.twig_web_unauthorized);
            throw new SecurityException(message);
        }
        String index = segments.get(0);
        // Edit URIs sign "local-edit:" plus the payload. A signature issued for a read-only URI
        // therefore fails once "edit=1" is appended, and the other way round.
        boolean isEdit = Intrinsics.areEqual(uri.getQueryParameter("edit"), "1");
        String scopeKey = isEdit ? "local-edit:" + index : index;
        String hex = store.signStreamSegment(context, scopeKey);
        Charset charset = Charsets.UTF_8;
        byte[] bytes = hex.getBytes(charset);
        byte[] bytes2 = segments.get(1).getBytes(charset);
        // MessageDigest.isEqual compares the recomputed signature with the one in the URI, taking
        // time that does not depend on where the bytes first differ.
        if (!MessageDigest.isEqual(bytes, bytes2)) {
            String message2 = context.getString(R.string.twig_web_invalid_path);
            throw new SecurityException(message2);
        }
        // Decoded with the same flags that buildEditableStreamUri uses to encode the payload.
        byte[] decodedBytes = Base64.decode(index, 11);
        // The limit of 4 keeps any further newlines inside the last field: "file\n10\nx\na\nb"
        // gives four fields, with "a\nb" last. Fewer than four fields is rejected below.
        List<String> fields = StringsKt.split(new String(decodedBytes, charset), new String[]{"\n"}, false, 4);
        if (fields.size() != 4) {
            String message3 = context.getString(R.string.twig_web_invalid_path);
            throw new IllegalArgumentException(message3.toString());
        }
        // Only payloads whose first field is "file" may be opened for editing.
        if (isEdit && !Intrinsics.areEqual(fields.get(0), "file")) {
            String message4 = context.getString(R.string.twig_web_invalid_path);
            throw new SecurityException(message4);
        }
        String scheme = fields.get(0);
        String name = fields.get(3);
        // A size field that isn't a valid long, such as an empty one, becomes 0.
        Long orDefault = StringsKt.toLongOrNull(fields.get(1));
        long size = orDefault != null ? orDefault.longValue() : 0L;
        String path = fields.get(2);
        // In edit mode buildEditableStreamUri URI-encodes the third field before signing, so it is
        // decoded back here. Read-only URIs carry it as it was.
        if (isEdit) {
            path = Uri.decode(path);
        }
        return new FileHandle(new XFile(scheme, name, false, size, 0L, false, false, path, false, null, null, null, null, 8048), isEdit);
    }

    /**
     * Parses the "list" JSON array from "twig_media_prefs" into MemoEntry objects. A missing
     * preference, or any exception while parsing, yields an empty list rather than a partial one.
     * Single items that are not objects, or whose "k" is empty or missing, are skipped.
     */
    public static List loadMediaPrefs(Context context) {
        Object result;
        String string = context.getSharedPreferences("twig_media_prefs", 0).getString("list", null);
        EmptyList emptyList = EmptyList.INSTANCE;
        if (string == null) {
            return emptyList;
        }
        try {
            JSONArray jsonArray = new JSONArray(string);
            IntRange until = RangesKt.until(0, jsonArray.length());
            ArrayList arrayList = new ArrayList();
            result = arrayList;
            IntIterator it = until.iterator();
            while (it.hasNext()) {
                int next = it.nextInt();
                JSONObject item = jsonArray.optJSONObject(next);
                MemoEntry memoEntry = null;
                if (item != null) {
                    String key = item.optString("k", "");
                    if (key.length() != 0) {
                        JSONObject audioJson = item.optJSONObject("a");
                        TrackDescriptor audio = audioJson != null ? TrackDescriptor.fromJson(audioJson) : null;
                        JSONObject subJson = item.optJSONObject("s");
                        SubMemo subMemo;
                        if (subJson != null) {
                            int kind = subJson.optInt("kind", 0);
                            JSONObject trackJson = subJson.optJSONObject("t");
                            TrackDescriptor track = trackJson != null ? TrackDescriptor.fromJson(trackJson) : null;
                            // An empty "sfx" string means no suffix. This matches
                            // updateMediaPrefs, which writes "sfx" only when the suffix is
                            // non-null.
                            String suffix = subJson.optString("sfx", "");
                            if (suffix.length() == 0) {
                                suffix = null;
                            }
                            subMemo = new SubMemo(kind, track, suffix);
                        } else {
                            subMemo = null;
                        }
                        // "sc" is read only when present, so a stored 0 stays 0 while a missing
                        // key stays null.
                        Integer scale = item.has("sc") ? Integer.valueOf(item.optInt("sc")) : null;
                        JSONObject skipJson = item.optJSONObject("skip");
                        // Head and tail skip times are clamped to at least 0, so a stored head of
                        // -500 loads as 0. Missing values read as 0 too.
                        EpisodeSkip skip = skipJson != null ? new EpisodeSkip(RangesKt.coerceAtLeast(skipJson.optLong("head"), 0L), RangesKt.coerceAtLeast(skipJson.optLong("tail"), 0L)) : null;
                        memoEntry = new MemoEntry(key, new MediaMemo(audio, subMemo, scale, skip), item.optLong("at", 0L));
                    }
                }
                if (memoEntry != null) {
                    arrayList.add(memoEntry);
                }
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (List) (result instanceof Result.Failure ? emptyList : result);
    }

    /**
     * Reads every stored playlist from "twig_playlists". If the preference is absent or any item
     * fails to parse, the whole result is empty, and a later savePlaylist then writes back only
     * the playlist it was given.
     */
    public static List loadPlaylists(Context context) {
        Object result;
        String string = context.getSharedPreferences("twig_playlists", 0).getString("list", null);
        EmptyList emptyList = EmptyList.INSTANCE;
        if (string == null) {
            return emptyList;
        }
        try {
            JSONArray jsonArray = new JSONArray(string);
            IntRange until = RangesKt.until(0, jsonArray.length());
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(until, 10));
            result = arrayList;
            IntIterator it = until.iterator();
            while (it.hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(it.nextInt());
                arrayList.add(Playlist.fromJson(jsonObject));
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (List) (result instanceof Result.Failure ? emptyList : result);
    }

    /**
     * Builds the lookup key for media settings. A file with a positive size is keyed by name and
     * size: "a.mp3" of 1234 bytes gives "f|a.mp3|1234", and a copy of it at another path gets the
     * same key. A size of 0 or less falls back to scheme and path.
     */
    public static String trackKey(XFile f) {
        long size = f.size;
        StringBuilder builder;
        if (size > 0L) {
            String name = f.getName();
            builder = new StringBuilder();
            builder.append(name);
            builder.append("|");
            builder.append(size);
        } else {
            builder = new StringBuilder();
            builder.append(f.scheme);
            builder.append("|");
            builder.append(f.path);
        }
        return "f|" + builder.toString();
    }

    /**
     * Finds the PermissionState whose value string equals the argument. Returns ASK when none
     * matches, which includes unknown stored strings.
     */
    public static PermissionState intentOf(String value) {
        PermissionState next;
        EnumEntries<PermissionState> enumEntries = PermissionState.entries;
        ArrayIterator it = new ArrayIterator(1, enumEntries);
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = (PermissionState) it.next();
            if (next.value.equals(value)) {
                break;
            }
        }
        PermissionState permissionState = next;
        return permissionState == null ? PermissionState.ASK : permissionState;
    }

    /**
     * Returns the in-memory playlist for "temporary" (possibly null), otherwise the first stored
     * playlist with that id, or null. Each call rereads and reparses the preferences.
     */
    public static Playlist getBuiltin(Context context, String id) {
        if (id.equals("temporary")) {
            return tempPlaylist;
        }
        for (Object playlist : loadPlaylists(context)) {
            if (Intrinsics.areEqual(((Playlist) playlist).id, id)) {
                return (Playlist) playlist;
            }
        }
        return null;
    }

    /**
     * Combines the settings stored under fileKey with those under fallbackKey. When
     * "remember_media_prefs" is off, it returns an empty memo without reading the store.
     */
    public static MediaMemo resolveMediaPrefs(Context context, String fileKey, String fallbackKey) {
        if (!context.getSharedPreferences("twig_prefs", 0).getBoolean("remember_media_prefs", true)) {
            return new MediaMemo(null, null, null, 15);
        }
        List entries = loadMediaPrefs(context);
        MemoEntry memoEntry = null;
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            MemoEntry candidate = (MemoEntry) it.next();
            if (Intrinsics.areEqual(candidate.key, fileKey)) {
                memoEntry = candidate;
                break;
            }
        }
        MediaMemo mediaMemo = memoEntry != null ? memoEntry.memo : null;
        MediaMemo fallbackMemo = null;
        if (fallbackKey != null) {
            MemoEntry fallbackEntry = null;
            Iterator it2 = entries.iterator();
            while (it2.hasNext()) {
                MemoEntry candidate = (MemoEntry) it2.next();
                if (Intrinsics.areEqual(candidate.key, fallbackKey)) {
                    fallbackEntry = candidate;
                    break;
                }
            }
            fallbackMemo = fallbackEntry != null ? fallbackEntry.memo : null;
        }
        // The file's own values win; the fallback entry only fills the gaps with copies.
        TrackDescriptor trackDescriptor = mediaMemo != null ? mediaMemo.audio : null;
        if (trackDescriptor == null) {
            if (fallbackMemo != null && fallbackMemo.audio != null) {
                trackDescriptor = TrackDescriptor.withoutIndex(fallbackMemo.audio);
            }
        }
        SubMemo subMemo = mediaMemo != null ? mediaMemo.sub : null;
        if (subMemo == null) {
            if (fallbackMemo != null && fallbackMemo.sub != null) {
                SubMemo fallbackSub = fallbackMemo.sub;
                TrackDescriptor track = fallbackSub.track != null ? TrackDescriptor.withoutIndex(fallbackSub.track) : null;
                subMemo = new SubMemo(fallbackSub.kind, track, fallbackSub.suffix);
            }
        }
        // Scale comes from the file's entry when that entry has one, otherwise from the fallback
        // entry, which may itself be null. For example, a file scale of null and a fallback scale
        // of 2 gives 2.
        Integer scale = null;
        if (mediaMemo != null && mediaMemo.scale != null) {
            scale = mediaMemo.scale;
        } else if (fallbackMemo != null) {
            scale = fallbackMemo.scale;
        }
        return new MediaMemo(trackDescriptor, subMemo, scale, 8);
    }

    /**
     * Serializes all playlists and overwrites the stored list. A playlist for which
     * hasFavoriteTrack is true, or any temporary track, makes it throw IllegalStateException.
     * savePlaylist skips such playlists, and addTracks and toggleFavorite leave temporary tracks
     * out. JSON errors are rethrown unchecked through sneakyThrow.
     */
    public static void savePlaylists(Context context, ArrayList lists) {
        try {
            JSONArray array = new JSONArray();
            for (Playlist playlist : (ArrayList<Playlist>) lists) {
                JSONObject object = new JSONObject();
                if (playlist.hasFavoriteTrack()) {
                    throw new IllegalStateException("Check failed.");
                }
                String id = playlist.id;
                object.put("id", id);
                // The favorites name is not stored; getFavorites sets it from a string resource
                // each time.
                if (!Intrinsics.areEqual(id, "fav")) {
                    object.put("name", playlist.name);
                }
                object.put("lastIndex", playlist.lastIndex);
                object.put("lastPosMs", playlist.lastPosMs);
                JSONArray tracks = new JSONArray();
                for (PlaylistTrack track : (List<PlaylistTrack>) playlist.tracks) {
                    JSONObject trackJson = new JSONObject();
                    if (track.isTemporary()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    trackJson.put("kind", track.kind);
                    trackJson.put("path", track.path);
                    trackJson.put("connLabel", track.connLabel);
                    trackJson.put("size", track.size);
                    trackJson.put("lastModified", track.lastModified);
                    trackJson.put("title", track.title);
                    trackJson.put("artist", track.artist);
                    trackJson.put("album", track.album);
                    trackJson.put("durationMs", track.durationMs);
                    trackJson.put("trackNumber", track.trackNumber);
                    trackJson.put("discNumber", track.discNumber);
                    trackJson.put("sampleRate", track.sampleRate);
                    trackJson.put("bitrate", track.bitrate);
                    String displayName = track.displayName;
                    // An empty display name is left out of the JSON.
                    if (displayName.length() > 0) {
                        trackJson.put("displayName", displayName);
                    }
                    tracks.put(trackJson);
                }
                object.put("tracks", tracks);
                array.put(object);
            }
            // apply() writes to disk in the background, but the in-memory SharedPreferences
            // changes at once, so a following loadPlaylists in this process already sees the new
            // list.
            context.getSharedPreferences("twig_playlists", 0).edit().putString("list", array.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Deletes the oldest plain files of {@code dir} until the size limit is met.
     * Bits of {@code flags}: 2 = keep no file, 4 = 512 MiB limit, 8 = no minimum age, 16 = keep no set.
     */
    public static void trimCache(File dir, File file, Set set, int flags) {
        // Setting file to null removes the one path that would otherwise be spared.
        if ((flags & 2) != 0) {
            file = null;
        }
        // A limit of 0 means no size check: every file that passes the keep and age tests below is
        // deleted.
        long maxBytes = (flags & 4) != 0 ? 536870912L : 0L;
        long minAgeMs = (flags & 8) != 0 ? 0L : 86400000L;
        Set keep = (flags & 16) != 0 ? EmptySet.INSTANCE : set;
        File[] listedFiles = dir.listFiles();
        if (listedFiles == null) {
            return;
        }
        ArrayList files = new ArrayList();
        for (File candidate : listedFiles) {
            if (candidate.isFile()) {
                files.add(candidate);
            }
        }
        long total = 0;
        Iterator it = files.iterator();
        while (it.hasNext()) {
            total += ((File) it.next()).length();
        }
        // With a limit set, nothing happens until the folder exceeds it. For example, 600 MiB
        // against a 512 MiB limit starts deleting in the comparator's order.
        if (maxBytes <= 0 || total > maxBytes) {
            long cutoff = System.currentTimeMillis() - minAgeMs;
            List sorted = CollectionsKt.sortedWith(files, new SortComparator(7));
            Iterator it2 = sorted.iterator();
            while (it2.hasNext()) {
                File candidate = (File) it2.next();
                // Skipped files are the one given as file (compared by absolute path), any file in
                // the keep set, and, when a minimum age applies, anything modified within the last
                // 86,400,000 ms (24 hours).
                if ((file != null && Intrinsics.areEqual(candidate.getAbsolutePath(), file.getAbsolutePath()))
                        || keep.contains(candidate) || (minAgeMs > 0 && candidate.lastModified() > cutoff)) {
                    continue;
                }
                long length = candidate.length();
                // A failed delete leaves the total unchanged and moves on to the next file.
                if (candidate.delete()) {
                    total -= length;
                    // Deletion stops once the total falls to 80% of the limit, for example 409.6
                    // MiB for a 512 MiB limit, so the folder ends well under the limit rather than
                    // just at it.
                    if (maxBytes > 0 && total <= maxBytes * 0.8d) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Applies update to the stored memo of fileKey and of secondKey, skipping a null key, then
     * rewrites the whole store. With checkEnabled set, nothing happens while
     * "remember_media_prefs" is off.
     */
    public static void updateMediaPrefs(Context context, String fileKey, String secondKey, boolean checkEnabled, Function1<? super MediaMemo, ?> update) {
        try {
            if (checkEnabled) {
                if (!context.getSharedPreferences("twig_prefs", 0).getBoolean("remember_media_prefs", true)) {
                    return;
                }
            }
            long now = System.currentTimeMillis();
            List keys = CollectionsKt.listOfNotNull(new String[]{fileKey, secondKey});
            List entries = loadMediaPrefs(context);
            int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            // Entries are keyed by their key. If the stored list holds the same key twice, the
            // later entry replaces the earlier one.
            LinkedHashMap byKey = new LinkedHashMap(mapCapacity);
            for (Object entry : entries) {
                byKey.put(((MemoEntry) entry).key, entry);
            }
            Map map = MapsKt.toMutableMap(byKey);
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                MemoEntry memoEntry = (MemoEntry) map.get(key);
                // A key without an entry gets an empty memo to update. If both keys are equal,
                // update runs twice and the second call sees the first result.
                MediaMemo updated = (MediaMemo) update.invoke(memoEntry != null ? memoEntry.memo : new MediaMemo(null, null, null, 15));
                // A memo with no audio, subtitle, scale or skip is removed instead of stored, so
                // clearing every field deletes the entry.
                if (updated.audio == null && updated.sub == null && updated.scale == null && updated.skip == null) {
                    map.remove(key);
                    continue;
                }
                map.put(key, new MemoEntry(key, updated, now));
            }
            // Only the first 200 entries in the comparator's order are written back; the rest are
            // dropped from the store.
            Iterable limited = CollectionsKt.take(CollectionsKt.sortedWith(map.values(), new SortComparator(8)), 200);
            JSONArray array = new JSONArray();
            Iterator it2 = limited.iterator();
            while (it2.hasNext()) {
                MemoEntry memoEntry = (MemoEntry) it2.next();
                JSONObject object = new JSONObject();
                object.put("k", memoEntry.key);
                MediaMemo memo = memoEntry.memo;
                TrackDescriptor trackDescriptor = memo.audio;
                if (trackDescriptor != null) {
                    object.put("a", trackDescriptor.toJson());
                }
                SubMemo subMemo = memo.sub;
                if (subMemo != null) {
                    JSONObject subJson = new JSONObject();
                    subJson.put("kind", subMemo.kind);
                    TrackDescriptor track = subMemo.track;
                    if (track != null) {
                        subJson.put("t", track.toJson());
                    }
                    String suffix = subMemo.suffix;
                    if (suffix != null) {
                        subJson.put("sfx", suffix);
                    }
                    object.put("s", subJson);
                }
                Integer scale = memo.scale;
                if (scale != null) {
                    object.put("sc", scale.intValue());
                }
                EpisodeSkip episodeSkip = memo.skip;
                if (episodeSkip != null) {
                    object.put("skip", new JSONObject().put("head", episodeSkip.headMs).put("tail", episodeSkip.tailMs));
                }
                // "at" holds the time of this update for every key touched here; loadMediaPrefs
                // reads it back with a default of 0.
                object.put("at", memoEntry.updatedAt);
                array.put(object);
            }
            context.getSharedPreferences("twig_media_prefs", 0).edit().putString("list", array.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Appends tracks to an existing playlist, saves it and returns the new copy. Returns null when
     * the playlist doesn't exist or hasFavoriteTrack is true. Temporary tracks are skipped, and
     * buildKey deduplicates against both the playlist and the batch itself: with existing keys A
     * and B and input A, C, C, only one C is appended.
     */
    public synchronized Playlist addTracks(Context context, String id, List tracks) {
        Playlist playlistCopy;
        Playlist builtin = getBuiltin(context, id);
        if (builtin == null || builtin.hasFavoriteTrack()) {
            return null;
        }
        Iterable<PlaylistTrack> iterable = builtin.tracks;
        ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (PlaylistTrack playlistTrack : iterable) {
            keys.add(playlistTrack.buildKey());
        }
        HashSet knownKeys = CollectionsKt.toHashSet(keys);
        List<PlaylistTrack> list = builtin.tracks;
        ArrayList added = new ArrayList();
        for (Object candidate : tracks) {
            PlaylistTrack playlistTrack = (PlaylistTrack) candidate;
            if (!playlistTrack.isTemporary() && knownKeys.add(playlistTrack.buildKey())) {
                added.add(candidate);
            }
        }
        playlistCopy = Playlist.copy(builtin, (String) null, (String) null, CollectionsKt.plus(list, added), 0, 0L, 27);
        INSTANCE.savePlaylist(context, playlistCopy);
        return playlistCopy;
    }

    /**
     * Creates and saves a playlist with a random UUID id, so two playlists with the same name stay
     * separate.
     */
    public synchronized Playlist createPlaylist(Context context, String name, List tracks) {
        Playlist playlist;
        String string = UUID.randomUUID().toString();
        playlist = new Playlist(string, name, tracks, 0, 0L);
        savePlaylist(context, playlist);
        return playlist;
    }

    /**
     * Returns the "fav" playlist with its name set from the string resource. If none is stored
     * yet, it first creates and saves an empty one.
     */
    public synchronized Playlist getFavorites(Context context) {
        Playlist builtin;
        String string = context.getString(R.string.playlist_favorites);
        builtin = getBuiltin(context, "fav");
        if (builtin == null) {
            builtin = new Playlist("fav", "", EmptyList.INSTANCE, 0, 0L);
            INSTANCE.savePlaylist(context, builtin);
        }
        return Playlist.copy(builtin, (String) null, string, (List) null, 0, 0L, 29);
    }

    /**
     * True when any favorite track's buildKey equals id. Each call loads the favorites from the
     * store again.
     */
    public final boolean isFavorite(Context context, String id) {
        boolean found = false;
        List list = getFavorites(context).tracks;
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(((PlaylistTrack) it.next()).buildKey(), id)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Removes every track whose buildKey equals trackId and saves the playlist. A missing playlist
     * is ignored, and an existing one is rewritten even when nothing matched.
     */
    public final synchronized void removeTrack(Context context, String playlistId, String trackId) {
        Playlist playlistCopy;
        Playlist builtin = getBuiltin(context, playlistId);
        if (builtin != null) {
            List<PlaylistTrack> list = builtin.tracks;
            ArrayList remaining = new ArrayList();
            for (Object track : list) {
                if (!Intrinsics.areEqual(((PlaylistTrack) track).buildKey(), trackId)) {
                    remaining.add(track);
                }
            }
            playlistCopy = Playlist.copy(builtin, (String) null, (String) null, remaining, 0, 0L, 27);
            INSTANCE.savePlaylist(context, playlistCopy);
        }
    }

    /**
     * Inserts or replaces p in the stored list by id, keeping the position of an existing
     * playlist. "temporary" goes only to tempPlaylist. A playlist for which hasFavoriteTrack is
     * true is silently not saved, which keeps savePlaylists from throwing.
     */
    public final synchronized void savePlaylist(Context context, Playlist p) {
        if (Intrinsics.areEqual(p.id, "temporary")) {
            tempPlaylist = p;
            return;
        }
        if (p.hasFavoriteTrack()) {
            return;
        }
        List mutableList = CollectionsKt.toMutableList((java.util.Collection) loadPlaylists(context));
        Iterator it = mutableList.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((Playlist) it.next()).id, p.id)) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            mutableList.set(i, p);
        } else {
            mutableList.add(p);
        }
        savePlaylists(context, (ArrayList) mutableList);
    }

    /**
     * Records playback position in a playlist: the index of the first track whose buildKey equals
     * trackId (0 if none matches), together with posMs. A missing playlist is ignored.
     */
    public final synchronized void saveProgress(Context context, String playlistId, String trackId, long posMs) {
        Playlist builtin = getBuiltin(context, playlistId);
        if (builtin == null) {
            return;
        }
        Iterator it = builtin.tracks.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((PlaylistTrack) it.next()).buildKey(), trackId)) {
                break;
            } else {
                i++;
            }
        }
        if (i < 0) {
            i = 0;
        }
        int index = i;
        Playlist playlistCopy = Playlist.copy(builtin, (String) null, (String) null, (List) null, index, posMs, 7);
        savePlaylist(context, playlistCopy);
    }

    /**
     * Picks id "temporary" when any track is temporary, and "now" otherwise or when the list is
     * empty. The first kind lives only in tempPlaylist; the second is stored like any other
     * playlist, replacing the previous "now".
     */
    public final synchronized Playlist createNamedPlaylist(Context context, String name, List tracks) {
        String id;
        if (!tracks.isEmpty()) {
            Iterator it = tracks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    id = "now";
                    break;
                }
                if (((PlaylistTrack) it.next()).isTemporary()) {
                    id = "temporary";
                    break;
                }
            }
        } else {
            id = "now";
        }
        Playlist playlist = new Playlist(id, name, tracks, 0, 0L);
        // Clears tempPlaylist before saving. If the new playlist is itself the temporary one,
        // savePlaylist sets the field again.
        if (!playlist.hasFavoriteTrack()) {
            tempPlaylist = null;
        }
        savePlaylist(context, playlist);
        return playlist;
    }

    /**
     * Returns the Base64 of the first 16 bytes of an HMAC-SHA256 over scopeKey. The 32-byte key is
     * loaded or created once per process and cached in StreamProvider.hmacKey.
     */
    public final String signStreamSegment(Context context, String scopeKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = StreamProvider.hmacKey;
            if (key == null) {
                // The key is read again under the lock, so a thread that waited here uses the key
                // another thread has just set instead of creating a second one.
                synchronized (this) {
                    key = StreamProvider.hmacKey;
                    if (key == null) {
                        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("twig_stream", 0);
                        String string = sharedPreferences.getString("hmac", null);
                        byte[] storedKey;
                        if (string != null) {
                            Object result;
                            try {
                                result = Base64.decode(string, 11);
                            } catch (Throwable th) {
                                result = ResultKt.createFailure(th);
                            }
                            storedKey = (byte[]) (result instanceof Result.Failure ? null : result);
                        } else {
                            storedKey = null;
                        }
                        // A stored value that fails to decode or isn't 32 bytes long is replaced
                        // by a new key. URIs signed with an earlier key then no longer verify.
                        if (storedKey != null && storedKey.length == 32) {
                            key = storedKey;
                        } else {
                            // No usable stored key: create and persist a new random one.
                            key = new byte[32];
                            new SecureRandom().nextBytes(key);
                            // commit() writes synchronously, so the new key is on disk before any
                            // URI signed with it is returned.
                            sharedPreferences.edit().putString("hmac", Base64.encodeToString(key, 11)).commit();
                        }
                        StreamProvider.hmacKey = key;
                    }
                }
            }
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] bytes = scopeKey.getBytes(Charsets.UTF_8);
            byte[] digest = mac.doFinal(bytes);
            // Only the first 16 of the 32 digest bytes form the signature; parseStreamUri compares
            // against the same shortened value.
            byte[] truncated = Arrays.copyOf(digest, 16);
            String encoded = Base64.encodeToString(truncated, 11);
            return encoded;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Adds the track to favorites, or, if one with the same buildKey is already there, removes
     * every such entry. Temporary tracks are ignored.
     */
    public final synchronized void toggleFavorite(Context context, PlaylistTrack track) {
        if (track.isTemporary()) {
            return;
        }
        Playlist favorites = getFavorites(context);
        List<PlaylistTrack> list = favorites.tracks;
        Playlist playlistCopy = null;
        if (list != null && list.isEmpty()) {
            playlistCopy = Playlist.copy(favorites, (String) null, (String) null, CollectionsKt.plus(favorites.tracks, track), 0, 0L, 27);
        } else {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    playlistCopy = Playlist.copy(favorites, (String) null, (String) null, CollectionsKt.plus(favorites.tracks, track), 0, 0L, 27);
                    break;
                } else if (Intrinsics.areEqual(((PlaylistTrack) it.next()).buildKey(), track.buildKey())) {
                    List<PlaylistTrack> list2 = favorites.tracks;
                    ArrayList remaining = new ArrayList();
                    for (Object candidate : list2) {
                        if (!Intrinsics.areEqual(((PlaylistTrack) candidate).buildKey(), track.buildKey())) {
                            remaining.add(candidate);
                        }
                    }
                    playlistCopy = Playlist.copy(favorites, (String) null, (String) null, remaining, 0, 0L, 27);
                    break;
                }
            }
        }
        savePlaylist(context, playlistCopy);
    }

    /**
     * Puts newTrack in place of each track with the same buildKey that differs from it by equals.
     * It saves only if something changed, so an identical track causes no write.
     */
    public final synchronized void replaceTrack(Context context, String playlistId, PlaylistTrack newTrack) {
        Playlist builtin = getBuiltin(context, playlistId);
        if (builtin == null) {
            return;
        }
        Iterable iterable = builtin.tracks;
        ArrayList updated = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        boolean changed = false;
        for (Object candidate : iterable) {
            PlaylistTrack playlistTrack = (PlaylistTrack) candidate;
            if (Intrinsics.areEqual(playlistTrack.buildKey(), newTrack.buildKey()) && !playlistTrack.equals(newTrack)) {
                changed = true;
                playlistTrack = newTrack;
            }
            updated.add(playlistTrack);
        }
        if (changed) {
            savePlaylist(context, Playlist.copy(builtin, (String) null, (String) null, updated, 0, 0L, 27));
        }
    }

    /**
     * Read-only variant: no edit flag in the query, and the third payload field is left unencoded.
     */
    public final Uri buildStreamUri(Context context, XFile f) {
        return buildEditableStreamUri(context, f, false);
    }

    public final Uri buildEditableStreamUri(Context context, XFile file, boolean forEdit) {
        String name = file.getName();
        if (forEdit) {
            name = Uri.encode(name);
        }
        byte[] bytes = new StringBuilder().append(file.scheme).append("\n").append(file.size).append("\n").append(name).append("\n").append(file.path).toString().getBytes(Charsets.UTF_8);
        String payload = Base64.encodeToString(bytes, 11);
        String scopeKey = forEdit ? "local-edit:" + payload : payload;
        String signature = signStreamSegment(context, scopeKey);
        String packageName = context.getPackageName();
        String encode = Uri.encode(file.getName());
        Uri uri = Uri.parse(new StringBuilder().append("content://").append(packageName).append(".stream/").append(payload).append("/")
                .append(signature).append("/").append(encode).toString());
        if (forEdit) {
            // The edit flag goes in the query, where parseStreamUri checks it to choose the
            // "local-edit:" scope key.
            uri = uri.buildUpon().appendQueryParameter("edit", "1").build();
        }
        return uri;
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
