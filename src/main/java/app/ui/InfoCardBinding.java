/*
 * Inflates an info card layout, checks that its six required child views exist, and returns them
 * with the root in one holder. Each view is looked up by ID under the root in a fixed order. The
 * first one not found stops the lookup, and its resource name goes into a NullPointerException.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormeno.app.ui.InfoCardLayout;

/**
 * View binding of an info card (res/layout/item_export_target.xml): context is the card's root
 * (InfoCardLayout), anchor its tab row (container_2), label its title, provider its message text,
 * content its body, state its progress bar and store its footer. The field names are those of
 * the seven-view holder this inflate was moved out of (app.share.PlaylistExportPanel).
 */
public final class InfoCardBinding {
    /**
     * The fields are typed Object, so callers cast them back to the view types the constructor
     * received.
     */
    public final Object context;
    public final Object anchor;
    public final Object label;
    public final Object provider;
    public final Object content;
    public final Object state;
    public final Object store;

    public InfoCardBinding(LinearLayout root, Object container, TextView title, View message, View body,
            View progress, View footer) {
        context = root;
        anchor = container;
        label = title;
        provider = message;
        content = body;
        state = progress;
        store = footer;
    }

    public static InfoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent to build the root's layout params;
        // the root is added to parent by hand only when asked.
        View root = inflater.inflate(2131427407, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // missingId always holds the ID about to be looked up, so a null lookup names exactly that
        // view; for example, a missing title leaves it at the title's ID.
        int missingId = 2131230807;
        LinearLayout container = (LinearLayout) w3.v_2.y(root, 2131230807);
        if (container != null) {
            missingId = 2131230885;
            TextView title = (TextView) w3.v_2.y(root, 2131230885);
            if (title != null) {
                missingId = 2131231059;
                TextView message = (TextView) w3.v_2.y(root, 2131231059);
                if (message != null) {
                    missingId = 2131231060;
                    LinearLayout body = (LinearLayout) w3.v_2.y(root, 2131231060);
                    if (body != null) {
                        missingId = 2131231190;
                        ProgressBar progress = (ProgressBar) w3.v_2.y(root, 2131231190);
                        if (progress != null) {
                            missingId = 2131231272;
                            LinearLayout footer = (LinearLayout) w3.v_2.y(root, 2131231272);
                            if (footer != null) {
                                // The root is cast to InfoCardLayout here, so a layout whose root
                                // is another class fails with ClassCastException even when all six
                                // children are found.
                                return new InfoCardBinding((InfoCardLayout) root, container, title, message, body,
                                        progress, footer);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
