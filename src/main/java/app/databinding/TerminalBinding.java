/*
 * Binds the terminal layout: bind checks three child ids in order, freeze_layout, terminal and
 * toolbar, throwing on the first absent one, and only then wraps them with the LinearLayout root.
 * inflate creates the tree, adds it to a parent only on request, and goes through the same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.TermSizeFreezeLayout;

/** View binding for res/layout/terminal.xml: its root and the views the code reaches by id. */
public final class TerminalBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TermSizeFreezeLayout freezeLayout;
    /**
     * Held as plain View, so any class under the terminal id binds; callers cast it to the type
     * they use.
     */
    public final View terminal;
    public final Toolbar toolbar;

    private TerminalBinding(LinearLayout rootView, TermSizeFreezeLayout freezeLayout, View terminal, Toolbar toolbar) {
        this.rootView = rootView;
        this.freezeLayout = freezeLayout;
        this.terminal = terminal;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TerminalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TerminalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.terminal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TerminalBinding bind(View rootView) {
        int id;
        id = R.id.freeze_layout;
        // TermSizeFreezeLayout is an app class; a view of another class under freeze_layout fails
        // the cast on this assignment.
        TermSizeFreezeLayout freezeLayout = rootView.findViewById(id);
        if (freezeLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.terminal;
        View terminal = rootView.findViewById(id);
        if (terminal == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        // AndroidX appcompat Toolbar; a platform android.widget.Toolbar with this id fails the
        // cast.
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        // The root cast runs last, so a non-LinearLayout root is caught only after all three ids
        // were found.
        return new TerminalBinding((LinearLayout) rootView, freezeLayout, terminal, toolbar);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
