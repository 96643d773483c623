// Adapter: t.ResourceColors is a descriptive alias of androidx.core.content.ContextCompat (getColor);
// each member hands on to it.
package t;

import android.content.Context;
import androidx.core.content.ContextCompat;

public final class ResourceColors {
    private ResourceColors() {
    }

    /** ContextCompat.getColor(context, id). */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
