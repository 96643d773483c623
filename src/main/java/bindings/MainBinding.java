/*
 * Wraps the main screen layout, and it can be built in two ways. bind, after inflating main.xml,
 * finds only the content view and leaves every other public field null. The long public
 * constructor instead takes views found elsewhere, fills each field and derives content from the
 * panes binding. Code that reads fields such as toolbar or moveBar therefore needs an instance
 * made by that constructor.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import views.MultiBinding;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/main.xml: its root and the views the code reaches by id. */
public final class MainBinding implements ViewBinding {
    /**
     * Set by both constructors and returned by getRoot.
     */
    private final LinearLayout rootView;
    /**
     * In bind this is the view found by R.id.content; in the long constructor it is
     * panes.getRoot().
     */
    public final View content;

    /** The main screen's views that MainActivity binds by hand (see MainActivity.onCreate). */
    public LinearLayout root;
    public MultiBinding panes;
    public ImageView musicIcon;
    public TextView moveCancel;
    public TextView moveConfirm;
    public TextView pasteButton;
    public CheckBox clipboardCheck;
    public LinearLayout clipboardBar;
    public LinearLayout moveBar;
    public Toolbar toolbar;
    public TextView clipboardCount;
    public TextView clipboardTarget;
    public TextView moveAction;
    public TextView moveTarget;

    /**
     * Leaves root, panes and every bar, button and text field null.
     */
    private MainBinding(LinearLayout rootView, View content) {
        this.rootView = rootView;
        this.content = content;
    }

    /**
     * rootView and root end up as the same view. content comes from panes.getRoot(), so panes must
     * be non-null.
     */
    public MainBinding(LinearLayout root, MultiBinding panes, ImageView musicIcon, TextView moveCancel,
            TextView moveConfirm, TextView pasteButton, CheckBox clipboardCheck, LinearLayout clipboardBar,
            LinearLayout moveBar, Toolbar toolbar, TextView clipboardCount, TextView clipboardTarget,
            TextView moveAction, TextView moveTarget) {
        this.rootView = root;
        this.content = panes.getRoot();
        this.root = root;
        this.panes = panes;
        this.musicIcon = musicIcon;
        this.moveCancel = moveCancel;
        this.moveConfirm = moveConfirm;
        this.pasteButton = pasteButton;
        this.clipboardCheck = clipboardCheck;
        this.clipboardBar = clipboardBar;
        this.moveBar = moveBar;
        this.toolbar = toolbar;
        this.clipboardCount = clipboardCount;
        this.clipboardTarget = clipboardTarget;
        this.moveAction = moveAction;
        this.moveTarget = moveTarget;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true; the view is inflated unattached first,
     * so the parent's layout params still apply.
     */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only R.id.content is required. No other id in the layout is looked up here.
     */
    public static MainBinding bind(View rootView) {
        int id;
        id = R.id.content;
        View content = rootView.findViewById(id);
        if (content == null) {
            throw missing(rootView, id);
        }
        return new MainBinding((LinearLayout) rootView, content);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
