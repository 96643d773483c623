/*
 * Holds the hex viewer screen's views as final fields, so callers reach each one directly instead
 * of looking it up by id again. The root LinearLayout stays private and is handed out only through
 * getRoot, as ViewBinding requires. The public constructor only stores what it is given, so
 * whoever builds the binding must supply every view, and a null passed in stays null in its field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.ui.FastScrollBar;

/** View binding for res/layout/activity_hex_viewer.xml: its root and the views HexViewerActivity reaches by id. */
public final class ActivityHexViewerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView positionLabel;
    public final FastScrollBar scrollBar;
    public final RecyclerView recycler;
    public final ProgressBar progress;
    public final LinearLayout searchBar;
    public final TextView jumpLabel;
    public final TextView modeLabel;
    public final EditText searchInput;
    public final TextView cancelLabel;
    public final TextView searchLabel;
    public final TextView nextLabel;
    public final Toolbar toolbar;

    /**
     * Each argument goes to the field of the same name, and the order of the assignments has no
     * effect. No view is looked up or checked here, so the caller must have found the views
     * already.
     */
    public ActivityHexViewerBinding(LinearLayout rootView, TextView positionLabel, FastScrollBar scrollBar,
            RecyclerView recycler, ProgressBar progress, LinearLayout searchBar, TextView jumpLabel,
            TextView modeLabel, EditText searchInput, TextView cancelLabel, TextView searchLabel,
            TextView nextLabel, Toolbar toolbar) {
        this.rootView = rootView;
        this.positionLabel = positionLabel;
        this.scrollBar = scrollBar;
        this.recycler = recycler;
        this.progress = progress;
        this.searchBar = searchBar;
        this.jumpLabel = jumpLabel;
        this.modeLabel = modeLabel;
        this.searchInput = searchInput;
        this.cancelLabel = cancelLabel;
        this.searchLabel = searchLabel;
        this.nextLabel = nextLabel;
        this.toolbar = toolbar;
    }

    /**
     * The return type narrows ViewBinding's View to LinearLayout, so callers get the root without
     * a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
