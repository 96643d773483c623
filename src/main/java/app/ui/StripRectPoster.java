/*
 * Takes text and its rectangles for one index of a PdfStripView and posts a TaskRunnable2 of
 * variant 4 to the view, so the handling runs on the view's UI thread whichever thread calls
 * invoke.
 */
package app.ui;

import com.dormeno.app.ui.PdfStripView;

import java.util.List;

public final class StripRectPoster extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final PdfStripView view;
    public final int index;

    public StripRectPoster(PdfStripView pdfStripView, int i) {
        super(2);
        this.view = pdfStripView;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        List list = (List) obj2;
        T2.i.e("text", str);
        T2.i.e("rects", list);
        this.view.post(new TaskRunnable2(this.view, this.index, list, str, 4));
        return E2.k_2.a;
    }
}
