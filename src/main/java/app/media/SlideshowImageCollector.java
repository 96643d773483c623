package app.media;

import kotlin.random.RandomKt;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Collects the images a slideshow folder walk emits into the viewer: each one is appended to items
 * and to the viewing order (at a random later place while shuffling), and the first one starts the
 * display. started tells whether the display has started. Was mode 0 of ImageAddContinuation.
 */
public final class SlideshowImageCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final ImageViewerActivity activity;
    public final kotlin.jvm.internal.Ref.BooleanRef started;

    public SlideshowImageCollector(ImageViewerActivity activity, kotlin.jvm.internal.Ref.BooleanRef started) {
        this.activity = activity;
        this.started = started;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        XFile xFile = (XFile) obj;
        ImageViewerActivity imageViewerActivity = this.activity;
        // The size before the add is the index the new image receives.
        int size = imageViewerActivity.items.size();
        imageViewerActivity.items.add(xFile);
        boolean shuffle = imageViewerActivity.slideshowShuffle;
        kotlin.jvm.internal.Ref.BooleanRef started = this.started;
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
                m = RandomKt.nextInt(defaultR, range);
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
    }
}
