package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/screen.xml: its root and the views the code reaches by id. */
public final class ScreenBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View treemapView;

    private ScreenBinding(LinearLayout rootView, View treemapView) {
        this.rootView = rootView;
        this.treemapView = treemapView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBinding bind(View rootView) {
        int id;
        id = R.id.treemap_view;
        View treemapView = rootView.findViewById(id);
        if (treemapView == null) {
            throw missing(rootView, id);
        }
        return new ScreenBinding((LinearLayout) rootView, treemapView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
