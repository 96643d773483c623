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
        StripBinding binding = new StripBinding((LinearLayout) rootView);
        binding.grid = required(rootView, R.id.grid);
        binding.extraGrid = required(rootView, R.id.strip_extra_grid);
        binding.extraDivider = required(rootView, R.id.strip_extra_divider);
        // Each field is bound to the view whose label matches its click kind in
        // MainActivity.setupStrip (MainClickListener; the field names are guesses).
        // The catalogue items (MenuItemRegistry view ids) that have a button field.
        binding.bookmarksButton = required(rootView, R.id.popup_menu_up);         // 26: one folder up
        binding.sortButton = required(rootView, R.id.popup_menu_history);         // 20: history dialog
        binding.upButton = required(rootView, R.id.popup_menu_refresh);           // 7: reloads the folder (long press 20)
        binding.newFolderButton = required(rootView, R.id.popup_menu_new_folder); // 8: new folder
        binding.copyButton = required(rootView, R.id.popup_menu_copy);            // 10: copy
        binding.compressButton = required(rootView, R.id.popup_menu_move);        // 13: move
        binding.shareButton = required(rootView, R.id.popup_menu_compress);       // 14: compress
        binding.deleteButton = required(rootView, R.id.popup_menu_rename);        // 15: rename
        binding.compareButton = required(rootView, R.id.popup_menu_compare);      // 17: compare
        binding.searchButton = required(rootView, R.id.popup_menu_map);           // 18: treemap (long press 8: storage settings)
        binding.refreshButton = required(rootView, R.id.popup_menu_search);       // 19: search dialog (long press 9: web search)
        binding.cutButton = required(rootView, R.id.panel_empty_menu_info);       // 11: sizes of the selection
        binding.pasteButton = required(rootView, R.id.popup_menu_pattern);        // 9: select by pattern
        binding.viewModeButton = required(rootView, R.id.popup_menu_share);       // 21: web share
        binding.menuButton = required(rootView, R.id.panel_empty_menu_close);     // 5: exit dialog
        // The extra grid's buttons.
        binding.musicButton = required(rootView, R.id.strip_menu);                // 25: overflow menu
        binding.propertiesButton = required(rootView, R.id.strip_pane_switch);    // 24: switch pane
        binding.homeButton = required(rootView, R.id.strip_home);                 // 6: target picker
        binding.clearSelectionButton = required(rootView, R.id.strip_paste);      // 12: paste dialog for the other pane
        binding.renameButton = required(rootView, R.id.strip_extract);            // 16: extract
        binding.hiddenFilesButton = required(rootView, R.id.strip_terminal);      // 22: terminal
        binding.terminalButton = required(rootView, R.id.strip_music);            // 23: music player
        // Icons MainActivity mirrors or swaps.
        binding.copyArrow = required(rootView, R.id.strip_copy_arrow);
        binding.moveArrow = required(rootView, R.id.strip_move_arrow);
        binding.paneArrow = required(rootView, R.id.strip_pane_arrow);
        binding.orientationIcon = required(rootView, R.id.strip_orientation_icon);
        binding.shareIcon = required(rootView, R.id.strip_share_icon);
        return binding;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T required(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw missing(rootView, id);
        }
        return (T) view;
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
