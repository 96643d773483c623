/*
 * Builds the list of usable SAF tree grants and picks one for a given path. refreshRoots rebuilds
 * that list from the app's persisted URI permissions. It keeps read grants from the
 * external-storage documents provider, splits each tree document id into a volume and a relative
 * path, and filters both. It then turns each candidate mount path into a Grant whose canonical
 * path stays under that volume's root. fileSystemFor matches a path against the list and returns a
 * SafFileSystem only when the grant needs document access. The constructor runs one refresh, and
 * every refresh replaces the list as a whole.
 */
package app.dialog;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import app.storage.AndroidDataPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class StorageRegistry {

    public static volatile StorageRegistry instance;

    public final Context context;
    public final SafFileSystem2 local;
    /**
     * Volatile and replaced whole, never changed in place, so readers in other threads see either
     * the old list or the new one.
     */
    public volatile List roots;

    public StorageRegistry(Context context) {
        this.context = context;
        this.local = new SafFileSystem2(context);
        // Starts empty so the first refresh has an old value to compare against.
        this.roots = kotlin.collections.EmptyList.INSTANCE;
        refreshRoots();
    }

    public final boolean refreshRoots() {
        List oldRoots = roots;
        // Removable volumes are read once per refresh and reused for every permission.
        Iterable volumesIter = StorageVolumes.removableVolumes(context);
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        ArrayList candidates = new ArrayList<>();
        for (UriPermission perm : permissions) {
            // Each break out of the labelled block leaves this empty, so the permission adds no
            // grants.
            Iterable candidates2 = kotlin.collections.EmptyList.INSTANCE;
            scan: {
                // Grants without read permission are skipped.
                if (!perm.isReadPermission()) {
                    break scan;
                }
                Uri uri = perm.getUri();
                if (!Objects.equals(uri.getAuthority(), "com.android.externalstorage.documents")) {
                    break scan;
                }
                String docId;
                try {
                    // A URI that is not a tree URI makes this throw, and that case is treated as
                    // having no id.
                    docId = DocumentsContract.getTreeDocumentId(uri);
                } catch (Throwable e) {
                    docId = null;
                }
                if (docId == null || !b3.j_2.E0(docId, ':')) {
                    break scan;
                }
                String relativePath = b3.j_2.h1(docId, ':', docId);
                boolean isAndroidData = relativePath.equals("Android/data") || b3.r_2.B0(relativePath, "Android/data/", false);
                String volumeName = b3.j_2.l1(docId, ':');
                // On the primary volume only grants inside Android/data are used.
                if (volumeName.equals("primary") && !isAndroidData) {
                    break scan;
                }
                if (relativePath.length() > 0) {
                    // Any ".", ".." or empty segment rejects the grant, so the relative part
                    // cannot climb out of the volume root.
                    for (String segment : (List<String>) b3.j_2.c1(relativePath, new char[]{'/'}, 6)) {
                        if (segment.equals(".") || segment.equals("..") || segment.length() == 0) {
                            break scan;
                        }
                    }
                }
                List volumeRoots;
                if (volumeName.equals("primary")) {
                    volumeRoots = u.g_2.c0(Environment.getExternalStorageDirectory().getPath());
                } else {
                    Pattern compile = Pattern.compile("[A-Za-z0-9-]+");
                    // The volume name is restricted to letters, digits and hyphens before it is
                    // joined into a path, so it cannot add separators or "..".
                    if (!compile.matcher(volumeName).matches()) {
                        break scan;
                    }
                    // Candidates for a removable volume are /storage/<name> plus every mounted
                    // removable volume whose last path segment equals that name.
                    List listOf = u.g_2.c0("/storage/".concat(volumeName));
                    ArrayList<RemovableVolume> candidates3 = new ArrayList<>();
                    for (Object next : volumesIter) {
                        RemovableVolume volume = (RemovableVolume) next;
                        if (new File(volume.getPath()).getName().equals(volumeName)) {
                            candidates3.add(volume);
                        }
                    }
                    ArrayList mounted = new ArrayList<>(F2.l_2.N0(candidates3, 10));
                    for (RemovableVolume volume : candidates3) {
                        mounted.add(volume.getPath());
                    }
                    volumeRoots = F2.j_2.l1(listOf, mounted);
                }
                Iterable<String> volIndex = (Iterable<String>) F2.j_2.X0(volumeRoots);
                ArrayList<Grant> list2 = new ArrayList<>();
                candidates2 = list2;
                for (String volumeRoot : volIndex) {
                    String vrCanonical;
                    try {
                        // A root that cannot be canonicalised produces no grant.
                        vrCanonical = new File(volumeRoot).getCanonicalPath();
                    } catch (Throwable e) {
                        vrCanonical = null;
                    }
                    Grant grant = null;
                    if (vrCanonical != null) {
                        String realCanonical;
                        try {
                            realCanonical = new File(volumeRoot, relativePath).getCanonicalPath();
                        } catch (Throwable e) {
                            realCanonical = null;
                        }
                        // The grant's canonical path must be the volume root or lie beneath it;
                        // otherwise the candidate is dropped.
                        if (realCanonical != null && (realCanonical.equals(vrCanonical) || b3.r_2.B0(realCanonical, vrCanonical.concat("/"), false))) {
                            // A grant is direct when it lies outside Android/data and its folder
                            // is both readable and writable through plain file access.
                            boolean direct = !isAndroidData && new File(realCanonical).canRead() && new File(realCanonical).canWrite();
                            grant = new Grant(uri, docId, realCanonical, perm.isWritePermission(), direct);
                        }
                    }
                    if (grant != null) {
                        list2.add(grant);
                    }
                }
            }
            F2.q_2.P0(candidates, candidates2);
        }
        roots = F2.j_2.r1(candidates, new SortComparator(1));
        // True when the new list differs by equals from the one it replaced.
        return !Objects.equals(roots, oldRoots);
    }

    public final SafFileSystem fileSystemFor(String rawPath) {
        if (roots.isEmpty()) {
            return null;
        }
        String canonPath;
        try {
            canonPath = new File(rawPath).getCanonicalPath();
        } catch (Throwable e) {
            canonPath = null;
        }
        if (canonPath == null) {
            return null;
        }
        Grant match = null;
        for (Object o : roots) {
            Grant grant = (Grant) o;
            // The first matching grant in list order wins, so the sort order decides between
            // nested grants.
            if (canonPath.equals(grant.getPath()) || b3.r_2.B0(canonPath, grant.getPath().concat("/"), false)) {
                match = grant;
                break;
            }
        }
        if (match == null) {
            return null;
        }
        // Direct grants need no document wrapper, so no file system is returned for them.
        if (match.getDirect()) {
            return null;
        }
        String volume = AndroidDataPaths.getVolumeAndPath(canonPath);
        if (volume != null) {
            volume = b3.j_2.h1(volume, ':', volume);
        }
        // The app's own data directory is readable without a SAF grant.
        String ownDataDir = "Android/data/" + context.getPackageName();
        // The shortcut applies only when the app's own data directory can actually be read;
        // otherwise the SAF file system is still returned.
        if (volume != null && (volume.equals(ownDataDir) || b3.r_2.B0(volume, ownDataDir + "/", false))
                && new File(b3.j_2.Z0(canonPath, volume), ownDataDir).canRead()) {
            return null;
        }
        return new SafFileSystem(this, match);
    }
}
