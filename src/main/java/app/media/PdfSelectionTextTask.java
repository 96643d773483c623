/*
 * A task that selects the text between two points on one PDF page and hands the joined text and
 * the bounding rectangles to a callback. It opens the page on the renderer held by
 * PdfPageThumbnailRenderer and builds two selection boundaries through PdfCompat. Any throwable
 * during the selection counts as no selection, and the callback is then still invoked, with text
 * joined from an empty list and an empty rectangle list.
 */
package app.media;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;
import android.graphics.pdf.models.selection.PageSelection;
import android.graphics.pdf.models.selection.SelectionBoundary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PdfSelectionTextTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int $endX;
    public final int $endY;
    public final StripTextCallback $onResult;
    public final int $pageIndex;
    public final int $startX;
    public final int $startY;
    public final PdfPageThumbnailRenderer this$0;

    public PdfSelectionTextTask(PdfPageThumbnailRenderer pdfPageThumbnailRenderer, StripTextCallback stripTextCallback, int i, int i2, int i3, int i4, int i5) {
        super(0);
        this.this$0 = pdfPageThumbnailRenderer;
        this.$onResult = stripTextCallback;
        this.$pageIndex = i;
        this.$startX = i2;
        this.$startY = i3;
        this.$endX = i4;
        this.$endY = i5;
    }

    @Override
    public final Object invoke() {
        PdfPageThumbnailRenderer pdfPageThumbnailRenderer = this.this$0;
        Iterable selectedTextContents = null;
        Object runCatching;
        // Selects the text between the two points on the page; any failure becomes a failed result
        try {
            PdfRenderer.Page openPage = pdfPageThumbnailRenderer.renderer.openPage(this.$pageIndex);
            try {
                PdfCompat.prepare();
                SelectionBoundary start = PdfCompat.boundary(new Point(this.$startX, this.$startY));
                PdfCompat.prepare();
                // The boundaries are built just before selectContent, with PdfCompat.prepare
                // called before each one.
                runCatching = openPage.selectContent(start, PdfCompat.boundary(new Point(this.$endX, this.$endY)));
            } catch (Throwable th) {
                O2.s_2.g(openPage, th);
                throw th;
            }
            O2.s_2.g(openPage, null);
        } catch (Throwable th) {
            // A failure here is kept in runCatching instead of propagating, so the code below
            // always reaches the callback step.
            runCatching = l3.d_2.E(th);
        }
        // A kotlin.Result.Failure from the catch branch and a null selection are both treated as
        // no selection.
        PageSelection pageSelection = (PageSelection) (runCatching instanceof kotlin.Result.Failure ? null : runCatching);
        if (pageSelection != null) {
            selectedTextContents = pageSelection.getSelectedTextContents();
        }
        if (selectedTextContents == null) {
            selectedTextContents = kotlin.collections.EmptyList.INSTANCE;
        }
        // The joined text is computed from the same contents whose bounds are gathered below, so
        // text and rectangles describe one selection.
        String joinText = X1.i.e1(selectedTextContents, "", ActionDispatcher2.PDF_TEXT_EXTRACT, 30);
        ArrayList arrayList = new ArrayList();
        // Each content block's bounds list goes through X1.p_2.S0 with arrayList, the list that is
        // passed to the callback.
        Iterator it = selectedTextContents.iterator();
        while (it.hasNext()) {
            PdfPageTextContent pdfPageTextContent = (PdfPageTextContent) it.next();
            List<RectF> bounds = pdfPageTextContent.getBounds();
            l2.h_2.d("getBounds(...)", bounds);
            X1.p_2.S0(bounds, arrayList);
        }
        this.$onResult.invoke(joinText, arrayList);
        return W1.i.a;
    }
}
