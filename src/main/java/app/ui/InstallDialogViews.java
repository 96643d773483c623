package app.ui;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of the install progress dialog (layout 2131427379): root, bar (max 1000), APK name and status. */
public final class InstallDialogViews {
    public final LinearLayout root;
    public final ProgressBar bar;
    public final TextView nameView;
    public final TextView statusView;

    public InstallDialogViews(LinearLayout root, ProgressBar bar, TextView nameView, TextView statusView) {
        this.root = root;
        this.bar = bar;
        this.nameView = nameView;
        this.statusView = statusView;
    }
}
