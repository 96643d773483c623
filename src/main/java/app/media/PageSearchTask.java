/*
 * Searches a list of PDF pages for a text query in batches, rescheduling itself through the
 * renderer's runAsync after each batch. All batch tasks share the same condition, callbacks, page
 * array and query. The stop condition is checked before the batch and before each page. The bounds
 * of each page's matches are collected, and only non-empty lists are reported to the collector.
 * onDone runs when the pages are used up or the condition turns true, and a page that fails to
 * open or search is skipped.
 */
package app.media;

import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.models.PageMatchBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PageSearchTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public final PdfViewerPageTask condition;
  public final PdfViewerPageTask onDone;
  public final int startIndex;
  public final int[] pageIndices;
  public final app.ui.PdfPageRenderer renderer;
  public final SearchHitsCallback collector;
  public final String query;

  public PageSearchTask(PdfViewerPageTask stop,
                        PdfViewerPageTask onDone,
                        int startIndex,
                        int[] pages,
                        app.ui.PdfPageRenderer renderer,
                        SearchHitsCallback collector,
                        String query) {
    super(0);
    this.condition = stop;
    this.onDone = onDone;
    this.startIndex = startIndex;
    this.pageIndices = pages;
    this.renderer = renderer;
    this.collector = collector;
    this.query = query;
  }

  @Override
  public Object invoke() {
    kotlin.Unit done = kotlin.Unit.INSTANCE;
    // This check runs first so that a stop requested between batches ends the search without
    // opening another page.
    if ((Boolean) this.condition.invoke()) {
      this.onDone.invoke();
      return done;
    }
    int i = this.startIndex;
    int[] pages = this.pageIndices;
    // searches at most six pages per batch
    int batchEnd = Math.min(i + 6, pages.length);
    // With 14 pages and startIndex 0, batchEnd is 6, so the batches cover positions 0–5, 6–11 and
    // then 12–13, where min caps the end at 14.
    while (i < batchEnd) {
      if ((Boolean) this.condition.invoke()) {
        this.onDone.invoke();
        return done;
      }
      int page = pages[i];
      Object result;
      try {
        // Errors from opening or searching the page are caught by the outer try, so one bad page
        // only leaves result without a list and the loop moves on.
        PdfRenderer.Page rendered = this.renderer.pdfRenderer.openPage(page);
        try {
          Iterable found1 = rendered.searchText(this.query);
          l2.h_2.d("searchText(...)", found1);
          ArrayList bounds = new ArrayList(X1.k_2.Q0(found1, 10));
          result = bounds;
          for (PageMatchBounds match : (Iterable<PageMatchBounds>) found1) {
            bounds.add(match.getBounds());
          }
        } catch (Throwable throwable) {
          O2.s_2.g(rendered, throwable);
          throw throwable;
        }
        O2.s_2.g(rendered, null);
      } catch (Throwable error) {
        result = l3.d_2.E(error);
      }
      if (result instanceof kotlin.Result.Failure) {
        result = null;
      }
      Collection found = (List) result;
      // Pages with no matches or an error never reach the collector.
      if (found != null && !found.isEmpty()) {
        this.collector.invoke(page, found);
      }
      i++;
    }
    // Reached when this batch ended at the last page; together with the early stops, this is where
    // onDone is called.
    if (batchEnd >= pages.length) {
      this.onDone.invoke();
      return done;
    }
    // The next batch starts at batchEnd and reuses every other field unchanged.
    PageSearchTask next = new PageSearchTask(
        this.condition, this.onDone, batchEnd, pages, this.renderer, this.collector, this.query);
    this.renderer.runAsync(next);
    return done;
  }
}
