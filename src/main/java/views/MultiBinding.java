package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import bindings.StripBinding;
import com.dormeno.app.R;
import com.dormeno.app.ui.PaneLayout;

/** View binding for res/layout/layout_panes.xml: its root and the views the code reaches by id. */
public final class MultiBinding implements ViewBinding {
    private View rootView;
    public View add;
    public StripBinding middleStrip;
    public FragmentContainerView pane0;
    public FragmentContainerView pane1;
    public PaneLayout paneLayout;
    public StripBinding singleStrip;
    public StripBinding splitStrip;
    public TextView hostField;
    public TextView labelField;
    public TextView passwordField;
    public TextView pathField;
    public TextView portField;
    public TextView userField;
    public int kind;

    public MultiBinding(View root, TextView hostField, TextView labelField, TextView passwordField, TextView pathField, TextView portField, TextView userField, int kind) {
        this.rootView = root;
        this.hostField = hostField;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.pathField = pathField;
        this.portField = portField;
        this.userField = userField;
        this.kind = kind;
    }

    private MultiBinding(View rootView, StripBinding middleStrip, FragmentContainerView pane0, FragmentContainerView pane1, PaneLayout paneLayout, StripBinding singleStrip, StripBinding splitStrip, TextView hostField, TextView labelField, TextView passwordField, TextView pathField, TextView portField, TextView userField) {
        this.rootView = rootView;
        this.middleStrip = middleStrip;
        this.pane0 = pane0;
        this.pane1 = pane1;
        this.paneLayout = paneLayout;
        this.singleStrip = singleStrip;
        this.splitStrip = splitStrip;
        this.hostField = hostField;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.pathField = pathField;
        this.portField = portField;
        this.userField = userField;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MultiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_panes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MultiBinding bind(View rootView) {
        int id;
        id = R.id.side_panel;
        View middleStrip = rootView.findViewById(id);
        if (middleStrip == null) {
            throw missing(rootView, id);
        }
        id = R.id.primary_pane;
        FragmentContainerView pane0 = rootView.findViewById(id);
        if (pane0 == null) {
            throw missing(rootView, id);
        }
        id = R.id.secondary_pane;
        FragmentContainerView pane1 = rootView.findViewById(id);
        if (pane1 == null) {
            throw missing(rootView, id);
        }
        id = R.id.pane_layout;
        PaneLayout paneLayout = rootView.findViewById(id);
        if (paneLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.single_side_panel;
        View singleStrip = rootView.findViewById(id);
        if (singleStrip == null) {
            throw missing(rootView, id);
        }
        id = R.id.dual_side_panel;
        View splitStrip = rootView.findViewById(id);
        if (splitStrip == null) {
            throw missing(rootView, id);
        }
        id = R.id.host_field;
        TextView hostField = rootView.findViewById(id);
        if (hostField == null) {
            throw missing(rootView, id);
        }
        id = R.id.label_field;
        TextView labelField = rootView.findViewById(id);
        if (labelField == null) {
            throw missing(rootView, id);
        }
        id = R.id.password_field;
        TextView passwordField = rootView.findViewById(id);
        if (passwordField == null) {
            throw missing(rootView, id);
        }
        id = R.id.path_field;
        TextView pathField = rootView.findViewById(id);
        if (pathField == null) {
            throw missing(rootView, id);
        }
        id = R.id.port_field;
        TextView portField = rootView.findViewById(id);
        if (portField == null) {
            throw missing(rootView, id);
        }
        id = R.id.user_field;
        TextView userField = rootView.findViewById(id);
        if (userField == null) {
            throw missing(rootView, id);
        }
        return new MultiBinding((View) rootView, StripBinding.bind(middleStrip), pane0, pane1, paneLayout, StripBinding.bind(singleStrip), StripBinding.bind(splitStrip), hostField, labelField, passwordField, pathField, portField, userField);
    }

    public static MultiBinding bindPanes(View rootView) {
        return bind(rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
