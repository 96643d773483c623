// Adapter: t.b_2 is the shrunk name of androidx.core.content.ContextCompat (getColor); each member hands
// on to it.
package t;

import android.content.Context;
import androidx.core.content.ContextCompat;

public final class b_2 {
    private b_2() {
    }

    /** ContextCompat.getColor(context, id). */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
