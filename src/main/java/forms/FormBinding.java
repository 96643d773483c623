/*
 * Holds the connection form's root and thirteen controls. Each of the three public constructors
 * fills only the subset of fields it takes and leaves the rest null. bind instead looks up all
 * thirteen by id and throws on the first one that is absent. It then builds the binding through
 * the private constructor, which sets every field. A binding from bind or inflate therefore has no
 * null field, while one built directly has a null in each field its constructor does not take.
 */
package forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/dialog_connection_form.xml: its root and the views the code reaches by id. */
public final class FormBinding implements ViewBinding {
    /**
     * None of the fields is final: any holder can replace a view after construction, and the
     * public constructors rely on unset fields defaulting to null.
     */
    private ScrollView rootView;
    public CompoundButton pathStyleBox;
    public EditText pathField;
    public EditText hostField;
    public EditText userField;
    public EditText labelField;
    public EditText regionField;
    public TextView passwordField;
    public Button keyButton;
    public EditText keyField;
    public EditText portField;
    public TextView domainField;
    public EditText shareField;
    public SwitchCompat legacySwitch;

    /**
     * keyButton, keyField, portField, domainField, shareField and legacySwitch stay null with this
     * constructor.
     */
    public FormBinding(ScrollView root, CompoundButton pathStyleBox, EditText pathField, EditText hostField, EditText userField, EditText labelField, EditText regionField, TextView passwordField) {
        this.rootView = root;
        this.pathStyleBox = pathStyleBox;
        this.pathField = pathField;
        this.hostField = hostField;
        this.userField = userField;
        this.labelField = labelField;
        this.regionField = regionField;
        this.passwordField = passwordField;
    }

    /**
     * pathStyleBox, regionField, domainField, shareField and legacySwitch stay null. The EditText
     * given for the password is stored in a field declared as TextView.
     */
    public FormBinding(ScrollView root, Button keyButton, EditText hostField, EditText keyField, EditText labelField, EditText passwordField, EditText pathField, EditText portField, EditText userField) {
        this.rootView = root;
        this.keyButton = keyButton;
        this.hostField = hostField;
        this.keyField = keyField;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.pathField = pathField;
        this.portField = portField;
        this.userField = userField;
    }

    /**
     * pathStyleBox, pathField, regionField, keyButton, keyField and portField stay null with this
     * constructor.
     */
    public FormBinding(ScrollView root, TextView domainField, EditText hostField, EditText labelField, EditText passwordField, EditText shareField, EditText userField, SwitchCompat legacySwitch) {
        this.rootView = root;
        this.domainField = domainField;
        this.hostField = hostField;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.shareField = shareField;
        this.userField = userField;
        this.legacySwitch = legacySwitch;
    }

    /**
     * The only constructor that sets all thirteen fields, and the one bind uses. Because it is
     * private, outside code reaches this complete state only through bind or inflate.
     */
    private FormBinding(ScrollView rootView, CompoundButton pathStyleBox, EditText pathField, EditText hostField, EditText userField, EditText labelField, EditText regionField, TextView passwordField, Button keyButton, EditText keyField, EditText portField, TextView domainField, EditText shareField, SwitchCompat legacySwitch) {
        this.rootView = rootView;
        this.pathStyleBox = pathStyleBox;
        this.pathField = pathField;
        this.hostField = hostField;
        this.userField = userField;
        this.labelField = labelField;
        this.regionField = regionField;
        this.passwordField = passwordField;
        this.keyButton = keyButton;
        this.keyField = keyField;
        this.portField = portField;
        this.domainField = domainField;
        this.shareField = shareField;
        this.legacySwitch = legacySwitch;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout parameters come from parent, but the inflater does not attach the root. A true
        // attachToParent with a null parent throws from addView.
        View root = inflater.inflate(R.layout.dialog_connection_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every control is required here, including those a public constructor would leave null, so
     * the bound tree must contain all thirteen ids. The first absent one aborts with a
     * NullPointerException that names it.
     */
    public static FormBinding bind(View rootView) {
        int id;
        id = R.id.path_style_box;
        CompoundButton pathStyleBox = rootView.findViewById(id);
        if (pathStyleBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.path_field;
        EditText pathField = rootView.findViewById(id);
        if (pathField == null) {
            throw missing(rootView, id);
        }
        id = R.id.host_field;
        EditText hostField = rootView.findViewById(id);
        if (hostField == null) {
            throw missing(rootView, id);
        }
        id = R.id.user_field;
        EditText userField = rootView.findViewById(id);
        if (userField == null) {
            throw missing(rootView, id);
        }
        id = R.id.label_field;
        EditText labelField = rootView.findViewById(id);
        if (labelField == null) {
            throw missing(rootView, id);
        }
        id = R.id.region_field;
        EditText regionField = rootView.findViewById(id);
        if (regionField == null) {
            throw missing(rootView, id);
        }
        id = R.id.password_field;
        // Looked up as TextView, so any text view carrying this id satisfies bind; code needing
        // EditText methods has to cast.
        TextView passwordField = rootView.findViewById(id);
        if (passwordField == null) {
            throw missing(rootView, id);
        }
        id = R.id.key_button;
        Button keyButton = rootView.findViewById(id);
        if (keyButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.key_field;
        EditText keyField = rootView.findViewById(id);
        if (keyField == null) {
            throw missing(rootView, id);
        }
        id = R.id.port_field;
        EditText portField = rootView.findViewById(id);
        if (portField == null) {
            throw missing(rootView, id);
        }
        id = R.id.domain_field;
        TextView domainField = rootView.findViewById(id);
        if (domainField == null) {
            throw missing(rootView, id);
        }
        id = R.id.share_field;
        EditText shareField = rootView.findViewById(id);
        if (shareField == null) {
            throw missing(rootView, id);
        }
        id = R.id.legacy_switch;
        SwitchCompat legacySwitch = rootView.findViewById(id);
        if (legacySwitch == null) {
            throw missing(rootView, id);
        }
        // The cast requires the root to be a ScrollView; another type throws ClassCastException
        // only after every child has been found.
        return new FormBinding((ScrollView) rootView, pathStyleBox, pathField, hostField, userField, labelField, regionField, passwordField, keyButton, keyField, portField, domainField, shareField, legacySwitch);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
