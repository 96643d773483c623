// Adapter: u.e_2 is a shrunk class into which R8 merged static helpers of AndroidX core's
// ShortcutManagerCompat; each member hands on to it. V(...) (an app intent helper) and v(String)
// (OkHttp's TlsVersion.forJavaName) are merged into the same class and are not here.
package u;

import android.content.Context;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public final class e_2 {
    private e_2() {
    }

    /** ShortcutManagerCompat.isRequestPinShortcutSupported(context). */
    public static boolean J(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    /** ShortcutManagerCompat.requestPinShortcut(context, shortcut, null). */
    public static boolean T(Context context, ShortcutInfoCompat shortcut) {
        return ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
