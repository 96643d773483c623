package com.dormeno.app.ui;

/**
 * Runs while the slideshow folder listing fills the image list (moved out of
 * app.tasks.RunnableTask kind 4). The title follows the growing list every 400 ms.
 */
public final class SlideshowListingTicker implements Runnable {
    public final Object target;

    public SlideshowListingTicker(ImageViewerActivity activity) {
        this.target = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
