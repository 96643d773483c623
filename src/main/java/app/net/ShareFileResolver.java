/*
 * Resolves the slash-separated paths of a share client to files inside one scope. In a LocalSource
 * scope the first segment picks an entry from listRoots and the rest is walked below that entry's
 * path; in a RemoteSource scope every segment is walked below the source's own path. Each level of
 * the walk is one ListingCache lookup, and the canonical private-directory paths gathered once in
 * the constructor let isInPrivateDir and listChildren hide the app's own data. deleteFilesIn acts
 * on that same cache, and registerFileRoot registers the scope's saved connection when no file
 * system with its scheme exists yet.
 */
package app.net;

import app.dialog.SavedConnection;
import app.dialogs.ConnectionRegistry;
import app.dialogs.PathAction;
import app.dialogs.StreamCallbacks;
import app.twig.TwigUtil;
import connections.ConnectionStore;
import app.compat.PathSegments;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlin.collections.EmptyList;
import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the paths a share client asks for to files: owner is the Context, store the share scope
 * (LocalSource or RemoteSource), table the canonical paths of the app's private directories, which
 * are never served, and helper the ListingCache (was kind 7 of app.compat.ComponentHolder).
 */
public final class ShareFileResolver {
    public Object owner;
    public Object store;
    public Object table;
    public Object helper;

    public ShareFileResolver(Context context, TwigUtil scope) {
        l2.h_2.e("scope", scope);
        this.owner = context;
        this.store = scope;
        File dataDir = context.getDataDir();
        // deviceProtectedDataDir can be null on the ApplicationInfo, so it is only wrapped in a
        // File when present.
        String deviceProtectedDataDir = context.getApplicationInfo().deviceProtectedDataDir;
        ArrayList dirs = X1.g_2.j0(new File[]{dataDir,
                deviceProtectedDataDir != null ? new File(deviceProtectedDataDir) : null});
        ArrayList arrayList = new ArrayList<>();
        for (File file : (ArrayList<File>) dirs) {
            Object canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (Throwable th) {
                canonicalPath = l3.d_2.E(th);
            }
            // A directory whose canonical path lookup ends in a Result failure is left out of
            // table, so it is not protected.
            if (canonicalPath instanceof kotlin.Result.Failure) {
                canonicalPath = null;
            }
            String path = (String) canonicalPath;
            if (path != null) {
                arrayList.add(path);
            }
        }
        this.table = X1.i.W0(arrayList);
        this.helper = new ListingCache();
    }

    /**
     * Returns null for any path that cannot be resolved; a local-scope path with no segments also
     * gives null, while a remote-scope path with no segments gives the remote root itself.
     */
    public XFile resolvePath(String path) {
        l2.h_2.e("path", path);
        ArrayList segments = PathSegments.splitPathSegments(path);
        if (segments == null) {
            return null;
        }
        TwigUtil scope = (TwigUtil) this.store;
        kotlin.Triple target;
        if (scope instanceof LocalSource) {
            if (!segments.isEmpty()) {
                // listRoots is rebuilt on every call, loading saved connections again; the first
                // entry whose id equals the first segment wins, so ["root", "etc"] picks the
                // "root" entry with scheme "file" and path "/".
                Iterator iterator = listRoots().iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!l2.h_2.a(((ShareEntry) found).id, segments.get(0)));
                ShareEntry shareEntry = (ShareEntry) found;
                if (shareEntry != null) {
                    Object lookup;
                    try {
                        Map filesystems = FileSourceFactory.registry;
                        // If the scheme lookup fails, the file system is null and the whole path
                        // resolves to null.
                        lookup = FileSourceFactory.forScheme(shareEntry.scheme);
                    } catch (Throwable th) {
                        lookup = l3.d_2.E(th);
                    }
                    FileSystem fileSystem = (FileSystem) (lookup instanceof kotlin.Result.Failure ? null : lookup);
                    if (fileSystem != null) {
                        List rest = X1.i.X0(1, segments);
                        String rootPath = shareEntry.path;
                        target = new kotlin.Triple(fileSystem, rootPath, rest);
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
            // Any scope other than LocalSource or RemoteSource throws instead of resolving.
            if (!(scope instanceof RemoteSource)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            Object lookup;
            try {
                Map filesystems = FileSourceFactory.registry;
                lookup = FileSourceFactory.forScheme(((RemoteSource) scope).scheme);
            } catch (Throwable th) {
                lookup = l3.d_2.E(th);
            }
            FileSystem fileSystem = (FileSystem) (lookup instanceof kotlin.Result.Failure ? null : lookup);
            if (fileSystem != null) {
                String remotePath = ((RemoteSource) scope).path;
                target = new kotlin.Triple(fileSystem, remotePath, segments);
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
        Object parsed;
        try {
            // A root path the file system cannot parse makes the path resolve to null.
            parsed = fileSystem.parseFile(rootPath);
        } catch (Throwable th) {
            parsed = l3.d_2.E(th);
        }
        XFile root = (XFile) (parsed instanceof kotlin.Result.Failure ? null : parsed);
        if (root != null) {
            XFile current = XFile.withChanges(root, null, true, 0L, null, 251);
            // Walk the remaining segments down from the root, one listing per level.
            for (String name : (List<String>) rest) {
                // A segment after a plain file ends the walk, so "a.mp3/x" resolves to nothing.
                if (!current.isDir) {
                    return null;
                }
                Object listing;
                try {
                    // A listing error or a folder with no child of that exact name returns null
                    // rather than throwing.
                    listing = ((ListingCache) this.helper).listFilesCached(fileSystem, current);
                } catch (Throwable th) {
                    listing = l3.d_2.E(th);
                }
                if (listing instanceof kotlin.Result.Failure) {
                    listing = null;
                }
                Iterable children = (List) listing;
                if (children != null) {
                    Iterator iterator = children.iterator();
                    Object match;
                    do {
                        if (!iterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = iterator.next();
                    } while (!l2.h_2.a(((XFile) match).getName(), name));
                    current = (XFile) match;
                    if (current != null) {
                        continue;
                    }
                    return null;
                }
                return null;
            }
            // Only the final file is checked, so a path leading into the app's data directories
            // resolves to null even when every listing along the way succeeded.
            if (isInPrivateDir(current)) {
                return null;
            }
            return current;
        }
        return null;
    }

    public List listRoots() {
        // A remote scope exposes no roots, so resolvePath never consults this list for it.
        if (!((TwigUtil) this.store instanceof LocalSource)) {
            return EmptyList.INSTANCE;
        }
        ArrayList arrayList = new ArrayList<>();
        Context context = (Context) this.owner;
        // Saved connections are indexed by scheme so their labels can title the roots; when two
        // share a scheme, the later one replaces the earlier.
        Iterable connections = ConnectionStore.load(context);
        int capacity = X1.x_2.p0(X1.k_2.Q0(connections, 10));
        // The map starts with a capacity of at least 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap linkedHashMap = new LinkedHashMap<>(initialCapacity);
        for (Object item : connections) {
            SavedConnection connectionConfig = (SavedConnection) item;
            ConcurrentHashMap registry = ConnectionRegistry.connections;
            linkedHashMap.put(ConnectionRegistry.schemeOf(connectionConfig), item);
        }
        for (FileSystem fileSystem : (List<FileSystem>) FileSourceFactory.all()) {
            // The "file" file system contributes up to two entries of its own instead of its root:
            // "storage" when the external storage path is non-empty, and "root" at "/".
            boolean isLocal = l2.h_2.a(fileSystem.getScheme(), "file");
            Object value = null;
            if (isLocal) {
                Object absolutePath;
                try {
                    absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable th) {
                    absolutePath = l3.d_2.E(th);
                }
                if (!(absolutePath instanceof kotlin.Result.Failure)) {
                    value = absolutePath;
                }
                String storagePath = (String) value;
                if (storagePath == null) {
                    storagePath = "";
                }
                if (storagePath.length() > 0) {
                    String string = context.getString(2131624309);
                    l2.h_2.d("getString(...)", string);
                    arrayList.add(new ShareEntry("storage", string, "file", storagePath));
                }
                String string2 = context.getString(2131624312);
                l2.h_2.d("getString(...)", string2);
                arrayList.add(new ShareEntry("root", string2, "file", "/"));
                continue;
            }
            Object rootResult;
            try {
                // Any other file system whose root lookup fails or gives null is left out of the
                // roots.
                rootResult = fileSystem.getRoot();
            } catch (Throwable th) {
                rootResult = l3.d_2.E(th);
            }
            if (!(rootResult instanceof kotlin.Result.Failure)) {
                value = rootResult;
            }
            XFile root = (XFile) value;
            if (root == null) {
                continue;
            }
            String id = fileSystem.getScheme();
            SavedConnection connectionConfig = (SavedConnection) linkedHashMap.get(fileSystem.getScheme());
            String title;
            // With no saved connection or a null label, the file system's display name is the
            // title.
            if (connectionConfig == null || (title = connectionConfig.getLabel()) == null) {
                title = fileSystem.getDisplayName();
            }
            String scheme = fileSystem.getScheme();
            String rootPath = root.path;
            arrayList.add(new ShareEntry(id, title, scheme, rootPath));
        }
        return arrayList;
    }

    // True for local files inside the app's own data directories, or whose real path cannot be resolved.
    public boolean isInPrivateDir(XFile xFile) {
        // Files of any scheme other than "file" are never treated as private.
        if (!l2.h_2.a(xFile.scheme, "file")) {
            return false;
        }
        List list = (List) this.table;
        // With no protected directories collected, no file is private.
        if (list.isEmpty()) {
            return false;
        }
        Object canonicalPath;
        try {
            canonicalPath = new File(xFile.path).getCanonicalPath();
        } catch (Throwable th) {
            canonicalPath = l3.d_2.E(th);
        }
        if (W1.e_2.a(canonicalPath) != null) {
            return true;
        }
        String path = (String) canonicalPath;
        for (String dir : (List<String>) list) {
            // A path equal to one of the private directories counts as private, as does one below
            // it.
            if (l2.h_2.a(path, dir)) {
                return true;
            }
            l2.h_2.b(path);
            if (t2.r_2.D0(path, dir + "/", false)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRootPath(String path) {
        if ((TwigUtil) this.store instanceof LocalSource) {
            ArrayList segments = PathSegments.splitPathSegments(path);
            if (segments != null && segments.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public List listChildren(XFile xFile) {
        FileSystem fileSystem = FileSourceFactory.fileSystemOf(xFile);
        // The listing comes from the cache first; filtering only ever removes entries from it.
        List children = ((ListingCache) this.helper).listFilesCached(fileSystem, xFile);
        // Listings of non-local folders are returned unfiltered.
        if (!l2.h_2.a(xFile.scheme, "file")) {
            return children;
        }
        List list = (List) this.table;
        if (list.isEmpty()) {
            return children;
        }
        Object canonicalPath;
        try {
            canonicalPath = new File(xFile.path).getCanonicalPath();
        } catch (Throwable th) {
            canonicalPath = l3.d_2.E(th);
        }
        // When this check is non-null, the parent search is skipped and every child goes through
        // isInPrivateDir.
        if (W1.e_2.a(canonicalPath) == null) {
            String path = (String) canonicalPath;
            // Only a directory that holds one of the private directories needs filtering.
            Iterator it = list.iterator();
            String parent;
            do {
                if (!it.hasNext()) {
                    // No private directory sits directly in this folder, so the listing is
                    // returned as it is.
                    return children;
                }
                String dir = (String) it.next();
                parent = t2.j_2.m1(dir, '/', dir);
                // An empty parent stands for the filesystem root "/".
                if (parent.length() == 0) {
                    parent = "/";
                }
            } while (!parent.equals(path));
        }
        ArrayList arrayList = new ArrayList<>();
        Iterator it = children.iterator();
        while (it.hasNext()) {
            Object child = it.next();
            // isInPrivateDir canonicalizes each child's path again, so filtering a large folder
            // costs one canonical lookup per child.
            if (!isInPrivateDir((XFile) child)) {
                arrayList.add(child);
            }
        }
        return arrayList;
    }

    public void deleteFilesIn(String dirPath) {
        l2.h_2.e("dirPath", dirPath);
        ListingCache adapter = (ListingCache) this.helper;
        // The key set is changed under the same lock that listFilesCached takes, so it cannot
        // interleave with a lookup or a store; keys have the form scheme, space, path.
        synchronized (adapter.entries) {
            Set keySet = adapter.entries.keySet();
            l2.h_2.d("<get-keys>(...)", keySet);
            X1.p_2.T0(keySet, new PathAction(dirPath, 1));
        }
    }

    public void registerFileRoot() {
        FileSystem fileSystem;
        RemoteSource remoteSource;
        Object source = this.store;
        if (source instanceof RemoteSource) {
            remoteSource = (RemoteSource) source;
        } else {
            remoteSource = null;
        }
        // Only a remote scope with a non-empty connection id can be registered.
        if (remoteSource != null && remoteSource.connectionId.length() != 0) {
            List fileSystems = FileSourceFactory.all();
            // If a file system with the scope's scheme already exists there is nothing to do; an
            // empty list goes on to registration.
            if (!fileSystems.isEmpty()) {
                Iterator it = fileSystems.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        fileSystem = null;
                        break;
                    }
                    fileSystem = (FileSystem) it.next();
                    if (l2.h_2.a(fileSystem.getScheme(), remoteSource.scheme)) {
                        break;
                    }
                }
                if (fileSystem != null) {
                    return;
                }
            }
            try {
                ConcurrentHashMap registry = ConnectionRegistry.connections;
                Context context = (Context) this.owner;
                // A connection id with no saved connection registers nothing, and any exception is
                // swallowed, so a later resolvePath simply finds no file system for the scheme and
                // returns null.
                SavedConnection connectionConfig = ConnectionRegistry.findById(context, remoteSource.connectionId);
                if (connectionConfig != null) {
                    ConnectionRegistry.register(context, connectionConfig, StreamCallbacks.DEFAULT);
                }
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
        }
    }
}
