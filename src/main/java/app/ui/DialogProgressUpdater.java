package app.ui;

import androidx.appcompat.app.AlertDialog;

/**
 * Posted by ActionLambda2 variant 0 to show the install progress: the bar in tenths of a percent
 * and "written / total" as text, while the dialog is still showing.
 */
public final class DialogProgressUpdater implements Runnable {
    public final AlertDialog dialog;
    public final long total;
    public final InstallDialogViews views;
    public final long processed;

    public DialogProgressUpdater(AlertDialog dialog, long total, InstallDialogViews views, long processed) {
        this.dialog = dialog;
        this.total = total;
        this.views = views;
        this.processed = processed;
    }

    @Override
    public final void run() {
        if (!this.dialog.isShowing()) {
            return;
        }
        // An unknown total (0) leaves the bar where it is and shows only the written size.
        if (this.total > 0) {
            this.views.bar.setProgress((int) Math.min(1000L, this.processed * 1000L / this.total));
            this.views.statusView.setText(app.dialog.Formatter.formatSize(this.processed) + " / "
                    + app.dialog.Formatter.formatSize(this.total));
        } else {
            this.views.statusView.setText(app.dialog.Formatter.formatSize(this.processed));
        }
    }
}
