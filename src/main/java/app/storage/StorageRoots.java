/*
 * Maps the storage location ids to directory paths through the shared instance's resolve, and
 * lists every storage's top directory through rootsFor. resolve throws StorageRootException for an
 * id it has no path for.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Directory of a storage location id (the ids of app.dialog.StorageLocations). */
public final class StorageRoots {
    public static final StorageRoots instance = new StorageRoots();

    private StorageRoots() {
    }

    public String resolve(Context context, String id) throws StorageRootException {
        switch (id) {
            case "internal":
                return Environment.getExternalStorageDirectory().getPath();
            case "root":
                return "/";
            case "private":
                return context.getFilesDir().getPath();
            case "removable": {
                File[] dirs = context.getExternalFilesDirs(null);
                // Index 0 of getExternalFilesDirs is the primary shared storage, so the scan
                // starts at 1; null entries are volumes without a usable directory.
                for (int i = 1; i < dirs.length; i++) {
                    if (dirs[i] == null) {
                        continue;
                    }
                    String path = dirs[i].getPath();
                    int cut = path.indexOf("/Android/");
                    // Only the first non-null volume is used; for example
                    // "/storage/X/Android/data/p/files" is cut to "/storage/X".
                    return cut > 0 ? path.substring(0, cut) : path;
                }
                throw new StorageRootException("no removable storage");
            }
            default:
                throw new StorageRootException("no directory for " + id);
        }
    }

    /** The top directories of every storage: internal shared storage, then the removable volumes. */
    public static List<String> rootsFor(Context context) {
        // Internal paths come first, then the removable volumes in the order removableVolumes
        // returns them.
        ArrayList<String> roots = new ArrayList<>(app.dialog.StorageLocations.internalPaths(context));
        for (app.dialog.RemovableVolume volume : app.dialog.StorageLocations.removableVolumes(context)) {
            roots.add(volume.path);
        }
        return roots;
    }
}
