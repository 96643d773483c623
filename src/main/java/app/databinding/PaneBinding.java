/*
 * Wraps the pane layout's root LinearLayout behind ViewBinding: inflate builds the tree and adds
 * it to a parent only on request, and bind only casts the root, reaching no child by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/pane.xml: its root and the views the code reaches by id. */
public final class PaneBinding implements ViewBinding {
    private LinearLayout rootView;

    /**
     * Public and unchecked, so a caller may wrap any LinearLayout directly without going through
     * inflate or bind.
     */
    public PaneBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PaneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PaneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attach stays false; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.pane, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaneBinding bind(View rootView) {
        int id;
        return new PaneBinding((LinearLayout) rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
