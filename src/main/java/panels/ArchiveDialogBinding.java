package panels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/dialog_archive.xml: its root and the views the code reaches by id. */
public final class ArchiveDialogBinding implements ViewBinding {
    private LinearLayout rootView;
    public CheckBox box;
    public EditText nameField;
    public EditText passwordField;
    public ImageView iconView;
    public RadioGroup formatGroup;
    public TextView destinationView;
    public TextView infoView;
    public TextView sourceView;

    public ArchiveDialogBinding(LinearLayout view0) {
        this.rootView = view0;
    }

    public ArchiveDialogBinding(LinearLayout rootView, CheckBox box, EditText nameField, EditText passwordField, ImageView iconView, RadioGroup formatGroup, TextView destinationView, TextView infoView, TextView sourceView) {
        this.rootView = rootView;
        this.box = box;
        this.nameField = nameField;
        this.passwordField = passwordField;
        this.iconView = iconView;
        this.formatGroup = formatGroup;
        this.destinationView = destinationView;
        this.infoView = infoView;
        this.sourceView = sourceView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ArchiveDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ArchiveDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_archive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArchiveDialogBinding bind(View rootView) {
        int id;
        id = R.id.box;
        CheckBox box = rootView.findViewById(id);
        if (box == null) {
            throw missing(rootView, id);
        }
        id = R.id.name_field;
        EditText nameField = rootView.findViewById(id);
        if (nameField == null) {
            throw missing(rootView, id);
        }
        id = R.id.password_field;
        EditText passwordField = rootView.findViewById(id);
        if (passwordField == null) {
            throw missing(rootView, id);
        }
        id = R.id.icon_view;
        ImageView iconView = rootView.findViewById(id);
        if (iconView == null) {
            throw missing(rootView, id);
        }
        id = R.id.format_group;
        RadioGroup formatGroup = rootView.findViewById(id);
        if (formatGroup == null) {
            throw missing(rootView, id);
        }
        id = R.id.destination_view;
        TextView destinationView = rootView.findViewById(id);
        if (destinationView == null) {
            throw missing(rootView, id);
        }
        id = R.id.info_view;
        TextView infoView = rootView.findViewById(id);
        if (infoView == null) {
            throw missing(rootView, id);
        }
        id = R.id.source_view;
        TextView sourceView = rootView.findViewById(id);
        if (sourceView == null) {
            throw missing(rootView, id);
        }
        return new ArchiveDialogBinding((LinearLayout) rootView, box, nameField, passwordField, iconView, formatGroup, destinationView, infoView, sourceView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
