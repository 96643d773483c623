package app.ui;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of the install progress dialog (layout 2131427379): root, bar (max 1000), APK name and status. */
public final class InstallDialogViews {
    public final LinearLayout root;
    public final ProgressBar progress;
    public final TextView nameView;
    public final TextView text;

    public InstallDialogViews(LinearLayout root, ProgressBar bar, TextView nameView, TextView statusView) {
        this.root = root;
        this.progress = bar;
        this.nameView = nameView;
        this.text = statusView;
    }
}
