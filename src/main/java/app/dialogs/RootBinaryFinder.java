package app.dialogs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class RootBinaryFinder {
    public static final List SU_BINARY_PATHS = X1.j_2.L0(new String[]{
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/debug_ramdisk/su",
            "/su/bin/su"
    });

    /**
     * Finds the first available su binary path on the system, or null if none exists.
     */
    public static String findSuBinary() {
        // Candidates are checked in list order; the first path that exists is returned. Existence
        // says nothing about whether it can be executed.
        Iterator it = SU_BINARY_PATHS.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }
}
