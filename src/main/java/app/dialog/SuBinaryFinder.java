package app.dialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.actions.ArrayUtils;
import rikka.shizuku.Shizuku;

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
     * Shizuku service is running as that user (uid 2000 or 0) and has granted this app its permission.
     */
    public static boolean canRunAs(String user) {
        int uid = "shizuku_root".equals(user) ? 0 : "shizuku".equals(user) ? 2000 : -1;
        return uid >= 0 && RootAccess.isShizukuAlive() && RootAccess.isShizukuGranted() && Shizuku.getUid() == uid;
    }
}
