/*
 * Runs one of two steps of hiding a FastScrollBar, chosen by taskId. Step 0 retries later while
 * the bar is dragged, or else fades it out; step 1 runs when the fade ends.
 */
package app.media;

import com.dormeno.app.ui.FastScrollBar;

public final class FadeOutTask implements Runnable {
    public final FastScrollBar bar;
    public final int taskId;

    public FadeOutTask(FastScrollBar fastScrollBar, int i) {
        this.taskId = i;
        this.bar = fastScrollBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FastScrollBar fastScrollBar = this.bar;
        switch (this.taskId) {
            case 0:
                int i = FastScrollBar.DEFAULT_VALUE;
                // While dragging, hiding is deferred by reposting the bar's hideRunnable one
                // second later.
                if (fastScrollBar.dragging) {
                    fastScrollBar.postDelayed(fastScrollBar.hideRunnable, 1000L);
                    return;
                } else {
                    fastScrollBar.animate().alpha(0.0f).setDuration(200L).withEndAction(new FadeOutTask(fastScrollBar, 1)).start();
                    return;
                }
            default:
                int i2 = FastScrollBar.DEFAULT_VALUE;
                l2.h_2.e("this$0", fastScrollBar);
                // Visibility 4 is View.INVISIBLE, so the faded bar keeps its layout space.
                fastScrollBar.setVisibility(4);
                return;
        }
    }
}
