package binding;

import android.widget.TextView;

/**
 * The web share dialog's view while a share runs (built in code by app.ui.ShareDialog): its name
 * and address. With it, ClickHandler kind 2 stops the share.
 */
public final class Label {
    public final TextView root;

    public Label(TextView root) {
        this.root = root;
    }
}
