/*
 * Builds the text of an M3U8 playlist and a file name for it. buildM3u8 writes the #EXTM3U header,
 * then an #EXTINF line and a location line for each (track, file) pair. The location is a relative
 * path, worked out with normalizePath, when the file shares the playlist's scheme and both paths
 * are absolute. Connection tracks get an address from trackLocation, and other tracks get the
 * file's URI. toFileName turns a playlist name into the matching .m3u8 file name. The class keeps
 * no state.
 */
package app.ui;

import app.dialog.PlaylistTrack;
import app.dialog.SavedConnection;
import app.fs2.XFile;
import app.text.StringUtils;

import collections.CollectionUtils;
import collections.Collections2;

import internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import text.StringUtils2;

/**
 * The M3U8 export of a playlist: the file text and its file name. Moved out of
 * app.util.AppUtils, where R8 had merged it with unrelated helpers.
 */
public final class M3uPlaylistWriter {

    private M3uPlaylistWriter() {
    }

    /**
     * Where a track on a saved connection lives, for a playlist line: the connection's login
     * address followed by the path, or "label:path" when the connection is no longer saved.
     */
    public static String trackLocation(String connLabel, String path, SavedConnection connection) {
        // When no connection is given, the result is label:path, so label "nas" and "/a.mp3" give
        // "nas:/a.mp3".
        if (connection == null) {
            return connLabel + ":" + path;
        }
        String base = connection.getLoginUri();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Empty and "." segments are dropped, and ".." removes the last kept segment. A ".." with
     * nothing to remove is dropped, so the result never climbs above the root: "/a/./b//../c/"
     * gives [a, c].
     */
    public static final ArrayList normalizePath(String str) {
        List<String> segments = (List<String>) StringUtils.split(str, new char[] { '/' });
        ArrayList arrayList = new ArrayList();
        for (String str2 : segments) {
            // The hash code only pre-selects a case, and equals decides, so other strings with the
            // same hash are kept.
            int hashCode = str2.hashCode();
            if (hashCode != 0) {
                if (hashCode != 46) {
                    if (hashCode == 1472 && str2.equals("..")) {
                        if (!arrayList.isEmpty()) {
                            arrayList.remove(Collections2.lastIndex((List) arrayList));
                        }
                        str2 = null;
                    }
                } else if (str2.equals(".")) {
                    str2 = null;
                }
            } else {
                if (str2.equals("")) {
                    str2 = null;
                }
            }
            if (str2 != null) {
                arrayList.add(str2);
            }
        }
        return arrayList;
    }

    public static String toFileName(String name) {
        Intrinsics.checkNotNullParameter("name", name);
        ArrayList arrayList = new ArrayList(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Control characters and / \ : * ? " < > | become '_', so "My: Mix." becomes "My_
            // Mix.".
            if (Intrinsics.compare(c, 32) < 0 || StringUtils.contains("/\\:*?\"<>|", c)) {
                c = '_';
            }
            arrayList.add(Character.valueOf(c));
        }
        String joinToString = CollectionUtils.join(arrayList, "", null, 62);
        final String trim = StringUtils.trim(joinToString).toString();
        // Whitespace and trailing dots are removed ("My_ Mix"). An empty result becomes
        // "playlist", and ".m3u8" is appended, giving "My_ Mix.m3u8".
        final String base = kotlin.text.StringsKt.trimEnd(trim, new char[] { '.' });
        return String.valueOf(base.length() == 0 ? "playlist" : base) + ".m3u8";
    }

    public static String buildM3u8(XFile xFile, ArrayList arrayList, Function1 dispatchLambda) {
        boolean z = !arrayList.isEmpty();
        // Any temporary track throws IllegalStateException before any text is built.
        if (z) {
            for (Pair pair2 : (ArrayList<Pair>) arrayList) {
                if (((PlaylistTrack) pair2.getFirst()).isTemporary()) {
                    throw new IllegalStateException("Check failed.");
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n");
        for (Pair pair22 : (ArrayList<Pair>) arrayList) {
            PlaylistTrack playlistTrack = (PlaylistTrack) pair22.getFirst();
            XFile file = (XFile) pair22.getSecond();
            // An empty title falls back to the display name, and a non-empty artist is prefixed as
            // "artist - title".
            String str = playlistTrack.title;
            if (str.length() == 0) {
                str = playlistTrack.getDisplayName();
            }
            String str2 = playlistTrack.artist;
            if (str2.length() != 0) {
                str = app.util.HashUtils.concat(str2, " - ", str);
            }
            sb.append("#EXTINF:");
            long j = playlistTrack.durationMs;
            // The duration is written in whole seconds, truncated, so 185900 ms gives 185. Zero or
            // negative values are written as -1.
            sb.append(j > 0 ? j / 1000 : -1L);
            sb.append(',');
            // CR and LF become spaces so that the title cannot break the one-line #EXTINF entry.
            sb.append(StringUtils2.replace(StringUtils2.replace(str, '\r', ' '), '\n', ' '));
            sb.append('\n');
            String uri = file.path;
            String str5;
            // Files on the same scheme as the playlist are written as relative paths
            if (Intrinsics.areEqual(xFile.scheme, file.scheme) && StringUtils.startsWith(str5 = xFile.path, '/') && StringUtils.startsWith(uri, '/')) {
                List listNormalizePath = normalizePath(str5);
                List listNormalizePath2 = normalizePath(uri);
                List listZip = CollectionUtils.zip(listNormalizePath, listNormalizePath2);
                ArrayList arrayList2 = new ArrayList();
                Iterator it = listZip.iterator();
                while (it.hasNext()) {
                    Pair pair23 = (Pair) it.next();
                    if (!Intrinsics.areEqual((String) pair23.getFirst(), (String) pair23.getSecond())) {
                        break;
                    }
                    arrayList2.add(pair23);
                }
                int iSize = arrayList2.size();
                // Each playlist segment past the shared prefix becomes "..", followed by the
                // track's remaining segments. Playlist path "/music/lists" and track
                // "/music/rock/a.mp3" share [music] and give "../rock/a.mp3".
                int upCount = listNormalizePath.size() - iSize;
                ArrayList ups = new ArrayList(upCount);
                for (int i = 0; i < upCount; i++) {
                    ups.add("..");
                }
                List listConcat = CollectionUtils.concat(ups, CollectionUtils.subList(iSize, listNormalizePath2));
                uri = CollectionUtils.join(listConcat, "/", null, 62);
                // A line starting with '#' would be read as an M3U tag or comment, so the path
                // gets a "./" prefix.
                if (StringUtils.startsWith(uri, '#')) {
                    uri = "./".concat(uri);
                }
            } else if (Intrinsics.areEqual(playlistTrack.kind, "conn")) {
                // dispatchLambda maps the track to its SavedConnection or null; for null,
                // trackLocation falls back to label:path.
                SavedConnection commandRequest = (SavedConnection) dispatchLambda.invoke(playlistTrack);
                uri = trackLocation(playlistTrack.connLabel, uri, commandRequest);
            } else if (!StringUtils2.startsWith(uri, "content://", false)) {
                uri = file.getUri();
            }
            sb.append(uri);
            sb.append('\n');
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue("toString(...)", string);
        return string;
    }
}
