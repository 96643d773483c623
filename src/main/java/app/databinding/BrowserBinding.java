/*
 * Wraps an inflated browser layout so callers reach its root and three child views through fields
 * instead of repeated id lookups. Either inflate overload builds the layout and hands its root to
 * bind, which checks each required id in turn and creates the binding only when all of them are
 * present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/browser.xml: its root and the views the code reaches by id. */
public final class BrowserBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View container;
    public final View lyricsView;
    public final View recyclerView;

    private BrowserBinding(LinearLayout rootView, View container, View lyricsView, View recyclerView) {
        this.rootView = rootView;
        this.container = container;
        this.lyricsView = lyricsView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BrowserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the layout root; passing
        // true would return the parent, and bind would then search the wrong tree. A true flag
        // with a null parent throws when addView runs.
        View root = inflater.inflate(R.layout.browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BrowserBinding bind(View rootView) {
        int id;
        id = R.id.container;
        View container = rootView.findViewById(id);
        if (container == null) {
            throw missing(rootView, id);
        }
        id = R.id.lyrics_view;
        View lyricsView = rootView.findViewById(id);
        if (lyricsView == null) {
            throw missing(rootView, id);
        }
        id = R.id.recycler_view;
        View recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new BrowserBinding((LinearLayout) rootView, container, lyricsView, recyclerView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
