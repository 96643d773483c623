/*
 * Click listener on the PDF viewer whose action code picks the effect: 0 finishes the activity, 1
 * hides search, 2 calls movePage(1), and any other value calls movePage(-1).
 */
package app.ui;

import android.view.View;

import com.dormeno.app.ui.PdfViewerActivity;

public final class PdfViewerClickListener implements View.OnClickListener {

    public final int action;

    public final PdfViewerActivity activity;

    public PdfViewerClickListener(int action, PdfViewerActivity pdfViewerActivity) {
        this.action = action;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        switch (this.action) {
            case 0:
                pdfViewerActivity.finish();
                break;
            case 1:
                pdfViewerActivity.setSearchVisible(false);
                break;
            case 2:
                pdfViewerActivity.movePage(1);
                break;
            default:
                pdfViewerActivity.movePage(-1);
                break;
        }
    }
}
