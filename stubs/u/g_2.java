// Adapter: u.g_2 is a shrunk class into which R8 merged static helpers of the Kotlin stdlib
// (kotlin.ranges.RangesKt, kotlin.collections.CollectionsKt, kotlin.io.CloseableKt) and of AndroidX core
// (ShortcutManagerCompat, WindowCompat, Preconditions); each member hands on to the real one.
// Y(XFile) and a0(XFile) are app helpers merged into the same class and are not here.
package u;

import android.content.Context;
import android.view.Window;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.util.Preconditions;
import androidx.core.view.WindowCompat;
import java.io.Closeable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;

public final class g_2 {
    private g_2() {
    }

    /** RangesKt.coerceIn(float, float, float). */
    public static float B(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** RangesKt.coerceIn(int, int, int). */
    public static int C(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** RangesKt.coerceIn(long, long, long). */
    public static long D(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** CollectionsKt.listOf(element). */
    public static <T> List<T> c0(T element) {
        return CollectionsKt.listOf(element);
    }

    /** CollectionsKt.createListBuilder(). */
    public static <T> List<T> K() {
        return CollectionsKt.createListBuilder();
    }

    /** CollectionsKt.build(builder). */
    public static <T> List<T> g(List<T> builder) {
        return CollectionsKt.build(builder);
    }

    /** CloseableKt.closeFinally(closeable, cause). */
    public static void v(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** RangesKt.coerceAtLeast(float, float). */
    public static float x(float value, float minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    /** RangesKt.coerceAtLeast(long, long). */
    public static long y(long value, long minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    /** RangesKt.coerceAtMost(float, float). */
    public static float z(float value, float maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    /** ShortcutManagerCompat.isRequestPinShortcutSupported(context). */
    public static boolean Z(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /** ShortcutManagerCompat.requestPinShortcut(context, shortcut, null). */
    public static boolean p0(Context context, ShortcutInfoCompat shortcut) {
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /** ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts). */
    public static boolean t0(Context context, List<ShortcutInfoCompat> shortcuts) {
        return ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
    }

    /** WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows). */
    public static void r0(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
