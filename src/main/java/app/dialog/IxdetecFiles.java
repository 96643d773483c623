/*
 * Turns a text file of entries, one per line, into PlaylistTrack objects. listFiles loads the
 * saved connections into a map keyed by ConnectionRegistry.connectionKey, then reads and decodes
 * the file. It sorts each line into an XFile entry using the three patterns, checks each entry
 * against its file system to pick up the real file's data, and maps the results to tracks by
 * scheme. normalizePath and findMatchingRoots are helpers, and IxdetecLineMatcher also uses them
 * through the same connection map. Failures inside the read, parse and resolve steps yield an
 * empty track list instead of an exception.
 */
package app.dialog;

import android.content.Context;

import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import T2.Intrinsics;
import connections.ConnectionStore;
import app.core.Failures;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;
import app.util.HashUtils;
import app.common.CloseableUtil;
import kotlin.text.Regex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class IxdetecFiles {

    /**
     * A line goes to IxdetecLineMatcher when folderPattern finds a match in it. Otherwise a full
     * snapshotPattern match gives a root in group 1 and a path in group 2. A line that fits
     * neither is dropped if pathPattern finds a match in it, and is treated as a plain path if
     * not.
     */
    public static final Regex snapshotPattern = new Regex("");
    public static final Regex folderPattern = new Regex("");
    public static final Regex pathPattern = new Regex("");

    // Drops empty and "." segments and lets ".." remove the previous one.
    public static String normalizePath(String path) {
        ArrayList segments = new ArrayList();
        List list = b3.j_2.c1(path, new char[]{}, 6);
        int index = 0;
        while (index < list.size()) {
            String segment = (String) list.get(index);
            index++;
            // String.hashCode gives 46 for "." and 46*31+46 = 1472 for "..", so equals is only
            // called on segments that could be a special case. Any other segment falls through and
            // is kept.
            int hash = segment.hashCode();
            if (hash != 0) {
                if (hash != 46) {
                    if (hash == 1472 && segment.equals("..")) {
                        if (!segments.isEmpty()) {
                            segments.remove(segments.size() - 1);
                        }
                        continue;
                    }
                } else if (segment.equals(".")) {
                    continue;
                }
            } else if (segment.equals("")) {
                continue;
            }
            segments.add(segment);
        }
        // For example, a list [a, ., b, .., c] keeps [a, c]. A ".." that arrives while nothing is
        // kept is discarded, so the path never climbs above its root. The leading "/" is added
        // even when no segment is kept.
        return "/".concat(F2.j_2.h1(segments, "/", null, null, null, 62));
    }

    /**
     * Builds a root string for each connection from its type, "://" and its URL: getUrl when
     * useUrl is set, getDisplayUrl otherwise. A connection is paired with its root only when B0
     * accepts the line against that root plus "/". The result follows the order of roots, and it
     * is empty when no connection passes.
     */
    public static final ArrayList findMatchingRoots(List roots, String line, boolean useUrl) {
        Pair pair;
        ArrayList matches = new ArrayList();
        Iterator it = roots.iterator();
        while (it.hasNext()) {
            SavedConnection savedConnection = (SavedConnection) it.next();
            String root = HashUtils.concat(savedConnection.type, "://", b3.j_2.t1(useUrl ? savedConnection.getUrl() : savedConnection.getDisplayUrl(), '/'));
            if (b3.r_2.B0(line, root + "/", false)) {
                pair = new Pair(savedConnection, root);
            } else {
                pair = null;
            }
            if (pair != null) {
                matches.add(pair);
            }
        }
        return matches;
    }

    /**
     * Anything thrown by ConnectionStore.load propagates to the caller, unlike the steps inside
     * the try below.
     */
    public static ArrayList listFiles(Context context, XFile file) {
        Intrinsics.e("ctx", context);
        Intrinsics.e("file", file);
        Iterable connections = ConnectionStore.load(context);
        int capacity = F2.A_2.r0(F2.l_2.N0(connections, 10));
        // Whatever the F2 helpers return for the map's capacity is raised to 16 when it is
        // smaller.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it = connections.iterator();
        while (it.hasNext()) {
            SavedConnection next = (SavedConnection) it.next();
            ConcurrentHashMap registry = ConnectionRegistry.connections;
            // The keys are connectionKey values, the same strings that are later compared with
            // entry.scheme. A second connection with an equal key replaces the first one's value,
            // but LinkedHashMap keeps that key in its first position.
            linkedHashMap.put(ConnectionRegistry.connectionKey(next), next);
        }
        // Both objects share this map. The matcher places folder lines on a connection's key, and
        // CallbackLambda's Boolean result decides per root whether entries under that root are
        // kept.
        IxdetecLineMatcher ixdetecLineMatcher = new IxdetecLineMatcher(linkedHashMap, 0);
        CallbackLambda callbackLambda = new CallbackLambda(linkedHashMap, 0, context);
        EmptyList emptyList = EmptyList.INSTANCE;
        Object result;
        try {
            // The input file is opened through the file system of its own scheme.
            InputStream stream = FileSourceFactory.fileSystemOf(file).openInputStream(file);
            byte[] bytes;
            // The stream is closed on both paths: on failure closeSuppressed receives the
            // throwable before it is rethrown, and after a successful read it receives null.
            try {
                Set set = FileIntents.TEXT_EXTENSIONS;
                bytes = FileIntents.readBytes(stream, 262144);
            } catch (Throwable th) {
                CloseableUtil.closeSuppressed(stream, th);
                throw th;
            }
            CloseableUtil.closeSuppressed(stream, null);
            // Only the first element of the pair returned by the decoder, the text, is used.
            String text = (String) CharsetDetector.decodeBytes(bytes, 0, 14).getFirst();
            String parentPath = file.getParentPath();
            ArrayList entries = new ArrayList();
            // Caches the callback's answer per root, so CallbackLambda runs at most once for each
            // distinct root in the whole file.
            HashMap rootAllowed = new HashMap();
            Iterator lines = b3.j_2.c1(text, new char[]{}, 6).iterator();
            while (lines.hasNext()) {
                String line = b3.j_2.q1(b3.j_2.t1(b3.j_2.q1((String) lines.next()).toString(), '\r')).toString();
                if (line.length() == 0 || b3.r_2.B0(line, "#", false) || b3.r_2.B0(line, "http://", true) || b3.r_2.B0(line, "https://", true)) {
                    continue;
                }
                if (folderPattern.containsMatchIn(line)) {
                    XFile xFile = (XFile) ixdetecLineMatcher.invoke(line);
                    if (xFile != null) {
                        String scheme = xFile.scheme;
                        Object allowed = rootAllowed.get(scheme);
                        if (allowed == null) {
                            allowed = (Boolean) callbackLambda.invoke(scheme);
                            rootAllowed.put(scheme, allowed);
                        }
                        if (((Boolean) allowed).booleanValue()) {
                            // The copy is given normalizePath of the matched path, so folder
                            // entries are normalized the same way as the other kinds.
                            entries.add(XFile.copy(xFile, null, normalizePath(xFile.path), false, 0L, 0L, false, false, null, false, null, null, 8189));
                        }
                    }
                } else {
                    kotlin.text.MatchResult match = snapshotPattern.matchEntire(line);
                    if (match != null) {
                        String root = (String) match.getGroupValues().get(1);
                        // A "content" root is stored under the empty root. It therefore shares the
                        // "" cache entry, keeps the whole line as its path and later becomes a ""
                        // track.
                        if (Intrinsics.areEqual(root, "content")) {
                            root = "";
                        }
                        Object allowed = rootAllowed.get(root);
                        if (allowed == null) {
                            allowed = (Boolean) callbackLambda.invoke(root);
                            rootAllowed.put(root, allowed);
                        }
                        if (((Boolean) allowed).booleanValue()) {
                            // For roots other than "" and "share", only group 2 is kept as the
                            // path, and the entry is dropped unless e1 accepts it with '/'. Under
                            // "" and "share" the whole line stays and is never dropped here.
                            if (!Intrinsics.areEqual(root, "") && !Intrinsics.areEqual(root, "share")) {
                                line = (String) match.getGroupValues().get(2);
                            }
                            if (!Intrinsics.areEqual(root, "") && !Intrinsics.areEqual(root, "share") && !b3.j_2.e1(line, '/')) {
                                continue;
                            }
                            // Paths that e1 accepts with '/' are normalized. Any other path, which
                            // can only occur under "" or "share", is stored exactly as written.
                            String entryPath = b3.j_2.e1(line, '/') ? normalizePath(line) : line;
                            entries.add(new XFile(root, entryPath, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
                        }
                    } else if (!pathPattern.containsMatchIn(line)) {
                        String relative = b3.r_2.z0(line, '\\', '/');
                        // When the B0 check for a leading "/" fails, the file's own parent path,
                        // after t1 with '/', is put in front with one "/" between. The result is
                        // then normalized under the file's own scheme.
                        if (!b3.r_2.B0(relative, "/", false)) {
                            relative = b3.j_2.t1(parentPath, '/') + "/" + relative;
                        }
                        String scheme = file.scheme;
                        String normalized = normalizePath(relative);
                        entries.add(new XFile(scheme, normalized, false, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
                    }
                }
            }
            // Each directory listing is cached by its (scheme, parent path) pair, so entries in
            // one folder cost a single listFiles call. A failed listing is cached as an empty list
            // and is not retried.
            HashMap listings = new HashMap();
            ArrayList resolved = new ArrayList(F2.l_2.N0(entries, 10));
            Iterator entryIterator = entries.iterator();
            while (entryIterator.hasNext()) {
                XFile entry = (XFile) entryIterator.next();
                boolean isContent = b3.r_2.B0(entry.path, "content://", false);
                String entryPath = entry.path;
                if (!isContent) {
                    String parent = entry.getParentPath();
                    String scheme = entry.scheme;
                    Pair key = new Pair(scheme, parent);
                    Object children = listings.get(key);
                    if (children == null) {
                        Object listing;
                        try {
                            FileSystem fileSystem = FileSourceFactory.fileSystemOf(entry);
                            String directoryScheme = entry.scheme;
                            listing = fileSystem.listFiles(new XFile(directoryScheme, parent, true, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
                        } catch (Throwable th) {
                            listing = Failures.of(th);
                        }
                        if (listing instanceof Failure) {
                            listing = emptyList;
                        }
                        children = (List) listing;
                        listings.put(key, children);
                    }
                    Iterator childIterator = ((List) children).iterator();
                    XFile match = null;
                    while (childIterator.hasNext()) {
                        XFile child = (XFile) childIterator.next();
                        // Only a non-directory child whose path equals the entry's path replaces
                        // the entry, which brings in that file system's size, lastModified and
                        // displayName. With no such child, the parsed entry is kept unchanged.
                        if (!child.isDir && Intrinsics.areEqual(child.path, entryPath)) {
                            match = child;
                            break;
                        }
                    }
                    if (match != null) {
                        entry = match;
                    }
                } else {
                    Object resolvedFile;
                    try {
                        resolvedFile = FileSourceFactory.fileSystemOf(entry).resolve(entryPath);
                    } catch (Throwable th) {
                        resolvedFile = Failures.of(th);
                    }
                    // A failed resolve, or a null result, keeps the parsed entry.
                    if (resolvedFile instanceof Failure) {
                        resolvedFile = null;
                    }
                    XFile resolvedEntry = (XFile) resolvedFile;
                    if (resolvedEntry != null) {
                        entry = resolvedEntry;
                    }
                }
                // Every entry yields exactly one file, resolved or not, so the list keeps the
                // order and count of the parsed entries.
                resolved.add(entry);
            }
            result = resolved;
        } catch (Throwable th) {
            result = Failures.of(th);
        }
        // A failure anywhere in the try becomes an empty list, so the method then returns no
        // tracks instead of throwing.
        Iterable files = (List) (result instanceof Failure ? emptyList : result);
        ArrayList tracks = new ArrayList();
        Iterator fileIterator = files.iterator();
        while (fileIterator.hasNext()) {
            XFile entry = (XFile) fileIterator.next();
            PlaylistTrack track = null;
            // The connection is looked up by scheme. It supplies the login string for the named
            // schemes, and for any other scheme its presence is what selects the "conn" kind.
            SavedConnection savedConnection = (SavedConnection) linkedHashMap.get(entry.scheme);
            // The named schemes are checked first: "file" becomes kind "local", "" and "share"
            // keep their own name, a saved connection key becomes "conn", and everything else goes
            // to trackOfOtherScheme. The login falls back to "" when there is no connection or no
            // login URI.
            if (Intrinsics.areEqual(entry.scheme, "file")) {
                String path = entry.path;
                String loginUri = savedConnection != null ? savedConnection.getLoginUri() : null;
                String login = loginUri == null ? "" : loginUri;
                String displayName = entry.displayName;
                if (displayName == null) {
                    displayName = "";
                }
                track = new PlaylistTrack("local", path, login, entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, null, 24544);
            } else if (Intrinsics.areEqual(entry.scheme, "")) {
                String path = entry.path;
                String loginUri = savedConnection != null ? savedConnection.getLoginUri() : null;
                String login = loginUri == null ? "" : loginUri;
                String displayName = entry.displayName;
                if (displayName == null) {
                    displayName = "";
                }
                track = new PlaylistTrack("", path, login, entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, null, 24544);
            } else if (Intrinsics.areEqual(entry.scheme, "share")) {
                String path = entry.path;
                String loginUri = savedConnection != null ? savedConnection.getLoginUri() : null;
                String login = loginUri == null ? "" : loginUri;
                String displayName = entry.displayName;
                if (displayName == null) {
                    displayName = "";
                }
                track = new PlaylistTrack("share", path, login, entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, null, 24544);
            } else if (savedConnection != null) {
                String path = entry.path;
                String loginUri = savedConnection.getLoginUri();
                String login = loginUri == null ? "" : loginUri;
                String displayName = entry.displayName;
                if (displayName == null) {
                    displayName = "";
                }
                track = new PlaylistTrack("conn", path, login, entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, null, 24544);
            } else {
                track = trackOfOtherScheme(entry);
            }
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * A track for an entry of a file system without a saved connection: a document ("saf") keeps
     * its kind, any other scheme (a session's file system) becomes a temporary track keyed by its
     * scheme, as QueueManager.createMediaItem reads them back.
     */
    private static PlaylistTrack trackOfOtherScheme(XFile entry) {
        String displayName = entry.displayName == null ? "" : entry.displayName;
        if (Intrinsics.areEqual(entry.scheme, "saf")) {
            return new PlaylistTrack("saf", entry.path, "", entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, null, 24544);
        }
        // Only this call passes the entry's scheme, in the argument slot that every other track
        // built in this class leaves null.
        return new PlaylistTrack("temporary", entry.path, "", entry.size, entry.lastModified, null, null, null, 0, 0, 0L, 0, 0, displayName, entry.scheme, 8160);
    }
}
