/*
 * Runs a stored zero-argument action for a PdfPageRenderer, but only while that renderer is open,
 * and keeps any throwable from the action inside run().
 */
package app.ui;

/**
 * Runs one action of the PDF page renderer on its executor (was app.dialog.TaskRunnable case 17).
 */
public final class PdfRendererTask implements Runnable {
    public final Object owner;
    public final Object payload;

    public PdfRendererTask(PdfPageRenderer pageLayout, kotlin.jvm.functions.Function0 action) {
        this.payload = pageLayout;
        this.owner = (kotlin.jvm.internal.Lambda) action;
    }

    @Override
    public final void run() {
                    PdfPageRenderer pageLayout = (PdfPageRenderer) this.payload;
                    kotlin.jvm.internal.Lambda action = (kotlin.jvm.internal.Lambda) this.owner;
                    T2.i.e("$this_runCatching", pageLayout);
                    // A renderer that closes after the task was queued turns the run into a no-op,
                    // so queued work is dropped once the renderer closes.
                    if (!pageLayout.closed) {
                        try {
                            ((kotlin.jvm.functions.Function0) action).invoke();
                        } catch (Throwable th) {
                            T3.d_2.t(th);
                        }
                    }
                    return;
    }
}
