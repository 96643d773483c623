package app.ui;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colours of menu rows (LabeledAction.flags): the id is either a theme attribute (R.attr.action)
 * or a colour resource (R.color.green_500), and both give a colour int.
 */
public final class ResourceColors {

    private ResourceColors() {
    }

    public static int resolveColor(Context context, int id) {
        if ("attr".equals(context.getResources().getResourceTypeName(id))) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(id, value, true);
            // A colour attribute may point at a colour resource (or a colour state list).
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, id);
    }
}
