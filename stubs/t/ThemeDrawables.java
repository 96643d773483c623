// Adapter: t.ThemeDrawables is a descriptive alias of androidx.appcompat.content.res.AppCompatResources
// (getDrawable); each member hands on to it.
package t;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

public final class ThemeDrawables {
    private ThemeDrawables() {
    }

    /** AppCompatResources.getDrawable(context, resId). */
    public static Drawable get(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
