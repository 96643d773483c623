/*
 * Inflates or binds the website screen's layout and holds its views. bind looks each view up by id
 * and stops at the first one that is missing. The constructor stores several views under a second
 * field name, so both names always reach the same view object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.WebsiteWebView;

/**
 * View binding of WebsiteActivity (res/layout/u6_website_activity.xml). The callers reach some
 * views under two names: the find bar is searchBar and findBar, its input searchInput and urlField,
 * the web view's frame contentView, and the root is root and view. The find bar's previous, next
 * and close buttons are refreshButton, backButton and menuButton (WebsiteClickListener 1, 2, 3).
 */
public final class ActionListener implements ViewBinding {
    public final LinearLayout root;
    public final View view;
    public final Toolbar toolbar;
    public final LinearLayout searchBar;
    public final LinearLayout findBar;
    public final EditText searchInput;
    public final EditText urlField;
    public final TextView matchCount;
    public final ImageButton refreshButton;
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final FrameLayout contentView;
    public final WebsiteWebView webView;
    public final ProgressBar progressBar;
    public final LinearLayout container;

    /**
     * Private, so instances come only from bind. Each alias pair is filled from one parameter and
     * the fields are final, so the two names of a pair can never point at different views.
     */
    private ActionListener(LinearLayout root, Toolbar toolbar, LinearLayout searchBar, EditText searchInput,
            TextView matchCount, ImageButton previous, ImageButton next, ImageButton close,
            FrameLayout contentView, WebsiteWebView webView, ProgressBar progressBar, LinearLayout container) {
        this.root = root;
        this.view = root;
        this.toolbar = toolbar;
        this.searchBar = searchBar;
        this.findBar = searchBar;
        this.searchInput = searchInput;
        this.urlField = searchInput;
        this.matchCount = matchCount;
        this.refreshButton = previous;
        this.backButton = next;
        this.menuButton = close;
        this.contentView = contentView;
        this.webView = webView;
        this.progressBar = progressBar;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Passes no parent, so the inflated root gets no layout parameters from a parent until it is
     * added somewhere.
     */
    public static ActionListener inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.u6_website_activity, null, false));
    }

    public static ActionListener inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards still lets the inflater
        // build layout parameters from parent. A true attachToParent with a null parent throws
        // NullPointerException at parent.addView.
        View root = inflater.inflate(R.layout.u6_website_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionListener bind(View rootView) {
        // The root must itself be a LinearLayout, or this cast throws ClassCastException. The
        // arguments are looked up in parameter order, so a missing view is reported by the first
        // failing id in this list.
        return new ActionListener((LinearLayout) rootView,
                find(rootView, R.id.u6_web_toolbar),
                find(rootView, R.id.u6_web_find_bar),
                find(rootView, R.id.u6_web_find_input),
                find(rootView, R.id.u6_web_find_count),
                find(rootView, R.id.u6_web_find_prev),
                find(rootView, R.id.u6_web_find_next),
                find(rootView, R.id.u6_web_find_close),
                find(rootView, R.id.u6_web_content),
                find(rootView, R.id.u6_web_view),
                find(rootView, R.id.u6_web_progress),
                find(rootView, R.id.u6_web_picker));
    }

    /**
     * The view type is inferred from the constructor parameter that each call feeds. A view of
     * another class under the right id therefore passes this null check but throws
     * ClassCastException at the call.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
