/*
 * Maps share-server paths onto the device's storage roots and the mounted file systems, and guards
 * the local folders that belong to the app. buildVolumeList names every root with a segment that
 * is unique within the list: internal storage, "/", removable volumes (their segments are
 * persisted) and the other mounted file systems. resolve uses the first segment to pick a root and
 * then walks the remaining segments through the ListingCache in store. isPrivate and listChildren
 * hide the app's data directories, and invalidate clears cached listings. Only the (Context,
 * Scope) constructor fills the fields with what these methods cast them to; the other constructors
 * put views or window parameters in the same fields.
 */
package app.share;

import app.net.ListingCache;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.ConnectionRegistry;
import app.dialog.DeferredAction;
import app.dialog.MediaStore;
import app.dialog.MultiActionClickListener;
import app.dialog.PathOperation;
import app.dialog.Playlist;
import app.dialog.RemovableVolume;
import app.dialog.SavedConnection;
import dialog.StorageVolumes;
import app.dialog.CommandDefaults;
import app.dialog.ThemeActivity;

import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import grouping.VolumeLabelGrouping;

import app.ui.listeners.CallbackHandler;

import prefs.VolumeSegments;

import scope.Scope;

import sorting.VolumeComparator;

import storage.AllRootsScope;
import app.sqlite.DirectoryLink;
import storage.EntryComparator;
import storage.NodeLabels;
import storage.RootEntry;
import app.sqlite.SwitchedLruMap;
import storage.ValueGrouping;

import text.TextCase;

import app.ui.ActionClickListener2;
import app.ui.AppHelpers;
import app.ui.BinaryAction;
import app.ui.EntryAdapter;
import app.ui.ExportStateProvider;
import app.ui.MultiCaseFunction2;
import app.ui.QueueManager;
import app.ui.StateViewModel;
import app.ui.UiHelpers;

import util.StorageUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeno.app.ui.InfoCardLayout;
import com.dormeno.app.ui.MusicPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import androidx.activity.result.ActivityResultLauncher;

/**
 * The roles of PlaylistExportPanel that no caller of this program creates (moved out unchanged;
 * kept out of the build): the share server's path resolver over the storage roots (the (Context,
 * Scope) constructor), the popup window, and the views of layouts the program does not inflate.
 */
public final class PlaylistExportPanelDetached {
    /**
     * For the resolver and popup constructors this holds the Context. The layout constructors
     * store a view here. ensureConnected, buildVolumeList and the constructors cast it to Context.
     */
    public final Object context;
    /**
     * For the resolver this is the Scope that resolve, isRootPath, buildVolumeList and
     * ensureConnected switch on. The popup stores its inflated view here, and the layout
     * constructors store an input or icon view.
     */
    public final Object anchor;
    public final Object label;
    /**
     * For the resolver this is the StorageVolumes, which buildVolumeList invokes as a Function0 to
     * get the removable volumes. In the Context-only constructor it is the popup's
     * WindowManager.LayoutParams.
     */
    public final Object provider;
    /**
     * For the resolver this is the list of canonical private directory paths that isPrivate and
     * listChildren test against. An empty list disables every privacy check.
     */
    public final Object content;
    public final Object state;
    /**
     * For the resolver this is the ListingCache behind listChildren, resolve and invalidate, so a
     * listing fetched by one of them serves the others.
     */
    public final Object store;

    /** Last path segment of the volume's mount path. */
    public static String lastSegment(RemovableVolume volume) {
        // buildVolumeList skips any volume for which this gives an empty string. It also uses the
        // result as the key of the persisted segment map and as the suffix that tells volumes with
        // the same label apart.
        String trimmed = b3.j_2.t1(volume.path, '/');
        return b3.j_2.j1(trimmed, '/', trimmed);
    }

    /** Replaces characters that are unsafe in a path segment with '-'; "." and ".." become empty. */
    public static String sanitizeSegment(String name) {
        String trimmed = b3.j_2.q1(name).toString();
        ArrayList chars = new ArrayList<>(trimmed.length());
        for (int index = 0; index < trimmed.length(); index++) {
            char ch = trimmed.charAt(index);
            // Each character other than a letter, digit, space, '-', '_' or '.' is replaced one
            // for one, so the length is unchanged. Example: "My/Disk:1" becomes "My-Disk-1", with
            // '/' and ':' each turned into '-'.
            if (!Character.isLetterOrDigit(ch) && ch != ' ' && ch != '-' && ch != '_' && ch != '.') {
                ch = '-';
            }
            chars.add(Character.valueOf(ch));
        }
        String segment = b3.j_2.q1(F2.j_2.h1(chars, "", null, null, null, 62)).toString();
        // The test is made on the finished string, so a name that ends up as "." or ".." yields ""
        // and the callers fall back. segmentFor then uses the bare id, and buildVolumeList uses
        // the volume key.
        return T2.i.a(segment, ".") || T2.i.a(segment, "..") ? "" : segment;
    }

    /**
     * Gives the segment of one file system. Without a saved connection the segment is the file
     * system id, capitalised for "apps" and "trash" unless lowercase is set. With a connection it
     * is built from the connection id (capitalised unless lowercase), "-" and the sanitised label,
     * or from the id alone when the label sanitises to empty.
     */
    public static String segmentFor(SavedConnection connection, String fileSystemId, boolean lowercase) {
        if (connection == null) {
            return !lowercase && F2.E_2.X0(new String[]{"apps", "trash"}).contains(fileSystemId)
                    ? TextCase.capitalize(fileSystemId) : fileSystemId;
        }
        String name = sanitizeSegment(connection.getLabel());
        String id = connection.id;
        if (!lowercase) {
            id = TextCase.capitalize(id);
        }
        return name.length() != 0 ? l.E_2.g(id, "-", name) : id;
    }

    /**
     * Asks the file's file system whether it is writable. A throwable from looking up the file
     * system or from isWritable yields false instead of reaching the caller.
     */
    public static boolean canWrite(XFile file) {
        Object result;
        try {
            result = FileSourceFactory.fileSystemOf(file).isWritable();
        } catch (Throwable e) {
            result = T3.d_2.t(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof kotlin.Result.Failure ? fallback : result);
    }

    /**
     * Runs DeferredAction first and ignores any throwable it raises. Only then, for a
     * DirectoryLink scope with a non-empty connection id, it opens the saved connection behind the
     * link.
     */
    public void ensureConnected() {
        Context appContext = (Context) context;
        try {
            DeferredAction.run(appContext);
        } catch (Throwable e) {
            T3.d_2.t(e);
        }
        Scope scope = (Scope) anchor;
        DirectoryLink link;
        if (scope instanceof DirectoryLink) {
            link = (DirectoryLink) scope;
        } else {
            link = null;
        }
        if (link == null) {
            return;
        }
        String connectionId = link.connectionId;
        if (connectionId.length() == 0) {
            return;
        }
        // If a mounted file system's scheme equals the link's file system id, the connection
        // counts as already open and nothing is reopened.
        List mounted = FileSourceFactory.all();
        if (!mounted.isEmpty()) {
            Iterator iterator = mounted.iterator();
            while (iterator.hasNext()) {
                if (T2.i.a(((FileSystem) iterator.next()).getScheme(), link.fileSystemId)) {
                    return;
                }
            }
        }
        try {
            // A connection id with no saved entry is left alone. Failures of find or open are
            // swallowed, so the caller continues either way.
            SavedConnection connection = ConnectionRegistry.find(appContext, connectionId);
            if (connection != null) {
                ConnectionRegistry.open(appContext, connection, CommandDefaults.ignoreString);
            }
        } catch (Throwable e) {
            T3.d_2.t(e);
        }
    }


    /**
     * Selects the cached listings whose key, after its first space, equals dirPath; a key without
     * a space is compared whole, as substringAfter returns its fallback then. Example: the key
     * "sftp1 /music" is matched by dirPath "/music".
     */
    public void invalidate(String dirPath) {
        ListingCache cache = (ListingCache) store;
        // Holds the map's own lock for the whole pass over its key set.
        synchronized ((SwitchedLruMap) cache.entries) {
            Set keys = ((SwitchedLruMap) cache.entries).keySet();
            F2.q_2.R0(keys, (kotlin.jvm.functions.Function1<Object, Object>) key -> kotlin.text.StringsKt.substringAfter((String) key, ' ', (String) key).equals(dirPath));
        }
    }

    /** True for local files inside the app's own data directories; unresolvable paths count as private. */
    public boolean isPrivate(XFile file) {
        if (T2.i.a(file.scheme, "file")) {
            List privateDirs = (List) content;
            // Only files with the "file" scheme can be private, and only when at least one private
            // directory path could be canonicalised.
            if (!privateDirs.isEmpty()) {
                Object canonicalPath;
                try {
                    // Canonicalising resolves symbolic links and ".." first, so a path that
                    // reaches a data directory through a link is compared by its real location.
                    canonicalPath = new File(file.path).getCanonicalPath();
                } catch (Throwable e) {
                    canonicalPath = T3.d_2.t(e);
                }
                if (E2.g_2.a(canonicalPath) == null) {
                    String path = (String) canonicalPath;
                    for (String privateDir : (List<String>) privateDirs) {
                        if (T2.i.a(path, privateDir) || b3.r_2.B0(path, privateDir + "/", false)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only under AllRootsScope can a path be the root: a path that splitPath turns into no
     * segments. A null from splitPath is not the root, and under a DirectoryLink scope this always
     * gives false.
     */
    public boolean isRootPath(String path) {
        if ((Scope) anchor instanceof AllRootsScope) {
            ArrayList segments = StorageUtils.splitPath(path);
            if (segments != null && segments.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads through the ListingCache. For a local directory it filters out private children, but
     * only when needed, so most listings skip the per-child canonicalisation that isPrivate does.
     */
    public List listChildren(XFile dir) {
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(dir);
        List children = ((ListingCache) store).list(fileSystem, dir);
        if (T2.i.a(dir.scheme, "file")) {
            List privateDirs = (List) content;
            if (!privateDirs.isEmpty()) {
                Object canonicalPath;
                try {
                    canonicalPath = new File(dir.path).getCanonicalPath();
                } catch (Throwable e) {
                    canonicalPath = T3.d_2.t(e);
                }
                if (E2.g_2.a(canonicalPath) == null) {
                    String path = (String) canonicalPath;
                    // Only filter when this directory is the parent of a private directory.
                    boolean holdsPrivateDir = false;
                    for (String privateDir : (List<String>) privateDirs) {
                        // The parent of each private directory is compared with this directory's
                        // canonical path. When the parent comes out empty it is treated as "/", so
                        // listing "/" still filters a private directory directly below it.
                        String parent = b3.j_2.n1(privateDir, '/', privateDir);
                        if (parent.length() == 0) {
                            parent = "/";
                        }
                        if (parent.equals(path)) {
                            holdsPrivateDir = true;
                            break;
                        }
                    }
                    if (!holdsPrivateDir) {
                        return children;
                    }
                }
                // Reached when this directory is the parent of a private directory, or when its
                // own canonical path could not be found. Each child is then tested by isPrivate,
                // so a failure leans towards hiding.
                ArrayList visible = new ArrayList<>();
                for (Object child : children) {
                    if (!isPrivate((XFile) child)) {
                        visible.add(child);
                    }
                }
                return visible;
            }
        }
        return children;
    }



    /**
     * Turns a share path into an XFile, or null when any step fails. The scope picks the file
     * system, its root path and the segments left to walk. Each segment is then matched by name
     * among the cached children of the folder reached so far.
     */
    public XFile resolve(String path) {
        ArrayList segments = StorageUtils.splitPath(path);
        if (segments == null) {
            return null;
        }
        Scope scope = (Scope) anchor;
        kotlin.Triple target;
        // Under AllRootsScope the first segment names a root. It is matched first against segments
        // of the mixed-case list, then against aliases (the scheme, for mounted file systems),
        // then against segments of the lowercase list, so both spellings resolve.
        if (scope instanceof AllRootsScope) {
            if (!segments.isEmpty()) {
                String first = (String) segments.get(0);
                Iterable roots = buildVolumeList(false);
                RootEntry root = null;
                for (Object entry : roots) {
                    if (T2.i.a(((RootEntry) entry).segment, first)) {
                        root = (RootEntry) entry;
                        break;
                    }
                }
                if (root == null) {
                    for (Object entry : roots) {
                        if (T2.i.a(((RootEntry) entry).alias, first)) {
                            root = (RootEntry) entry;
                            break;
                        }
                    }
                    if (root == null) {
                        for (Object entry : buildVolumeList(true)) {
                            if (T2.i.a(((RootEntry) entry).segment, first)) {
                                root = (RootEntry) entry;
                                break;
                            }
                        }
                    }
                }
                if (root != null) {
                    Object found;
                    try {
                        found = FileSourceFactory.forScheme(root.fileSystemId);
                    } catch (Throwable e) {
                        found = T3.d_2.t(e);
                    }
                    FileSystem fileSystem = (FileSystem) (found instanceof kotlin.Result.Failure ? null : found);
                    if (fileSystem != null) {
                        List rest = F2.j_2.Y0(1, segments);
                        target = new kotlin.Triple(fileSystem, root.rootPath, rest);
                    } else {
                        target = null;
                    }
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
        } else {
            // Only these two scopes are handled; any other Scope throws
            // NoWhenBranchMatchedException.
            if (!(scope instanceof DirectoryLink)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            Object found;
            try {
                found = FileSourceFactory.forScheme(((DirectoryLink) scope).fileSystemId);
            } catch (Throwable e) {
                found = T3.d_2.t(e);
            }
            FileSystem fileSystem = (FileSystem) (found instanceof kotlin.Result.Failure ? null : found);
            if (fileSystem != null) {
                // Under a DirectoryLink every segment of the path lies below the link's root path,
                // and none is used to pick a root.
                target = new kotlin.Triple(fileSystem, ((DirectoryLink) scope).rootPath, segments);
            } else {
                target = null;
            }
        }
        if (target == null) {
            return null;
        }
        FileSystem fileSystem = (FileSystem) target.getFirst();
        String rootPath = (String) target.getSecond();
        List rest = (List) target.getThird();
        Object opened;
        try {
            // A file system that fails to open the root path makes the whole path unresolvable,
            // giving null rather than an exception.
            opened = fileSystem.open(rootPath);
        } catch (Throwable e) {
            opened = T3.d_2.t(e);
        }
        XFile root = (XFile) (opened instanceof kotlin.Result.Failure ? null : opened);
        if (root == null) {
            return null;
        }
        XFile current = XFile.copy(root, null, null, true, 0L, 0L, false, false, null, false, null, null, 8187);
        for (String name : (List<String>) rest) {
            // A segment that follows a file cannot be looked up, so the path is refused.
            if (!current.isDir) {
                return null;
            }
            Object listed;
            try {
                // A failed listing gives null, the same as a missing name, so callers cannot tell
                // an unreachable folder from a wrong path.
                listed = ((ListingCache) store).list(fileSystem, current);
            } catch (Throwable e) {
                listed = T3.d_2.t(e);
            }
            if (listed instanceof kotlin.Result.Failure) {
                listed = null;
            }
            Iterable children = (List) listed;
            if (children == null) {
                return null;
            }
            XFile match = null;
            for (Object child : children) {
                // The first child whose name matches is taken, so with duplicate names in a
                // listing the later entries are unreachable.
                if (T2.i.a(((XFile) child).getName(), name)) {
                    match = (XFile) child;
                    break;
                }
            }
            current = match;
            if (current == null) {
                return null;
            }
        }
        // The privacy check runs once, on the file the walk ends at, and not on each folder passed
        // along the way.
        if (isPrivate(current)) {
            return null;
        }
        return current;
    }


    /**
     * Lists the roots shown under AllRootsScope; any other scope gets an empty list. The order is:
     * internal storage and "/" when a local file system is mounted, then the removable volumes,
     * then every other mounted file system. lowercase picks the spelling of the fixed segments and
     * of the segment prefixes.
     */
    public List buildVolumeList(boolean lowercase) {
        try {
            if (!((Scope) anchor instanceof AllRootsScope)) {
                return kotlin.collections.EmptyList.INSTANCE;
            }
            ArrayList roots = new ArrayList<>();
            HashSet usedSegments = new HashSet<>();
            Iterable connections = StorageUtils.savedConnections((Context) context);
            int capacity = F2.A_2.r0(F2.l_2.N0(connections, 10));
            LinkedHashMap connectionsByKey = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            // Saved connections are keyed by ConnectionRegistry.keyOf, and mounted file systems
            // are later looked up there by scheme. A later connection with the same key replaces
            // an earlier one.
            for (Object item : connections) {
                SavedConnection connection = (SavedConnection) item;
                connectionsByKey.put(ConnectionRegistry.keyOf(connection), item);
            }
            ArrayList mounted = new ArrayList<>();
            Iterator iterator = FileSourceFactory.all().iterator();
            boolean hasLocal = false;
            while (iterator.hasNext()) {
                FileSystem fileSystem = (FileSystem) iterator.next();
                // The local file system gets no root of its own. It only enables the storage, "/"
                // and volume entries below.
                if (T2.i.a(fileSystem.getScheme(), "file")) {
                    hasLocal = true;
                    continue;
                }
                Object rootResult;
                try {
                    rootResult = fileSystem.getRoot();
                } catch (Throwable e) {
                    rootResult = T3.d_2.t(e);
                }
                XFile root = (XFile) (rootResult instanceof kotlin.Result.Failure ? null : rootResult);
                // A file system whose getRoot throws or gives null is left out of the list.
                if (root == null) {
                    continue;
                }
                Object connection = connectionsByKey.get(fileSystem.getScheme());
                mounted.add(new kotlin.Triple(fileSystem, connection, root));
            }
            ArrayList mountedSegments = new ArrayList<>(F2.l_2.N0(mounted, 10));
            for (kotlin.Triple entry : (ArrayList<kotlin.Triple>) mounted) {
                mountedSegments.add(segmentFor((SavedConnection) entry.getSecond(), ((FileSystem) entry.getFirst()).getScheme(), lowercase));
            }
            Map savedSegments = new LinkedHashMap<>(F2.A_2.r0(connectionsByKey.size()));
            for (Map.Entry entry : (Set<Map.Entry>) connectionsByKey.entrySet()) {
                Object key = entry.getKey();
                String id = (String) entry.getKey();
                savedSegments.put(key, segmentFor((SavedConnection) entry.getValue(), id, lowercase));
            }
            LinkedHashMap segmentsById = F2.A_2.y0(savedSegments);
            // The segments of mounted file systems are put over those of saved connections under
            // the same id. Both then count when duplicates and reserved names are checked.
            for (int index = 0; index < mounted.size(); index++) {
                segmentsById.put(((FileSystem) ((kotlin.Triple) mounted.get(index)).getFirst()).getScheme(), mountedSegments.get(index));
            }
            Collection segments = segmentsById.values();
            Map segmentCounts = w3.v_2.t(new ValueGrouping(0, segments));
            LinkedHashMap repeatedSegments = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) segmentCounts).entrySet()) {
                // Segments that occur more than once are collected. A mounted file system whose
                // base segment is one of them gets its scheme and connection id added below.
                if (((Number) entry.getValue()).intValue() > 1) {
                    repeatedSegments.put(entry.getKey(), entry.getValue());
                }
            }
            Set duplicateSegments = repeatedSegments.keySet();
            Set reservedSegments = F2.E_2.W0(F2.j_2.y1(segmentsById.values()), segmentsById.keySet());
            if (hasLocal) {
                Object storagePath;
                try {
                    storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable e) {
                    storagePath = T3.d_2.t(e);
                }
                String externalPath = (String) (!(storagePath instanceof kotlin.Result.Failure) ? storagePath : null);
                String storageRoot = externalPath == null ? "" : externalPath;
                // Internal storage is listed only when the external storage path is known and
                // non-empty. "/" is listed whenever a local file system is mounted.
                if (storageRoot.length() > 0) {
                    String segment = lowercase ? "storage" : "Internal-Storage";
                    String title = ((Context) context).getString(2131624392);
                    roots.add(new RootEntry(segment, title, "file", storageRoot, null));
                    usedSegments.add(((RootEntry) F2.j_2.i1(roots)).segment);
                }
                String rootSegment = lowercase ? "root" : "Root";
                String rootTitle = ((Context) context).getString(2131624397);
                roots.add(new RootEntry(rootSegment, rootTitle, "file", "/", null));
                usedSegments.add(((RootEntry) F2.j_2.i1(roots)).segment);
                Object volumesResult;
                try {
                    volumesResult = (List) ((kotlin.jvm.functions.Function0) provider).invoke();
                } catch (Throwable e) {
                    volumesResult = T3.d_2.t(e);
                }
                List externalRoots = kotlin.collections.EmptyList.INSTANCE;
                // A volume provider that throws leaves only the internal storage and "/" entries
                // for local files.
                List volumes = (List) (volumesResult instanceof kotlin.Result.Failure ? externalRoots : volumesResult);
                if (!volumes.isEmpty()) {
                    ArrayList mountedVolumes = new ArrayList<>();
                    for (Object item : volumes) {
                        RemovableVolume volume = (RemovableVolume) item;
                        // Volumes whose path is not a directory, or whose last segment is empty,
                        // are skipped.
                        if (new File(volume.path).isDirectory() && lastSegment(volume).length() > 0) {
                            mountedVolumes.add(item);
                        }
                    }
                    if (mountedVolumes.isEmpty()) {
                        externalRoots = kotlin.collections.EmptyList.INSTANCE;
                    } else {
                        int volumeCapacity = F2.A_2.r0(F2.l_2.N0(mountedVolumes, 10));
                        LinkedHashMap volumeSegments = new LinkedHashMap<>(volumeCapacity < 16 ? 16 : volumeCapacity);
                        for (Object item : mountedVolumes) {
                            volumeSegments.put(item, sanitizeSegment(((RemovableVolume) item).label));
                        }
                        Collection preferredSegments = volumeSegments.values();
                        // Sanitised labels shared by several volumes get the volume key added to
                        // the preferred segment.
                        Map preferredCounts = w3.v_2.t(new ValueGrouping(1, preferredSegments));
                        LinkedHashMap repeatedPreferred = new LinkedHashMap<>();
                        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) preferredCounts).entrySet()) {
                            if (((Number) entry.getValue()).intValue() > 1) {
                                repeatedPreferred.put(entry.getKey(), entry.getValue());
                            }
                        }
                        Set duplicatePreferred = repeatedPreferred.keySet();
                        // Raw labels shared by several volumes get the volume key shown in the
                        // title instead.
                        Map labelCounts = w3.v_2.t(new VolumeLabelGrouping(mountedVolumes));
                        LinkedHashMap repeatedLabels = new LinkedHashMap<>();
                        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) labelCounts).entrySet()) {
                            if (((Number) entry.getValue()).intValue() > 1) {
                                repeatedLabels.put(entry.getKey(), entry.getValue());
                            }
                        }
                        Set duplicateLabels = repeatedLabels.keySet();
                        Iterable sortedVolumes = F2.j_2.r1(mountedVolumes, new VolumeComparator(5, this));
                        ArrayList volumeRoots = new ArrayList<>(F2.l_2.N0(sortedVolumes, 10));
                        for (RemovableVolume volume : (Iterable<RemovableVolume>) sortedVolumes) {
                            String volumeKey = lastSegment(volume);
                            String preferred = (String) F2.A_2.q0(volumeSegments, volume);
                            if (duplicatePreferred.contains(preferred)) {
                                preferred = l.E_2.g(preferred, "-", volumeKey);
                            }
                            String prefix = lowercase ? "external-" : "External-";
                            Context appContext = (Context) context;
                            SharedPreferences preferences = appContext.getSharedPreferences("twig_share", 0);
                            String assigned;
                            // Segments chosen for a volume are persisted so its path stays stable.
                            synchronized (preferences) {
                                // The stored map is read, extended and written back while the
                                // preferences lock is held. This way concurrent callers in this
                                // process do not hand out the same segment to two volumes.
                                Map stored = VolumeSegments.load(appContext);
                                assigned = (String) stored.get(volumeKey);
                                if (assigned == null) {
                                    if (preferred.length() == 0) {
                                        preferred = volumeKey;
                                    }
                                    // A preferred segment already assigned to another volume gets
                                    // "-" and this volume's key appended, then a counter from 2
                                    // until the segment is free. Example: with "USB" taken and key
                                    // "ABCD" it becomes "USB-ABCD"; if that is also taken it
                                    // becomes "USB-ABCD-2", then "USB-ABCD-3".
                                    if (stored.values().contains(preferred)) {
                                        preferred = preferred + "-" + volumeKey;
                                    }
                                    assigned = preferred;
                                    int suffix = 2;
                                    while (stored.values().contains(assigned)) {
                                        assigned = preferred + "-" + suffix;
                                        suffix++;
                                    }
                                    stored.put(volumeKey, assigned);
                                    JSONObject json = new JSONObject();
                                    for (Map.Entry entry : (Set<Map.Entry>) stored.entrySet()) {
                                        json.put((String) entry.getKey(), (String) entry.getValue());
                                    }
                                    // apply() updates the in-memory preferences at once and writes
                                    // them to disk in the background.
                                    appContext.getSharedPreferences("twig_share", 0).edit()
                                            .putString("volsegs", json.toString()).apply();
                                }
                            }
                            String segment = l.E_2.f(prefix, assigned);
                            // Example: two volumes both labelled "USB", with keys "1234-ABCD" and
                            // "5678-EF01", get the titles "USB (1234-ABCD)" and "USB (5678-EF01)".
                            String title = duplicateLabels.contains(volume.label)
                                    ? volume.label + " (" + volumeKey + ")" : volume.label;
                            volumeRoots.add(new RootEntry(segment, title, "file", volume.path, null));
                        }
                        externalRoots = volumeRoots;
                    }
                }
                for (RootEntry root : (List<RootEntry>) externalRoots) {
                    roots.add(root);
                    usedSegments.add(root.segment);
                }
            }
            // Mounted file systems are added after all local entries, in EntryComparator(1) order.
            for (kotlin.Triple entry : (List<kotlin.Triple>) F2.j_2.r1(mounted, new EntryComparator(1))) {
                FileSystem fileSystem = (FileSystem) entry.getFirst();
                SavedConnection connection = (SavedConnection) entry.getSecond();
                XFile root = (XFile) entry.getThird();
                String baseSegment = (String) F2.A_2.q0(segmentsById, fileSystem.getScheme());
                String segment;
                if (duplicateSegments.contains(baseSegment)) {
                    String id = fileSystem.getScheme();
                    String connectionId;
                    // A file system without a saved connection, or whose connection has a null id,
                    // contributes an empty id here.
                    if (connection == null || (connectionId = connection.id) == null) {
                        connectionId = "";
                    }
                    segment = l.E_2.g(baseSegment, "-", b3.j_2.Y0(id, connectionId));
                } else {
                    segment = baseSegment;
                }
                String fallbackBase = l.E_2.g(baseSegment, "-", fileSystem.getScheme());
                int suffix = 2;
                while (true) {
                    // A candidate is taken when no earlier root uses it, and when it is neither
                    // another root's reserved segment nor another id, except that a root may keep
                    // its own base segment and its own scheme. Otherwise fallbackBase is tried
                    // with -2, -3 and so on appended.
                    if (!usedSegments.contains(segment)
                            && ((T2.i.a(segment, baseSegment) || !reservedSegments.contains(segment))
                            && (T2.i.a(segment, fileSystem.getScheme()) || !segmentsById.keySet().contains(segment)))) {
                        usedSegments.add(segment);
                        String title;
                        // The connection's title is preferred. The file system's name is used when
                        // there is no connection or its title is null.
                        if (connection == null || (title = connection.getTitle()) == null) {
                            title = fileSystem.getName();
                        }
                        roots.add(new RootEntry(segment, title, fileSystem.getScheme(), root.path, fileSystem.getScheme()));
                        break;
                    }
                    segment = fallbackBase + "-" + suffix;
                    suffix++;
                }
            }
            return roots;
        } catch (Throwable thrown) {
            // Any throwable, including checked exceptions, is rethrown unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the given views in the shared fields, header first and footer last. The ScrollView
     * itself is not kept.
     */
    public PlaylistExportPanelDetached(ScrollView root, TextView header, EditText firstInput, EditText secondInput,
            EditText thirdInput, EditText fourthInput, EditText fifthInput, TextView footer) {
        context = header;
        anchor = firstInput;
        label = secondInput;
        provider = thirdInput;
        content = fourthInput;
        state = fifthInput;
        store = footer;
    }



    /**
     * Here the icon goes to anchor and the title to label, which is not the order of the
     * parameters. The root layout is kept in context.
     */
    public PlaylistExportPanelDetached(LinearLayout root, TextView title, ImageView icon, TextView subtitle,
            ImageButton action, TextView detail, TextView extra) {
        context = root;
        label = title;
        anchor = icon;
        provider = subtitle;
        content = action;
        state = detail;
        store = extra;
    }

    /**
     * Sets up the path resolver. The private list holds the canonical forms of the data directory
     * and, when the platform reports one, the device-protected data directory. A directory whose
     * canonical path cannot be found is left out.
     */
    public PlaylistExportPanelDetached(Context appContext, Scope scope) {
        NodeLabels labels = NodeLabels.INSTANCE;
        StorageVolumes volumes = new StorageVolumes(appContext, 3);
        context = appContext;
        anchor = scope;
        label = labels;
        provider = volumes;
        File dataDir = appContext.getDataDir();
        String deviceProtectedDataDir = appContext.getApplicationInfo().deviceProtectedDataDir;
        ArrayList dataDirs = F2.h_2.T(new File[]{dataDir,
                deviceProtectedDataDir != null ? new File(deviceProtectedDataDir) : null});
        ArrayList privateDirs = new ArrayList<>();
        for (File dir : (ArrayList<File>) dataDirs) {
            Object canonicalPath;
            try {
                canonicalPath = dir.getCanonicalPath();
            } catch (Throwable e) {
                canonicalPath = T3.d_2.t(e);
            }
            if (canonicalPath instanceof kotlin.Result.Failure) {
                canonicalPath = null;
            }
            String path = (String) canonicalPath;
            if (path != null) {
                privateDirs.add(path);
            }
        }
        content = F2.j_2.X0(privateDirs);
        state = new SwitchedLruMap(32, 0.75F, true, 1);
        store = new ListingCache(17);
    }

    /**
     * The seven inputs fill the fields in order. The ScrollView and the Button are not kept.
     */
    public PlaylistExportPanelDetached(ScrollView root, Button button, EditText firstInput, EditText secondInput,
            EditText thirdInput, EditText fourthInput, EditText fifthInput, EditText sixthInput,
            EditText seventhInput) {
        context = firstInput;
        anchor = secondInput;
        label = thirdInput;
        provider = fourthInput;
        content = fifthInput;
        state = sixthInput;
        store = seventhInput;
    }

    /**
     * Builds the popup: it inflates the popup's layout, keeps that layout's text view in label and
     * prepares window layout parameters. content, state and store hold a Rect and two int[2]
     * arrays.
     */
    public PlaylistExportPanelDetached(Context appContext) {
        provider = new WindowManager.LayoutParams();
        content = new Rect();
        state = new int[2];
        store = new int[2];
        context = appContext;
        anchor = LayoutInflater.from(appContext).inflate(2131427355, null);
        label = (TextView) ((View) anchor).findViewById(2131231104);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) provider;
        // The window title is the simple name of PlaylistExportPanel, not of this class.
        params.setTitle(PlaylistExportPanel.class.getSimpleName());
        params.packageName = appContext.getPackageName();
        params.type = 1002;
        params.width = -2;
        params.height = -2;
        params.format = -3;
        params.windowAnimations = 2131689476;
        params.flags = 24;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
