/*
 * Binds the node_row layout, which has no child views in this binding: bind only casts the root to
 * LinearLayout and wraps it, and getRoot hands it back. inflate builds the row and can add it to a
 * parent itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/node_row.xml: its root and the views the code reaches by id. */
public final class NodeRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    private NodeRowBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NodeRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false, parent still supplies layout params. The view is added afterwards
     * only on request, and attaching with a null parent throws NullPointerException.
     */
    public static NodeRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.node_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NodeRowBinding bind(View rootView) {
        int id;
        // No ids are checked. A root of any other type throws ClassCastException.
        return new NodeRowBinding((LinearLayout) rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
