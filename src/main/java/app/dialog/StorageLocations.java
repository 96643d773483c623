/*
 * Builds, once during static initialization, the ordered list of navigation locations and a map
 * from each id to its NavItem that keeps the same order. The "nfs" entry is defined in the source
 * list but filtered out, so neither the list nor the map contains it. selectLocations turns
 * requested ids into NavItems through that map and drops ids it cannot find. internalPaths and
 * removableVolumes return the storage directories and the mounted volumes.
 */
package app.dialog;

import com.dormeno.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import android.content.Context;
import android.os.Environment;

/** The known storage locations, in order and by id. */
public abstract class StorageLocations {
    /**
     * Holds the NavItems from the static block in their listed order, without any whose id is
     * "nfs".
     */
    public static final ArrayList<NavItem> locations;
    /**
     * Keyed by NavItem id in list order. If an id appeared twice, put would replace the value but
     * keep the first position.
     */
    public static final LinkedHashMap<String, NavItem> locationsById;

    static {
        Iterable allLocations = F2.k_2.H0(new NavItem[] {
                new NavItem("fav", R.string.nav_favorites, R.drawable.ic_star),
                new NavItem("internal", R.string.section_storage, R.drawable.ic_smartphone),
                new NavItem("root", R.string.cat_root, R.drawable.ic_root),
                new NavItem("removable", R.string.removable, R.drawable.ic_sd_card),
                new NavItem("private", R.string.private_dir, R.drawable.ic_folder),
                new NavItem("lan", R.string.section_network, R.drawable.ic_devices),
                new NavItem("nfs", R.string.cat_nfs, R.drawable.ic_folder_shared),
                new NavItem("ftp", R.string.cat_ftp, R.drawable.ic_dns),
                new NavItem("sftp", R.string.cat_sftp, R.drawable.ic_lan),
                new NavItem("dav", R.string.cat_webdav, R.drawable.ic_share),
                new NavItem("s3", R.string.cat_s3, R.drawable.ic_storage),
                new NavItem("media", R.string.media, R.drawable.ic_library_music),
                new NavItem("saf", R.string.storage_access_framework, R.drawable.ic_file_cloud),
                new NavItem("websites", R.string.nav_browse_websites, R.drawable.ic_language),
                new NavItem("apps", R.string.apps, R.drawable.ic_apps)
        });
        ArrayList filtered = new ArrayList();
        for (Object item : allLocations) {
            // Only the exact, case-sensitive id "nfs" is dropped; every other item is kept in
            // order.
            if (!((NavItem) item).id.equals("nfs")) {
                filtered.add(item);
            }
        }
        locations = filtered;

        int mapCapacity = F2.A_2.r0(F2.l_2.N0(locations, 10));
        // The map's initial capacity is raised to at least 16 before the map is created.
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        for (Object obj : locations) {
            linkedHashMap.put(((NavItem) obj).id, obj);
        }
        locationsById = linkedHashMap;
    }

    /** Looks up locations by id; ids without a location are skipped. */
    public static ArrayList selectLocations(List ids) {
        ArrayList all = locations;
        // The known ids are collected in location order and combined with the requested ids
        // through the helper calls. Each resulting id is then looked up in locationsById.
        ArrayList knownIds = new ArrayList(F2.l_2.N0(all, 10));
        Iterator it = all.iterator();
        while (it.hasNext()) {
            knownIds.add(((NavItem) it.next()).id);
        }
        Iterable distinct = F2.j_2.X0(F2.j_2.l1(ids, knownIds));
        ArrayList items = new ArrayList();
        for (Object obj : (Iterable) distinct) {
            NavItem navItem = (NavItem) locationsById.get((String) obj);
            // A null lookup means the id names no location, so nothing is added and no error is
            // raised.
            if (navItem != null) {
                items.add(navItem);
            }
        }
        return items;
    }

    /** The directories of the internal shared storage (the primary external storage). */
    public static List<String> internalPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        // The list always has exactly one element.
        paths.add(Environment.getExternalStorageDirectory().getPath());
        return paths;
    }

    /** The mounted removable volumes (see StorageVolumes). */
    @SuppressWarnings("unchecked")
    public static List<RemovableVolume> removableVolumes(Context context) {
        // The result of StorageVolumes is cast without a check, so its element types are not
        // verified here.
        return (List<RemovableVolume>) StorageVolumes.removableVolumes(context);
    }
}
