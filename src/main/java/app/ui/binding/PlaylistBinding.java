package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/playlist.xml: its root and the views the code reaches by id. */
public final class PlaylistBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final DrawerLayout drawer;
    public final RadioButton radioButton;
    public final LinearLayout searchBar;

    private PlaylistBinding(LinearLayout rootView, DrawerLayout drawer, RadioButton radioButton, LinearLayout searchBar) {
        this.rootView = rootView;
        this.drawer = drawer;
        this.radioButton = radioButton;
        this.searchBar = searchBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PlaylistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PlaylistBinding bind(View rootView) {
        int id;
        id = R.id.drawer;
        DrawerLayout drawer = rootView.findViewById(id);
        if (drawer == null) {
            throw missing(rootView, id);
        }
        id = R.id.radio_button;
        RadioButton radioButton = rootView.findViewById(id);
        if (radioButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_bar;
        LinearLayout searchBar = rootView.findViewById(id);
        if (searchBar == null) {
            throw missing(rootView, id);
        }
        return new PlaylistBinding((LinearLayout) rootView, drawer, radioButton, searchBar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
