/*
 * Runnable for three ImageViewerActivity steps chosen by action. Step 0 is a slideshow tick that
 * either advances by one or stops the slideshow. Step 1 hides the controls. Any other value
 * redraws whatever is currently loaded.
 */
package app.ui;

import app.media.MenuPresenterCallback;
import com.dormeno.app.ui.ImageViewerActivity;

public final class ImageViewerTask implements Runnable {
    public final int action;
    public final ImageViewerActivity activity;

    public ImageViewerTask(ImageViewerActivity imageViewerActivity, int i) {
        this.action = i;
        this.activity = imageViewerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageViewerActivity imageViewerActivity = this.activity;
        switch (this.action) {
            case 0: {
                MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                // The slideshow stops only when all three hold: the shared list is in use,
                // currentIndex equals G0 of playOrder, and slideshow_loop is stored as false.
                // Example: shared list, index equal, loop missing, so the default true applies and
                // it advances. The preference is read only when the first two hold.
                if (!imageViewerActivity.usesSharedList || imageViewerActivity.currentIndex != F2.k_2.G0(imageViewerActivity.playOrder) || imageViewerActivity.getSharedPreferences("twig_prefs", 0).getBoolean("slideshow_loop", true)) {
                    imageViewerActivity.navigateBy(1);
                    return;
                } else {
                    imageViewerActivity.stopSlideshow();
                    return;
                }
            }
            case 1: {
                MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                T2.i.e("this$0", imageViewerActivity);
                imageViewerActivity.setControlsVisible(false);
                return;
            }
            default: {
                MenuPresenterCallback pendingState = ImageViewerActivity.pendingState;
                // A current drawable takes priority over a current image. With neither set, the
                // step does nothing.
                IndexEntry indexEntry = imageViewerActivity.currentDrawable;
                if (indexEntry != null) {
                    imageViewerActivity.showDrawable(indexEntry);
                    return;
                }
                CachedBitmap cachedBitmap = imageViewerActivity.currentImage;
                if (cachedBitmap != null) {
                    imageViewerActivity.showImage(cachedBitmap);
                    return;
                }
                return;
            }
        }
    }
}
