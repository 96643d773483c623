/*
 * Gives code typed access to a folder list item: the root row, an icon and two text views, one for
 * a label and one for a name. inflate creates the layout and forwards its root to bind, which
 * resolves the three ids in order and fails on the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/item_folder.xml: its root and the views the code reaches by id. */
public final class FolderItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView labelText;
    public final TextView nameText;

    private FolderItemBinding(LinearLayout rootView, ImageView icon, TextView labelText, TextView nameText) {
        this.rootView = rootView;
        this.icon = icon;
        this.labelText = labelText;
        this.nameText = nameText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FolderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FolderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout parameters; the root is added by hand
        // afterwards so that bind always receives the item root.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FolderItemBinding bind(View rootView) {
        int id;
        id = R.id.icon;
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        id = R.id.label_text;
        TextView labelText = rootView.findViewById(id);
        if (labelText == null) {
            throw missing(rootView, id);
        }
        id = R.id.name_text;
        TextView nameText = rootView.findViewById(id);
        if (nameText == null) {
            throw missing(rootView, id);
        }
        // A root that is not a LinearLayout throws ClassCastException here, after all three child
        // ids have already been found.
        return new FolderItemBinding((LinearLayout) rootView, icon, labelText, nameText);
    }

    private static NullPointerException missing(View rootView, int id) {
        // bind throws this instead of returning a partial binding, so callers never see a null
        // view field.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
