// Adapter: shared.ViewLookup is a descriptive name of androidx.viewbinding.ViewBindings; each member hands on to it.
package shared;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewLookup {
    private ViewLookup() {
    }

    /** ViewBindings.findChildViewById(rootView, id): the first descendant with that id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
