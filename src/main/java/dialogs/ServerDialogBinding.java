/*
 * Builds or wraps the server form's view tree and keeps references to its scrolling root and five
 * text fields. inflate creates the tree and passes it to bind, which finds each field by id and
 * throws on the first one that is absent. Only then does it call the constructor with all five.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import com.dormeno.app.R;

/** View binding for res/layout/dialog_server_form.xml: its root and the views the code reaches by id. */
public final class ServerDialogBinding implements ViewBinding {
    /**
     * These fields are not final, so code holding the binding can reassign them after bind has
     * filled them.
     */
    private ScrollView rootView;
    public EditText apiKeyField;
    public EditText labelField;
    public EditText passwordField;
    public EditText urlField;
    public EditText userField;

    public ServerDialogBinding(ScrollView rootView, EditText apiKeyField, EditText labelField, EditText passwordField, EditText urlField, EditText userField) {
        this.rootView = rootView;
        this.apiKeyField = apiKeyField;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.urlField = urlField;
        this.userField = userField;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ServerDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ServerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the inflater only derives layout parameters from parent.
        // Attaching happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_server_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ServerDialogBinding bind(View rootView) {
        // Holds the id of the lookup in progress so missing can name it in its message.
        int id;
        id = R.id.api_key_field;
        EditText apiKeyField = rootView.findViewById(id);
        if (apiKeyField == null) {
            throw missing(rootView, id);
        }
        id = R.id.label_field;
        EditText labelField = rootView.findViewById(id);
        if (labelField == null) {
            throw missing(rootView, id);
        }
        id = R.id.password_field;
        EditText passwordField = rootView.findViewById(id);
        if (passwordField == null) {
            throw missing(rootView, id);
        }
        id = R.id.url_field;
        EditText urlField = rootView.findViewById(id);
        if (urlField == null) {
            throw missing(rootView, id);
        }
        id = R.id.user_field;
        EditText userField = rootView.findViewById(id);
        if (userField == null) {
            throw missing(rootView, id);
        }
        // Requires the bound view to be a ScrollView; any other root type throws
        // ClassCastException after all five fields were found.
        return new ServerDialogBinding((ScrollView) rootView, apiKeyField, labelField, passwordField, urlField, userField);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
