/*
 * Resizes a terminal window on the UI side. The only constructor sets mode 1, so run always takes
 * the default branch. Under the session lock it compares the new columns and rows with the stored
 * size and, if they differ, stores them and resizes the input buffer. After a successful resize it
 * may schedule a delayed probe.
 */
package app.ui;

import app.pinning.SessionResources;
import com.dormeno.app.ui.TerminalActivity;

/**
 * One Runnable with two jobs chosen by mode: any value but 0 applies a terminal size (mode 0,
 * merging the other version's PDF search hits, is in UiUpdateTaskDetached).
 */
public final class UiUpdateTask implements Runnable {
	public final int mode;

	
	public final int index;

	
	public final Object target;

	
	public final int position;

	
	public final Object items;

	
	public final Object holder;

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
			default:
				SessionResources sessionResources = (SessionResources) this.target;
				int newCols = this.index;
				int newRows = this.position;
				TerminalActivity terminalActivity = (TerminalActivity) this.items;
				TerminalSessionHolder terminalSessionHolder = (TerminalSessionHolder) this.holder;
				// The lock makes the compare, store and resize happen as one step, so two tasks
				// that race do not both apply the same size.
				Object obj = sessionResources.lock;
				boolean changed = false;
				synchronized (obj) {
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
					// Reads a per-kind int from the "twig_prefs" preferences in mode 0; only when
					// it is 0, which includes unset, is a TerminalResizeProbe posted to run 3000
					// ms later, carrying the exit code read now.
					if (terminalActivity.getSharedPreferences("twig_prefs", 0).getInt("term_resize_cap_" + key, 0) == 0) {
						int code = terminalSessionHolder.exitCode;
						terminalActivity.mainHandler.postDelayed(new TerminalResizeProbe(terminalSessionHolder, code, sessionResources, terminalActivity), 3000L);
						return;
					}
					return;
				}
				return;
		}
	}
}
