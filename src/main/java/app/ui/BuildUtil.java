/*
 * Holds a static debug flag and a weak-keyed cache, and reports whether the device build type is
 * "eng" or "userdebug".
 */
package app.ui;

import android.os.Build;

import java.util.WeakHashMap;

public abstract class BuildUtil {

    public static boolean debugFlag;

    public static final WeakHashMap cache = new WeakHashMap<>();

    public static boolean isDebugBuild() {
        String type = Build.TYPE;
        return T2.i.a(type, "eng") || T2.i.a(type, "userdebug");
    }
}
