/*
 * Keeps the state behind a tree of file locations and publishes it to the UI as a BrowserState
 * through a StateFlow. Listings are cached per tree key in childrenByKey and locationsByKey, and
 * expansion is kept in expandedKeys. rebuildTree flattens groups, servers, favorites, volumes and
 * expanded folders into a single node list. Click handlers either collapse a row, reuse a cached
 * listing, or launch a coroutine job that lists the children; setActiveLoad and abandonedKeys let
 * a newer click mark an older load as abandoned. Remote connections, archives, containers found
 * inside folders and ixdetec repositories are each mounted as file systems under generated schemes
 * registered in FileSourceFactory.
 */
package app.media;
import app.ui.BrowserState;
import app.ui.IxdetecNode;
import app.ui.KeyDepth;
import app.ui.SearchSession;

import app.ui.FileNode;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.dormeno.fs.zstd.NativeZstd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jcajce.provider.asymmetric.a_2;
import org.json.JSONObject;

import app.builders.BuilderText;
import app.cache.DiskCache;
import app.ui.ResultCallback;
import app.collections.ArrayOps;
import app.collections.CollectionOps;
import app.collections.EmptyListHolder;
import app.collections.EmptySetHolder;
import app.collections.Iterables;
import kotlin.collections.ArrayDeque;
import app.collections.Maps;
import app.collections.MutableCollections;
import app.compare.CompareStore;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import org.bouncycastle.crypto.generators.SCrypt;
import app.dialogs.CacheCleaner;
import app.dialogs.CompareSession;
import app.dialogs.ConnectionInfo;
import app.dialogs.ConnectionRegistry;
import app.dialogs.ContainerFileSystem;
import app.dialogs.Details;
import app.dialogs.Favorite;
import app.dialogs.FileActions;
import app.dialogs.FolderInfo;
import app.dialogs.FormatUtils;
import app.dialogs.HistoryEntry;
import app.dialogs.LocationList;
import app.dialogs.ProviderApp;
import app.dialogs.RemovableVolume;
import app.dialogs.SortOrder;
import app.dialogs.SortSpec;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import app.history.HistoryStore;
import app.io.IoUtils;
import app.twig.actions.ActionLambda;
import lists.Lists;
import app.mount.MountTarget;
import app.mount.NestedMount;
import app.repo.Repository;
import app.repo.IxdetecCrypto;
import app.repo.IxdetecFileSystem;
import app.saf.SafResolver;
import app.secure.SecureStore;
import app.strings.Encodings;
import app.strings.StringOps;
import app.strings.StringTests;
import app.util.HashUtils;
import kotlin.Pair;
import kotlin.Triple;
import app.twig.TwigUtil;
import app.util.AppUtils;
import app.volume.Container;
import app.fs2.FileSystem;
import app.fs2.FileSourceFactory;
import app.xfile.TransferException;
import app.fs2.XFile;
import app.archive.ArchiveFileSystem2;
import app.archive.ArchiveFormats;
import archive.PasswordException;

// View-model of the location tree: expanded keys, cached listings, server connections, nested archives and
// ixdetec repositories, projected into the BrowserState that the UI observes.
public final class FileBrowser extends AndroidViewModel {
    /**
     * Folder treated as the current one. Toggles, navigation and session restore set it, and
     * rebuildTree copies it into each state it publishes.
     */
    public XFile currentDir;
    /**
     * Tree key of the highlighted row. It can carry a prefix such as "nested:" or "search:", so it
     * is not always the plain key of a file.
     */
    public String selectedKey;
    /**
     * Set by restoreSession. While it is true, rebuildTree reports the state as busy.
     */
    public boolean restoring;
    /**
     * Status text that rebuildTree publishes only when connectingKey is null.
     */
    public String busyKey;
    /**
     * Serialized session waiting to become currentDir and selectedKey. applyPendingSession clears
     * it only once it resolves a location, so a connection session whose scheme is not known yet
     * stays pending for a later call.
     */
    public String pendingSession;
    /**
     * When set, rebuildTree draws only this location as the single root row, labelled with
     * rootLabel, in place of the usual groups and volumes.
     */
    public XFile rootOverride;
    public String rootLabel;
    /**
     * Location opened through openPinned. It is drawn as the first root row, and
     * expandAfterConfirm sends it back through openPinned rather than through a row toggle.
     */
    public XFile pinnedLocation;
    public String pinnedLabel;
    public MountTarget primaryMount;
    public MountTarget secondaryMount;
    /**
     * Key of the row navigateTo is connecting through. isLoading always counts it as loading, and
     * rebuildTree reports busy while it is set.
     */
    public String connectingKey;
    /**
     * Incremented by each navigateTo call; each NavigateJob receives the value that was current
     * when it was launched.
     */
    public int navigationGeneration;
    /**
     * Key of the load the user asked for most recently; setActiveLoad moves it and finishLoading
     * clears it.
     */
    public String activeLoadKey;
    /**
     * Wrapped by Collections.synchronizedSet, so single calls lock internally. Iteration and bulk
     * removal take the set's own lock explicitly, as refreshExpanded and expandOnly do. Insertion
     * order is kept by the LinkedHashSet.
     */
    public final Set expandedKeys;
    /**
     * Sorted child list per tree key. If a key is present, its listing is loaded, and the toggle
     * handlers rely on that to skip reloading it.
     */
    public final ConcurrentHashMap childrenByKey;
    /**
     * Maps a tree key back to the XFile it was built from. It is filled by addFileNode for
     * expandable rows and by openPinned and applyLoaded; removeServer and evictLocation rely on it
     * to find keys.
     */
    public final ConcurrentHashMap locationsByKey;
    /**
     * Scheme returned by ConnectionRegistry.open for each server key, so a connection is opened
     * once and then reused. removeServer closes the connection and drops the entry.
     */
    public final ConcurrentHashMap schemeByServerKey;
    /**
     * Status text per connection id, passed to that connection's ServerNode.
     */
    public final ConcurrentHashMap serverStatusById;
    /**
     * For a folder's file key, the (scheme, label) pair of a container mounted from it. When the
     * folder is expanded, addFileNode draws that mount's root under it.
     */
    public final ConcurrentHashMap nestedMountByKey;
    /**
     * Folder each nested mount came from, keyed by the mount's scheme. toggleFileNode records it
     * in history when the mount's root is opened.
     */
    public final ConcurrentHashMap nestedSourceByScheme;
    /**
     * Schemes of nested mounts that reported encryption. toggleFileNode reloads such rows instead
     * of reusing their cached listing.
     */
    public final ConcurrentHashMap.KeySetView encryptedNestedSchemes;
    /**
     * File keys of folders that listChildren recognised as ixdetec repositories; addFileNode gives
     * these rows an IxdetecNode child.
     */
    public final ConcurrentHashMap.KeySetView ixdetecRepoKeys;
    /**
     * Registered scheme of each opened repository, keyed by its "ixdetec:" key, so a repository is
     * unlocked and registered only once.
     */
    public final ConcurrentHashMap ixdetecSchemeByKey;
    /**
     * Reverse of schemeByServerKey: the connection behind a scheme. recordHistory, detailsOf and
     * navigateTo use it.
     */
    public final ConcurrentHashMap connectionByScheme;
    /**
     * Repository folder behind each registered ixdetec scheme.
     */
    public final ConcurrentHashMap ixdetecRepoByScheme;
    public Set extraKeys;
    /**
     * Keys of server and favorite rows whose first load is running. A second click on such a row
     * only redraws the tree.
     */
    public final HashSet openingKeys;
    /**
     * Keys of folders and archives whose listing is being loaded. A toggle on such a row only
     * redraws the tree.
     */
    public final HashSet loadingKeys;
    /**
     * Loads replaced by a later click. isLoading hides their spinner, and materializeArchive stops
     * copying once its loadKey appears here. It is a concurrent set because it is also read inside
     * that copy loop.
     */
    public final ConcurrentHashMap.KeySetView abandonedKeys;
    /**
     * Keys whose file is treated as an expandable archive even when FileActions classes it as a
     * package or document archive.
     */
    public final HashSet forcedArchiveKeys;
    /**
     * Archives the user agreed to copy despite their size. toggleFileNode skips the size prompt
     * for them.
     */
    public final HashSet confirmedArchiveKeys;
    /**
     * File keys whose info panel is open. The four maps and sets below hold that panel's data, and
     * rebuildTree trims them to these keys.
     */
    public final LinkedHashSet infoKeys;
    public final HashMap infoByKey;
    public final HashMap infoCountByKey;
    public final HashMap infoItemsByKey;
    public final HashSet infoFlagKeys;
    /**
     * Folder-size computation for each open info panel. Its Job is cancelled when the panel closes
     * or when its row leaves the tree.
     */
    public final HashMap sizeJobsByKey;
    /**
     * Search per location file key. A search keeps its folder row drawn as expanded even while the
     * folder is collapsed.
     */
    public final HashMap searchesByKey;
    /**
     * File keys already decorated during the current rebuild, so a location reached twice gets
     * only one info and search block.
     */
    public final HashSet builtKeys;
    /**
     * File keys of local top-level rows in the current rebuild. Deeper copies of the same folder
     * get a separate "nested:" key.
     */
    public final HashSet rootFileKeys;
    public final CoroutineDispatcher ioDispatcher;
    /**
     * Loaded from preferences once, in the constructor; sortListing reads its current order.
     */
    public SortSpec sortSpec;
    /**
     * Re-read from the "show_hidden" preference on every rebuildTree. When it is false,
     * visibleChildren drops names that start with a dot.
     */
    public boolean showHidden;
    /**
     * Writable state. The read-only view uiState is built over it, so a value set here is what
     * uiState observers receive.
     */
    public final MutableStateFlow state;
    public final StateFlow uiState;
    /**
     * Root entry of an opened archive, per tree key. toggleFileNode takes the presence of a key
     * here to mean the row is an archive, and moves currentDir into or out of it.
     */
    public final ConcurrentHashMap archiveRoots;
    /**
     * An archive that needs a local copy asks for confirmation when its size is unknown or at
     * least this many bytes (209715200, i.e. 200 MiB), unless a complete cached copy exists.
     */
    public final long maxAutoExtractSize;

    /**
     * Every collection starts empty. Only the sort order and the hidden-file flag come from
     * preferences, and the state starts as an empty node list with no directory, no selection and
     * busy set to false.
     */
    public FileBrowser(Application application) {
        super(application);
        Set set = Collections.synchronizedSet(new LinkedHashSet<>());
        expandedKeys = set;
        childrenByKey = new ConcurrentHashMap<>();
        locationsByKey = new ConcurrentHashMap<>();
        schemeByServerKey = new ConcurrentHashMap<>();
        serverStatusById = new ConcurrentHashMap<>();
        nestedMountByKey = new ConcurrentHashMap<>();
        nestedSourceByScheme = new ConcurrentHashMap<>();
        ConcurrentHashMap.KeySetView view = ConcurrentHashMap.newKeySet();
        encryptedNestedSchemes = view;
        ConcurrentHashMap.KeySetView view1 = ConcurrentHashMap.newKeySet();
        this.ixdetecRepoKeys = view1;
        ixdetecSchemeByKey = new ConcurrentHashMap<>();
        connectionByScheme = new ConcurrentHashMap<>();
        ixdetecRepoByScheme = new ConcurrentHashMap<>();
        extraKeys = EmptySetHolder.INSTANCE;
        openingKeys = new HashSet<>();
        loadingKeys = new HashSet<>();
        ConcurrentHashMap.KeySetView view2 = ConcurrentHashMap.newKeySet();
        abandonedKeys = view2;
        forcedArchiveKeys = new HashSet<>();
        confirmedArchiveKeys = new HashSet<>();
        infoKeys = new LinkedHashSet<>();
        infoByKey = new HashMap<>();
        infoCountByKey = new HashMap<>();
        infoItemsByKey = new HashMap<>();
        infoFlagKeys = new HashSet<>();
        sizeJobsByKey = new HashMap<>();
        searchesByKey = new HashMap<>();
        builtKeys = new HashSet<>();
        rootFileKeys = new HashSet<>();
        ioDispatcher = Dispatchers.getIO();
        sortSpec = TwigUtil.loadSortSpec(getApplication());
        showHidden = getApplication().getSharedPreferences("twig_prefs", 0).getBoolean("show_hidden", false);
        BrowserState initial = new BrowserState(EmptyListHolder.INSTANCE, null, null, null, null, null, false, null);
        state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initial);
        uiState = kotlinx.coroutines.flow.FlowKt.asStateFlow(state);
        archiveRoots = new ConcurrentHashMap<>();
        maxAutoExtractSize = 209715200L;
    }

    /**
     * Lists the location synchronously under its plain file key, so the call blocks for the whole
     * of listChildren's I/O. No extra listing is attached.
     */
    public static LoadedLocation loadLocation(FileBrowser browser, XFile location) {
        String key = FileUtilsKt.keyOf(location);
        return new LoadedLocation(key, location, browser.listChildren(location, null), null);
    }

    /**
     * Picks the name of the group row a connection is drawn under; navigateTo expands that group.
     * A media server is placed in "media" unless one of the earlier type checks matches first.
     */
    public static String groupOf(ConnectionInfo connection) {
        String type = connection.type;
        if (Objects.equals(type, "")) {
            type = "";
        } else if (Objects.equals(type, "")) {
            type = "";
        } else if (connection.isMediaServer()) {
            type = "media";
        }
        return type;
    }

    /**
     * Besides the scheme check, the result is true only when the file's own file system is an
     * ArchiveFileSystem2 that reports it cannot read this file in place. If looking up the file
     * system throws, the file is treated as having no file system.
     */
    public static boolean needsLocalCopy(XFile file, String scheme) {
        FileSystem fileSystem;
        try {
            fileSystem = FileSourceFactory.fileSystemOf(file);
        } catch (Throwable e) {
            fileSystem = null;
        }
        return scheme.equals("") || fileSystem instanceof ArchiveFileSystem2 && !((ArchiveFileSystem2) fileSystem).canReadInPlace(file);
    }

    /**
     * Reuses the cached child list when present and records the key in cached. Otherwise it lists
     * the location now and records the result in loaded. The two lists let the caller tell reused
     * keys from freshly loaded ones.
     */
    public static final List cachedOrLoadChildren(FileBrowser browser, ArrayList loaded, ArrayList cached, String key, XFile location) {
        List children = (List) browser.childrenByKey.get(key);
        if (children != null) {
            cached.add(new Pair(key, location));
            return children;
        }
        Listing listing = browser.listChildren(location, null);
        loaded.add(new LoadedLocation(key, location, listing, null));
        return listing.children;
    }

    /**
     * Opens target in the tree. For a remote scheme it finds the connection and picks the row that
     * should show the spinner; the listing itself runs in NavigateJob. A local target leaves
     * connectingKey null.
     */
    public static void navigateTo(FileBrowser browser, XFile target, XFile parent, boolean forceReload, int mask) {
        // Bits in mask choose defaults: with bit 2 set the parent is ignored, and with bit 4 set
        // forceReload is treated as false.
        XFile from = (mask & 2) != 0 ? null : parent;
        boolean reload = (mask & 4) != 0 ? false : forceReload;
        // Each call takes a new generation number, which NavigateJob receives.
        int generation = ++browser.navigationGeneration;
        String previousConnectingKey = browser.connectingKey;
        String scheme = target.scheme;
        ConnectionInfo connection;
        if (Objects.equals(scheme, "file")) {
            connection = null;
        } else {
            // schemeFor fills this cache. On a miss, the stored connections are scanned for one
            // whose registry scheme equals the target's scheme; with no match, the target is
            // treated like a local one.
            connection = (ConnectionInfo) browser.connectionByScheme.get(scheme);
            if (connection == null) {
                Iterator iterator = TwigUtil.loadConnections(browser.getApplication()).iterator();
                while (iterator.hasNext()) {
                    ConnectionInfo candidate = (ConnectionInfo) iterator.next();
                    if (Objects.equals(ConnectionRegistry.schemeOf(candidate), scheme)) {
                        connection = candidate;
                        break;
                    }
                }
            }
        }
        String key;
        if (connection != null) {
            Iterable nodes = ((BrowserState) browser.state.getValue()).nodes;
            ArrayList fileNodes = new ArrayList<>();
            for (Object o : nodes) {
                if (o instanceof FileNode) {
                    fileNodes.add(o);
                }
            }
            // directory nodes of the same connection that contain the target
            ArrayList enclosing = new ArrayList<>();
            for (Object o : fileNodes) {
                FileNode node = (FileNode) o;
                if (Objects.equals(node.file.scheme, scheme)) {
                    XFile file = node.file;
                    if (file.isDir) {
                        String path = target.path;
                        String rootPath = file.path;
                        // A row encloses the target when the paths are equal, or when the target
                        // path starts with the row path plus one slash. Trimming a trailing slash
                        // first keeps "/" from becoming "//". Example: row /music encloses
                        // /music/a but not /musicx.
                        if (!Objects.equals(path, rootPath) && !StringTests.startsWith(path, StringOps.trimEnd(rootPath, '/') + "/", false)) {
                            continue;
                        }
                        enclosing.add(o);
                    }
                }
            }
            // the deepest of them
            Iterator iterator = enclosing.iterator();
            Object deepest;
            if (!iterator.hasNext()) {
                deepest = null;
            } else {
                deepest = iterator.next();
                if (iterator.hasNext()) {
                    // The longest path wins and ties keep the first row found, so the innermost
                    // enclosing folder becomes connectingKey.
                    int length = ((FileNode) deepest).file.path.length();
                    do {
                        Object next = iterator.next();
                        int nextLength = ((FileNode) next).file.path.length();
                        if (length < nextLength) {
                            deepest = next;
                            length = nextLength;
                        }
                    } while (iterator.hasNext());
                }
            }
            FileNode node = (FileNode) deepest;
            // If no row encloses the target, or the row has no key, the server's own key is used
            // and its group is expanded so the server row is visible.
            if (node == null || (key = node.getKey()) == null) {
                key = HashUtils.concat("", connection.id());
                String groupKey = HashUtils.concat("", groupOf(connection));
                browser.expandedKeys.add(groupKey);
            }
        } else {
            key = null;
        }
        browser.connectingKey = key;
        if (key != null) {
            // setActiveLoad marks the load that was active before as abandoned.
            browser.setActiveLoad(key);
        }
        // Rebuilds only when a connecting row appears or disappears, to show or clear its spinner.
        if (browser.connectingKey != null || previousConnectingKey != null) {
            browser.rebuildTree();
        }
        // Launched in the view-model scope, so the job is cancelled when the view-model is
        // cleared.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(browser), null, new NavigateJob(generation, browser, target, reload, from, null), 3);
    }

    /**
     * A PasswordException for a known file is published as a password request for that file, with
     * an error message only when the password given was wrong. Any other error, or a null file, is
     * shown through showError.
     */
    public static final void reportLoadError(FileBrowser browser, Throwable e, XFile file) {
        if (e instanceof PasswordException && file != null) {
            MutableStateFlow current = browser.state;
            current.setValue(BrowserState.copyWith((BrowserState) current.getValue(), ((PasswordException) e).wrongPassword ? browser.getString(2131624038) : null, file, null, 231));
        } else {
            browser.showError(e.getMessage());
        }
    }

    /**
     * Clears every loading marker for key, and clears activeLoadKey too if it was key. A true
     * result means no other key became active while this load ran.
     */
    public static final boolean finishLoading(FileBrowser browser, String key) {
        browser.loadingKeys.remove(key);
        browser.openingKeys.remove(key);
        browser.abandonedKeys.remove(key);
        boolean wasActive = Objects.equals(browser.activeLoadKey, key);
        if (wasActive) {
            browser.activeLoadKey = null;
        }
        return wasActive;
    }

    /**
     * Returns the scheme already opened for a saved connection id. It returns null when the
     * connection no longer exists or has not been opened yet, and it never opens a connection
     * itself.
     */
    public static final String sessionSchemeOf(FileBrowser browser, String connectionId) {
        return browser.findConnection(connectionId) == null ? null : (String) browser.schemeByServerKey.get("" + connectionId);
    }

    /**
     * Appends the row for file and, if the row is expanded, recursively adds the nested mount
     * root, the visible children and the ixdetec row at increasing depth. Mask bits 8, 0x10 and
     * 0x20 drop the label, the subtitle and the key prefix. For example, the 24 used for children
     * drops the label and subtitle but keeps the prefix, and 56 drops all three.
     */
    public static void addFileNode(FileBrowser browser, ArrayList nodes, XFile file, int depth, String label, String subtitle, String prefix, int mask) {
        ContainerFileSystem container = null;
        String nodeLabel = (mask & 8) != 0 ? null : label;
        String nodeSubtitle = (mask & 0x10) != 0 ? null : subtitle;
        String keyPrefix = (mask & 0x20) != 0 ? "" : prefix;
        String fileKey = FileUtilsKt.keyOf(file);
        boolean local = Objects.equals(file.scheme, "file");
        HashSet rootKeys = browser.rootFileKeys;
        boolean isDir = file.isDir;
        // Only local folder rows at depth 0 with a label and no prefix are recorded; rebuildTree
        // empties this set at the start of each build.
        if (local && isDir && depth == 0 && nodeLabel != null && keyPrefix.length() == 0) {
            rootKeys.add(fileKey);
        }
        // a top-level local folder seen again deeper in the tree gets its own key
        String nodePrefix;
        // Example: /storage/emulated/0 shown as a volume row and reached again as a child of "/"
        // gets a key with the "nested:" prefix there, so expanding one copy does not expand the
        // other. The copy's own children are still given keyPrefix, not nodePrefix.
        if (keyPrefix.length() == 0 && depth > 0 && rootKeys.contains(fileKey)) {
            nodePrefix = "nested:";
        } else {
            nodePrefix = keyPrefix;
        }
        String key = a_2.a(nodePrefix, fileKey);
        // Folders are always expandable. Files are expandable only when isExpandableArchive
        // accepts them. Expandable rows are stored so that the key can later be resolved back to
        // its file.
        boolean expandable = isDir || browser.isExpandableArchive(file, key);
        if (expandable) {
            browser.locationsByKey.put(key, file);
        }
        boolean expanded = expandable && browser.expandedKeys.contains(key);
        // A search on this key also draws the row as open.
        FileNode node = new FileNode(file, depth, expandable, expanded || browser.searchesByKey.containsKey(key), nodeLabel, nodeSubtitle, browser.isLoading(key), nodePrefix);
        nodes.add(node);
        // Decorations come right after the row and before its children.
        browser.addDecorations(nodes, file, depth);
        if (expanded) {
            // The mount is looked up by the plain file key, not by the prefixed node key, so every
            // expanded copy of the folder shows it.
            Pair mount = (Pair) browser.nestedMountByKey.get(FileUtilsKt.keyOf(file));
            if (mount != null) {
                String scheme = (String) mount.first;
                String mountLabel = (String) mount.second;
                Object fileSystem;
                try {
                    fileSystem = FileSourceFactory.forScheme(scheme);
                } catch (Throwable e) {
                    fileSystem = null;
                }
                if (fileSystem instanceof ContainerFileSystem) {
                    container = (ContainerFileSystem) fileSystem;
                }
                String rootName;
                // The container's own display name is preferred. The label stored with the mount
                // is used when the scheme has no container or the container has no name.
                if (container == null || (rootName = container.displayName()) == null) {
                    rootName = mountLabel;
                }
                // The mount root is a synthetic "/" folder on the mount's scheme, one level deeper
                // than the folder, with label, subtitle and prefix all dropped.
                addFileNode(browser, nodes, new XFile(scheme, "/", true, 0L, 0L, false, false, rootName, 56), depth + 1, null, null, null, 56);
            }
            // Children are cached under the prefixed key. A listing that is not loaded yet yields
            // no rows.
            Iterator iterator = browser.visibleChildren((List) browser.childrenByKey.get(key)).iterator();
            while (iterator.hasNext()) {
                addFileNode(browser, nodes, (XFile) iterator.next(), depth + 1, null, null, keyPrefix, 24);
            }
            // The repository check uses the plain file key, the key listChildren stored.
            if (browser.ixdetecRepoKeys.contains(FileUtilsKt.keyOf(file))) {
                browser.addIxdetecNode(nodes, file, depth + 1);
            }
        }
    }

    /**
     * Returns the first tree key whose stored location has the same scheme and path as file and
     * whose key passes the prefix tests, or null. When several keys match, the iteration order of
     * the concurrent map decides.
     */
    public final String findLocationKey(XFile file) {
        Iterable entries = locationsByKey.entrySet();
        Iterator iterator = entries.iterator();
        Object found;
        String key;
        XFile value;
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Map.Entry entry = (Map.Entry) found;
            key = (String) entry.getKey();
            value = (XFile) entry.getValue();
        } while (!StringTests.startsWith(key, "", false) && !StringTests.startsWith(key, "", false) || !Objects.equals(value.scheme, file.scheme)
                || !Objects.equals(value.path, file.path));
        Map.Entry entry = (Map.Entry) found;
        return entry != null ? (String) entry.getKey() : null;
    }

    // The selected location, unless it is "/", the external storage root or a volume root.
    public final XFile selectedNonRootLocation() {
        String key = selectedKey;
        XFile result = null;
        if (key != null) {
            XFile location = (XFile) locationsByKey.get(key);
            // The key has to be the location's own file key, optionally prefixed with "nested:".
            // Rows whose keys are not derived from their location therefore yield null.
            if (location != null && Objects.equals(FileUtilsKt.keyOf(location), StringOps.removePrefix(key, "nested:")) && !Objects.equals(location.path, "/")) {
                if (Objects.equals(location.scheme, "file")) {
                    if (Objects.equals(location.path, Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        return null;
                    }
                    String path = location.path;
                    List volumes = LocationList.volumes;
                    if (volumes == null) {
                        volumes = EmptyListHolder.INSTANCE;
                    }
                    // A location equal to the path of any removable volume counts as a root and
                    // yields null.
                    if (!volumes.isEmpty()) {
                        Iterator iterator = volumes.iterator();
                        while (iterator.hasNext()) {
                            if (((RemovableVolume) iterator.next()).path.equals(path)) {
                                return null;
                            }
                        }
                    }
                }
                result = location;
            }
        }
        return result;
    }

    /**
     * Depth-first walk over cached listings from key that descends only into children that are
     * themselves expanded. It returns every file it meets; the collapse handlers pass the result
     * to the thumbnail and preview caches for eviction. The visited set keeps a key reached twice
     * from being walked again.
     */
    public final ArrayList collectDescendants(String key) {
        ArrayList result = new ArrayList<>();
        ArrayDeque pending = new ArrayDeque();
        HashSet visited = new HashSet<>();
        String prefix = "";
        if (!StringTests.startsWith(key, "", false)) {
            prefix = "";
        }
        pending.addLast(key);
        while (!pending.isEmpty()) {
            // Taking from the end makes the deque a stack, so each expanded subtree is finished
            // before its siblings.
            String current = (String) pending.removeLast();
            if (visited.add(current)) {
                List children = (List) childrenByKey.get(current);
                if (children == null) {
                    children = EmptyListHolder.INSTANCE;
                }
                for (XFile child : (List<XFile>) children) {
                    result.add(child);
                    String childKey = a_2.a(prefix, FileUtilsKt.keyOf(child));
                    if (expandedKeys.contains(childKey)) {
                        pending.addLast(childKey);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches are stored by file key rather than tree key, so the tree key is first resolved to
     * its location. Unknown keys are ignored.
     */
    public final void cancelSearchFor(String key) {
        XFile location = (XFile) locationsByKey.get(key);
        String fileKey;
        if (location != null) {
            fileKey = FileUtilsKt.keyOf(location);
        } else {
            fileKey = null;
        }
        if (fileKey != null) {
            SearchSession search = (SearchSession) searchesByKey.remove(fileKey);
            if (search != null) {
                Job job = search.job;
                if (job != null) {
                    job.cancel(null);
                }
            }
        }
    }

    /**
     * A null message is replaced by a generic string resource.
     */
    public final void showError(String message) {
        MutableStateFlow current = state;
        current.setValue(BrowserState.copyWith((BrowserState) current.getValue(), message == null ? getString(2131624247) : message, null, null, 247));
    }

    /**
     * Retries the expansion after the size prompt. The pinned location goes back through
     * openPinned. Otherwise the row whose key equals the file key is found in the current tree;
     * its key is removed from expandedKeys first so that toggleFileNode expands the row instead of
     * collapsing it. If no row matches, nothing happens.
     */
    public final void expandAfterConfirm(XFile file) {
        String key = FileUtilsKt.keyOf(file);
        XFile pinned = this.pinnedLocation;
        Object match = null;
        if (Objects.equals(pinned != null ? FileUtilsKt.keyOf(pinned) : null, key)) {
            openPinned(file, null);
            return;
        }
        Iterable nodes = ((BrowserState) state.getValue()).nodes;
        ArrayList fileNodes = new ArrayList<>();
        for (Object o : nodes) {
            if (o instanceof FileNode) {
                fileNodes.add(o);
            }
        }
        for (Object o : fileNodes) {
            if (Objects.equals(((FileNode) o).getKey(), key)) {
                match = o;
                break;
            }
        }
        FileNode node = (FileNode) match;
        if (node != null) {
            expandedKeys.remove(key);
            toggleFileNode(node);
        }
    }

    /**
     * The group is added to the expanded keys without collapsing other groups, unlike a group
     * click.
     */
    public final void expandGroup(String group) {
        String key = "".concat(group);
        expandedKeys.add(key);
        rebuildTree();
    }

    /**
     * The file needs a known archive format. Package and document archives, as FileActions classes
     * them, stay plain files unless their key is in forcedArchiveKeys.
     */
    public final boolean isExpandableArchive(XFile file, String key) {
        if (!file.isDir) {
            if (ArchiveFormats.schemeFor(file) != null) {
                if (!FileActions.isPackageArchive(file) && !FileActions.isDocumentArchive(file) || forcedArchiveKeys.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the connection if needed through schemeFor, then lists its "/" root. Returns null when
     * the id no longer matches a saved connection; failures while opening or listing propagate.
     */
    public final LoadedLocation loadServerRoot(String connectionId) {
        ConnectionInfo connection = findConnection(connectionId);
        if (connection == null) {
            return null;
        }
        XFile root = new XFile(schemeFor(connection), "/", true, 0L, 0L, false, false, null, 248);
        return new LoadedLocation(HashUtils.concat("", connectionId), root, listChildren(root, null), null);
    }

    /**
     * Undoes schemeFor for this server: both scheme maps lose the entry and the registry entry is
     * closed. The status, cached children, expansion and location are then cleared, so the row
     * redraws collapsed and reconnects on the next click.
     */
    public final void removeServer(String label) {
        String key = "".concat(label);
        String scheme = (String) schemeByServerKey.remove(key);
        if (scheme != null) {
            connectionByScheme.remove(scheme);
            ConnectionRegistry.close(scheme);
        }
        serverStatusById.remove(label);
        childrenByKey.remove(key);
        expandedKeys.remove(key);
        locationsByKey.remove(key);
        rebuildTree();
    }

    /**
     * Drops the cached listing of every tree key pointing at dir (same scheme and path), including
     * prefixed copies, and also the plain file key. Matching entries are collected first and
     * removed afterwards, so the map is not changed while it is being walked.
     */
    public final void evictLocation(XFile dir) {
        Iterable entries = locationsByKey.entrySet();
        ArrayList matches = new ArrayList<>();
        for (Object o : entries) {
            Map.Entry entry = (Map.Entry) o;
            if (Objects.equals(((XFile) entry.getValue()).scheme, dir.scheme) && Objects.equals(((XFile) entry.getValue()).path, dir.path)) {
                matches.add(o);
            }
        }
        Iterator iterator = matches.iterator();
        ConcurrentHashMap children = childrenByKey;
        while (iterator.hasNext()) {
            children.remove(((Map.Entry) iterator.next()).getKey());
        }
        children.remove(FileUtilsKt.keyOf(dir));
    }

    /**
     * Lists a folder or the inside of an archive. For a folder it also checks the listing for the
     * layout of an ixdetec repository, and for a child that triggers opening a container. For an
     * archive it reads from a local copy when needed and unlocks it with a saved password.
     * Exceptions propagate to the caller.
     */
    public final Listing listChildren(XFile location, String loadKey) {
        boolean isDir = location.isDir;
        NestedMount mount = null;
        String password = null;
        Listing listing;
        if (isDir) {
            List children = FileSourceFactory.fileSystemOf(location).listFiles(location);
            // The map is pre-sized from the child count, with a minimum of 16. If two children
            // share a name, the later one replaces the earlier one.
            int capacity = Maps.mapCapacity(Iterables.collectionSizeOrDefault(children, 10));
            int size = capacity < 16 ? 16 : capacity;
            LinkedHashMap byName = new LinkedHashMap<>(size);
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                Object child = iterator.next();
                byName.put(((XFile) child).name(), child);
            }
            // a ixdetec repository has a config file and these folders
            XFile config = (XFile) byName.get("config");
            XFile data;
            XFile index;
            XFile snapshots;
            XFile keys;
            String ixdetecKey;
            // All five entries must exist with the right kind. A folder named config, or a missing
            // keys folder, means no repository.
            if (config != null && !config.isDir && (data = (XFile) byName.get("data")) != null && data.isDir
                    && (index = (XFile) byName.get("index")) != null && index.isDir
                    && (snapshots = (XFile) byName.get("snapshots")) != null && snapshots.isDir
                    && (keys = (XFile) byName.get("keys")) != null && keys.isDir) {
                ixdetecKey = FileUtilsKt.keyOf(location);
            } else {
                ixdetecKey = null;
            }
            boolean hasContainer = false;
            Iterator childIterator = children.iterator();
            while (childIterator.hasNext()) {
                if (Objects.equals(((XFile) childIterator.next()).name(), "")) {
                    hasContainer = true;
                    break;
                }
            }
            if (hasContainer) {
                String key = FileUtilsKt.keyOf(location);
                // Only folders without a recorded mount try to open one. If opening fails or
                // returns nothing, the listing simply has no mount.
                if (!nestedMountByKey.containsKey(key)) {
                    Pair opened;
                    try {
                        opened = (Pair) IoUtils.openContainer(location);
                    } catch (Throwable e) {
                        opened = null;
                    }
                    if (opened != null) {
                        Container container = (Container) opened.first;
                        boolean encrypted = (Boolean) opened.second;
                        String description;
                        try {
                            description = container.describe();
                        } catch (Throwable e) {
                            // A description that throws is shown as "?" instead of failing the
                            // listing.
                            description = "?";
                        }
                        // The scheme comes from the hash of the folder key, so the same folder
                        // maps to the same scheme on every call.
                        String scheme = HashUtils.concat("", Integer.toHexString(key.hashCode()));
                        String label = a_2.i("", description, ")");
                        ContainerFileSystem fileSystem = new ContainerFileSystem(getApplication(), container, scheme, label, location);
                        // The file system is registered here, while nestedMountByKey is filled
                        // later, when registerListing handles this listing.
                        FileSourceFactory.registry.put(fileSystem.scheme(), fileSystem);
                        mount = new NestedMount(key, location, scheme, label, encrypted);
                    }
                }
            }
            listing = new Listing(children, ixdetecKey, mount, null, 8);
        } else {
            // materializeArchive may copy the archive into the cache first, and checks loadKey
            // between chunks.
            Pair opened = materializeArchive(location, loadKey);
            ArchiveFileSystem2 archive = (ArchiveFileSystem2) opened.first;
            XFile archiveFile = (XFile) opened.second;
            XFile root = archive.rootEntry(archiveFile);
            String archivePath = archiveFile.path;
            // Runs only when no password is set yet and the archive is encrypted. The saved
            // password is stored encrypted under "scheme:path" in its own preferences file and
            // decrypted with SecureStore.
            if (archive.passwordFor(archivePath) == null && archive.isEncrypted(archivePath)) {
                String prefKey = location.scheme + ":" + location.path;
                Context context = getApplication();
                String stored = context.getSharedPreferences("twig_archive_pw", 0).getString(prefKey, null);
                if (stored != null) {
                    password = SecureStore.INSTANCE.decrypt(context, stored);
                }
                // With no saved password, it throws with the wrong-password flag false, which
                // reportLoadError turns into a plain password request.
                if (password == null) {
                    throw new PasswordException(archivePath, false);
                }
                // A saved password that fails the check is deleted so it is not tried again, and
                // the exception reports it as wrong.
                if (!archive.checkPassword(archivePath, password)) {
                    SharedPreferences.Editor editor = getApplication().getSharedPreferences("twig_archive_pw", 0).edit();
                    editor.remove(prefKey);
                    editor.apply();
                    throw new PasswordException(archivePath, true);
                }
                archive.setPassword(archivePath, password);
            }
            // The listing carries the archive root, which storeListing then keeps in archiveRoots.
            listing = new Listing(archive.list(root), null, null, root, 6);
        }
        return listing;
    }

    /**
     * Shows location as the pinned root row and starts loading it. The cached listing is cleared
     * so the job loads it afresh, and the key is marked loading and expanded before the rebuild so
     * the row shows its spinner straight away.
     */
    public final void openPinned(XFile location, String label) {
        String key = HashUtils.concat("", FileUtilsKt.keyOf(location));
        this.pinnedLocation = location;
        pinnedLabel = label;
        locationsByKey.put(key, location);
        selectedKey = key;
        childrenByKey.remove(key);
        setActiveLoad(key);
        loadingKeys.add(key);
        expandedKeys.add(key);
        rebuildTree();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new OpenPinnedJob(this, location, null, key), 3);
    }

    /**
     * Puts the entry at the front of the stored history, removes older entries with the same key
     * and keeps at most 16. Local paths are recorded without a connection id. A remote path needs
     * a known connection for its scheme; otherwise nothing is recorded.
     */
    public final void recordHistory(XFile location, String kind) {
        String scheme = location.scheme;
        boolean local = Objects.equals(scheme, "file");
        String path = location.path;
        HistoryEntry entry;
        if (local) {
            entry = new HistoryEntry(kind, path, "");
        } else {
            ConcurrentHashMap connections = this.connectionByScheme;
            if (!connections.containsKey(scheme)) {
                return;
            }
            Object connection = connections.get(scheme);
            String connectionId = ((ConnectionInfo) connection).id();
            entry = new HistoryEntry(kind, path, connectionId);
        }
        Application application = getApplication();
        List added = Lists.listOf(entry);
        Iterable history = HistoryStore.load(application);
        ArrayList others = new ArrayList<>();
        for (Object o : history) {
            if (!Objects.equals(((HistoryEntry) o).key(), entry.key())) {
                others.add(o);
            }
        }
        // Example: with 16 stored entries and none sharing the new entry's key, the list grows to
        // 17 and take(16) drops the oldest.
        HistoryStore.save(application, CollectionOps.take(16, CollectionOps.plus(added, others)));
    }

    /**
     * Finds a cached listing that contains a child with the file's scheme and path. It prefers a
     * listing whose key is expanded and otherwise takes the first one found. Returns that key with
     * its location, or null when none is found or the key has no stored location.
     */
    public final Pair findParentEntry(XFile file) {
        Iterable entries = childrenByKey.entrySet();
        ArrayList parents = new ArrayList<>();
        for (Object o : entries) {
            Map.Entry entry = (Map.Entry) o;
            List children = (List) entry.getValue();
            if (children.isEmpty()) {
                continue;
            }
            // One matching child is enough; the rest of that listing is skipped.
            for (XFile child : (List<XFile>) children) {
                if (Objects.equals(child.scheme, file.scheme) && Objects.equals(child.path, file.path)) {
                    parents.add(o);
                    break;
                }
            }
        }
        Map.Entry found = null;
        for (Object o : parents) {
            if (expandedKeys.contains(((Map.Entry) o).getKey())) {
                found = (Map.Entry) o;
                break;
            }
        }
        if (found == null) {
            found = (Map.Entry) CollectionOps.firstOrNull(parents);
        }
        Pair result = null;
        if (found != null) {
            String key = (String) found.getKey();
            if (key != null) {
                XFile location = (XFile) locationsByKey.get(key);
                if (location != null) {
                    result = new Pair(key, location);
                }
            }
        }
        return result;
    }

    /**
     * registerListing records repositories and mounts before the sorted children are put into
     * childrenByKey.
     */
    public final void storeListing(String key, Listing listing) {
        XFile innerRoot = listing.innerRoot;
        if (innerRoot != null) {
            archiveRoots.put(key, innerRoot);
        }
        List children = registerListing(listing);
        childrenByKey.put(key, sortListing(key, children));
    }

    /**
     * Builds the whole node list from scratch and publishes it as a new state. Afterwards, info
     * panels, size jobs and searches whose rows are no longer drawn are dropped and their jobs
     * cancelled.
     */
    public final void rebuildTree() {
        ArrayList nodes = new ArrayList<>();
        builtKeys.clear();
        rootFileKeys.clear();
        // Re-reading the preference means a change made elsewhere applies on the next rebuild.
        showHidden = getApplication().getSharedPreferences("twig_prefs", 0).getBoolean("show_hidden", false);
        XFile root = rootOverride;
        if (root != null) {
            addFileNode(this, nodes, root, 0, rootLabel, null, null, 48);
        } else {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            XFile pinned = this.pinnedLocation;
            if (pinned != null) {
                addFileNode(this, nodes, pinned, 0, pinnedLabel, null, "", 16);
            }
            // Root order: pinned row, first group, the compare group only when sessions are saved,
            // external storage, removable volumes, the file system root "/", then the connection
            // groups and the apps root.
            addGroup("", getString(2131624308), nodes);
            if (!CompareStore.load(getApplication()).isEmpty()) {
                addGroup("", getString(2131624147), nodes);
            }
            addFileNode(this, nodes, new XFile("file", externalPath, true, 0L, 0L, false, false, null, 248), 0, getString(2131624309),
                    storageSummary(externalPath), null, 32);
            Application application = getApplication();
            List volumes = LocationList.volumes;
            if (volumes == null) {
                // Volumes are loaded once and stored on LocationList; later rebuilds reuse that
                // list.
                volumes = LocationList.load(application);
                LocationList.volumes = volumes;
            }
            for (RemovableVolume volume : (List<RemovableVolume>) volumes) {
                String path = volume.path;
                addFileNode(this, nodes, new XFile("file", path, true, 0L, 0L, false, false, null, 248), 0, volume.label, storageSummary(volume.path), null,
                        32);
            }
            addFileNode(this, nodes, new XFile("file", "/", true, 0L, 0L, false, false, null, 248), 0, getString(2131624312), storageSummary("/"),
                    null, 32);
            addGroup("", getString(2131624310), nodes);
            addGroup("ftp", "FTP", nodes);
            addGroup("", "", nodes);
            addGroup("", "", nodes);
            addGroup("", "", nodes);
            addGroup("media", getString(2131624311), nodes);
            addGroup("", getString(2131624313), nodes);
            addFileNode(this, nodes, new XFile("apps", "/", true, 0L, 0L, false, false, null, 184), 0, getString(2131624027), null, null,
                    48);
        }
        // drop info panels and size jobs whose rows are gone
        HashSet infoNodeKeys = new HashSet<>();
        for (Object o : nodes) {
            InfoNode infoNode = o instanceof InfoNode ? (InfoNode) o : null;
            String key = infoNode != null ? FileUtilsKt.keyOf(infoNode.file) : null;
            if (key != null) {
                infoNodeKeys.add(key);
            }
        }
        // infoKeys is reduced to the panels actually drawn, and the three data maps are then
        // trimmed to match infoKeys.
        infoKeys.retainAll(infoNodeKeys);
        infoByKey.keySet().retainAll(infoKeys);
        infoCountByKey.keySet().retainAll(infoKeys);
        infoItemsByKey.keySet().retainAll(infoKeys);
        Set sizeJobKeys = sizeJobsByKey.keySet();
        // Iterates over a copy of the keys because entries are removed during the loop.
        for (String key : (List<String>) CollectionOps.toList(sizeJobKeys)) {
            if (!infoKeys.contains(key)) {
                SizeJob sizeJob = (SizeJob) sizeJobsByKey.remove(key);
                if (sizeJob != null) {
                    Job job = sizeJob.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
            }
        }
        // drop searches whose rows are gone
        HashSet searchNodeKeys = new HashSet<>();
        for (Object o : nodes) {
            SearchNode searchNode = o instanceof SearchNode ? (SearchNode) o : null;
            String key = searchNode != null ? FileUtilsKt.keyOf(searchNode.file) : null;
            if (key != null) {
                searchNodeKeys.add(key);
            }
        }
        Set searchKeys = searchesByKey.keySet();
        for (String key : (List<String>) CollectionOps.toList(searchKeys)) {
            if (!searchNodeKeys.contains(key)) {
                SearchSession search = (SearchSession) searchesByKey.remove(key);
                if (search != null) {
                    Job job = search.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                // If the selected row was a search that no longer exists, nothing stays selected.
                if (Objects.equals(selectedKey, "search:" + key)) {
                    selectedKey = null;
                }
            }
        }
        MutableStateFlow current = state;
        XFile dir = currentDir;
        String selected = selectedKey;
        // Busy while a session is being restored or a connection is in progress. The status shows
        // the connecting key, or busyKey when there is none.
        boolean busy = restoring || this.connectingKey != null;
        String connecting = this.connectingKey;
        String status = connecting == null ? busyKey : connecting;
        current.setValue(new BrowserState(nodes, dir, selected, null, null, null, busy, status));
    }

    /**
     * Copies expandedKeys under its lock and resolves each key to its stored location; keys
     * without one are skipped. All pairs go to a single RefreshExpandedJob. A job is launched even
     * when the list is empty.
     */
    public final void refreshExpanded() {
        Iterable keys;
        synchronized (expandedKeys) {
            keys = CollectionOps.toList(expandedKeys);
        }
        ArrayList entries = new ArrayList<>();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Pair entry = null;
            String key = (String) iterator.next();
            XFile location = (XFile) locationsByKey.get(key);
            if (location != null) {
                entry = new Pair(key, location);
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new RefreshExpandedJob(this, null, entries), 3);
    }

    /**
     * Like refreshExpanded, but only local folders are included, and no job is launched when there
     * are none.
     */
    public final void refreshLocalDirs() {
        Iterable keys;
        synchronized (expandedKeys) {
            keys = CollectionOps.toList(expandedKeys);
        }
        ArrayList entries = new ArrayList<>();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Pair entry = null;
            String key = (String) iterator.next();
            XFile location = (XFile) locationsByKey.get(key);
            if (location != null) {
                if (!Objects.equals(location.scheme, "file") || !location.isDir) {
                    location = null;
                }
                if (location != null) {
                    entry = new Pair(key, location);
                }
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new RefreshLocalDirsJob(this, null, entries), 3);
    }

    /**
     * Forgets the cached listing. Only an expanded node is marked as loading, and the job is told
     * whether the node was expanded.
     */
    public final void reloadNode(FileNode node) {
        if (!node.expandable) {
            return;
        }
        String key = node.getKey();
        childrenByKey.remove(key);
        boolean expanded = expandedKeys.contains(key);
        if (expanded) {
            loadingKeys.add(key);
        }
        rebuildTree();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ReloadNodeJob(node, this, null, key, expanded), 3);
    }

    /**
     * A collapsed key only loses its cache and is loaded again when it is next opened. An expanded
     * key is reloaded now and marked as opening so it shows a spinner.
     */
    public final void refreshKey(String key) {
        XFile location = (XFile) locationsByKey.get(key);
        if (location == null) {
            return;
        }
        childrenByKey.remove(key);
        if (!expandedKeys.contains(key)) {
            rebuildTree();
            return;
        }
        openingKeys.add(key);
        rebuildTree();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new RefreshKeyJob(this, location, null, key), 3);
    }

    /**
     * Resolves a favorite to a location, lists it synchronously and returns it under the
     * favorite's key. An ixdetec favorite also unlocks its repository and, if the snapshot list is
     * not cached yet, attaches it as the extra listing. An unknown kind, a missing connection or a
     * missing password raises TransferException.
     */
    public final LoadedLocation loadFavorite(Favorite favorite, String password) {
        String kind = favorite.kind;
        String scheme = "file";
        supported: {
            Pair extra;
            switch (kind.hashCode()) {
                // The hash narrows the case and equals confirms it. A kind that fails the equals
                // check leaves the labelled block and reaches the unsupported-kind error.
                case -934427666:
                    if (kind.equals("ixdetec")) {
                        String repoConnectionId = favorite.repoConnectionId;
                        // An empty connection id keeps the repository on the "file" scheme;
                        // otherwise the connection is looked up and opened.
                        if (repoConnectionId.length() != 0) {
                            Iterator iterator = TwigUtil.loadConnections(getApplication()).iterator();
                            Object match;
                            do {
                                if (!iterator.hasNext()) {
                                    match = null;
                                    break;
                                }
                                match = iterator.next();
                            } while (!Objects.equals(((ConnectionInfo) match).id(), repoConnectionId));
                            ConnectionInfo connection = (ConnectionInfo) match;
                            if (connection == null) {
                                throw new TransferException(getString(2131624252), null);
                            }
                            scheme = schemeFor(connection);
                        }
                        XFile repo = new XFile(scheme, favorite.repoPath, true, 0L, 0L, false, false, null, 248);
                        String repoPassword;
                        // An explicit password wins. Otherwise the saved password is read from its
                        // own preferences file, keyed by the repository path, and decrypted with
                        // SecureStore.
                        if (password == null) {
                            Context context = getApplication();
                            String repoPath = favorite.repoPath;
                            String stored = context.getSharedPreferences("twig_ixdetec_pw", 0).getString(repoPath, null);
                            if (stored != null) {
                                repoPassword = SecureStore.INSTANCE.decrypt(context, stored);
                            } else {
                                repoPassword = null;
                            }
                            if (repoPassword == null) {
                                throw new TransferException(getString(2131624246), null);
                            }
                        } else {
                            repoPassword = password;
                        }
                        // From here on, scheme is the opened repository's scheme, so favorite.path
                        // is resolved inside the repository.
                        scheme = openIxdetecRepository(repo, repoPassword);
                        // The key uses the same "ixdetec:" form as addIxdetecNode, so the snapshot
                        // list appears under the repository row.
                        String ixdetecKey = HashUtils.concat("ixdetec:", FileUtilsKt.keyOf(repo));
                        if (!childrenByKey.containsKey(ixdetecKey)) {
                            List snapshots = FileSourceFactory.forScheme(scheme).listFiles(new XFile(scheme, "/", true, 0L, 0L, false, false, null, 248));
                            extra = new Pair(ixdetecKey, snapshots);
                        } else {
                            extra = null;
                        }
                        break;
                    }
                    break supported;
                case 113624:
                    scheme = "";
                    if (kind.equals("")) {
                        extra = null;
                        break;
                    }
                    break supported;
                case 3059500:
                    if (kind.equals("conn")) {
                        Iterator iterator = TwigUtil.loadConnections(getApplication()).iterator();
                        Object match;
                        do {
                            if (!iterator.hasNext()) {
                                match = null;
                                break;
                            }
                            match = iterator.next();
                        } while (!Objects.equals(((ConnectionInfo) match).id(), favorite.connectionId));
                        ConnectionInfo connection = (ConnectionInfo) match;
                        if (connection == null) {
                            throw new TransferException(getString(2131624237), null);
                        }
                        scheme = schemeFor(connection);
                        extra = null;
                        break;
                    }
                    break supported;
                case 103145323:
                    if (kind.equals("local")) {
                        extra = null;
                        break;
                    }
                    break supported;
                default:
                    break supported;
            }
            String label = favorite.label;
            String nodeLabel = label.length() == 0 ? null : label;
            // An empty favorite label means the location gets no label.
            XFile location = new XFile(scheme, favorite.path, true, 0L, 0L, false, false, nodeLabel, 120);
            return new LoadedLocation(HashUtils.concat("", favorite.key()), location, listChildren(location, null), extra);
        }
        throw new TransferException(getString(2131624258), null);
    }

    /**
     * Parses pendingSession into a location and sets currentDir and selectedKey from it. A
     * connection session resolves only after that connection's scheme is known; until then the
     * session stays pending and the method can be called again.
     */
    public final void applyPendingSession() {
        String session = pendingSession;
        if (session == null) {
            return;
        }
        List parts = StringOps.split(session, new char[]{});
        String kind = (String) CollectionOps.getOrNull(0, parts);
        XFile location = null;
        if (kind != null) {
            switch (kind) {
                case "nestedfile":
                case "file": {
                    String path = (String) CollectionOps.getOrNull(1, parts);
                    if (path != null) {
                        location = new XFile("file", path, true, 0L, 0L, false, false, null, 248);
                    }
                    break;
                }
                case "apps": {
                    String path = (String) CollectionOps.getOrNull(1, parts);
                    if (path != null) {
                        location = new XFile("apps", path, true, 0L, 0L, false, false, null, 184);
                    }
                    break;
                }
                case "conn": {
                    String connectionId = (String) CollectionOps.getOrNull(1, parts);
                    if (connectionId != null) {
                        String path = (String) CollectionOps.getOrNull(2, parts);
                        if (path != null) {
                            String scheme = sessionSchemeOf(this, connectionId);
                            if (scheme != null) {
                                location = new XFile(scheme, path, true, 0L, 0L, false, false, null, 248);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        if (location != null) {
            currentDir = location;
            // The selected key is derived from the whole session string; when that yields null,
            // the plain file key of the location is used.
            String key = FileUtilsKt.sessionKeyOf(session,
                    new FunctionAdapter(1, this, FileBrowser.class, "sessionSchemeOf",
                    "sessionSchemeOf(Ljava/lang/String;)Ljava/lang/String;", 0, 4));
            selectedKey = key == null ? FileUtilsKt.keyOf(location) : key;
            pendingSession = null;
        }
    }

    /**
     * Re-sorts every cached listing with the current settings. The keys are copied first so the
     * map can be written during the loop.
     */
    public final void resortAll() {
        ConcurrentHashMap children = childrenByKey;
        Set keys = ((AbstractMap) children).keySet();
        for (String key : (List<String>) CollectionOps.toList(keys)) {
            List list = (List) children.get(key);
            if (list != null) {
                children.put(key, sortListing(key, list));
            }
        }
        rebuildTree();
    }

    /**
     * Returns the cached scheme, or opens the connection through ConnectionRegistry and caches the
     * scheme in both directions. Opening may throw; schemeOrNull turns that into null.
     */
    public final String schemeFor(ConnectionInfo connection) {
        String key = HashUtils.concat("", connection.id());
        ConcurrentHashMap schemes = this.schemeByServerKey;
        String scheme = (String) schemes.get(key);
        if (scheme != null) {
            return scheme;
        }
        String opened = ConnectionRegistry.open(getApplication(), connection, new ActionLambda(this, 10, connection));
        schemes.put(key, opened);
        connectionByScheme.put(opened, connection);
        return opened;
    }

    /**
     * Unlocks an ixdetec repository and registers it as a file system under a new scheme; later
     * calls return the cached scheme. A password-derived key decrypts the master key, and reading
     * the config checks that key before anything is registered. Every failure is rethrown
     * unchanged through sneakyThrow.
     */
    public final String openIxdetecRepository(XFile repo, String password) {
        try {
            String key = HashUtils.concat("ixdetec:", FileUtilsKt.keyOf(repo));
            ConcurrentHashMap schemes = this.ixdetecSchemeByKey;
            String cached = (String) schemes.get(key);
            if (cached != null) {
                return cached;
            }
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(repo);
            NativeZstd zstd = new NativeZstd();
            File cacheDir = getApplication().getCacheDir();
            // Blobs read through the repository are cached on disk in the "ixdetec" folder under
            // the app's cache directory.
            File dir = new File(cacheDir, "ixdetec");
            dir.mkdirs();
            DiskCache cache = new DiskCache(dir);
            StringBuilder builder = new StringBuilder();
            String repoPath = repo.path;
            String keysPath = BuilderText.build(builder, repoPath, "/keys");
            String repoScheme = repo.scheme;
            XFile keysDir = new XFile(repoScheme, keysPath, true, 0L, 0L, false, false, null, 248);
            Iterable keyFiles;
            try {
                keyFiles = fileSystem.listFiles(keysDir);
            } catch (Exception e) {
                String message = HashUtils.concat("ixdetec: cannot read keys directory @ ", keysDir.displayUri(), ": ", e.getMessage());
                throw new TransferException(message, e);
            }
            // The first non-folder entry in keys/ is used; with several key files, the listing
            // order decides.
            Iterator iterator = keyFiles.iterator();
            Object found;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
            } while (((XFile) found).isDir);
            XFile keyFile = (XFile) found;
            if (keyFile == null) {
                String message = HashUtils.concat("ixdetec: no key file in keys directory @ ", keysDir.displayUri());
                throw new TransferException(message, null);
            }
            InputStream stream = fileSystem.openInputStream(keyFile);
            byte[] keyBytes;
            try {
                keyBytes = AppUtils.readAll(stream);
            } catch (Throwable e) {
                // closeFinally closes the stream and attaches any close failure to the exception
                // being thrown.
                kotlin.io.CloseableKt.closeFinally(stream, e);
                throw e;
            }
            kotlin.io.CloseableKt.closeFinally(stream, null);
            Charset charset = Encodings.DEFAULT;
            String keyJson = new String(keyBytes, charset);
            JSONObject keyObject = new JSONObject(keyJson);
            String salt = keyObject.getString("salt");
            byte[] saltBytes = IxdetecCrypto.decodeBase64(salt);
            byte[] passwordBytes = password.getBytes(charset);
            // The key file supplies the salt and the scrypt cost parameters. 64 bytes are derived,
            // and only the first 32 are used below, to decrypt the master key.
            byte[] derived = SCrypt.generate(passwordBytes, saltBytes, keyObject.getInt(""), keyObject.getInt(""), keyObject.getInt(""), 64);
            byte[] keyEncryptionKey = ArrayOps.copyOfRange(derived, 0, 32);
            String data = keyObject.getString("data");
            byte[] encryptedMasterKey = IxdetecCrypto.decodeBase64(data);
            JSONObject masterKey;
            try {
                // A decryption or JSON failure here is reported as a wrong password, and the cause
                // is not kept.
                byte[] plain = IxdetecCrypto.decrypt(keyEncryptionKey, encryptedMasterKey);
                String masterJson = new String(plain, charset);
                masterKey = new JSONObject(masterJson);
            } catch (Throwable e) {
                throw new TransferException("ixdetec: wrong password", null);
            }
            String encrypt = masterKey.getString("encrypt");
            byte[] encryptKey = IxdetecCrypto.decodeBase64(encrypt);
            Repository repository = new Repository(fileSystem, repo, encryptKey, zstd, cache);
            String configPath = a_2.a(repoPath, "/config");
            String configScheme = repo.scheme;
            // Decrypting config and reading its version number proves the data key works before
            // the repository is registered.
            byte[] config = repository.decryptBlob(repository.readFile(new XFile(configScheme, configPath, false, 0L, 0L, false, false, null, 248)));
            try {
                Charset configCharset = Encodings.DEFAULT;
                String configJson = new String(config, configCharset);
                new JSONObject(configJson).getInt("version");
            } catch (Throwable e) {
                throw new TransferException("ixdetec: wrong password or corrupt repository", null);
            }
            // The scheme is "ixdetec" plus the hex hash of the repository key, so the same folder
            // gets the same scheme.
            String scheme = HashUtils.concat("ixdetec", Integer.toHexString(key.hashCode()));
            IxdetecFileSystem ixdetecFileSystem = new IxdetecFileSystem(repository, scheme);
            FileSourceFactory.registry.put(ixdetecFileSystem.scheme(), ixdetecFileSystem);
            schemes.put(key, scheme);
            ixdetecRepoByScheme.put(scheme, repo);
            return scheme;
        } catch (Throwable e) {
            // sneakyThrow rethrows the original exception as it is, checked or not, without
            // wrapping it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Finds the tree key under which the file's parent is cached. It tries, in order: the key
     * built from scheme and parent path, a cached listing that contains the file, and any stored
     * location with the same scheme and parent path that has a cached listing. If all three fail,
     * the built key is returned even though it is not cached.
     */
    public final String parentKeyOf(XFile file) {
        String key = HashUtils.concat("", file.scheme, ":", file.getParentPath());
        ConcurrentHashMap children = childrenByKey;
        if (children.containsKey(key)) {
            return key;
        }
        Pair parent = findParentEntry(file);
        if (parent != null) {
            return (String) parent.first;
        }
        // Example: a parent path of "/a/b/" trims to "/a/b". A parent path of "/" trims to an
        // empty string and is set back to "/", so the root still compares equal.
        CharSequence parentPath = StringOps.trimEnd(file.getParentPath(), '/');
        if (parentPath.length() == 0) {
            parentPath = "/";
        }
        Iterable entries = locationsByKey.entrySet();
        Iterator iterator = entries.iterator();
        String result = null;
        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            Map.Entry entry = (Map.Entry) found;
            String entryKey = (String) entry.getKey();
            XFile value = (XFile) entry.getValue();
            if (Objects.equals(entryKey, key) || !Objects.equals(value.scheme, file.scheme)) {
                continue;
            }
            char[] separators = {'/'};
            CharSequence path = StringOps.trimEnd(value.path, separators);
            if (path.length() == 0) {
                path = "/";
            }
            // The directly built key is skipped here because the first check already ruled it out.
            if (path.equals(parentPath) && children.containsKey(entryKey)) {
                break;
            }
        }
        Map.Entry entry = (Map.Entry) found;
        if (entry != null) {
            result = (String) entry.getKey();
        }
        return result != null ? result : key;
    }

    /**
     * Media-library paths on media servers keep the order the server sent. Everything else is
     * sorted by the current order, using a thumbnail-aware comparator when thumbnails are on or
     * thumbs_grid is not 0, with grid mode when thumbs_grid is 2. Errors while checking the path
     * count as not media.
     */
    public final List sortListing(String key, List children) {
        XFile location = (XFile) this.locationsByKey.get(key);
        boolean keepOrder;
        if (location == null) {
            keepOrder = false;
        } else {
            boolean media;
            try {
                if (AppUtils.isMediaLibraryPath(location.path)) {
                    ConnectionInfo connection = ConnectionRegistry.connectionFor(location.scheme);
                    media = connection != null && connection.isMediaServer();
                } else {
                    media = false;
                }
            } catch (Throwable e) {
                media = false;
            }
            keepOrder = media;
        }
        if (keepOrder) {
            return children;
        }
        Context context = getApplication();
        SortOrder order = sortSpec.current();
        int grid = context.getSharedPreferences("twig_prefs", 0).getInt("thumbs_grid", 0);
        if (!context.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false) && grid == 0) {
            return FileUtilsKt.sortChildren(children, order, null);
        }
        boolean gridMode = grid == 2;
        return FileUtilsKt.sortChildren(children, order, new ThumbnailSorter(this, gridMode));
    }

    /**
     * Formats a string resource with args, passing a copy of the array.
     */
    public final String getString(int id, Object... args) {
        String string = getApplication().getString(id, Arrays.copyOf(args, args.length));
        return string;
    }

    // Expands key and collapses every other expanded key that is not one of its ancestors.
    public final void expandOnly(String key) {
        Set ancestors = ancestorKeys(key);
        synchronized (expandedKeys) {
            // Removal iterates the set, so it runs under the set's own lock; the lambda is given
            // the key and its ancestors.
            MutableCollections.removeAll(expandedKeys, new ActionLambda(key, 9, ancestors));
        }
        // The key is added last, so it ends up expanded whether or not it was before.
        expandedKeys.add(key);
    }

    /**
     * Dispatches a tap by row type. Group rows toggle. Server rows collapse, cancel a search,
     * reuse a cached listing, or connect through ConnectServerJob unless they are already opening.
     * Ixdetec rows toggle only when ready. Info and search rows close themselves. Favorite,
     * compare and action rows are not handled here.
     */
    public final void onNodeClick(TreeNode node) {
        if (node instanceof FileNode) {
            toggleFileNode((FileNode) node);
        } else {
            boolean isGroup = node instanceof GroupNode;
            Set expanded = expandedKeys;
            if (isGroup) {
                selectedKey = node.getKey();
                currentDir = null;
                // Set.remove reports whether the key was present, so it also serves as the
                // expanded test: removed means collapsed, otherwise the group is expanded alone.
                if (!expanded.remove(node.getKey())) {
                    expandOnly(node.getKey());
                }
                rebuildTree();
            } else {
                boolean isServer = node instanceof ServerNode;
                HashMap searches = searchesByKey;
                if (isServer) {
                    ServerNode serverNode = (ServerNode) node;
                    String key = serverNode.getKey();
                    selectedKey = key;
                    setActiveLoad(key);
                    boolean collapsed = expanded.remove(key);
                    ConcurrentHashMap locations = this.locationsByKey;
                    if (collapsed) {
                        // Collapsing evicts cached thumbnails and previews for everything shown
                        // under the row, then cancels any search.
                        ThumbnailCache.evict(collectDescendants(key));
                        PreviewCache.evict(collectDescendants(key));
                        cancelSearchFor(key);
                        XFile location = (XFile) locations.get(key);
                        currentDir = location == null ? currentDir : location;
                        rebuildTree();
                    } else {
                        XFile location = (XFile) locations.get(key);
                        String fileKey;
                        if (location != null) {
                            fileKey = FileUtilsKt.keyOf(location);
                        } else {
                            fileKey = null;
                        }
                        // If a collapsed server has a search, the first tap cancels the search
                        // instead of expanding.
                        if (fileKey != null && searches.containsKey(fileKey)) {
                            cancelSearchFor(key);
                            rebuildTree();
                        } else if (childrenByKey.containsKey(key)) {
                            XFile cached = (XFile) locations.get(key);
                            currentDir = cached == null ? currentDir : cached;
                            expandOnly(key);
                            rebuildTree();
                        } else {
                            HashSet opening = openingKeys;
                            if (opening.contains(key)) {
                                rebuildTree();
                            } else {
                                // The key is marked as opening before the rebuild so the spinner
                                // shows straight away.
                                opening.add(key);
                                rebuildTree();
                                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ConnectServerJob(serverNode, this, null, key), 3);
                            }
                        }
                    }
                } else if (node instanceof IxdetecNode) {
                    IxdetecNode ixdetecNode = (IxdetecNode) node;
                    if (ixdetecNode.ready) {
                        toggleIxdetec(ixdetecNode);
                    }
                } else if (!(node instanceof FavoriteNode) && !(node instanceof CompareNode) && !(node instanceof ActionNode)) {
                    if (node instanceof InfoNode) {
                        String key = FileUtilsKt.keyOf(((InfoNode) node).file);
                        infoKeys.remove(key);
                        SizeJob sizeJob = (SizeJob) sizeJobsByKey.remove(key);
                        if (sizeJob != null) {
                            Job job = sizeJob.job;
                            if (job != null) {
                                job.cancel(null);
                            }
                        }
                        rebuildTree();
                    } else if (node instanceof SearchNode) {
                        SearchNode searchNode = (SearchNode) node;
                        String key = FileUtilsKt.keyOf(searchNode.file);
                        SearchSession search = (SearchSession) searches.remove(key);
                        if (search != null) {
                            Job job = search.job;
                            if (job != null) {
                                job.cancel(null);
                            }
                        }
                        // If the search row itself was selected, the selection moves to the
                        // searched location's file key.
                        if (Objects.equals(selectedKey, searchNode.getKey())) {
                            selectedKey = key;
                        }
                        rebuildTree();
                    }
                }
            }
        }
    }

    // Adds the info panel and search results shown under a location, once per rebuild.
    public final void addDecorations(ArrayList nodes, XFile file, int depth) {
        String key = FileUtilsKt.keyOf(file);
        // builtKeys is reset on every rebuild, so a second row for the same file gets no duplicate
        // panel.
        if (!builtKeys.add(key)) {
            return;
        }
        boolean hasInfo = infoKeys.contains(key);
        int dirCount = 0;
        if (hasInfo) {
            Number count;
            HashMap jobs;
            SizeJob sizeJob;
            SizeJob runningJob;
            // A missing count is shown as 0. Progress and the running flag come from the size job
            // when there is one.
            InfoNode infoNode = new InfoNode(file, depth + 1, (FolderInfo) infoByKey.get(key),
                    ((count = (Integer) infoCountByKey.get(key)) == null ? Integer.valueOf(0) : count).intValue(), (List) infoItemsByKey.get(key),
                    infoFlagKeys.contains(key), (sizeJob = (SizeJob) (jobs = sizeJobsByKey).get(key)) != null ? sizeJob.progress : null,
                    (runningJob = (SizeJob) jobs.get(key)) != null && runningJob.running);
            nodes.add(infoNode);
        }
        SearchSession search = (SearchSession) searchesByKey.get(key);
        if (search != null) {
            int childDepth = depth + 1;
            boolean running = search.running;
            List results = search.results;
            // Files and folders among the results are counted separately for the search row's
            // summary.
            int fileCount;
            if (results != null && results.isEmpty()) {
                fileCount = 0;
            } else {
                Iterator iterator = results.iterator();
                fileCount = 0;
                while (iterator.hasNext()) {
                    if (!((XFile) iterator.next()).isDir) {
                        fileCount++;
                    }
                }
            }
            if (results == null || !results.isEmpty()) {
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    if (((XFile) iterator.next()).isDir) {
                        dirCount++;
                    }
                }
            }
            nodes.add(new SearchNode(file, childDepth, search.query, running, fileCount, dirCount));
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                // Results are drawn two levels below the location, under the search row, with no
                // label, subtitle or prefix.
                addFileNode(this, nodes, (XFile) iterator.next(), depth + 2, null, null, null, 56);
            }
        }
    }

    /**
     * Follows the same steps as a server tap in onNodeClick but reports through callback.
     * Collapsing, cancelling a search and expanding from cache call it with true at once. A new
     * load hands callback to OpenFavoriteJob. A tap while the favorite is already opening only
     * redraws and does not call callback.
     */
    public final void openFavorite(FavoriteNode node, String password, ResultCallback callback) {
        String key = node.getKey();
        selectedKey = key;
        setActiveLoad(key);
        boolean collapsed = expandedKeys.remove(key);
        ConcurrentHashMap locations = this.locationsByKey;
        if (collapsed) {
            cancelSearchFor(key);
            XFile location = (XFile) locations.get(key);
            currentDir = location == null ? currentDir : location;
            rebuildTree();
            callback.invoke(Boolean.TRUE, null);
        } else {
            XFile location = (XFile) locations.get(key);
            String fileKey;
            if (location != null) {
                fileKey = FileUtilsKt.keyOf(location);
            } else {
                fileKey = null;
            }
            if (fileKey != null && searchesByKey.containsKey(fileKey)) {
                cancelSearchFor(key);
                rebuildTree();
                callback.invoke(Boolean.TRUE, null);
            } else if (childrenByKey.containsKey(key)) {
                XFile cached = (XFile) locations.get(key);
                currentDir = cached == null ? currentDir : cached;
                expandOnly(key);
                rebuildTree();
                callback.invoke(Boolean.TRUE, null);
            } else {
                HashSet opening = openingKeys;
                if (opening.contains(key)) {
                    rebuildTree();
                } else {
                    opening.add(key);
                    rebuildTree();
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new OpenFavoriteJob(this, key, node, password, callback, null), 3);
                }
            }
        }
    }

    /**
     * Expands or collapses a folder or archive row. Collapsing evicts caches, cancels the row's
     * search and, for an archive, moves currentDir to the archive's parent. A cached listing is
     * reused unless the mount is encrypted or the path is a media item. Otherwise a load starts,
     * possibly after a size prompt.
     */
    public final void toggleFileNode(FileNode node) {
        if (!node.expandable) {
            return;
        }
        XFile file = node.file;
        if (file.isDir) {
            currentDir = file;
        }
        String key = node.getKey();
        selectedKey = key;
        setActiveLoad(key);
        Set expanded = expandedKeys;
        boolean wasExpanded = expanded.contains(key);
        boolean mediaItem = false;
        String path = file.path;
        String scheme = file.scheme;
        // When a mount's "/" is opened while collapsed, the folder the mount came from is recorded
        // in history.
        if (!wasExpanded && Objects.equals(path, "/") && StringTests.startsWith(scheme, "", false)) {
            XFile source = (XFile) nestedSourceByScheme.get(scheme);
            if (source != null) {
                recordHistory(source, "");
            }
        }
        boolean encrypted = encryptedNestedSchemes.contains(scheme);
        boolean isMediaItem;
        // If media-item detection throws, the row is treated as not a media item.
        try {
            if (AppUtils.isMediaItemPath(path)) {
                ConnectionInfo connection = ConnectionRegistry.connectionFor(scheme);
                if (connection != null && connection.isMediaServer()) {
                    mediaItem = true;
                }
            }
            isMediaItem = mediaItem;
        } catch (Throwable e) {
            isMediaItem = false;
        }
        boolean collapsed = expanded.remove(key);
        ConcurrentHashMap roots = archiveRoots;
        HashMap searches = searchesByKey;
        if (collapsed) {
            ThumbnailCache.evict(collectDescendants(key));
            PreviewCache.evict(collectDescendants(key));
            SearchSession search = (SearchSession) searches.remove(key);
            if (search != null) {
                Job job = search.job;
                if (job != null) {
                    job.cancel(null);
                }
            }
            // When an archive row closes, currentDir moves out to the archive's parent, if the
            // parent can be resolved.
            if (roots.containsKey(key)) {
                XFile parent;
                try {
                    parent = FileSourceFactory.fileSystemOf(file).getParent(file);
                } catch (Throwable e) {
                    parent = null;
                }
                if (parent != null) {
                    currentDir = parent;
                }
            }
            rebuildTree();
        } else if (searches.containsKey(key)) {
            SearchSession search = (SearchSession) searches.remove(key);
            if (search != null) {
                Job job = search.job;
                if (job != null) {
                    job.cancel(null);
                }
            }
            rebuildTree();
        } else if (childrenByKey.containsKey(key) && !encrypted && !isMediaItem) {
            XFile root = (XFile) roots.get(key);
            // For an archive, the archive root becomes the current directory and the folder
            // holding the archive goes into history.
            if (root != null) {
                currentDir = root;
                String parentPath = file.getParentPath();
                String fileScheme = file.scheme;
                recordHistory(new XFile(fileScheme, parentPath, true, 0L, 0L, false, false, null, 248), "dir");
            }
            expandOnly(key);
            rebuildTree();
            // Only local folders get a WatchLocalDirJob after expanding.
            if (Objects.equals(scheme, "file")) {
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new WatchLocalDirJob(this, file, null, key), 3);
            }
        } else {
            HashSet loading = this.loadingKeys;
            if (loading.contains(key)) {
                rebuildTree();
            } else {
                // archives of unknown or large size are only copied locally after the user confirms
                XFile needsConfirm;
                if (!confirmedArchiveKeys.contains(key)) {
                    String archiveScheme = ArchiveFormats.schemeFor(file);
                    if (archiveScheme != null && needsLocalCopy(file, archiveScheme)) {
                        long size = file.size;
                        // The prompt is needed when the size is unknown (below 1) or at least
                        // maxAutoExtractSize, and no complete cached copy exists. Example:
                        // 314572800 bytes with no cache file prompts; 10485760 bytes does not; a
                        // cache file whose length differs from a known size counts as missing.
                        if (1L > size || size >= maxAutoExtractSize) {
                            File cached = cacheFileFor(file);
                            if (!cached.exists() || size > 0L && cached.length() != size) {
                                needsConfirm = file;
                            } else {
                                needsConfirm = null;
                            }
                        } else {
                            needsConfirm = null;
                        }
                    } else {
                        needsConfirm = null;
                    }
                } else {
                    needsConfirm = null;
                }
                if (needsConfirm != null) {
                    MutableStateFlow current = state;
                    // The file is stored in the state as the subject of the confirmation;
                    // onLargeArchiveAnswer clears it again.
                    current.setValue(BrowserState.copyWith((BrowserState) current.getValue(), null, null, file, 223));
                } else {
                    loading.add(key);
                    rebuildTree();
                    // The job is told whether the mount is encrypted.
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ExpandNodeJob(node, this, null, key, encrypted), 3);
                }
            }
        }
    }

    /**
     * Appends a group row and, if it is expanded, its contents. These are saved compare sessions,
     * favorites with their loaded children, Storage Access Framework trees, media servers, or
     * connections of the group's type followed by add actions. A group name the switch does not
     * list gets only its header row.
     */
    public final void addGroup(String group, String label, ArrayList nodes) {
        String kind = group;
        String key = "".concat(group);
        Set expanded = expandedKeys;
        boolean isExpanded = expanded.contains(key);
        nodes.add(new GroupNode(group, label, isExpanded));
        if (!isExpanded) {
            return;
        }
        Application application = getApplication();
        switch (group) {
            case "s3":
                break;
            case "cmp":
                for (CompareSession session : (List<CompareSession>) CompareStore.load(application)) {
                    nodes.add(new CompareNode(session));
                }
                return;
            case "dav":
                break;
            case "fav": {
                List favorites = AppUtils.loadFavorites(application);
                if (favorites.isEmpty()) {
                    String text = getString(2131624278);
                    nodes.add(new ActionNode("", text));
                    return;
                }
                // Connections are indexed by id once, so each favorite finds its connection
                // without a new scan.
                Iterable connections = TwigUtil.loadConnections(application);
                int capacity = Maps.mapCapacity(Iterables.collectionSizeOrDefault(connections, 10));
                int size = capacity < 16 ? 16 : capacity;
                LinkedHashMap byId = new LinkedHashMap<>(size);
                for (Object o : connections) {
                    byId.put(((ConnectionInfo) o).id(), o);
                }
                for (Favorite favorite : (List<Favorite>) favorites) {
                    String favoriteKey = HashUtils.concat("", favorite.key());
                    boolean favoriteExpanded = expanded.contains(favoriteKey);
                    String favoriteKind = favorite.kind;
                    // A conn favorite shows its connection, an ixdetec favorite shows the
                    // connection holding the repository, and other favorites show none.
                    ConnectionInfo connection = Objects.equals(favoriteKind, "conn") ? (ConnectionInfo) byId.get(favorite.connectionId)
                            : Objects.equals(favoriteKind, "ixdetec") ? (ConnectionInfo) byId.get(favorite.repoConnectionId) : null;
                    boolean loading = isLoading(favoriteKey);
                    nodes.add(new FavoriteNode(favorite, connection, favoriteExpanded, loading));
                    ConcurrentHashMap locations = this.locationsByKey;
                    XFile location = (XFile) locations.get(favoriteKey);
                    if (location != null) {
                        // Favorite decorations sit at depth 1 and children at depth 2, directly
                        // under the group.
                        addDecorations(nodes, location, 1);
                    }
                    if (favoriteExpanded) {
                        Iterator iterator = visibleChildren((List) childrenByKey.get(favoriteKey)).iterator();
                        while (iterator.hasNext()) {
                            addFileNode(this, nodes, (XFile) iterator.next(), 2, null, null, null, 56);
                        }
                        XFile favoriteLocation = (XFile) locations.get(favoriteKey);
                        if (favoriteLocation != null && ixdetecRepoKeys.contains(FileUtilsKt.keyOf(favoriteLocation))) {
                            addIxdetecNode(nodes, favoriteLocation, 2);
                        }
                    }
                }
                return;
            }
            case "ftp":
                break;
            case "lan":
                break;
            case "saf": {
                Context context = getApplication();
                Iterable permissions = context.getContentResolver().getPersistedUriPermissions();
                ArrayList trees = new ArrayList<>();
                for (UriPermission permission : (Iterable<UriPermission>) permissions) {
                    Triple tree;
                    try {
                        // Each persisted tree grant becomes a folder row named after the tree
                        // document id, cut after its last slash and then after its last colon,
                        // unless that leaves nothing. Example: "primary:Download/Music" becomes
                        // "Music" and "primary:Docs" becomes "Docs". Grants that fail to parse are
                        // skipped.
                        String treeDocumentId = DocumentsContract.getTreeDocumentId(permission.getUri());
                        Uri uri = DocumentsContract.buildDocumentUriUsingTree(permission.getUri(), treeDocumentId);
                        String afterSlash = StringOps.substringAfterLast(treeDocumentId, '/', treeDocumentId);
                        String afterColon = StringOps.substringAfterLast(afterSlash, ':', afterSlash);
                        if (afterColon.length() != 0) {
                            treeDocumentId = afterColon;
                        }
                        String uriString = uri.toString();
                        XFile location = new XFile("", uriString, true, 0L, 0L, false, false, treeDocumentId, 120);
                        ProviderApp provider = SafResolver.providerFor(context, location);
                        String providerName = provider != null ? provider.name : null;
                        tree = new Triple(location, providerName, treeDocumentId);
                    } catch (Throwable e) {
                        tree = null;
                    }
                    if (tree != null) {
                        trees.add(tree);
                    }
                }
                int capacity = Iterables.collectionSizeOrDefault(trees, 10);
                ArrayList locations = new ArrayList<>(capacity);
                for (Triple tree : (ArrayList<Triple>) trees) {
                    XFile location = (XFile) tree.first;
                    String providerName = (String) tree.second;
                    String folderName = (String) tree.third;
                    if (providerName != null) {
                        // trees of the same provider are told apart by their folder name
                        int sameProvider = 0;
                        // With more than one tree from the same provider, the folder name is
                        // passed in too; a lone tree is labelled with the provider name only.
                        if (!trees.isEmpty()) {
                            for (Triple other : (ArrayList<Triple>) trees) {
                                if (Objects.equals(other.second, providerName)) {
                                    sameProvider++;
                                }
                            }
                        }
                        if (sameProvider > 1) {
                            location = XFile.copyWith(location, null, false, 0L, a_2.b(providerName, "", folderName), 127);
                        } else {
                            location = XFile.copyWith(location, null, false, 0L, providerName, 127);
                        }
                    }
                    locations.add(location);
                }
                for (XFile location : (ArrayList<XFile>) locations) {
                    addFileNode(this, nodes, location, 1, null, null, null, 56);
                }
                String text = getString(2131623973);
                nodes.add(new ActionNode("", text));
                return;
            }
            case "sftp":
                break;
            case "media": {
                Iterable connections = TwigUtil.loadConnections(application);
                ArrayList mediaServers = new ArrayList<>();
                for (Object o : connections) {
                    if (((ConnectionInfo) o).isMediaServer()) {
                        mediaServers.add(o);
                    }
                }
                for (ConnectionInfo connection : (ArrayList<ConnectionInfo>) mediaServers) {
                    addServerNode(nodes, connection);
                }
                String jellyfinText = getString(2131623971);
                nodes.add(new ActionNode("add_jellyfin", jellyfinText));
                String embyText = getString(2131623968);
                nodes.add(new ActionNode("add_emby", embyText));
                return;
            }
            default:
                return;
        }
        // Groups that break out of the switch list the connections whose type equals kind.
        if (group.equals("")) {
            kind = "";
        } else if (group.equals("")) {
            kind = "";
        }
        Iterable connections = TwigUtil.loadConnections(application);
        ArrayList matching = new ArrayList<>();
        for (Object o : connections) {
            if (Objects.equals(((ConnectionInfo) o).type, kind)) {
                matching.add(o);
            }
        }
        for (ConnectionInfo connection : (ArrayList<ConnectionInfo>) matching) {
            addServerNode(nodes, connection);
        }
        // The hash checks choose the add-action text, and any kind they do not match gets the
        // default text.
        int hashCode = kind.hashCode();
        String addText;
        if (hashCode != 3616) {
            if (hashCode != 101730) {
                if (hashCode != 113992) {
                    if (hashCode == 3527695 && kind.equals("")) {
                        addText = getString(2131623974);
                    } else {
                        addText = getString(2131623976);
                    }
                } else if (kind.equals("")) {
                    addText = getString(2131623975);
                } else {
                    addText = getString(2131623976);
                }
            } else if (kind.equals("ftp")) {
                addText = getString(2131623970);
            } else {
                addText = getString(2131623976);
            }
        } else if (kind.equals("")) {
            addText = getString(2131623972);
        } else {
            addText = getString(2131623976);
        }
        String actionId = "add_".concat(kind);
        nodes.add(new ActionNode(actionId, addText));
        if (kind.equals("")) {
            String scanText = getString(2131624721);
            nodes.add(new ActionNode("add_scan_twig", scanText));
        }
    }

    /**
     * Opens or closes the info panel of file. Opening a folder's panel replaces any old size job
     * with a new one; the record is in the map before the coroutine starts, and its Job is
     * attached afterwards so closing the panel can cancel it. Details load only while infoByKey
     * has no entry for the key.
     */
    public final void toggleInfo(XFile file) {
        String key = FileUtilsKt.keyOf(file);
        AbstractCollection keys = infoKeys;
        boolean removed = keys.remove(key);
        HashMap jobs = sizeJobsByKey;
        if (!removed) {
            keys.add(key);
            if (file.isDir) {
                SizeJob previous = (SizeJob) jobs.remove(key);
                if (previous != null) {
                    Job job = previous.job;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                SizeProgress progress = new SizeProgress(0, 0, 0L);
                SizeJob sizeJob = new SizeJob();
                sizeJob.progress = progress;
                sizeJob.running = true;
                sizeJob.job = null;
                jobs.put(key, sizeJob);
                sizeJob.job = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new FolderSizeJob(file, this, sizeJob, null), 3);
            }
            if (!infoByKey.containsKey(key)) {
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new LoadInfoJob(this, file, null, key), 3);
            }
        } else {
            SizeJob sizeJob = (SizeJob) jobs.remove(key);
            if (sizeJob != null) {
                Job job = sizeJob.job;
                if (job != null) {
                    job.cancel(null);
                }
            }
        }
        rebuildTree();
    }

    /**
     * The repository row is ready once the repository is opened and its snapshot list is cached.
     * Only then do expanded children appear, with the "/latest" snapshot relabelled from a string
     * resource.
     */
    public final void addIxdetecNode(ArrayList nodes, XFile repo, int depth) {
        String key = HashUtils.concat("ixdetec:", FileUtilsKt.keyOf(repo));
        boolean opened = ixdetecSchemeByKey.containsKey(key);
        ConcurrentHashMap children = childrenByKey;
        boolean ready;
        if (opened && children.containsKey(key)) {
            ready = true;
        } else {
            ready = false;
        }
        boolean expanded = expandedKeys.contains(key);
        nodes.add(new IxdetecNode(repo, depth, expanded, ready, isLoading(key)));
        if (expanded && ready) {
            for (XFile snapshot : (List<XFile>) visibleChildren((List) children.get(key))) {
                addFileNode(this, nodes, Objects.equals(snapshot.path, "/latest") ? XFile.copyWith(snapshot, null, false, 0L, getString(2131624580), 127) : snapshot,
                        depth + 1, null, null, null, 56);
            }
        }
    }

    /**
     * Collapsing evicts caches for everything under the row. Expanding collapses every expanded
     * key that is not an ancestor of the row, but does not itself load anything.
     */
    public final void toggleIxdetec(IxdetecNode node) {
        selectedKey = node.getKey();
        setActiveLoad(node.getKey());
        if (expandedKeys.remove(node.getKey())) {
            ThumbnailCache.evict(collectDescendants(node.getKey()));
            PreviewCache.evict(collectDescendants(node.getKey()));
            rebuildTree();
        } else {
            expandOnly(node.getKey());
            rebuildTree();
        }
    }

    /**
     * Adds the server row, then its decorations at depth 1 once its root location is known, and
     * when expanded its visible children at depth 2.
     */
    public final void addServerNode(ArrayList nodes, ConnectionInfo connection) {
        String key = HashUtils.concat("", connection.id());
        boolean expanded = expandedKeys.contains(key);
        nodes.add(new ServerNode(connection, expanded, isLoading(key), (String) serverStatusById.get(connection.id())));
        XFile location = (XFile) locationsByKey.get(key);
        if (location != null) {
            addDecorations(nodes, location, 1);
        }
        if (expanded) {
            Iterator iterator = visibleChildren((List) childrenByKey.get(key)).iterator();
            while (iterator.hasNext()) {
                addFileNode(this, nodes, (XFile) iterator.next(), 2, null, null, null, 56);
            }
        }
    }

    /**
     * Local files are described by path, and files on an opened connection by path and connection
     * id. Other schemes are described through IoUtils.
     */
    public final Details detailsOf(XFile file) {
        String scheme = file.scheme;
        boolean local = Objects.equals(scheme, "file");
        String label = file.label;
        Details details;
        if (local) {
            String name = label == null ? "" : label;
            String path = file.path;
            long size = file.size;
            long modified = file.lastModified;
            details = new Details("local", path, null, size, modified, null, null, null, 0, 0, 0L, 0, 0, name, null, 24548);
        } else {
            ConcurrentHashMap connections = this.connectionByScheme;
            if (connections.containsKey(scheme)) {
                Object connection = connections.get(scheme);
                String connectionId = ((ConnectionInfo) connection).id();
                String name = label == null ? "" : label;
                String path = file.path;
                long size = file.size;
                long modified = file.lastModified;
                details = new Details("conn", path, connectionId, size, modified, null, null, null, 0, 0, 0L, 0, 0, name, null, 24544);
            } else if (Objects.equals(scheme, "")) {
                String name = label == null ? "" : label;
                String path = file.path;
                long size = file.size;
                long modified = file.lastModified;
                details = new Details("", path, null, size, modified, null, null, null, 0, 0, 0L, 0, 0, name, null, 24548);
            } else {
                details = IoUtils.detailsFor(file);
            }
        }
        return details;
    }

    // Keys of the rows above key in the current tree that have a smaller depth.
    public final Set ancestorKeys(String key) {
        Iterable nodes = ((BrowserState) state.getValue()).nodes;
        ArrayList entries = new ArrayList<>(Iterables.collectionSizeOrDefault(nodes, 10));
        for (TreeNode node : (Iterable<TreeNode>) nodes) {
            entries.add(new KeyDepth(node.getKey(), node.getDepth()));
        }
        Iterator iterator = entries.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (Objects.equals(((KeyDepth) iterator.next()).key, key)) {
                break;
            }
            index++;
        }
        Set result;
        if (index < 0) {
            result = EmptySetHolder.INSTANCE;
        } else {
            HashSet ancestors = new HashSet<>();
            result = ancestors;
            int depth = ((KeyDepth) entries.get(index)).depth;
            index--;
            // Walks upward from the row, keeping each row that is shallower than the last one
            // kept, and stops at depth 0. Example: depths [0,1,2,1,2] with the key at index 4
            // yield the rows at index 3 and 0. A key not in the tree gives an empty set.
            for (; -1 < index; index--) {
                if (((KeyDepth) entries.get(index)).depth < depth) {
                    ancestors.add(((KeyDepth) entries.get(index)).key);
                    depth = ((KeyDepth) entries.get(index)).depth;
                    if (depth == 0) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null list (not loaded) gives an empty list. With hidden files off, dot-names are filtered
     * into a new list; otherwise the same list is returned.
     */
    public final List visibleChildren(List children) {
        if (children == null) {
            return EmptyListHolder.INSTANCE;
        }
        if (!showHidden) {
            ArrayList visible = new ArrayList<>();
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                Object child = iterator.next();
                if (!StringTests.startsWith(((XFile) child).name(), ".", false)) {
                    visible.add(child);
                }
            }
            children = visible;
        }
        return children;
    }

    /**
     * The prompt is cleared whatever the answer. On yes, the file key is remembered as confirmed
     * and the expansion is tried again.
     */
    public final void onLargeArchiveAnswer(XFile file, boolean confirmed) {
        MutableStateFlow current = state;
        current.setValue(BrowserState.copyWith((BrowserState) current.getValue(), null, null, null, 223));
        if (!confirmed) {
            return;
        }
        confirmedArchiveKeys.add(FileUtilsKt.keyOf(file));
        expandAfterConfirm(file);
    }

    /**
     * Records the repository and mount found by listChildren in the shared maps, then returns the
     * children unsorted.
     */
    public final List registerListing(Listing listing) {
        String ixdetecKey = listing.ixdetecKey;
        if (ixdetecKey != null) {
            ixdetecRepoKeys.add(ixdetecKey);
        }
        NestedMount mount = listing.nestedMount;
        if (mount != null) {
            ConcurrentHashMap mounts = nestedMountByKey;
            String scheme = (String) mount.scheme;
            Pair entry = new Pair(scheme, (String) mount.label);
            mounts.put((String) mount.key, entry);
            nestedSourceByScheme.put(scheme, (XFile) mount.source);
            if (mount.encrypted) {
                encryptedNestedSchemes.add(scheme);
            }
        }
        return listing.children;
    }

    /**
     * The location is stored first because sortListing looks it up for its media check. The
     * listing and the optional extra listing follow, and expansion comes last.
     */
    public final void applyLoaded(LoadedLocation loaded, boolean expand) {
        locationsByKey.put(loaded.key, loaded.location);
        Listing listing = loaded.listing;
        String key = loaded.key;
        storeListing(key, listing);
        Pair extra = loaded.extra;
        if (extra != null) {
            String extraKey = (String) extra.first;
            List children = (List) extra.second;
            childrenByKey.put(extraKey, sortListing(extraKey, children));
        }
        if (expand) {
            expandedKeys.add(key);
        }
    }

    /**
     * The name starts with the hex hash of scheme, path, size and modification time, followed by
     * the file name. A remote file that changes size or time therefore gets a new cache file.
     */
    public final File cacheFileFor(XFile file) {
        Context context = getApplication();
        File dir = new File(context.getCacheDir(), "");
        dir.mkdirs();
        String hash = Integer.toHexString(HashUtils.builderOf(file.scheme, ":").append(file.path).append(":").append(file.size).append(":").append(file.lastModified)
                .toString().hashCode());
        return new File(dir, a_2.b(hash, "_", file.getName()));
    }

    // Returns the archive file system and the file it reads, copying remote archives to the cache first.
    public final Pair materializeArchive(XFile file, String loadKey) {
        try {
            XFile archiveFile = file;
            String scheme = ArchiveFormats.schemeFor(file);
            if (scheme == null) {
                String message = getString(2131624259);
                throw new TransferException(message, null);
            }
            ArchiveFileSystem2 archive = (ArchiveFileSystem2) FileSourceFactory.forScheme(scheme);
            if (needsLocalCopy(file, scheme) && !Objects.equals(file.scheme, "file")) {
                File cacheDir = getApplication().getCacheDir();
                File dir = new File(cacheDir, "");
                dir.mkdirs();
                File cached = cacheFileFor(file);
                long size = file.size;
                // Copies when no cached file exists, or when a known size differs from the cached
                // length. With an unknown size (0), any existing copy is used.
                if (!cached.exists() || size > 0L && cached.length() != size) {
                    // Data is written to a ".part" file and renamed only on success, so an
                    // incomplete download is never left under the cache name.
                    String partName = a_2.a(cached.getName(), ".part");
                    File partFile = new File(dir, partName);
                    InputStream input;
                    try {
                        input = FileSourceFactory.fileSystemOf(file).openInputStream(file);
                    } catch (Throwable e) {
                        partFile.delete();
                        throw e;
                    }
                    try {
                        try {
                            FileOutputStream output = new FileOutputStream(partFile);
                            try {
                                byte[] buffer = new byte[1048576];
                                while (true) {
                                    // Checked before every 1 MiB chunk. Once the load is
                                    // abandoned, an IOException stops the copy and the part file
                                    // is deleted.
                                    if (loadKey != null && abandonedKeys.contains(loadKey)) {
                                        String message = "archive materialization abandoned: " + loadKey;
                                        throw new IOException(message);
                                    }
                                    int read = input.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    output.write(buffer, 0, read);
                                }
                            } catch (Throwable e) {
                                kotlin.io.CloseableKt.closeFinally(output, e);
                                throw e;
                            }
                            kotlin.io.CloseableKt.closeFinally(output, null);
                        } catch (Throwable e) {
                            kotlin.io.CloseableKt.closeFinally(input, e);
                            throw e;
                        }
                        kotlin.io.CloseableKt.closeFinally(input, null);
                        // Any stale copy is deleted before the rename. A failed rename raises
                        // TransferException and the part file is removed.
                        cached.delete();
                        if (!partFile.renameTo(cached)) {
                            String message = getString(2131624236, file.getName());
                            throw new TransferException(message, null);
                        }
                    } catch (Throwable e) {
                        partFile.delete();
                        throw e;
                    }
                    partFile.delete();
                    // After a fresh copy, CacheCleaner is given the cache directory and the new
                    // file.
                    CacheCleaner.trim(dir, cached);
                }
                // The copy's modification time is set to now on every use, whether it was just
                // copied or already cached.
                cached.setLastModified(System.currentTimeMillis());
                String path = cached.getPath();
                long length = cached.length();
                long modified = file.lastModified;
                // The archive is read from the local copy, which keeps the remote file's
                // modification time.
                archiveFile = new XFile("file", path, false, length, modified, false, false, null, 224);
            }
            return new Pair(archive, archiveFile);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs only while the tree is empty. With no descriptors, it opens the first file row that has
     * a label. Otherwise it expands saved groups, marks servers, favorites, apps and file
     * locations as opening or loading, applies the session's location and passes the parsed
     * descriptors to RestoreSessionJob.
     */
    public final void restoreSession(String session, List descriptors) {
        if (!((BrowserState) state.getValue()).nodes.isEmpty()) {
            return;
        }
        boolean empty = descriptors.isEmpty();
        FileNode target = null;
        if (empty) {
            rebuildTree();
            Iterator iterator = ((BrowserState) uiState.getValue()).nodes.iterator();
            Object found;
            TreeNode node;
            do {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                node = (TreeNode) found;
            } while (!(node instanceof FileNode) || ((FileNode) node).label == null);
            if (found instanceof FileNode) {
                target = (FileNode) found;
            }
            if (target != null) {
                toggleFileNode(target);
            }
            return;
        }
        Iterable sorted = CollectionOps.sortedWith(descriptors, new DescriptorOrder(4));
        ArrayList parsed = new ArrayList<>(Iterables.collectionSizeOrDefault(sorted, 10));
        for (String descriptor : (Iterable<String>) sorted) {
            parsed.add(StringOps.split(descriptor, new char[]{}));
        }
        ArrayList groups = new ArrayList<>();
        for (Object o : parsed) {
            if (Objects.equals(CollectionOps.getOrNull(0, (List) o), "group")) {
                groups.add(o);
            }
        }
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            // Groups are expanded before anything loads, so their contents appear in the first
            // rebuild.
            String key = "" + ((List) iterator.next()).get(1);
            expandedKeys.add(key);
        }
        for (List parts : (ArrayList<List>) parsed) {
            String kind = (String) CollectionOps.getOrNull(0, parts);
            if (kind != null) {
                int hashCode = kind.hashCode();
                HashSet opening = openingKeys;
                HashSet loading = this.loadingKeys;
                switch (hashCode) {
                    case -905826493: {
                        // Servers whose connection has been deleted are skipped.
                        if (!kind.equals("server") || findConnection((String) parts.get(1)) == null) {
                            continue;
                        }
                        opening.add("" + parts.get(1));
                        continue;
                    }
                    case -887946509:
                        if (!kind.equals("nestedfile")) {
                            continue;
                        }
                        break;
                    case 101147: {
                        if (!kind.equals("")) {
                            continue;
                        }
                        Application application = getApplication();
                        String favoriteKey = (String) parts.get(1);
                        List favorites = AppUtils.loadFavorites(application);
                        if (favorites.isEmpty()) {
                            continue;
                        }
                        Iterator favoriteIterator = favorites.iterator();
                        while (favoriteIterator.hasNext()) {
                            if (Objects.equals(((Favorite) favoriteIterator.next()).key(), favoriteKey)) {
                                opening.add("" + parts.get(1));
                                break;
                            }
                        }
                        continue;
                    }
                    case 3000946: {
                        if (!kind.equals("apps")) {
                            continue;
                        }
                        loading.add(FileUtilsKt.keyOf(new XFile("apps", (String) parts.get(1), true, 0L, 0L, false, false, null,
                                248)));
                        continue;
                    }
                    case 3143036:
                        if (!kind.equals("file")) {
                            continue;
                        }
                        break;
                    default:
                        continue;
                }
                // The key is derived from the descriptor joined again with tabs.
                String key = FileUtilsKt.sessionKeyOf(CollectionOps.joinToString(parts, "\t", null, 62),
                        new FunctionAdapter(1, this, FileBrowser.class, "sessionSchemeOf",
                        "sessionSchemeOf(Ljava/lang/String;)Ljava/lang/String;", 0, 1));
                loading.add(key);
            }
        }
        // restoring makes the rebuilt state report busy.
        restoring = true;
        pendingSession = session;
        applyPendingSession();
        rebuildTree();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new RestoreSessionJob(this, null, parsed), 3);
    }

    /**
     * The connecting key always counts as loading. Other keys count only while they are loading or
     * opening and not abandoned.
     */
    public final boolean isLoading(String key) {
        return Objects.equals(connectingKey, key) || !abandonedKeys.contains(key) && (loadingKeys.contains(key) || openingKeys.contains(key));
    }

    /**
     * Free and total bytes from StatFs are formatted into a string resource. If StatFs throws for
     * the path, the result is null.
     */
    public final String storageSummary(String path) {
        String summary;
        try {
            Object[] args = new Object[2];
            StatFs fs = new StatFs(path);
            long total = fs.getBlockCountLong() * fs.getBlockSizeLong();
            args[0] = FormatUtils.formatSize(fs.getAvailableBlocksLong() * fs.getBlockSizeLong());
            args[1] = FormatUtils.formatSize(total);
            summary = getString(2131624063, args);
        } catch (Throwable e) {
            summary = null;
        }
        return summary;
    }

    // Marks the previous active load as abandoned and makes key the active one.
    public final void setActiveLoad(String key) {
        String previous = this.activeLoadKey;
        ConcurrentHashMap.KeySetView abandoned = this.abandonedKeys;
        if (previous != null) {
            // Activating the same key again does not abandon it.
            if (previous.equals(key)) {
                previous = null;
            }
            if (previous != null) {
                abandoned.add(previous);
            }
        }
        // The new key leaves the abandoned set in case it was given up earlier.
        abandoned.remove(key);
        this.activeLoadKey = key;
    }

    /**
     * Scans the list that TwigUtil.loadConnections returns, fetched again on each call, and
     * returns the first connection with the id, or null.
     */
    public final ConnectionInfo findConnection(String connectionId) {
        Iterator iterator = TwigUtil.loadConnections(getApplication()).iterator();
        while (true) {
            Object connection;
            if (iterator.hasNext()) {
                connection = iterator.next();
                if (!Objects.equals(((ConnectionInfo) connection).id(), connectionId)) {
                    continue;
                }
            } else {
                connection = null;
            }
            return (ConnectionInfo) connection;
        }
    }

    /**
     * Turns any failure of schemeFor into null.
     */
    public final String schemeOrNull(ConnectionInfo connection) {
        String scheme;
        try {
            scheme = schemeFor(connection);
        } catch (Throwable e) {
            scheme = null;
        }
        return scheme;
    }

    /**
     * The unchecked cast lets any Throwable leave a method without a throws clause. The return
     * type exists only so callers can write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
