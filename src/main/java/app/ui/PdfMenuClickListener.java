/*
 * Handles two menu items of a PdfViewerActivity, chosen by mode. Mode 0 shows the viewer's chrome.
 * Any other mode flips the pdf_page_mode flag in twig_prefs, sets the item's check mark to match,
 * and applies the new mode to the strip view.
 */
package app.ui;

import android.view.MenuItem;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

import app.config.SshClientConfig;

public final class PdfMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final PdfViewerActivity activity;
    public final int mode;

    public PdfMenuClickListener(int i, PdfViewerActivity pdfViewerActivity) {
        this.mode = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        switch (this.mode) {
            case 0:
                int i = PdfViewerActivity.classInit;
                this.activity.setChromeVisible(true);
                return true;
            default:
                int i2 = PdfViewerActivity.classInit;
                PdfViewerActivity pdfViewerActivity = this.activity;
                // The stored flag defaults to false, so the first toggle turns page mode on.
                // apply() saves the new value asynchronously.
                boolean z = !pdfViewerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("pdf_page_mode", false);
                pdfViewerActivity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("pdf_page_mode", z).apply();
                it.setChecked(z);
                SshClientConfig binding = pdfViewerActivity.binding;
                if (binding != null) {
                    ((PdfStripView) binding.strip).setPageMode(z);
                    return true;
                }
                T2.i.h("b");
                throw null;
        }
    }
}
