/*
 * Measures the pages of a PDF in batches of up to 32, storing each page's width and height in the
 * renderer's arrays. After each batch it reports progress and queues a new task for the next
 * batch. The second constructor sets kind 4, which reaches the only branch in invoke. Each task
 * covers pages from value up to min(value + 32, pageCount).
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.dialog.ServerConfig;
import app.fs2.XFile;
import com.dormeno.app.ui.MediaPlayerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.Set;
import androidx.lifecycle.LifecycleCoroutineScope;

/**
 * Kind of app.ui.ActivityTask that nothing in this program creates (default: the other version's
 * PDF page measuring, with its constructor). Moved out of ActivityTask unchanged.
 */
final class ActivityTaskDetached
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * The first page index this task measures; the loop advances a local copy of it.
     */
    public final int value;

    public ActivityTaskDetached(int value, int kind, Object target, Object payload) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.value = value;
    }

    /**
     * Starts a batch at page value for the given renderer, with the callback that receives
     * progress.
     */
    public ActivityTaskDetached(int value, PdfPageRenderer pageLayout, PdfSelectionCallback callback) {
        super(0);
        this.kind = 4;
        this.value = value;
        this.target = pageLayout;
        this.payload = callback;
    }

    @Override
    public final Object invoke() {
        Object empty = null;
        int index = this.value;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            default: {
                PdfPageRenderer layout = (PdfPageRenderer) target;
                // Measure the next batch of up to 32 pages, then schedule the rest
                int end = Math.min(index + 32, layout.pageCount);
                // A failure opening or measuring one page is caught for that page alone, so one
                // bad page does not stop the rest of the batch.
                for (; index < end; index++) {
                    try {
                        PdfRenderer.Page page = layout.pdfRenderer.openPage(index);
                        try {
                            layout.pageWidths[index] = page.getWidth();
                            layout.pageHeights[index] = page.getHeight();
                        } catch (Throwable t) {
                            w3.v_2.j(page, t);
                            throw t;
                        }
                        w3.v_2.j(page, null);
                    } catch (Throwable t) {
                        T3.d_2.t(t);
                    }
                }
                Integer loaded = end;
                PdfSelectionCallback callback = (PdfSelectionCallback) payload;
                callback.invoke(loaded);
                // With 70 pages, a task at 0 measures 0 to 31, reports 32 and queues 32. That task
                // reports 64 and queues 64, and the third reports 70 and queues nothing.
                if (end < layout.pageCount) {
                    layout.submit(new ActivityTaskDetached(end, layout, callback));
                }
                return unit;
            }
        }
    }
}
