// Adapter: t.a_2 is the shrunk name of androidx.appcompat.content.res.AppCompatResources (getDrawable);
// each member hands on to it.
package t;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

public final class a_2 {
    private a_2() {
    }

    /** AppCompatResources.getDrawable(context, resId). */
    public static Drawable b(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** AppCompatResources.getDrawable(context, resId). */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
