/*
 * Inflates or wraps the playlist screen's view tree and keeps typed references to its root and
 * thirteen child views. Both inflate overloads end in bind. bind looks up each view by id in a
 * fixed order and stops at the first one that is absent. Only after all are found does it build
 * the binding. The constructor itself checks nothing, and every field is final, so a binding
 * always points at the views of the one tree it was made from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/activity_playlist.xml: its root and the views the code reaches by id. */
public final class ActivityPlaylistBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind fills it by casting the bound view itself, so it is the
     * top of the tree rather than a child found by id.
     */
    private final DrawerLayout rootView;
    public final TextView countText;
    public final ImageView coverImage;
    /**
     * Looked up by id like the other children. findViewById also matches the view it is called on,
     * so this is the same object as rootView whenever the root carries the drawer id.
     */
    public final DrawerLayout drawer;
    public final RecyclerView drawerList;
    public final LinearLayout drawerPanel;
    public final TextView emptyText;
    public final LinearLayout header;
    public final View coverScrim;
    public final EditText searchInput;
    public final LinearLayout searchBar;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final RecyclerView trackList;

    /**
     * Stores the arguments as given with no null check, so only bind guarantees that every
     * reference is present.
     */
    public ActivityPlaylistBinding(DrawerLayout rootView, TextView countText, ImageView coverImage, DrawerLayout drawer, RecyclerView drawerList, LinearLayout drawerPanel, TextView emptyText, LinearLayout header, View coverScrim, EditText searchInput, LinearLayout searchBar, TextView titleText, Toolbar toolbar, RecyclerView trackList) {
        this.rootView = rootView;
        this.countText = countText;
        this.coverImage = coverImage;
        this.drawer = drawer;
        this.drawerList = drawerList;
        this.drawerPanel = drawerPanel;
        this.emptyText = emptyText;
        this.header = header;
        this.coverScrim = coverScrim;
        this.searchInput = searchInput;
        this.searchBar = searchBar;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.trackList = trackList;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityPlaylistBinding inflate(LayoutInflater inflater) {
        // With no parent, the tree is built detached, and the caller must place getRoot into a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static ActivityPlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters suited to it; false stops
        // the inflater from attaching it, and the next step attaches it explicitly when asked.
        // With attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPlaylistBinding bind(View rootView) {
        // Reassigned before each lookup so that, when a view is missing, missing reports the id of
        // that exact view.
        int id;
        id = R.id.count_text;
        TextView countText = rootView.findViewById(id);
        if (countText == null) {
            throw missing(rootView, id);
        }
        id = R.id.cover_image;
        ImageView coverImage = rootView.findViewById(id);
        if (coverImage == null) {
            throw missing(rootView, id);
        }
        id = R.id.drawer;
        DrawerLayout drawer = rootView.findViewById(id);
        if (drawer == null) {
            throw missing(rootView, id);
        }
        id = R.id.drawer_list;
        RecyclerView drawerList = rootView.findViewById(id);
        if (drawerList == null) {
            throw missing(rootView, id);
        }
        id = R.id.drawer_panel;
        LinearLayout drawerPanel = rootView.findViewById(id);
        if (drawerPanel == null) {
            throw missing(rootView, id);
        }
        id = R.id.empty_text;
        TextView emptyText = rootView.findViewById(id);
        if (emptyText == null) {
            throw missing(rootView, id);
        }
        id = R.id.header;
        LinearLayout header = rootView.findViewById(id);
        if (header == null) {
            throw missing(rootView, id);
        }
        id = R.id.cover_scrim;
        View coverScrim = rootView.findViewById(id);
        if (coverScrim == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_input;
        EditText searchInput = rootView.findViewById(id);
        if (searchInput == null) {
            throw missing(rootView, id);
        }
        id = R.id.search_bar;
        LinearLayout searchBar = rootView.findViewById(id);
        if (searchBar == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.track_list;
        RecyclerView trackList = rootView.findViewById(id);
        if (trackList == null) {
            throw missing(rootView, id);
        }
        // The cast requires the bound root to be a DrawerLayout; any other view type throws
        // ClassCastException even after every child was found.
        return new ActivityPlaylistBinding((DrawerLayout) rootView, countText, coverImage, drawer, drawerList, drawerPanel, emptyText, header, coverScrim, searchInput, searchBar, titleText, toolbar, trackList);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the numeric id into a full name of the form package:id/count_text,
        // so the message names the absent view. The exception is returned, and the caller throws
        // it.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
