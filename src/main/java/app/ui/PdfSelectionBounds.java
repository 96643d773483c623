/*
 * Selects the text on one PDF page between a start point and an end point, then passes the
 * selected text and the rectangles of every selected piece to the sink. invoke opens the page
 * through the document's PdfRenderer and builds a boundary for each point. It asks the page for
 * the content between them and treats any failure as no selection. A failed open or selection
 * therefore still reaches the sink, with an empty contents list.
 */
package app.ui;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;
import android.graphics.pdf.models.selection.PageSelection;
import android.graphics.pdf.models.selection.SelectionBoundary;

import java.util.ArrayList;
import java.util.List;

public final class PdfSelectionBounds extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PdfPageRenderer document;
    public final StripRectPoster sink;
    public final int pageIndex;
    public final int startX;
    public final int startY;
    public final int endX;
    public final int endY;

    public PdfSelectionBounds(PdfPageRenderer document, StripRectPoster sink, int pageIndex, int startX, int startY, int endX, int endY) {
        super(0);
        this.document = document;
        this.sink = sink;
        this.pageIndex = pageIndex;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public final Object invoke() {
        Iterable contents = null;
        PdfPageRenderer document = this.document;
        int pageIndex = this.pageIndex;
        int startX = this.startX;
        int startY = this.startY;
        int endX = this.endX;
        int endY = this.endY;
        Object open;
        // Selects the text between both points; the page is closed again in every case
        try {
            PdfRenderer.Page page = document.pdfRenderer.openPage(pageIndex);
            try {
                PdfSelectionApi.check();
                // Each boundaryAt call is preceded by its own PdfSelectionApi.check call, so the
                // start boundary exists before the end boundary is requested.
                SelectionBoundary start = PdfSelectionApi.boundaryAt(new Point(startX, startY));
                PdfSelectionApi.check();
                open = page.selectContent(start, PdfSelectionApi.boundaryAt(new Point(endX, endY)));
            }
            catch(Throwable throwable) {
                w3.v_2.j(page, throwable);
                // The rethrown throwable is caught by the outer catch, which turns it into the
                // result value, so it does not leave invoke.
                throw throwable;
            }
            w3.v_2.j(page, null);
        }
        catch(Throwable throwable) {
            open = T3.d_2.t(throwable);
        }
        // Only a value that is not a kotlin.Result.Failure is cast to PageSelection; a failure
        // leaves selection null.
        PageSelection selection = (PageSelection)(open instanceof kotlin.Result.Failure ? null : open);
        if(selection != null) {
            contents = selection.getSelectedTextContents();
        }
        // A null selection and a null text-contents result both fall back to the empty list, so
        // the join and the loop below never see null.
        if(contents == null) {
            contents = kotlin.collections.EmptyList.INSTANCE;
        }
        String text = F2.j_2.h1(contents, "", null, null, ActionLambda3.PDF_TEXT, 30);
        ArrayList rects = new ArrayList();
        // rects gathers the bounds of every content piece in iteration order through F2.q_2.P0, so
        // one piece can add several rectangles.
        for(PdfPageTextContent item : (Iterable<PdfPageTextContent>)contents) {
            List<RectF> bounds = item.getBounds();
            T2.i.d("getBounds(...)", bounds);
            F2.q_2.P0(rects, bounds);
        }
        this.sink.invoke(text, rects);
        return E2.k_2.a;
    }
}
