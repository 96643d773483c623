package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/node_item.xml: its root and the views the code reaches by id. */
public final class NodeItemBinding implements ViewBinding {
    private TextView rootView;
    public View label;
    public TextView inflate;

    public NodeItemBinding(TextView inflate, TextView view1) {
        this.rootView = inflate;
    }

    private NodeItemBinding(TextView rootView, View label, TextView inflate) {
        this.rootView = rootView;
        this.label = label;
        this.inflate = inflate;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static NodeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NodeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.node_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NodeItemBinding bind(View rootView) {
        int id;
        id = R.id.label;
        View label = rootView.findViewById(id);
        if (label == null) {
            throw missing(rootView, id);
        }
        id = R.id.inflate;
        TextView inflate = rootView.findViewById(id);
        if (inflate == null) {
            throw missing(rootView, id);
        }
        return new NodeItemBinding((TextView) rootView, label, inflate);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
