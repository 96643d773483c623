/*
 * A coroutine lambda that computes, with no suspension point, the set of tree keys, the
 * already-cached entries and the nodes still to load for every folder on the way to startFile.
 * Local files are walked up to shared storage or "/". Remote files first resolve their
 * SavedConnection and add a group root and a device-session root. invoke goes through create, so
 * each run works on a fresh instance. The repository's childrenByKey map decides whether a folder
 * becomes a key/file pair or a pending node. When includeParents is set, a host root is resolved
 * as well and its key is returned as the key to select.
 */
package app.media;

import app.ui.BrowserViewModel;

import android.os.Environment;

import app.compat.IxdetecOptions;
import app.connections.ConnectionStore;
import app.dialog.SavedConnection;
import app.dialogs.ConnectionRegistry;
import app.tasks.DialogHelper;
import app.xfile.TransferException;
import app.fs2.XFile;
import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the tree entries leading to a location: its ancestor folders and, for remote
 * locations, the group and device roots. Entries already cached are returned as
 * key/file pairs, the others as nodes still to be loaded.
 */
public final class LocationLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Supplies the caches (childrenByKey, devicesByKey, mountsByKey) and the node builders; this
     * loader only reads them.
     */
    public final BrowserViewModel repository;
    public final XFile startFile;
    /**
     * When true, a host root is also resolved, and its key becomes the result's selectKey.
     */
    public final boolean includeParents;

    public LocationLoader(BrowserViewModel browserViewModel, XFile file, boolean includeParents, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = browserViewModel;
        this.startFile = file;
        this.includeParents = includeParents;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((LocationLoader) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        XFile file = this.startFile;
        boolean parents = this.includeParents;
        return new LocationLoader(repository, file, parents, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);
        BrowserViewModel repository = this.repository;
        // keys gathers every cache key touched (duplicates collapse); cachedEntries and
        // pendingNodes keep insertion order.
        HashSet keys = new HashSet<>();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList cachedEntries = new ArrayList<>();
        ArrayList pendingNodes = new ArrayList<>();
        XFile xFile = this.startFile;
        // Locations with scheme "file" take the local branch; any other scheme is treated as a
        // remote connection.
        boolean isLocal = l2.h_2.a(xFile.scheme, "file");
        ConcurrentHashMap childrenByKey = repository.childrenByKey;
        String path = xFile.path;
        if (isLocal) {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Paths outside shared storage are walked up to "/".
            if (!l2.h_2.a(path, absolutePath) && !t2.r_2.D0(path, absolutePath.concat("/"), false)) {
                absolutePath = "/";
            }
            // Collect the path and its ancestors, outermost first.
            while (true) {
                // Inserting at index 0 on each step leaves the list ordered from the outermost
                // folder to the start folder.
                paths.add(0, path);
                // The check runs after the insert, so the root, "/" or the empty path that ends
                // the walk is itself in the list.
                if (l2.h_2.a(path, absolutePath) || l2.h_2.a(path, "/") || path.length() == 0) {
                    break;
                }
                if (!path.equals("/") && path.length() != 0) {
                    String trimmed = t2.j_2.r1(path, '/');
                    int slash = t2.j_2.S0(trimmed, '/', 0, 6);
                    // A non-positive index from the helper sends the walk straight to "/".
                    if (slash <= 0) {
                        path = "/";
                    } else {
                        path = trimmed.substring(0, slash);
                    }
                    continue;
                }
                path = "/";
            }
            // When this check of paths against absolutePath fails, absolutePath is put at the
            // front, so the local list starts from the root.
            if (!l2.h_2.a(X1.i.a1(paths), absolutePath)) {
                paths.add(0, absolutePath);
            }
        } else {
            ConcurrentHashMap devicesByKey = repository.devicesByKey;
            String scheme = xFile.scheme;
            // A connection the repository already knows is found by scheme; otherwise the saved
            // connections are scanned for one whose connectionKey pairs with the scheme.
            SavedConnection commandRequest = (SavedConnection) devicesByKey.get(scheme);
            if (commandRequest == null) {
                Iterator it = ConnectionStore.loadConnections(repository.getContext()).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        commandRequest = null;
                        break;
                    }
                    Object next = it.next();
                    SavedConnection candidate = (SavedConnection) next;
                    ConcurrentHashMap connections = ConnectionRegistry.connections;
                    if (l2.h_2.a(ConnectionRegistry.connectionKey(candidate), scheme)) {
                        commandRequest = (SavedConnection) next;
                        break;
                    }
                }
                SavedConnection found = commandRequest;
                if (found != null) {
                    repository.mountPointOf(found);
                } else {
                    found = null;
                }
                commandRequest = found;
                // With no matching saved connection the whole load aborts with the localized
                // host_not_found message.
                if (commandRequest == null) {
                    String message = repository.stringOf(R.string.host_not_found);
                    throw new TransferException(message, null);
                }
            }
            String requestScheme = commandRequest.scheme;
            // Example: scheme "smb" gives key "g:lan" and "webdav" gives "g:dav"; for other
            // schemes, a media connection gives "g:media" and the rest give "g:" plus the scheme
            // itself.
            String group = l2.h_2.a(requestScheme, "smb") ? "lan" : l2.h_2.a(requestScheme, "webdav") ? "dav" : commandRequest.isMedia() ? "media" : requestScheme;
            keys.add("g:" + group);
            String groupKey = "g:" + group;
            // The group and session roots are added as cached entries whether or not childrenByKey
            // holds them; only the device node depends on the cache.
            XFile groupRoot = new XFile(this.startFile.scheme, "/", true, 0L, 0L, false, false, null, 248);
            cachedEntries.add(new kotlin.Pair(groupKey, groupRoot));
            String sessionKey = DialogHelper.combine("s:", commandRequest.deviceKey());
            // The device node is queued only when its session key is not cached yet and
            // buildDeviceNode returns a node.
            if (!childrenByKey.containsKey(sessionKey)) {
                PageCacheRecord deviceNode = repository.buildDeviceNode(commandRequest.deviceKey());
                if (deviceNode != null) {
                    pendingNodes.add(deviceNode);
                }
            }
            keys.add(sessionKey);
            XFile sessionRoot = new XFile(this.startFile.scheme, "/", true, 0L, 0L, false, false, null, 248);
            cachedEntries.add(new kotlin.Pair(sessionKey, sessionRoot));
            // Collect the path and its ancestors below the root, outermost first.
            while (!l2.h_2.a(path, "/") && path.length() > 0) {
                paths.add(0, path);
                if (!path.equals("/") && path.length() != 0) {
                    String trimmed = t2.j_2.r1(path, '/');
                    int slash = t2.j_2.S0(trimmed, '/', 0, 6);
                    if (slash > 0) {
                        path = trimmed.substring(0, slash);
                        continue;
                    }
                }
                path = "/";
            }
        }
        // Each folder's key always goes into keys, and the folder itself into exactly one of
        // cachedEntries or pendingNodes.
        for (String segment : paths) {
            XFile folder = new XFile(this.startFile.scheme, segment, true, 0L, 0L, false, false, null, 248);
            String cacheKey = FileUtilsKt.getCacheKey(folder);
            keys.add(cacheKey);
            if (!childrenByKey.containsKey(cacheKey)) {
                pendingNodes.add(BrowserViewModel.toNode(repository, folder));
                continue;
            }
            cachedEntries.add(new kotlin.Pair(cacheKey, folder));
        }
        String selectKey;
        if (includeParents) {
            String startKey = FileUtilsKt.getCacheKey(this.startFile);
            kotlin.Pair mount = (kotlin.Pair) repository.mountsByKey.get(startKey);
            String host;
            // Without a mount entry or host, the first pending node whose ixdetec options name
            // startKey as repo and carry a non-null host supplies it. Cached entries are not
            // searched.
            if (mount == null || (host = (String) mount.getFirst()) == null) {
                Iterator it = pendingNodes.iterator();
                do {
                    if (!it.hasNext()) {
                        host = null;
                        break;
                    }
                    IxdetecOptions options = ((PageCacheRecord) it.next()).meta.options;
                    if (options != null) {
                        if (!((String) options.repo).equals(startKey)) {
                            options = null;
                        }
                        if (options != null) {
                            host = (String) options.host;
                            continue;
                        }
                    }
                    host = null;
                } while (host == null);
            }
            // The host is used as the scheme of a "/" folder, which is queued or paired like any
            // other folder; selectKey stays null when includeParents is false or no host turns up.
            if (host != null) {
                XFile hostRoot = new XFile(host, "/", true, 0L, 0L, false, false, null, 248);
                selectKey = FileUtilsKt.getCacheKey(hostRoot);
                if (childrenByKey.containsKey(selectKey)) {
                    cachedEntries.add(new kotlin.Pair(selectKey, hostRoot));
                } else {
                    pendingNodes.add(BrowserViewModel.toNode(repository, hostRoot));
                }
                keys.add(selectKey);
            } else {
                selectKey = null;
            }
        } else {
            selectKey = null;
        }
        return new TreeLoadResult(keys, cachedEntries, pendingNodes, selectKey);
    }
}
