package app.media;

import app.ui.BrowserViewModel;

import app.twig.TwigUtil;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Mode 0 adds a found image to the viewer. Any other mode stores a DirStat and refreshes the
 * browser view model.
 */
public final class ImageAddContinuation implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final Object activity;
    public final Object state;

    public ImageAddContinuation(Object obj, int i, Object obj2) {
        this.mode = i;
        this.activity = obj;
        this.state = obj2;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.mode) {
            case 0:
                XFile xFile = (XFile) obj;
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) this.activity;
                // The size before the add is the index the new image receives.
                int size = imageViewerActivity.items.size();
                imageViewerActivity.items.add(xFile);
                boolean shuffle = imageViewerActivity.slideshowShuffle;
                kotlin.jvm.internal.Ref.BooleanRef started = (kotlin.jvm.internal.Ref.BooleanRef) this.state;
                if (shuffle && started.element) {
                    // Insert the new image at a random position after the current one
                    List order = imageViewerActivity.order;
                    int i = imageViewerActivity.currentIndex + 1;
                    // Offsets run from 0 up to the number of entries after the current one. For
                    // example, 5 entries with currentIndex 2 give inserts at 3 to 5, where 5
                    // appends. A new image is never placed at or before the current one.
                    kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(0, imageViewerActivity.order.size() - imageViewerActivity.currentIndex - 1);
                    kotlin.random.Random defaultR = kotlin.random.Random.Default;
                    l2.h_2.e("random", defaultR);
                    int m;
                    try {
                        m = TwigUtil.nextIntInRange(defaultR, range);
                    } catch (IllegalArgumentException e) {
                        // A failure from the empty range surfaces as NoSuchElementException.
                        throw new NoSuchElementException(e.getMessage());
                    }
                    order.add(i + m, new Integer(size));
                } else {
                    imageViewerActivity.order.add(new Integer(size));
                }
                // The first image marks the viewer as started and shows index 0. The slideshow
                // starts only when the viewer was opened from an external intent.
                if (!started.element) {
                    started.element = true;
                    imageViewerActivity.currentIndex = 0;
                    imageViewerActivity.showCurrent();
                    if (imageViewerActivity.fromExternalIntent) {
                        imageViewerActivity.startSlideshow();
                    }
                }
                return W1.i.a;
            default:
                DirStat dirStat = (DirStat) obj;
                StateHolder stateHolder = (StateHolder) this.activity;
                // dirStat must not be null.
                l2.h_2.e("<set-?>", dirStat);
                stateHolder.stat = dirStat;
                ((BrowserViewModel) this.state).refreshState();
                return W1.i.a;
        }
    }
}
