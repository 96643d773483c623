package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The removable storage volumes (SD cards, USB drives) that are mounted now.
 */
public final class StorageVolumes {
    /** The result of the last listing, empty until the first one. */
    public static volatile List volumes = Collections.emptyList();

    private StorageVolumes() {
    }

    /**
     * One RemovableVolume per mounted removable volume: its directory, its user-visible
     * description, and the tree Uri a folder picker for it starts at (null when there is none).
     */
    public static List removableVolumes(Context context) {
        ArrayList result = new ArrayList();
        StorageManager manager = context.getSystemService(StorageManager.class);
        if (manager != null) {
            for (StorageVolume volume : manager.getStorageVolumes()) {
                if (!volume.isRemovable() || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    continue;
                }
                File directory = Build.VERSION.SDK_INT >= 30 ? volume.getDirectory() : null;
                String path = directory != null ? directory.getPath()
                        : (volume.getUuid() != null ? "/storage/" + volume.getUuid() : null);
                if (path == null) {
                    continue;
                }
                Uri initialUri = null;
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent intent = volume.createOpenDocumentTreeIntent();
                    initialUri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                }
                result.add(new RemovableVolume(path, volume.getDescription(context), initialUri));
            }
        }
        volumes = result;
        return result;
    }

    /** Lists the volumes again (removableVolumes) with their element type. */
    @SuppressWarnings("unchecked")
    public static List<RemovableVolume> volumes(Context context) {
        return (List<RemovableVolume>) removableVolumes(context);
    }
}
