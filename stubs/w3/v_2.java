// Adapter: w3.v_2 is a class the shrinker merged from library helpers (androidx.viewbinding.ViewBindings,
// kotlin.jdk7.AutoCloseableKt, kotlin.collections.GroupingKt); each member listed here hands on to its library.
// d0 (CharsetDetector.loadCharsets) is not known and has no member.
package w3;

import android.view.View;
import kotlin.collections.GroupingKt;
import kotlin.jdk7.AutoCloseableKt;
import androidx.viewbinding.ViewBindings;

public final class v_2 {
    private v_2() {
    }

    /** AutoCloseableKt.closeFinally(resource, cause). */
    public static void j(AutoCloseable resource, Throwable cause) {
        AutoCloseableKt.closeFinally(resource, cause);
    }

    /** ViewBindings.findChildViewById(rootView, id). */
    public static <T extends View> T y(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
