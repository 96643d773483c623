/*
 * Steps a LyricsView fling frame by frame from its OverScroller and reposts itself until the
 * scroller stops. If the lyrics are then complete, it holds the scroll and restarts the view's
 * delayed hide-scroll-hint task.
 */
package com.dormeno.app.ui;

import android.widget.OverScroller;

import app.ui.ScanResult;

import kotlin.ranges.RangesKt;

/**
 * One frame of a lyrics fling, reposted until the scroller stops (moved out of
 * app.tasks.RunnableTask kind 5).
 */
public final class LyricsFlingRunnable implements Runnable {
    public final Object target;

    public LyricsFlingRunnable(LyricsView view) {
        this.target = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
                LyricsView lyricsView = (LyricsView) this.target;
                OverScroller overScroller = lyricsView.scroller;
                if (overScroller.computeScrollOffset()) {
                    // The position is clamped to 0..getMaxScrollOffset(), so an overshooting currY
                    // such as -40 is shown as 0.
                    lyricsView.currentScroll = RangesKt.coerceIn(overScroller.getCurrY(), 0.0f, lyricsView.getMaxScrollOffset());
                    lyricsView.invalidate();
                    lyricsView.postOnAnimation(this);
                    return;
                }
                ScanResult scanResult = lyricsView.lyrics;
                if (scanResult == null || !scanResult.complete) {
                    return;
                }
                lyricsView.scrollHoldActive = true;
                app.anim.TaskRunner dispatchRunnable = lyricsView.hideScrollHintRunnable;
                // Removing the task first leaves a single pending hide task, which runs 3000 ms
                // after the last fling ends.
                lyricsView.removeCallbacks(dispatchRunnable);
                lyricsView.postDelayed(dispatchRunnable, 3000L);
                return;
    }
}
