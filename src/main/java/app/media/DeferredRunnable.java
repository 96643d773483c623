package app.media;

import com.dormeno.app.ui.PdfViewerActivity;

import l2.Intrinsics;

/**
 * Runnable posted for later execution, switched on kind. value carries a search generation, list
 * position, text offset, focus change or index, depending on the kind.
 * Kinds 1 to 4 and the default (a list or editor scroll of the other version's screens, media3
 * audio focus, renderer and audio session events; nothing creates them) stand in
 * DeferredRunnableDetached.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * The argument order is value first, then kind.
     */
    public DeferredRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        int i = this.value;
        switch (this.kind) {
            case 0:
                PdfViewerActivity pdfViewerActivity2 = (PdfViewerActivity) obj;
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

    /**
     * Shortcut for kind 0. value is the search generation being checked.
     */
    public DeferredRunnable(int i, PdfViewerActivity pdfViewerActivity) {
        this.kind = 0;
        this.value = i;
        this.target = pdfViewerActivity;
    }
}
