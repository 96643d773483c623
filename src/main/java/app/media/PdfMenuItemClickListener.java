/*
 * Handles one of two PDF viewer menu items, chosen by kind: kind 0 shows search, and any other
 * kind toggles page mode. Both branches report the click as consumed by returning true.
 */
package app.media;

import android.view.MenuItem;

import com.dormeno.app.ui.PdfViewerBinding;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;

public final class PdfMenuItemClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    public final PdfViewerActivity activity;
    public final int kind;

    public PdfMenuItemClickListener(int i, PdfViewerActivity pdfViewerActivity) {
        this.kind = i;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        PdfViewerActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = PdfViewerActivity.DEFAULT_STATE;
                l2.h_2.e("it", it);
                activity.setSearchVisible(true);
                return true;
            default:
                int i2 = PdfViewerActivity.DEFAULT_STATE;
                l2.h_2.e("it", it);
                // The new mode is the inverse of the stored pdf_page_mode, which defaults to
                // false, so the first toggle turns page mode on.
                boolean newMode = !activity.getSharedPreferences("twig_prefs", 0).getBoolean("pdf_page_mode", false);
                // apply writes asynchronously, so the check mark and strip view take newMode
                // directly rather than rereading it.
                activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("pdf_page_mode", newMode).apply();
                it.setChecked(newMode);
                PdfViewerBinding binding = activity.binding;
                // The preference and check mark change before this check, so a null binding throws
                // after they were already updated.
                if (binding != null) {
                    PdfStripView stripView = (PdfStripView) binding.stripView;
                    stripView.setPageMode(newMode);
                    return true;
                } else {
                    l2.h_2.h("b");
                    throw null;
                }
        }
    }
}
