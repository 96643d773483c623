package binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The web share dialog's form (built in code by app.ui.ShareDialog): the "this folder" choice, the
 * port, the read-only switch, the login and the device name. ClickHandler kind 2 reads it.
 */
public final class Filter {
    public final LinearLayout root;
    public final RadioButton directoryRadio;
    public final EditText portField;
    public final SwitchCompat toggle;
    public final EditText userField;
    public final EditText passwordField;
    public final EditText deviceField;

    public Filter(LinearLayout root, RadioButton directoryRadio, EditText portField, SwitchCompat toggle, EditText userField,
            EditText passwordField, EditText deviceField) {
        this.root = root;
        this.directoryRadio = directoryRadio;
        this.portField = portField;
        this.toggle = toggle;
        this.userField = userField;
        this.passwordField = passwordField;
        this.deviceField = deviceField;
    }
}
