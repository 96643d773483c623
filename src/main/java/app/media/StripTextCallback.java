/*
 * Gets the text and rects found on one PDF page and posts a UiActionRunnable to the view with the
 * page index. This defers the view update to the UI thread, whichever thread called back.
 */
package app.media;

import com.dormeno.app.ui.PdfStripView;

import java.util.List;

public final class StripTextCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final PdfStripView view;
    public final int pageIndex;

    public StripTextCallback(PdfStripView pdfStripView, int pageIndex) {
        super(2);
        this.view = pdfStripView;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke(Object text, Object rects) {
        String textValue = (String) text;
        List rectList = (List) rects;
        l2.h_2.e("text", textValue);
        l2.h_2.e("rects", rectList);
        PdfStripView pdfStripView = this.view;
        int i = this.pageIndex;
        // View.post queues the runnable on the view's UI thread, so this call returns without
        // touching the view directly.
        pdfStripView.post(new UiActionRunnable(pdfStripView, i, rectList, textValue, 3));
        return W1.i.a;
    }
}
