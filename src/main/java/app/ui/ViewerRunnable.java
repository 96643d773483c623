/*
 * Runs one of three deferred updates on a PdfViewerActivity, chosen by kind: applying a pending
 * update, hiding the info text, or laying out and redrawing the page strip. Being a Runnable, it
 * can be posted so the work happens after the current step finishes.
 */
package app.ui;

import android.widget.TextView;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

import app.ssh.SshClientConfig;

public final class ViewerRunnable implements Runnable {
    public final int kind;

    public final PdfViewerActivity activity;

    public ViewerRunnable(int i, PdfViewerActivity pdfViewerActivity) {
        this.kind = i;
        this.activity = pdfViewerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PdfViewerActivity pdfViewerActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = PdfViewerActivity.initMarker;
                pdfViewerActivity.applyPendingUpdate();
                return;
            case 1:
                int i2 = PdfViewerActivity.initMarker;
                SshClientConfig sshClientConfig = pdfViewerActivity.binding;
                // A null binding makes the branch throw instead of touching a view, so post this
                // only once binding has been set.
                if (sshClientConfig == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((TextView) sshClientConfig.infoText).setVisibility(8);
                return;
            default:
                T2.i.e("this$0", pdfViewerActivity);
                SshClientConfig sshClientConfig2 = pdfViewerActivity.binding;
                if (sshClientConfig2 == null) {
                    T2.i.h("b");
                    throw null;
                }
                PdfStripView pdfStripView = (PdfStripView) sshClientConfig2.stripView;
                // The invalidate follows the layout update, so the strip is redrawn with the new
                // page positions.
                pdfStripView.updatePageLayout(true);
                pdfStripView.invalidate();
                return;
        }
    }
}
