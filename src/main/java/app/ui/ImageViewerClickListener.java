/*
 * Dispatches image viewer button clicks by an action code fixed at construction, reading and
 * writing the activity's fields directly. Codes 0 to 6 toggle auto-fit, toggle selection of the
 * current item, reload the current bitmap, finish, step back, step forward, and start or stop the
 * slideshow. Any other code toggles shuffle and rebuilds the play order. All of these except codes
 * 2 and 3 call resetHideTimer first. The auto-fit and shuffle branches need the binding set, or
 * T2.i.h is called and null is thrown.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import app.fs2.XFile;

import com.dormeno.app.ui.ImageViewerActivity;

import app.media.MenuPresenterCallback;
import databinding.ImageViewerBinding;

import java.util.Collections;
import java.util.List;

public final class ImageViewerClickListener implements View.OnClickListener {
    public final int action;
    public final ImageViewerActivity activity;

    public ImageViewerClickListener(ImageViewerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageViewerActivity activity = this.activity;
        switch (this.action) {
            case 0:
                MenuPresenterCallback certificateStore = ImageViewerActivity.pendingState;
                activity.resetHideTimer();
                activity.autoFit = !activity.autoFit;
                // The new flag is stored in "twig_prefs" under "img_autofit", and apply writes it
                // without blocking the click.
                activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("img_autofit", activity.autoFit).apply();
                ImageViewerBinding binding = activity.binding;
                if (binding == null) {
                    T2.i.h("b");
                    throw null;
                }
                ((ImageButton) binding.autoFitButton).setAlpha(activity.autoFit ? 1.0f : 0.5f);
                // The image is redisplayed so the new fit mode takes effect; a drawable wins over
                // a cached bitmap, and when neither is set nothing is redrawn.
                DrawableImage currentDrawable = activity.currentDrawable;
                if (currentDrawable != null) {
                    activity.showDrawable(currentDrawable);
                    return;
                }
                CachedBitmap currentImage = activity.currentImage;
                if (currentImage != null) {
                    activity.showImage(currentImage);
                    return;
                }
                return;
            case 1:
                MenuPresenterCallback certificateStore2 = ImageViewerActivity.pendingState;
                activity.resetHideTimer();
                // An empty play order skips the action; otherwise the item is looked up in items
                // at the index getCurrentPosition returns.
                if (!activity.playOrder.isEmpty()) {
                    activity.toggleSelection((XFile) activity.items.get(activity.getCurrentPosition()));
                    return;
                }
                return;
            case 2:
                MenuPresenterCallback certificateStore3 = ImageViewerActivity.pendingState;
                // Reloads the current item with false as loadBitmap's second argument; an empty
                // play order does nothing.
                if (!activity.playOrder.isEmpty()) {
                    activity.loadBitmap((XFile) activity.items.get(activity.getCurrentPosition()), false);
                    return;
                }
                return;
            case 3:
                MenuPresenterCallback certificateStore4 = ImageViewerActivity.pendingState;
                T2.i.e("this$0", activity);
                activity.finish();
                return;
            case 4:
                MenuPresenterCallback certificateStore5 = ImageViewerActivity.pendingState;
                T2.i.e("this$0", activity);
                activity.resetHideTimer();
                activity.navigateBy(-1);
                return;
            case 5:
                MenuPresenterCallback certificateStore6 = ImageViewerActivity.pendingState;
                T2.i.e("this$0", activity);
                activity.resetHideTimer();
                activity.navigateBy(1);
                return;
            case 6:
                MenuPresenterCallback certificateStore7 = ImageViewerActivity.pendingState;
                activity.resetHideTimer();
                if (activity.slideshowActive) {
                    activity.stopSlideshow();
                    return;
                } else {
                    activity.startSlideshow();
                    return;
                }
            default:
                MenuPresenterCallback certificateStore8 = ImageViewerActivity.pendingState;
                activity.resetHideTimer();
                // The position is read before the flag flips and the order is rebuilt, so the
                // image on screen stays current across the toggle.
                if (!activity.items.isEmpty()) {
                    int currentPosition = activity.getCurrentPosition();
                    activity.shuffleEnabled = !activity.shuffleEnabled;
                    // The order is rebuilt from items on every toggle, so turning shuffle off also
                    // drops the earlier shuffled order.
                    List list = activity.playOrder = F2.j_2.x1(F2.k_2.F0(activity.items));
                    if (activity.shuffleEnabled) {
                        // After shuffling, the current position is moved to the front;
                        // Integer.valueOf makes remove drop that value rather than the element at
                        // that index. For example, at position 3 a shuffle of [2,3,0,4,1] becomes
                        // [3,2,0,4,1].
                        Collections.shuffle(list);
                        activity.playOrder.remove(Integer.valueOf(currentPosition));
                        activity.playOrder.add(0, Integer.valueOf(currentPosition));
                    }
                    // The current index is set to where the position now sits in the order; when
                    // it is not found, indexOf returns -1 and the index falls back to 0.
                    int indexOf = activity.playOrder.indexOf(currentPosition);
                    if (indexOf < 0) {
                        indexOf = 0;
                    }
                    activity.currentIndex = indexOf;
                    ImageViewerBinding binding2 = activity.binding;
                    if (binding2 != null) {
                        ((ImageButton) binding2.shuffleButton).setAlpha(activity.shuffleEnabled ? 1.0f : 0.5f);
                        return;
                    }
                    T2.i.h("b");
                    throw null;
                }
                return;
        }
    }
}
