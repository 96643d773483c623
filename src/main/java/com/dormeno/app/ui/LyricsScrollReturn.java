package com.dormeno.app.ui;

/**
 * After a manual scroll of the lyrics, returns the view to the highlighted line (was task 8 of
 * app.anim.TaskRunner; LyricsView posts it 3 s after the last scroll).
 */
public final class LyricsScrollReturn implements Runnable {
    public final Object target;

    public LyricsScrollReturn(LyricsView view) {
        this.target = view;
    }

    @Override
    public final void run() {
        int accentColor = LyricsView.DEFAULT_ACCENT_COLOR;
        LyricsView lyricsView = (LyricsView) this.target;
        T2.i.e("this$0", lyricsView);
        lyricsView.scrollHoldActive = false;
        float[] lineTops = lyricsView.lineTops;
        int index = lyricsView.highlightedIndex;
        if (index < 0) {
            index = 0;
        }
        lyricsView.targetScroll = (index >= 0 && index < lineTops.length) ? lineTops[index] : 0.0f;
        lyricsView.postInvalidateOnAnimation();
        return;
    }
}
