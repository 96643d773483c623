package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/item_header.xml: its root and the views the code reaches by id. */
public final class HeaderBinding implements ViewBinding {
    private TextView rootView;
    public TextView helper;
    public View owner;
    public TextView store;
    public TextView subtitle;
    public ImageView table;
    public TextView text;
    public TextView title;
    public TextView header;

    public HeaderBinding(TextView header, TextView view1) {
        this.rootView = header;
    }

    private HeaderBinding(TextView rootView, TextView helper, View owner, TextView store, TextView subtitle, ImageView table, TextView text, TextView title, TextView header) {
        this.rootView = rootView;
        this.helper = helper;
        this.owner = owner;
        this.store = store;
        this.subtitle = subtitle;
        this.table = table;
        this.text = text;
        this.title = title;
        this.header = header;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static HeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderBinding bind(View rootView) {
        int id;
        id = R.id.helper;
        TextView helper = rootView.findViewById(id);
        if (helper == null) {
            throw missing(rootView, id);
        }
        id = R.id.owner;
        View owner = rootView.findViewById(id);
        if (owner == null) {
            throw missing(rootView, id);
        }
        id = R.id.store;
        TextView store = rootView.findViewById(id);
        if (store == null) {
            throw missing(rootView, id);
        }
        id = R.id.subtitle;
        TextView subtitle = rootView.findViewById(id);
        if (subtitle == null) {
            throw missing(rootView, id);
        }
        id = R.id.table;
        ImageView table = rootView.findViewById(id);
        if (table == null) {
            throw missing(rootView, id);
        }
        id = R.id.text;
        TextView text = rootView.findViewById(id);
        if (text == null) {
            throw missing(rootView, id);
        }
        id = R.id.title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            throw missing(rootView, id);
        }
        id = R.id.header;
        TextView header = rootView.findViewById(id);
        if (header == null) {
            throw missing(rootView, id);
        }
        return new HeaderBinding((TextView) rootView, helper, owner, store, subtitle, table, text, title, header);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
