/*
 * Receives a page number and its list of search hits, which may arrive off the main thread, and
 * hands them to a task run on the activity's UI thread together with n and a shared flag.
 */
package app.media;

import com.dormeno.app.ui.PdfViewerActivity;

import java.util.List;

public final class SearchHitsCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final PdfViewerActivity searchActivity;
    /**
     * Passed unchanged to each task created here.
     */
    public final int n;
    /**
     * A shared flag passed to every task, so all results of one search see the same state.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef onResult;

    public SearchHitsCallback(PdfViewerActivity pdfViewerActivity, int n, kotlin.jvm.internal.Ref.BooleanRef onResult) {
        super(2);
        this.searchActivity = pdfViewerActivity;
        this.n = n;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object page, Object hits) {
        int intValue = ((Number) page).intValue();
        List list = (List) hits;
        l2.h_2.e("hits", list);
        PdfViewerActivity pdfViewerActivity = this.searchActivity;
        // Running on the UI thread lets the task touch views even when the hits arrive from a
        // background thread.
        pdfViewerActivity.runOnUiThread(new DeferredUiTask(this.n, pdfViewerActivity, intValue, list, this.onResult));
        return W1.i.a;
    }
}
