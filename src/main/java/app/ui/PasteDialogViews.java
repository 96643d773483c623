package app.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of the paste dialog (layout 2131427376): move check box, destination icon and path, size and source texts. */
public final class PasteDialogViews {
    public final LinearLayout root;
    public final CheckBox moveBox;
    public final ImageView iconView;
    public final TextView destinationView;
    public final TextView sizeView;
    public final TextView sourceView;

    public PasteDialogViews(LinearLayout root, CheckBox moveBox, ImageView iconView, TextView destinationView,
            TextView sizeView, TextView sourceView) {
        this.root = root;
        this.moveBox = moveBox;
        this.iconView = iconView;
        this.destinationView = destinationView;
        this.sizeView = sizeView;
        this.sourceView = sourceView;
    }
}
