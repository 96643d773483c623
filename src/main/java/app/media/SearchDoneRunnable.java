package app.media;

import com.dormeno.app.ui.PdfViewerActivity;

import l2.Intrinsics;

/**
 * Posted to the UI thread when a PDF search finishes: ends the search state and shows the match
 * count, unless a newer search started since. Was kind 0 of DeferredRunnable.
 */
public final class SearchDoneRunnable implements Runnable {
    public final int generation;
    public final PdfViewerActivity activity;

    public SearchDoneRunnable(int generation, PdfViewerActivity activity) {
        this.generation = generation;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.generation;
        PdfViewerActivity pdfViewerActivity2 = this.activity;
        Intrinsics.e("this$0", pdfViewerActivity2);
        // Runs only if no newer search started since posting. Otherwise searchActive stays
        // as the newer search left it.
        if (i == pdfViewerActivity2.getSearchGeneration()) {
            pdfViewerActivity2.setSearchActive(false);
            pdfViewerActivity2.updateMatchCount();
            return;
        }
        return;
    }
}
