/*
 * Merges one page's search hits into the strip view, but only while the carried search generation
 * still matches the activity's. Each hit is filed under its page and inserted into the sorted list
 * of all hits, and the current-hit index is shifted so it keeps pointing at the same hit. The view
 * is then redrawn, and a shared flag lets only the first task that adds hits scroll to its
 * earliest one.
 */
package app.ui;

import android.graphics.RectF;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mode 0 of UiUpdateTask: merges the search hits of one page of the other version's PDF viewer
 * (created only by app/ui/SearchHitsCallback, a second copy that stays out), moved here unchanged.
 */
public final class UiUpdateTaskDetached implements Runnable {
	/**
	 * The only constructor sets mode to 0, so run only ever takes case 0.
	 */
	public final int mode;

	
	public final int index;

	
	public final Object target;

	
	public final int position;

	
	public final Object items;

	
	public final Object holder;

	public UiUpdateTaskDetached(int index, PdfViewerActivity pdfViewerActivity, int pageIndex, List list, kotlin.jvm.internal.Ref.BooleanRef scrolledFlag) {
		this.mode = 0;
		this.index = index;
		this.target = pdfViewerActivity;
		this.position = pageIndex;
		this.items = list;
		this.holder = scrolledFlag;
	}

	@Override // java.lang.Runnable
	public final void run() {
		switch (this.mode) {
			case 0: {
				int generation = this.index;
				PdfViewerActivity activity = (PdfViewerActivity) this.target;
				int page = this.position;
				List hits = (List) this.items;
				kotlin.jvm.internal.Ref.BooleanRef scrolled = (kotlin.jvm.internal.Ref.BooleanRef) this.holder;
				// Results of an outdated search are dropped.
				if (generation == activity.searchGeneration) {
					PdfStripView strip = (PdfStripView) activity.binding.stripView;
					HashMap pageHits = strip.hitsByPage;
					Object existing = pageHits.get(page);
					if (existing == null) {
						existing = new ArrayList();
						pageHits.put(page, existing);
					}
					List pageList = (List) existing;
					int firstInsert = -1;
					for (List rects : (List<List>) hits) {
						// Rectangle lists that are empty produce no hit.
						if (!rects.isEmpty()) {
							SearchHit hit = new SearchHit(page, rects);
							pageList.add(hit);
							ArrayList allHits = strip.allHits;
							// Binary search for the insert position: by page, then by top edge.
							int high = allHits.size();
							int low = 0;
							while (low < high) {
								// Addition binds before >>>, so this is (low + high) >>> 1, and
								// the unsigned shift keeps the midpoint non-negative even if the
								// sum overflows.
								int mid = low + high >>> 1;
								SearchHit other = (SearchHit) allHits.get(mid);
								// A hit whose key equals an existing one goes before it, since
								// ties move high down.
								if (other.page != hit.page ? other.page < hit.page : ((RectF) other.rects.get(0)).top < ((RectF) hit.rects.get(0)).top) {
									low = mid + 1;
								} else {
									high = mid;
								}
							}
							allHits.add(low, hit);
							int current = strip.currentHit;
							// Inserting at or before the current hit shifts it by one: current 3
							// with an insert at 2 becomes 4.
							if (current >= low) {
								strip.currentHit = current + 1;
							}
							if (firstInsert < 0 || low < firstInsert) {
								firstInsert = low;
							}
						}
					}
					if (firstInsert >= 0) {
						strip.invalidate();
					}
					if (!scrolled.element && firstInsert >= 0) {
						scrolled.element = true;
						((PdfStripView) activity.binding.stripView).scrollToHit(firstInsert);
					}
					activity.updateSearchStatus();
				}
				return;
			}
		}
	}
}
