/*
 * Runnable that pushes one progress snapshot into an install dialog, setting the bar and a
 * "current / total" size label. It does nothing once the dialog is no longer showing, so a
 * snapshot posted after dismissal is dropped.
 */
package app.media;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialogs.FormatUtils;
import app.ui.InstallDialogViews;
import androidx.appcompat.app.AlertDialog;

public final class ProgressUpdater implements Runnable {
    public final AlertDialog dialog;
    public final long total;
    public final InstallDialogViews binding;
    public final long current;

    public ProgressUpdater(AlertDialog dialog, long total, InstallDialogViews binding, long current) {
        this.dialog = dialog;
        this.total = total;
        this.binding = binding;
        this.current = current;
    }

    @Override
    public final void run() {
        Dialog progressDialog = this.dialog;
        InstallDialogViews dialogBinding = this.binding;
        if (progressDialog.isShowing()) {
            long total = this.total;
            long current = this.current;
            // With total at 0 or below, the bar is left alone but the label is still set.
            // Multiplying in long before dividing avoids int overflow: 3,000,000 of 12,000,000
            // bytes gives 250.
            if (total > 0L) {
                // Progress bar runs from 0 to 1000
                int progress = (int) (1000 * current / total);
                ((ProgressBar) dialogBinding.progress).setProgress(progress);
            }
            String text = FormatUtils.formatSize(current) + " / " + FormatUtils.formatSize(total);
            ((TextView) dialogBinding.text).setText(text);
        }
    }
}
