package app.ui;

import android.view.View;
import android.widget.TextView;
import app.util.HashUtils;
import app.databinding.ActivityBinding;
import app.dialog.Formatter;
import app.fs2.Result;
import app.fs2.XFile;
import com.dormeno.app.ui.ImageViewerActivity;

import java.io.Serializable;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Kinds 1 and 2 of ViewUpdater, moved here unchanged; not built: nothing creates them. Kind 1
 * enables a view by the pane's state; kind 2 adds a slideshow image to the image viewer, whose
 * walk collects through app/media SlideshowImageCollector (ImageAddContinuation mode 0).
 */
public final class ViewUpdaterDetached implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final Object target;
    public final Serializable callback;

    /**
     * kind 1: enables or disables view depending on the given predicate.
     */
    public ViewUpdaterDetached(View view, kotlin.jvm.functions.Function1 l_) {
        this.kind = 1;
        this.target = view;
        this.callback = (kotlin.jvm.internal.Lambda) l_;
    }

    @Override
    public Object emit(Object value, kotlin.coroutines.Continuation d_) {
        boolean z = true;

        switch (kind) {
            case 1: {
                BrowserState line = (BrowserState)value;
                kotlin.jvm.functions.Function1 act = (kotlin.jvm.functions.Function1)callback;
                XFile text = line.currentDir;
                // Enabled only when a current directory exists and the predicate accepts it.
                // Disabled views are drawn at 40% alpha.
                z = null != text && (Boolean) act.invoke(text);
                View view = (View)target;
                view.setEnabled(z);
                view.setAlpha(z ? 1.0F : 0.4F);
                return E2.k_2.a;
            }
            default: {
                XFile newTrack = (XFile)value; 
                ImageViewerActivity activity = ((ImageViewerActivity)target);
                // Read before add, so newIndex is the added track's position in items.
                int newIndex = activity.items.size();
                activity.items.add(newTrack);
                kotlin.jvm.internal.Ref.BooleanRef settings = (kotlin.jvm.internal.Ref.BooleanRef)callback;
                // Shuffle insertion needs settings.X, so the first track ever received is always
                // appended.
                if (activity.shuffleEnabled && settings.element) {
                    // Insert the new index at a random position after the current one
                    List list = activity.playOrder;
                    int idx = activity.currentIndex + 1;
                    // The bound is the count of entries after currentIndex. With 5 entries and
                    // currentIndex 2 it is 2, and idx is 3.
                    kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(0, activity.playOrder.size() - activity.currentIndex - 1);
                    kotlin.random.Random random = kotlin.random.Random.Default;
                    T2.i.e("random", random);
                    int insertAt;
                    try {
                        insertAt = T3.l_2.W(random, range);
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from picking the offset surfaces as
                        // NoSuchElementException.
                        throw new NoSuchElementException(e.getMessage());
                    }
                    list.add(idx + insertAt, Integer.valueOf(newIndex));
                }
                else activity.playOrder.add(Integer.valueOf(newIndex));
                // The first track flips settings.X, resets currentIndex to 0 and shows it. A
                // slideshow starts only in externalMode.
                if (!settings.element) {
                    settings.element = true;
                    activity.currentIndex = 0;
                    activity.showCurrent();
                    if (activity.externalMode) activity.startSlideshow();
                }
                return E2.k_2.a;
            }
        }
    }
}
