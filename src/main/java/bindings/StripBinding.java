package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.dormeno.app.ui.StripGrid;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/strip.xml: its root and the views the code reaches by id. */
public final class StripBinding implements ViewBinding {
    private final LinearLayout rootView;
    /** The strip's root (the same view as getRoot()). */
    public final LinearLayout root;
    /** The main button grid and the extra grid below its divider. */
    public StripGrid grid;
    public StripGrid extraGrid;
    public View extraDivider;
    /** Strip buttons (each a LinearLayout holding an icon and a label). */
    public LinearLayout bookmarksButton;
    public LinearLayout clearSelectionButton;
    public LinearLayout compareButton;
    public LinearLayout compressButton;
    public LinearLayout copyButton;
    public LinearLayout cutButton;
    public LinearLayout deleteButton;
    public LinearLayout hiddenFilesButton;
    public LinearLayout homeButton;
    public LinearLayout menuButton;
    public LinearLayout musicButton;
    public LinearLayout newFolderButton;
    public LinearLayout pasteButton;
    public LinearLayout propertiesButton;
    public LinearLayout refreshButton;
    public LinearLayout renameButton;
    public LinearLayout searchButton;
    public LinearLayout shareButton;
    public LinearLayout sortButton;
    public LinearLayout terminalButton;
    public LinearLayout upButton;
    public LinearLayout viewModeButton;
    /** Icons inside the buttons that MainActivity mirrors or swaps. */
    public ImageView copyArrow;
    public ImageView moveArrow;
    public ImageView paneArrow;
    public ImageView orientationIcon;
    public ImageView shareIcon;

    private StripBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.root = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StripBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StripBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.strip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StripBinding bind(View rootView) {
        int id;
        return new StripBinding((LinearLayout) rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
