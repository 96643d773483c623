package app.dialog;

import java.util.List;

/** Lookups in the removable volumes of the last listing (StorageVolumes.volumes). */
public final class VolumeUtils {
    private VolumeUtils() {
    }

    /**
     * The mounted removable volume whose directory is path (a storage root row of the pane,
     * ExtractCallback), or null when none is; the list is the one the pane's last rebuild read.
     */
    public static RemovableVolume findVolume(String path) {
        for (Object volume : (List) StorageVolumes.volumes) {
            if (((RemovableVolume) volume).path.equals(path)) {
                return (RemovableVolume) volume;
            }
        }
        return null;
    }
}
