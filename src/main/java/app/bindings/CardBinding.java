/*
 * Wraps the item_card layout: inflate builds the views, then bind looks up each of the six child
 * views by id and hands them to the constructor, which exposes them as public fields. The first id
 * not found stops the lookup with a NullPointerException that names it, and the root must be a
 * LinearLayout.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.ThumbnailImageView;

/** View binding for res/layout/item_card.xml: its root and the views the code reaches by id. */
public final class CardBinding implements ViewBinding {
    private LinearLayout rootView;
    public ImageView icon;
    public TextView label;
    public ImageButton button;
    public TextView info;
    public ThumbnailImageView thumb;
    public FrameLayout frame;

    public CardBinding(LinearLayout rootView, ImageView icon, TextView label, ImageButton button, TextView info, ThumbnailImageView thumb, FrameLayout frame) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.button = button;
        this.info = info;
        this.thumb = thumb;
        this.frame = frame;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CardBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached and the caller places the root itself.
        return inflate(inflater, null, false);
    }

    public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, so bind receives that root; attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardBinding bind(View rootView) {
        // id is set before each lookup so that missing reports the id that was not found.
        int id;
        id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        id = R.id.label;
        TextView label = rootView.findViewById(id);
        if (label == null) {
            throw missing(rootView, id);
        }
        id = R.id.button;
        ImageButton button = rootView.findViewById(id);
        if (button == null) {
            throw missing(rootView, id);
        }
        id = R.id.info;
        TextView info = rootView.findViewById(id);
        if (info == null) {
            throw missing(rootView, id);
        }
        id = R.id.thumb;
        ThumbnailImageView thumb = rootView.findViewById(id);
        if (thumb == null) {
            throw missing(rootView, id);
        }
        id = R.id.frame;
        FrameLayout frame = rootView.findViewById(id);
        if (frame == null) {
            throw missing(rootView, id);
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new CardBinding((LinearLayout) rootView, icon, label, button, info, thumb, frame);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full package:type/name form of the id for the message.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
