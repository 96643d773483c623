/*
 * Runs one of two deferred UI jobs, chosen by kind. Kind 0 merges one page's search hits into the
 * PDF viewer's match list. Kind 1 sends a new terminal width and height to a session and may
 * schedule a delayed follow-up. The six generic fields take different meanings per constructor, so
 * run() casts them back according to kind.
 */
package app.media;

import android.content.SharedPreferences;
import android.graphics.RectF;

import app.ftp.SessionHandle;
import com.dormeno.app.ui.PdfViewerBinding;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.TerminalActivity;

import l2.h_2;
import kotlin.jvm.internal.Ref.BooleanRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DeferredUiTask implements Runnable {
    /**
     * Set to 0 by the search-hits constructor and 1 by the resize constructor; run() treats any
     * value other than 0 as the resize job.
     */
    public final int kind;
    public final int value1;
    public final Object owner;
    public final int value2;
    public final Object payload;
    public final Object state;

    /**
     * changed is a flag object shared with the caller: once any run sets it, later runs holding
     * the same flag no longer jump to a match.
     */
    public DeferredUiTask(int searchGeneration, PdfViewerActivity owner, int pageIndex, List hits, BooleanRef changed) {
        kind = 0;
        value1 = searchGeneration;
        this.owner = owner;
        value2 = pageIndex;
        payload = hits;
        state = changed;
    }

    /**
     * Field order differs from the other constructor: the session goes in owner, width and height
     * in value1 and value2, the activity in payload and the tab in state.
     */
    public DeferredUiTask(SessionHandle sh, int w, int h, TerminalActivity owner, TerminalTab t) {
        kind = 1;
        this.owner = sh;
        value1 = w;
        value2 = h;
        payload = owner;
        state = t;
    }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
             {
                 int searchGeneration = value1;
                 PdfViewerActivity activity = (PdfViewerActivity) owner;
                 int pageIndex = value2;
                 List hits = (List) payload;
                 final BooleanRef changed = (BooleanRef) state;
                 h_2.e("this$0", activity);
                 h_2.e("$hits", hits);
                 // A newer search has started since these hits were found, so they are dropped
                 // without adding, redrawing or recounting anything.
                 if (searchGeneration == activity.getSearchGeneration())
                 {
                     PdfViewerBinding pageBinding = activity.binding;
                     if (pageBinding == null) {
                         h_2.h("b");
                         throw null;
                     }
                     PdfStripView stripView = (PdfStripView) pageBinding.stripView;
                     HashMap byPage = stripView.pageMatches;
                     Integer pageKey = pageIndex;
                     // The page's list is created on first use, so pageMatches only has keys for
                     // pages that have received hits.
                     Object pageEntry = byPage.get(pageKey);
                     if (pageEntry == null) {
                         pageEntry = new ArrayList();
                         byPage.put(pageKey, pageEntry);
                     }

                     List pageList = (List) pageEntry;
                     int firstIndex = -1;

                     final Iterator pageHits = hits.iterator();
                     while (pageHits.hasNext())
                     {
                         final List matchRects = (List) pageHits.next();
                         // Empty rect lists are skipped. Every other list becomes one match entry,
                         // ordered by the first rect in it.
                         if (!matchRects.isEmpty()) {
                             final app.ui.IndexedItems counted = new app.ui.IndexedItems(pageIndex, matchRects);
                             pageList.add(counted);

                             // binary search for the insertion point: by page, then by top edge of the first rect
                             final ArrayList matches = stripView.matches;
                             // Lower-bound search over matches, which is kept sorted by page, then
                             // by first-rect top. Ties go in front of equal entries. Example:
                             // pages [2, 5, 5] and a new page-5 hit with an equal top gives mid 1
                             // → hi 1, then mid 0 → lo 1, so it is inserted at 1.
                             int hi = matches.size();
                             int lo = 0;

                             while (lo < hi) {
                                 // The unsigned shift halves the sum without a negative result,
                                 // even if lo + hi overflowed int.
                                 int mid = lo + hi >>> 1;
                                 Object item = matches.get(mid);
                                 h_2.d("get(...)", item);
                                 app.ui.IndexedItems existing = (app.ui.IndexedItems) item;
                                 boolean more = existing.index != counted.index
                                         ? existing.index < counted.index
                                         : ((RectF) existing.items.get(0)).top < ((RectF) counted.items.get(0)).top;
                                 if (more) {
                                     lo = mid + 1;
                                 } else {
                                     hi = mid;
                                 }
                             }

                             final int idx = lo;
                             matches.add(lo, counted);
                             // Inserting at or before the active match pushes it one slot right,
                             // so the index is bumped to keep it on the same entry. A negative
                             // index is left as is.
                             if (stripView.activeMatchIndex >= lo) {
                                 stripView.activeMatchIndex++;
                             }

                             // The smallest slot seen always holds a new entry, because later
                             // inserts only shift entries at or after their own slot.
                             if (firstIndex < 0 || idx < firstIndex) {
                                 firstIndex = idx;
                             }
                         }
                     }

                     // Redraws only if at least one match was added.
                     if (firstIndex >= 0) {
                         stripView.invalidate();
                     }

                     // Only a run that adds matches while the shared flag is unset moves the view,
                     // and it sets the flag so that later pages leave the view where it is.
                     if (!changed.element && firstIndex >= 0)
                     {
                         changed.element = true;
                         PdfViewerBinding binding = activity.binding;
                         if (binding == null) {
                             h_2.h("b");
                             throw null;
                         }
                         ((PdfStripView) binding.stripView).showMatch(firstIndex);
                     }

                     // Runs whenever the generation is current, even if no hits were added.
                     activity.updateMatchCount();
                 }

                 return;
             }
         default:
             {
                 SessionHandle sh = (SessionHandle) owner;
                 int w = value1;
                 int h = value2;
                 TerminalActivity activity = (TerminalActivity) payload;
                 TerminalTab t = (TerminalTab) state;
                 h_2.e("$sh", sh);
                 h_2.e("$t", t);
                 // ok stays true only when the size differs from the last one stored and the
                 // resize call did not throw.
                 boolean ok = true;
                 // Holding the lock makes the compare, the update of the stored size and the
                 // resize call one step with respect to other holders of sh.lock.
                 synchronized (sh.lock) {
                     // readIndex and writeIndex hold the last size recorded, so a repeat of the
                     // same width and height does nothing. They are written before the call, so
                     // even a failed call records the new size.
                     if (w == sh.readIndex && h == sh.writeIndex)
                     {
                         ok = false;
                     }
                     else {
                     sh.readIndex = w;
                     sh.writeIndex = h;
                     try {
                         sh.output.changeWindowDimensions(w, h, 0, 0);
                     }
                     catch (Exception e) {
                         System.err.println("twig: window-change failed: " + e);
                         ok = false;
                     }
                     }
                 }
                 if (ok)
                 {
                     final String name = t.name;
                     SharedPreferences prefs = activity.getSharedPreferences("twig_prefs", 0);
                     // The follow-up is posted only while the int preference keyed by this tab's
                     // name is 0 or absent. It runs 3000 ms later and gets the tab state read just
                     // before posting.
                     if (prefs.getInt("term_resize_cap_".concat(name), 0) == 0
                     )
                     {
                         final int tabState = t.state;
                         activity.handler.postDelayed(new UiActionRunnable(
                             t, tabState, sh, activity, 5), 3000L);
                     }
                 }

                 return;
             }
     }
   }
}
