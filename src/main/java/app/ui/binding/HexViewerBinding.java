package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/hex_viewer.xml: its root and the views the code reaches by id. */
public final class HexViewerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View hexView;
    public final TextView offsetLabel;
    public final LinearLayout searchBar;

    private HexViewerBinding(LinearLayout rootView, View hexView, TextView offsetLabel, LinearLayout searchBar) {
        this.rootView = rootView;
        this.hexView = hexView;
        this.offsetLabel = offsetLabel;
        this.searchBar = searchBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HexViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HexViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hex_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HexViewerBinding bind(View rootView) {
        int id;
        id = R.id.hex_view;
        View hexView = rootView.findViewById(id);
        if (hexView == null) {
            throw missing(rootView, id);
        }
        id = R.id.offset_label;
        TextView offsetLabel = rootView.findViewById(id);
        if (offsetLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_bar;
        LinearLayout searchBar = rootView.findViewById(id);
        if (searchBar == null) {
            throw missing(rootView, id);
        }
        return new HexViewerBinding((LinearLayout) rootView, hexView, offsetLabel, searchBar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
