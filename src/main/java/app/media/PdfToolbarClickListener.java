/*
 * Routes toolbar clicks in the PDF viewer by kind: 0 closes the activity and 1 hides the search
 * bar. Kind 2 steps to the next search result, and any other kind steps to the previous one.
 */
package app.media;

import android.view.View;

import com.dormeno.app.ui.PdfViewerActivity;

public final class PdfToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final PdfViewerActivity activity;

    public PdfToolbarClickListener(int i, PdfViewerActivity pdfViewerActivity) {
        this.kind = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfViewerActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = PdfViewerActivity.DEFAULT_STATE;
                activity.finish();
                return;
            case 1:
                int i2 = PdfViewerActivity.DEFAULT_STATE;
                activity.setSearchVisible(false);
                return;
            case 2:
                int i3 = PdfViewerActivity.DEFAULT_STATE;
                // The argument gives the step direction: +1 here moves forward and -1 in the
                // default branch moves back.
                activity.stepSearchResult(1);
                return;
            default:
                int i4 = PdfViewerActivity.DEFAULT_STATE;
                activity.stepSearchResult(-1);
                return;
        }
    }
}
