/*
 * Click handler for the image viewer's controls, with one instance per button chosen by the action
 * code given at construction. Codes 0 to 4 close the viewer, step back, step forward, toggle the
 * slideshow and toggle shuffle, and any other code toggles auto-fit. Every action except closing
 * first calls scheduleHideControls.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.dormeno.app.ui.ImageViewerViews;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.Collections;
import java.util.List;

public final class ViewerClickListener implements View.OnClickListener {
    public final int action;
    public final ImageViewerActivity viewer;

    public ViewerClickListener(ImageViewerActivity imageViewerActivity, int action) {
        this.action = action;
        this.viewer = imageViewerActivity;
    }

    @Override
    public final void onClick(View v) {
        // Toggle buttons get alpha 0.5 when their mode is off and 1.0 when it is on.
        float dimmedAlpha = 0.5f;
        // Used as the current index when the current image is not found in the rebuilt order.
        int fallbackIndex = 0;
        switch (action) {
            case 0:
                List list = ImageViewerActivity.pendingItems;
                Activity activity = this.viewer;

                l2.h_2.e("this$0", activity);

                activity.finish();
                break;
            case 1:
                List list2 = ImageViewerActivity.pendingItems;
                ImageViewerActivity viewer = this.viewer;

                l2.h_2.e("this$0", viewer);

                viewer.scheduleHideControls();
                viewer.step(-1);
                break;
            case 2:
                List list3 = ImageViewerActivity.pendingItems;
                ImageViewerActivity viewer2 = this.viewer;

                l2.h_2.e("this$0", viewer2);

                viewer2.scheduleHideControls();
                viewer2.step(1);
                break;
            case 3:
                List list4 = ImageViewerActivity.pendingItems;
                ImageViewerActivity viewer3 = this.viewer;
                viewer3.scheduleHideControls();
                if (viewer3.slideshowActive) {
                    viewer3.stopSlideshow();
                } else {
                    viewer3.startSlideshow();
                }
                break;
            case 4:
                List list5 = ImageViewerActivity.pendingItems;
                ImageViewerActivity viewer4 = this.viewer;
                viewer4.scheduleHideControls();
                // With no items there is nothing to reorder, so the shuffle flag and button are
                // left untouched.
                if (!viewer4.items.isEmpty()) {
                    // Remembers the item shown now so the same image stays on screen after the
                    // order changes.
                    int cur = viewer4.currentPosition();
                    viewer4.slideshowShuffle = !viewer4.slideshowShuffle;
                    viewer4.order = X1.i.p1(X1.j_2.J0(viewer4.items));
                    if (viewer4.slideshowShuffle) {
                        // Shuffle, but keep the current image first
                        Collections.shuffle(viewer4.order);
                        // Integer.valueOf makes remove drop the value, not the element at that
                        // index. E.g. with cur 3 and a shuffle of [2,4,3,0,1], this and the next
                        // line give [3,2,4,0,1], so currentIndex becomes 0.
                        viewer4.order.remove(Integer.valueOf(cur));
                        viewer4.order.add(0, Integer.valueOf(cur));
                    }
                    // Looks up where cur sits in the rebuilt order, whether shuffled or not.
                    int idx = viewer4.order.indexOf(cur);
                    viewer4.currentIndex = idx >= 0 ? idx : fallbackIndex;
                    ImageViewerViews binding = viewer4.binding;
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    if (viewer4.slideshowShuffle) {
                        dimmedAlpha = 1.0f;
                    }
                    ImageButton imageButton4 = (ImageButton) binding.shuffleButton;
                    imageButton4.setAlpha(dimmedAlpha);
                }
                break;
            default:
                List list6 = ImageViewerActivity.pendingItems;
                ImageViewerActivity viewer5 = this.viewer;
                viewer5.scheduleHideControls();
                // The new auto-fit setting is saved under img_autofit in twig_prefs so it carries
                // over to later sessions.
                viewer5.autoFit = !viewer5.autoFit;
                viewer5.getSharedPreferences("twig_prefs", 0).edit().putBoolean("img_autofit", viewer5.autoFit).apply();
                ImageViewerViews binding2 = viewer5.binding;
                if (binding2 == null) {
                    l2.h_2.h("b");
                    throw null;
                }
                if (viewer5.autoFit) {
                    dimmedAlpha = 1.0f;
                }
                ImageButton imageButton = (ImageButton) binding2.autoFitButton;
                imageButton.setAlpha(dimmedAlpha);
                // If the current page is already cached it is shown again so the new fit mode
                // applies at once; otherwise nothing is redrawn here.
                if (!viewer5.order.isEmpty()) {
                    String str = ((XFile) viewer5.items.get(viewer5.currentPosition())).path;
                    app.ui.PreviewBitmap page = (app.ui.PreviewBitmap) viewer5.pageCache.get(str);
                    if (page != null) {
                        viewer5.showPage(page);
                        break;
                    }
                }
                break;
        }
    }
}
