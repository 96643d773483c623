/*
 * Reads a playlist file and turns its lines into PlaylistTrack entries, resolving each line
 * against saved connections, enabled schemes and the playlist's own folder. findSubtitles works in
 * three passes: it parses lines into XFile entries, swaps each entry for the matching item from
 * its parent listing or a content resolve, then maps the results to tracks labelled by their
 * connection. normalizePath is the shared path cleaner used while parsing, and matchConnections
 * separately matches a path against connection roots by prefix.
 */
package app.dialogs;
import app.dialog.SavedConnection;

import android.content.Context;

import app.twig.TwigUtil;
import app.twig.actions.ActionLambda;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import checks.Intrinsics;
import closing.Closer;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import kotlin.collections.EmptyList;
import collections.MapFactory;
import errors.ErrorLogger;
import kotlin.Result.Failure;
import kotlin.Pair;
import text.CharMatcher;
import text.MatchResult;
import app.text.StringUtils;
import text.StringUtils2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class SubtitleFinder {

    public static final CharMatcher pathPattern = new CharMatcher("");
    public static final CharMatcher hostPattern = new CharMatcher("");

    // ── Path normalization ────────────────────────────────────────────────

    /** Drops empty and "." segments, resolves ".." and returns the path rooted at "/". */
    public static String normalizePath(String path) {
        List<String> result = new ArrayList<>();
        for (String seg : (List<String>) StringUtils.split(path, new char[]{})) {
            switch (seg) {
                case "", "." -> { /* skip */ }
                // A ".." with nothing to pop is dropped, so the result never climbs above the
                // root; segments a, b, .., c give /a/c.
                case ".." -> { if (!result.isEmpty()) result.remove(result.size() - 1); }
                default -> result.add(seg);
            }
        }
        // Segments are joined behind a single leading slash, so duplicate or trailing separators
        // never reappear in the result.
        return "/" + CollectionUtils.joinToString(result, "/", null, 62);
    }

    // ── Connection matching ───────────────────────────────────────────────

    /**
     * Returns (connection, prefix) pairs for every connection whose
     * "scheme:/root" prefix the given path starts with.
     */
    public static final ArrayList matchConnections(List connections, String path, boolean useAltRoot) {
        ArrayList result = new ArrayList<>();
        for (SavedConnection conn : (List<SavedConnection>) connections) {
            // The root is trimmed of trailing slashes before it is combined with the scheme, so
            // roots written /data/ and /data give the same prefix.
            String prefix = org.bouncycastle.jcajce.provider.asymmetric.a_2.b(conn.scheme, ":/",
                    StringUtils.trimEnd(useAltRoot ? conn.getAltRoot() : conn.getRoot(), '/'));
            Pair match;
            // Requiring the prefix plus "/" stops a root /data from matching a path under
            // /database; a path equal to the bare prefix does not match either.
            if (StringUtils2.startsWith(path, prefix + "/", false)) {
                match = new Pair(conn, prefix);
            } else {
                match = null;
            }
            if (match != null) {
                result.add(match);
            }
        }
        // One path can match several connections; every match is returned in connection order.
        return result;
    }

    // ── Main entry point ──────────────────────────────────────────────────

    /**
     * Reads the playlist at {@code file}, resolves its entries against the
     * file systems and connections, and returns them as {@link PlaylistTrack} instances.
     */
    public static ArrayList<PlaylistTrack> findSubtitles(
            Context ctx,
            XFile   file
    ) {
        Iterable<SavedConnection> connections = TwigUtil.loadConnections(ctx);

        // Capacity comes from the connection count, or 10 when no count is known, and is raised to
        // at least 16.
        int capacity = MapFactory.mapCapacity(CollectionUtils2.collectionSizeOrDefault(connections, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap<String, SavedConnection> connByScheme = new LinkedHashMap<>(initialCapacity);
        for (SavedConnection conn : connections) {
            // Connections with the same key overwrite earlier ones, so the last one wins.
            connByScheme.put(ConnectionRegistry.connectionKey(conn), conn);
        }

        // Both lambdas share the map: resolveConnectionUrl's result is cast to XFile, and a null
        // skips the line, while isSchemeEnabled is asked once per scheme and cached below.
        ConnectionLambda resolveConnectionUrl = new ConnectionLambda(connByScheme, 0);
        ActionLambda     isSchemeEnabled      = new ActionLambda(connByScheme, 1, ctx);

        // Everything from opening the file through the resolve pass runs in this try, so any throw
        // there becomes a Failure and the method returns no tracks; loading connections above sits
        // outside it.
        Object resolveResult;
        try {
            InputStream is = FileSourceFactory.fileSystemOf(file).openInputStream(file);
            byte[]      raw;
            try {
                raw = FileActions.readAllBytes(is, 262144);
            } catch (Throwable e) {
                // On a read failure the stream is closed with the error attached and the error is
                // rethrown to the outer catch.
                Closer.closeWith(is, e);
                throw e;
            }
            Closer.closeWith(is, null);

            // Flags 14 include the 0x4 bit (14 & 4 = 4), so detect scans the whole array and the
            // length of 0 is ignored; the text is never null because detect ends with a lossy
            // UTF-8 decode.
            String content = (String) CharsetDetector.detect(raw, 0, 14).first;

            String dir = file.getParentPath();
            List<XFile> result = new ArrayList<>();
            HashMap<String, Boolean> schemeEnabledCache = new HashMap<>();

            for (String rawLine : (List<String>) StringUtils.split(content, new char[]{})) {
                // Each line is trimmed, stripped of trailing carriage returns, and trimmed again.
                String line = StringUtils.trim(
                        StringUtils.trimEnd(StringUtils.trim(rawLine).toString(), '\r')
                ).toString();

                // Blank lines, lines starting with # and http or https URLs produce no entry.
                if (line.isEmpty() || StringUtils2.startsWith(line, "#", false)
                        || StringUtils2.startsWith(line, "http://", true)
                        || StringUtils2.startsWith(line, "https://", true)) continue;

                // Lines matching hostPattern go through the connection resolver, and the resolved
                // path is normalized before the entry is kept.
                if (hostPattern.matches(line)) {
                    XFile resolved = (XFile) resolveConnectionUrl.invoke(line);
                    if (resolved == null) continue;
                    String scheme = resolved.scheme;
                    Boolean scenabled = schemeEnabledCache.get(scheme);

                    // The enabled check runs once per scheme; later lines with that scheme reuse
                    // the cached Boolean.
                    if (scenabled == null) {
                        scenabled = (Boolean) isSchemeEnabled.invoke(scheme);
                        schemeEnabledCache.put(scheme, scenabled);
                    }
                    if (scenabled) {
                        result.add(XFile.withChanges(resolved, normalizePath(resolved.path), false, 0L, null, 253));
                    }
                    continue;
                }

                MatchResult match = pathPattern.match(line);

                if (match != null) {
                    // Group 1 is taken as the scheme and group 2 as the rest of the line.
                    String scheme = (String) match.groups().get(1);
                    // A "content" scheme is folded into the "" scheme, so both share one cache
                    // entry and one XFile scheme.
                    if (Intrinsics.areEqual(scheme, "content")) scheme = "";
                    Boolean scenabled = schemeEnabledCache.get(scheme);

                    if (scenabled == null) {
                        scenabled = (Boolean) isSchemeEnabled.invoke(scheme);
                        schemeEnabledCache.put(scheme, scenabled);
                    }
                    if (scenabled) {
                        // For the "" and share schemes the whole line stays the path; other
                        // schemes keep only group 2, which must start with a slash or the line is
                        // dropped.
                        boolean localScheme = Intrinsics.areEqual(scheme, "") || Intrinsics.areEqual(scheme, "share");
                        if (!localScheme) {
                            line = (String) match.groups().get(2);
                        }
                        // other schemes only accept absolute paths
                        if (!localScheme && !StringUtils.startsWith(line, '/')) continue;
                        // Only absolute paths are normalized; a relative line under a local scheme
                        // stays as written.
                        String path = StringUtils.startsWith(line, '/') ? normalizePath(line) : line;
                        result.add(new XFile(scheme, path, false, 0L, 0L, false, false, null, 248));
                    }
                    continue;
                }

                // Any line not matched above is a path on the playlist's own file system, with
                // backslashes turned into slashes first.
                line = StringUtils2.replace(line, '\\', '/');

                if (!StringUtils2.startsWith(line, "/", false)) {
                    // Relative paths are joined to the playlist's folder: folder /music/ and line
                    // subs\a.srt give /music/subs/a.srt, and ../a.srt under /music/lists ends as
                    // /music/a.srt after normalizing.
                    line = StringUtils.trimEnd(dir, '/') + "/" + line;
                }

                String scheme = file.scheme;
                line = normalizePath(line);
                result.add(new XFile(scheme, line, false, 0L, 0L, false, false, null, 248));
            }

            // Replace each entry with the matching file from its parent listing, if found.
            HashMap<Pair, List<XFile>> parentChildCache = new HashMap<>();
            ArrayList<XFile> entries = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(result, 10));

            for (XFile entry : result) {
                XFile resolvedEntry = entry;
                boolean isContentUri = StringUtils2.startsWith(entry.path, "content://", false);
                String fileName = entry.path;
                if (!isContentUri) {
                    String parent = entry.getParentPath();
                    // The (scheme, parent) key lets all entries in one folder share a single
                    // listing.
                    Pair key = new Pair(entry.scheme, parent);
                    List<XFile> children = parentChildCache.get(key);
                    if (children == null) {
                        Object listed;
                        try {
                            FileSystem fs = FileSourceFactory.fileSystemOf(entry);
                            listed = fs.listFiles(new XFile(entry.scheme, parent, true, 0L, 0L, false, false, null, 248));
                        } catch (Throwable e) {
                            listed = ErrorLogger.createFailure(e);
                        }
                        // A failed listing is cached as an empty list, so the folder is not
                        // retried and its entries stay as parsed.
                        if (listed instanceof Failure) {
                            listed = EmptyList.INSTANCE;
                        }
                        children = (List<XFile>) listed;
                        parentChildCache.put(key, children);
                    }
                    for (XFile c : children) {
                        // Only a non-directory whose path equals the entry's path replaces it; the
                        // first such child wins.
                        if (!c.isDir && Intrinsics.areEqual(c.path, fileName)) {
                            resolvedEntry = c;
                            break;
                        }
                    }
                } else {
                    Object fsResult;
                    try {
                        fsResult = FileSourceFactory.fileSystemOf(entry).resolve(fileName);
                    } catch (Throwable e) {
                        fsResult = ErrorLogger.createFailure(e);
                    }
                    if (fsResult instanceof Failure) {
                        fsResult = null;
                    }
                    XFile found = (XFile) fsResult;
                    if (found != null) resolvedEntry = found;
                }
                // Output keeps playlist order, one entry per parsed line.
                entries.add(resolvedEntry);
            }
            resolveResult = entries;
        } catch (Throwable e) {
            resolveResult = ErrorLogger.createFailure(e);
        }

        // A Failure from the try becomes an empty list, so no partial results are returned.
        List<XFile> specifiers = (List<XFile>) (resolveResult instanceof Failure ? EmptyList.INSTANCE : resolveResult);

        ArrayList<PlaylistTrack> items = new ArrayList<>();
        for (XFile track : specifiers) {
            // For file, share and the "" scheme a missing connection only leaves the label empty.
            SavedConnection conn = connByScheme.get(track.scheme);
            String scheme = track.scheme;
            String assetKind;
            if (Intrinsics.areEqual(scheme, "file")) {
                assetKind = "local";
            } else if (Intrinsics.areEqual(scheme, "")) {
                assetKind = "";
            } else if (Intrinsics.areEqual(scheme, "share")) {
                assetKind = "share";
            } else {
                // Other schemes with no connection are handed to Closer.toTrack, and a null result
                // drops the track.
                if (conn == null) {
                    PlaylistTrack item = Closer.toTrack(track);
                    if (item != null) items.add(item);
                    continue;
                }
                assetKind = "conn";
            }
            String connLabel = conn != null ? conn.getDisplayName() : null;
            // Size, modification time and display name come from the resolved XFile, with a null
            // display name replaced by an empty string.
            PlaylistTrack item = new PlaylistTrack(
                assetKind,
                track.path,
                connLabel != null ? connLabel : "",
                track.size,
                track.lastModified,
                null,
                null,
                null,
                0,
                0,
                0L,
                0,
                0,
                track.displayName != null ? track.displayName : "",
                null,
                24544
            );
            items.add(item);
        }

        return items;
    }

}
