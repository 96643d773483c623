/*
 * Runs a text search over selected pages of an open PDF and reports each page's hit rectangles as
 * it goes. Each task scans one batch from startIndex, then either passes a task for the next batch
 * to the renderer's runAsync or, after the last page, calls the end callback. The stop check is
 * polled before the first page and before every page, so a stop request ends the chain between
 * pages rather than in the middle of one.
 */
package app.ui;

import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.models.PageMatchBounds;

import app.actions.CollectionUtils2;
import app.util3.FileUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Searches up to 6 pages per run and schedules the remaining pages as a new task.
public final class PdfSearchTask extends Lambda implements Function0 {
   /**
    * Polled as a stop flag: a true result ends the search.
    */
   public final PdfPageAction pageCount;
   /**
    * Called when the chain ends, either after the final batch or on a stop.
    */
   public final PdfPageAction cancelled;
   public final int startIndex;
   public final int[] pageNumbers;
   public final PdfPageRenderer renderer;
   public final SearchHitsCallback resultSink;
   public final String query;

   public PdfSearchTask(PdfPageAction pageCount, PdfPageAction cancelled, int startIndex, int[] pageNumbers, PdfPageRenderer renderer, SearchHitsCallback resultSink, String query) {
      super(0);
      this.pageCount = pageCount;
      this.cancelled = cancelled;
      this.startIndex = startIndex;
      this.pageNumbers = pageNumbers;
      this.renderer = renderer;
      this.resultSink = resultSink;
      this.query = query;
   }

   @Override
   public final Object invoke() {
      if (!(Boolean) this.pageCount.invoke()) {
         int i = this.startIndex;
         // Each batch covers six entries of pageNumbers. With 14 entries and startIndex 0, this
         // task scans 0–5, then tasks start at 6 (scanning 6–11) and at 12 (scanning 12–13), and
         // the last of them calls the end callback.
         int limit = Math.min(i + 6, this.pageNumbers.length);

         while (true) {
            if (i >= limit) {
               if (limit >= this.pageNumbers.length) {
                  this.cancelled.invoke();
                  break;
               }
               this.renderer.runAsync(
                       new PdfSearchTask(this.pageCount,
                               this.cancelled,
                               limit, this.pageNumbers,
                               this.renderer,
                               this.resultSink,
                               this.query)
               );
               break;
            }

            if ((Boolean) this.pageCount.invoke()) {
               this.cancelled.invoke();
               break;
            }

            int pageIndex = this.pageNumbers[i];
            List result;
            try {
               PdfRenderer.Page page = this.renderer.pdfRenderer.openPage(pageIndex);
               try {
                  List<PageMatchBounds> hits = page.searchText(this.query);
                  ArrayList destination = new ArrayList(CollectionUtils2.sizeOrDefault(hits, 10));

                  for (PageMatchBounds item : hits) {
                     destination.add(item.getBounds());
                  }

                  result = destination;
               } catch (Throwable e) {
                  // The page is closed on both the failing path and the normal path before leaving
                  // this block.
                  FileUtils.closeWithSuppressed(page, e);
                  throw e;
               }
               FileUtils.closeWithSuppressed(page, null);
            } catch (Throwable e) {
               // a page that cannot be opened or searched is skipped
               result = null;
            }

            // Only pages with at least one hit are reported, keyed by the real page number from
            // pageNumbers rather than by the loop index.
            if (result != null && !result.isEmpty()) {
               this.resultSink.invoke(pageIndex, result);
            }

            ++i;
         }
      } else {
         this.cancelled.invoke();
      }

      return Unit.INSTANCE;
   }
}
