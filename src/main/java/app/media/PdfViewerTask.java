/*
 * Runnable that performs one of three PDF viewer UI steps on the activity, chosen by kind: run the
 * search, hide the status text, or lay out and redraw the page strip.
 */
package app.media;

import android.widget.TextView;

import com.dormeno.app.ui.PdfViewerBinding;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

public final class PdfViewerTask implements Runnable {
    public final PdfViewerActivity activity;
    public final int kind;

    public PdfViewerTask(int i, PdfViewerActivity pdfViewerActivity) {
        this.kind = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void run() {
        PdfViewerActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = PdfViewerActivity.DEFAULT_STATE;
                activity.runSearch();
                break;
            case 1:
                int i2 = PdfViewerActivity.DEFAULT_STATE;
                PdfViewerBinding binding = activity.binding;
                // Visibility 8 is View.GONE, so the status text also gives up its layout space. A
                // null binding throws instead.
                if (binding != null) {
                    ((TextView) binding.statusText).setVisibility(8);
                    break;
                } else {
                    l2.h_2.h("b");
                    throw null;
                }
            default:
                l2.h_2.e("this$0", activity);
                PdfViewerBinding binding2 = activity.binding;
                // A null binding throws here as well, so this must not run after the binding is
                // cleared.
                if (binding2 != null) {
                    PdfStripView stripView = (PdfStripView) binding2.stripView;
                    // The layout is refreshed before invalidate so that the redraw uses the
                    // updated layout.
                    stripView.refreshLayout();
                    stripView.invalidate();
                    break;
                } else {
                    l2.h_2.h("b");
                    throw null;
                }
        }
    }
}
