/*
 * Binds the pane list layout: bind resolves eight child ids from a table, throws on the first
 * absent one, and passes the found views to the private constructor in table order. The fields are
 * plain View references, so callers cast them to the types they use, and pathBar is the same
 * object as header.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/pane_list.xml (one browser pane): its root and the views the code reaches by id. */
public final class PaneListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View header;
    /** The header again, under the name the path-bar callers use (a tap on it edits the path). */
    public final View pathBar;
    public final View icon;
    public final View pathText;
    public final View container;
    public final View recyclerView;
    public final View emptyText;
    public final View treemapPanel;
    public final View treemap;

    private PaneListBinding(LinearLayout rootView, View header, View icon, View pathText, View container,
            View recyclerView, View emptyText, View treemapPanel, View treemap) {
        this.rootView = rootView;
        this.header = header;
        this.pathBar = header;
        this.icon = icon;
        this.pathText = pathText;
        this.container = container;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.treemapPanel = treemapPanel;
        this.treemap = treemap;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PaneListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PaneListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pane_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaneListBinding bind(View rootView) {
        // This array's order is the contract with the constructor call below: index 0 is header, 1
        // icon, up to 7 treemap; changing one without the other puts views in the wrong fields.
        int[] ids = {R.id.header, R.id.icon, R.id.path_text, R.id.container, R.id.recycler_view, R.id.empty_text,
                R.id.treemap_panel, R.id.treemap};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // No type cast happens here since results stay as View; a wrong class surfaces only
            // where a caller casts.
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // Example: with treemap_panel absent, the loop reaches i = 6 after six successful
                // lookups and the exception names treemap_panel; treemap is never looked up.
                throw missing(rootView, ids[i]);
            }
        }
        return new PaneListBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3], views[4], views[5],
                views[6], views[7]);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
