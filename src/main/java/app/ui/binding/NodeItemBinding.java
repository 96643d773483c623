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
    public TextView label;
    public TextView inflate;

    public NodeItemBinding(TextView inflate, TextView view1) {
        this.rootView = inflate;
        this.label = view1;
    }

    private NodeItemBinding(TextView rootView, TextView label, TextView inflate) {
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

    /** The layout's root TextView is the whole row: the adapters use it as root and as text. */
    public static NodeItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NodeItemBinding((TextView) rootView, (TextView) rootView);
    }
}
