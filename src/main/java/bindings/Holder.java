package bindings;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Two small holders that share this name in MainActivity: the WebDAV connection form (root,
 * label, password, URL and user fields; showWebDavDialog builds it by hand) and a four-slot
 * snapshot of a pane's location (root dir, root label, current dir, current label) that
 * MainActivity saves before a locate request and restores on back.
 */
public final class Holder implements ViewBinding {
    private View rootView;
    public TextView labelField;
    public TextView passwordField;
    public TextView urlField;
    public TextView userField;
    /** Location snapshot: first = root dir, second = root label, third = current dir, fourth = current label. */
    public int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public Holder(ScrollView root, TextView labelField, TextView passwordField, TextView urlField, TextView userField) {
        this.rootView = root;
        this.labelField = labelField;
        this.passwordField = passwordField;
        this.urlField = urlField;
        this.userField = userField;
    }

    /** The snapshot form: MainActivity passes (kind, currentLabel, rootDir, rootLabel, currentDir). */
    public Holder(int kind, Object fourth, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
