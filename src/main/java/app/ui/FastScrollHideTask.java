/*
 * Hides a fast-scroll bar in two stages chosen by kind: kind 0 either retries while the bar is
 * dragged or starts a fade-out, and any other kind finishes the fade.
 */
package app.ui;

import com.dormeno.app.ui.FastScrollBar;

public final class FastScrollHideTask implements Runnable {
    public final int kind;
    public final FastScrollBar bar;

    public FastScrollHideTask(FastScrollBar fastScrollBar, int i) {
        this.kind = i;
        this.bar = fastScrollBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        FastScrollBar fastScrollBar = this.bar;
        switch (i) {
            case 0:
                int i2 = FastScrollBar.DEFAULT_VALUE;
                if (fastScrollBar.dragging) {
                    // Still dragging: try again later instead of fading out.
                    fastScrollBar.postDelayed(fastScrollBar.hideRunnable, 1000L);
                    return;
                } else {
                    // The fade lasts 200 ms and only then runs kind 1, so until the end action the
                    // bar stays visible with alpha 0.
                    fastScrollBar.animate().alpha(0.0f).setDuration(200L).withEndAction(new FastScrollHideTask(fastScrollBar, 1)).start();
                    return;
                }
            default:
                int i3 = FastScrollBar.DEFAULT_VALUE;
                T2.i.e("this$0", fastScrollBar);
                // 4 is View.INVISIBLE: the bar keeps its layout space, unlike View.GONE.
                fastScrollBar.setVisibility(4);
                return;
        }
    }
}
