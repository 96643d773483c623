package app.media;

import android.graphics.pdf.PdfRenderer;

/**
 * Measures the PDF's pages in batches of 32 on the renderer's executor, starting at operator:
 * their sizes go into pageWidths/pageHeights, the callback (SelectionCallback kind 0) gets the
 * count measured so far, and the next batch is queued as a new task. Was the page-size (default)
 * branch of PageRenderTask.
 */
public final class PdfPageSizeTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int operator;
    public final app.ui.PdfPageRenderer variable;
    public final SelectionCallback handler;

    public PdfPageSizeTask(int operator, app.ui.PdfPageRenderer renderer, SelectionCallback callback) {
        super(0);
        this.operator = operator;
        this.variable = renderer;
        this.handler = callback;
    }

    @Override
    public final Object invoke() {
        app.ui.PdfPageRenderer renderer = this.variable;
        int i3 = this.operator;
        // Each batch covers at most 32 pages. With operator 64 and 70 pages, only 64..69
        // are measured.
        int min = Math.min(i3 + 32, renderer.pageCount);
        for (int i4 = i3; i4 < min; i4++) {
            // A page that fails to open or measure is skipped, and its slots in pageWidths
            // and pageHeights keep their old values.
            try {
                PdfRenderer.Page openPage = renderer.pdfRenderer.openPage(i4);
                try {
                    renderer.pageWidths[i4] = openPage.getWidth();
                    renderer.pageHeights[i4] = openPage.getHeight();
                } catch (Throwable th) {
                    O2.s_2.g(openPage, th);
                    throw th;
                }
                O2.s_2.g(openPage, null);
            } catch (Throwable error) {
                l3.d_2.E(error);
            }
        }
        this.handler.invoke(Integer.valueOf(min));
        if (min < renderer.pageCount) {
            // The next batch is submitted as a new task instead of looping here, so each
            // task stays bounded to 32 pages.
            renderer.runAsync(new PdfPageSizeTask(min, renderer, this.handler));
        }
        return kotlin.Unit.INSTANCE;
    }
}
