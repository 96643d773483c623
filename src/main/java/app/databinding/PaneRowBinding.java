/*
 * Resolves the sixteen child views of a row layout under a FrameLayout root and keeps them in
 * public fields for the row's code to fill. inflate creates the tree, optionally attaches it, and
 * passes it to bind, which looks up each id in the order of the fields and throws on the first
 * absent one before building the binding. The fields are not final and the constructor is public,
 * so a binding can also be assembled directly or have a view replaced after bind, and then nothing
 * checks for null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.ThumbnailImageView;
import com.dormeno.app.ui.UsageBarView;

/** View binding for res/layout/pane_row.xml: its root and the views the code reaches by id. */
public final class PaneRowBinding implements ViewBinding {
    private FrameLayout rootView;
    public TextView badge;
    public ImageView menuButton;
    public TextView sizeText;
    public TextView dateText;
    public LinearLayout details;
    public ThumbnailImageView thumb;
    public ImageView expander;
    public ImageButton checkButton;
    public TextView subtitle;
    /**
     * Held as plain View, so any view class under metadata is accepted; the other lookups cast to
     * narrower types.
     */
    public View metadata;
    public TextView title;
    public TextView statusText;
    public ProgressBar progress;
    public LinearLayout panel;
    public TextView extraText;
    public UsageBarView usageBar;

    /**
     * Arguments come in the order bind resolves the ids; bind is the checked path, while a direct
     * call accepts nulls.
     */
    public PaneRowBinding(FrameLayout rootView, TextView badge, ImageView menuButton, TextView sizeText, TextView dateText, LinearLayout details, ThumbnailImageView thumb, ImageView expander, ImageButton checkButton, TextView subtitle, View metadata, TextView title, TextView statusText, ProgressBar progress, LinearLayout panel, TextView extraText, UsageBarView usageBar) {
        this.rootView = rootView;
        this.badge = badge;
        this.menuButton = menuButton;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.details = details;
        this.thumb = thumb;
        this.expander = expander;
        this.checkButton = checkButton;
        this.subtitle = subtitle;
        this.metadata = metadata;
        this.title = title;
        this.statusText = statusText;
        this.progress = progress;
        this.panel = panel;
        this.extraText = extraText;
        this.usageBar = usageBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PaneRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PaneRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attach stays false; adding happens below only on
        // request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.pane_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a FrameLayout holding all sixteen ids. Example: a row lacking usage_bar
     * passes fifteen lookups and throws on the last one, naming usage_bar.
     */
    public static PaneRowBinding bind(View rootView) {
        int id;
        id = R.id.badge;
        TextView badge = rootView.findViewById(id);
        if (badge == null) {
            throw missing(rootView, id);
        }
        id = R.id.menu_button;
        // menuButton is declared ImageView while checkButton is ImageButton; since ImageButton
        // extends ImageView, an ImageButton under menu_button also binds, but a plain ImageView
        // under check_button fails the cast.
        ImageView menuButton = rootView.findViewById(id);
        if (menuButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.size_text;
        TextView sizeText = rootView.findViewById(id);
        if (sizeText == null) {
            throw missing(rootView, id);
        }
        id = R.id.date_text;
        TextView dateText = rootView.findViewById(id);
        if (dateText == null) {
            throw missing(rootView, id);
        }
        id = R.id.details;
        LinearLayout details = rootView.findViewById(id);
        if (details == null) {
            throw missing(rootView, id);
        }
        id = R.id.thumb;
        // ThumbnailImageView is an app class; the element under thumb must be that class or a
        // subclass, or this assignment throws ClassCastException.
        ThumbnailImageView thumb = rootView.findViewById(id);
        if (thumb == null) {
            throw missing(rootView, id);
        }
        id = R.id.expander;
        ImageView expander = rootView.findViewById(id);
        if (expander == null) {
            throw missing(rootView, id);
        }
        id = R.id.check_button;
        ImageButton checkButton = rootView.findViewById(id);
        if (checkButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.subtitle;
        TextView subtitle = rootView.findViewById(id);
        if (subtitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.metadata;
        // Plain View: this lookup only checks that the id exists, never the class.
        View metadata = rootView.findViewById(id);
        if (metadata == null) {
            throw missing(rootView, id);
        }
        id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_text;
        TextView statusText = rootView.findViewById(id);
        if (statusText == null) {
            throw missing(rootView, id);
        }
        id = R.id.progress;
        ProgressBar progress = rootView.findViewById(id);
        if (progress == null) {
            throw missing(rootView, id);
        }
        id = R.id.panel;
        LinearLayout panel = rootView.findViewById(id);
        if (panel == null) {
            throw missing(rootView, id);
        }
        id = R.id.extra_text;
        TextView extraText = rootView.findViewById(id);
        if (extraText == null) {
            throw missing(rootView, id);
        }
        id = R.id.usage_bar;
        // UsageBarView is an app class; this is the last lookup, so passing it means every id was
        // found.
        UsageBarView usageBar = rootView.findViewById(id);
        if (usageBar == null) {
            throw missing(rootView, id);
        }
        // The FrameLayout cast of the root comes after all child lookups, so a wrong root type
        // shows up only on an otherwise complete layout.
        return new PaneRowBinding((FrameLayout) rootView, badge, menuButton, sizeText, dateText, details, thumb, expander, checkButton, subtitle, metadata, title, statusText, progress, panel, extraText, usageBar);
    }

    /**
     * getResourceName gives the id as package:type/name, e.g. a message ending in id/usage_bar.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
