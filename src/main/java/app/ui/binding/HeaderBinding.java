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
        this.header = view1;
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

    /** The layout's root TextView is the whole row: the adapters use it as root and as text. */
    public static HeaderBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new HeaderBinding((TextView) rootView, (TextView) rootView);
    }
}
