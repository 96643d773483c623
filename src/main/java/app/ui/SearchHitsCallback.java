/*
 * Takes an int and a list of hits and posts a UiUpdateTask to the PDF viewer's UI thread. The task
 * carries them together with the captured index, activity and shared flag. runOnUiThread runs the
 * task at once when already on that thread and queues it otherwise.
 */
package app.ui;

import com.dormeno.app.ui.PdfViewerActivity;

import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.BooleanRef;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class SearchHitsCallback extends Lambda implements Function2 {
    /**
     * Mutable flag shared by reference with the creator of this callback and passed on to each
     * UiUpdateTask it posts.
     */
    public final BooleanRef callback;
    public final PdfViewerActivity activity;
    public final int index;

    public SearchHitsCallback(PdfViewerActivity pdfViewerActivity, int i, BooleanRef callback) {
        super(2);
        this.activity = pdfViewerActivity;
        this.index = i;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int intValue = ((Number) p1).intValue();
        List list = (List) p2;
        Intrinsics.checkNotNullParameter("hits", list);
        PdfViewerActivity pdfViewerActivity = this.activity;
        pdfViewerActivity.runOnUiThread(new UiUpdateTask(this.index, pdfViewerActivity, intValue, list, this.callback));
        return Unit.INSTANCE;
    }
}
