package app.tasks;

import com.dormeno.app.ui.ImageViewerActivity;

/**
 * Runnable whose action on {@link #target} is selected by {@link #kind}.
 */
public final class RunnableTask implements Runnable {
    /**
     * kind picks the branch run() takes, and target must be of the type that branch casts to.
     * Otherwise the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public RunnableTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Several branches post this same instance again (every frame, or every 300 or 400 ms), so
     * removeCallbacks(this) on the same view or handler stops the loop. The other kinds stand in
     * RunnableTaskDetached, which stays out.
     */
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 4:
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) this.target;
                // updateTitle() runs only when order has entries. The task then reposts every 400 ms
                // until itemsLoaded is true.
                if (!imageViewerActivity.order.isEmpty()) {
                    imageViewerActivity.updateTitle();
                }
                if (imageViewerActivity.itemsLoaded) {
                    return;
                }
                imageViewerActivity.handler.postDelayed(this, 400L);
                return;
        }
    }
}
