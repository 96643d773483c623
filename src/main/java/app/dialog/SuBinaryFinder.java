package app.dialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.actions.ArrayUtils;

public abstract class SuBinaryFinder {
    /**
     * Checked in this order; the first path that exists wins, so earlier entries take precedence.
     */
    public static final List SU_PATHS = ArrayUtils.asList(
            new String[]{
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/sbin/su",
                    "/debug_ramdisk/su",
                    "/su/bin/su"
            }
    );

    // Returns the first known su binary path that exists, or null if none does.
    public static String findSuBinary() {
        Iterator iterator = SU_PATHS.iterator();
        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            // Only existence is tested, not whether the file can be executed.
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    /**
     * Whether a command may run as user ("shizuku" or "shizuku_root", RemoteCmd targets): the
     * Shizuku service is running and has granted this app its permission.
     */
    public static boolean canRunAs(String user) {
        return RootAccess.isShizukuAlive() && RootAccess.isShizukuGranted();
    }
}
