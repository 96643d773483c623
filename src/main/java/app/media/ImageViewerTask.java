/*
 * Runnable whose index picks one of two actions on the image viewer: 0 runs one slideshow tick,
 * and any other value hides the on-screen controls.
 */
package app.media;

import collections.Collections2;

import com.dormeno.app.ui.ImageViewerActivity;

public final class ImageViewerTask implements Runnable {
    public final int index;
    public final ImageViewerActivity activity;

    public ImageViewerTask(ImageViewerActivity imageViewerActivity, int i) {
        this.index = i;
        this.activity = imageViewerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                ImageViewerActivity imageViewerActivity = this.activity;
                // At the last image with looping off the slideshow stops, otherwise it advances.
                if (imageViewerActivity.itemsLoaded && imageViewerActivity.currentIndex == Collections2.lastIndex(imageViewerActivity.order) && !imageViewerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("slideshow_loop", true)) {
                    imageViewerActivity.stopSlideshow();
                } else {
                    imageViewerActivity.step(1);
                }
                break;
            default:
                ImageViewerActivity activity = this.activity;
                // Only hides; nothing in this task shows the controls again.
                activity.setControlsVisible(false);
                break;
        }
    }
}
