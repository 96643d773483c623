package app.ui;

import android.graphics.RectF;

import com.dormeno.app.ui.PdfStripView;
import com.dormeno.app.ui.PdfViewerActivity;
import com.dormeno.app.ui.TerminalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One Runnable with two jobs chosen by mode: 0 merges search hits for one page, any other value
 * applies a terminal size.
 */
public final class UiUpdateTask implements Runnable {
	public final int mode;

	
	public final int index;

	
	public final Object target;

	
	public final int position;

	
	public final Object items;

	
	public final Object holder;

	public UiUpdateTask(int index, PdfViewerActivity pdfViewerActivity, int pageIndex, List list, kotlin.jvm.internal.Ref.BooleanRef scrolledFlag) {
		this.mode = 0;
		this.index = index;
		this.target = pdfViewerActivity;
		this.position = pageIndex;
		this.items = list;
		this.holder = scrolledFlag;
	}

	public UiUpdateTask(SessionResources sessionResources, int cols, int rows, TerminalActivity terminalActivity, TerminalSessionHolder terminalSessionHolder) {
		this.mode = 1;
		this.target = sessionResources;
		this.index = cols;
		this.position = rows;
		this.items = terminalActivity;
		this.holder = terminalSessionHolder;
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
						if (!rects.isEmpty()) {
							SearchHit hit = new SearchHit(page, rects);
							pageList.add(hit);
							ArrayList allHits = strip.allHits;
							// Binary search for the insert position: by page, then by top edge.
							int high = allHits.size();
							int low = 0;
							while (low < high) {
								// Parsed as (low + high) >>> 1, since + binds tighter; the
								// unsigned shift keeps mid non-negative.
								int mid = low + high >>> 1;
								SearchHit other = (SearchHit) allHits.get(mid);
								// Ordering is by page, then by top of the first rect; a hit whose
								// top equals an existing one goes before it.
								if (other.page != hit.page ? other.page < hit.page : ((RectF) other.rects.get(0)).top < ((RectF) hit.rects.get(0)).top) {
									low = mid + 1;
								} else {
									high = mid;
								}
							}
							allHits.add(low, hit);
							int current = strip.currentHit;
							// Shifting the selected index keeps the same hit selected after an
							// insert at or before it.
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
					// The shared flag makes only the first batch with hits scroll the strip.
					if (!scrolled.element && firstInsert >= 0) {
						scrolled.element = true;
						((PdfStripView) activity.binding.stripView).scrollToHit(firstInsert);
					}
					activity.updateSearchStatus();
				}
				return;
			}
			default:
				SessionResources sessionResources = (SessionResources) this.target;
				int newCols = this.index;
				int newRows = this.position;
				TerminalActivity terminalActivity = (TerminalActivity) this.items;
				TerminalSessionHolder terminalSessionHolder = (TerminalSessionHolder) this.holder;
				Object obj = sessionResources.lock;
				boolean changed = false;
				synchronized (obj) {
					// The size is pushed only when it differs from the stored one, and both are
					// compared and stored under the session lock.
					if (newCols != sessionResources.firstIndex || newRows != sessionResources.secondIndex) {
						sessionResources.firstIndex = newCols;
						sessionResources.secondIndex = newRows;
						try {
							sessionResources.inputBuffer.changeWindowDimensions(newCols, newRows, 0, 0);
							changed = true;
						}
						catch (Exception e) {
							System.err.println("twig: window-change failed: " + e);
						}
					}
				}
				if (changed) {
					String key = terminalSessionHolder.kind;
					// A zero stored value for this kind schedules the follow-up task 3000 ms
					// later.
					if (terminalActivity.getSharedPreferences("twig_prefs", 0).getInt("term_resize_cap_" + key, 0) == 0) {
						int code = terminalSessionHolder.exitCode;
						terminalActivity.mainHandler.postDelayed(new TaskRunnable2(terminalSessionHolder, code, sessionResources, terminalActivity, 6), 3000L);
						return;
					}
					return;
				}
				return;
		}
	}
}
