/*
 * A two-argument lambda whose kind, fixed at construction, picks one of several unrelated
 * behaviours over one target object. Kind 0 hands an ImageViewerActivity's current image,
 * rotation, a rectangle, a scale and the view size to a new ImageTileLoader. Kind 2 scrolls a
 * HexViewerAdapter's list to a fraction of its range. Kinds 5 and 6 look for characters or strings
 * in a text from a start index and return (position, length) or null. Any other kind checks a
 * coroutine context element against a flow SafeCollector's context and returns a running count.
 * Each case casts target and both arguments to its own types, so a wrong pairing fails with
 * ClassCastException.
 */
package app.ui;

import android.graphics.RectF;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormeno.app.ui.ImageViewerActivity;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.PlaylistActivity;
import com.dormeno.app.ui.WebsiteWebView;
import com.dormeno.app.ui.ZoomableImageView;

import java.util.Iterator;
import java.util.List;

import databinding.ImageViewerBinding;

/**
 * Kinds of MultiCaseFunction2 that nothing in this program creates (0: the other version's image
 * tiles; 2: hex scroll bar; 5, 6: delimiter search; default: a copy of kotlinx.coroutines' flow
 * context check). Moved out of MultiCaseFunction2 unchanged.
 */
final class MultiCaseFunction2Detached extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    /**
     * kind selects the case in invoke, and target holds the object that case casts and works on.
     */
    public final int kind;
    public final Object target;

    public MultiCaseFunction2Detached(int i, Object obj) {
        super(2);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Pair pair;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj3 = this.target;
        switch (this.kind) {
            case 0:
                RectF rectF = (RectF) obj;
                float f = ((Number) obj2).floatValue();
                T2.i.e("rect", rectF);
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) obj3;
                CachedBitmap cachedBitmap = imageViewerActivity.currentImage;
                // Work only starts when there is a current image that either has decoded data or a
                // fit scale above 1.
                if (cachedBitmap != null && (cachedBitmap.decoded != null || !(cachedBitmap.fitScale <= 1.0f))) {
                    int i = imageViewerActivity.rotationDegrees;
                    ImageViewerBinding imageViewerBinding = imageViewerActivity.binding;
                    if (imageViewerBinding == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // The view size is clamped to at least 1, so a view that has not been laid out
                    // (0×0) never passes a zero size on.
                    int width = ((ZoomableImageView) imageViewerBinding.imageView).getWidth();
                    if (width < 1) {
                        width = 1;
                    }
                    ImageViewerBinding imageViewerBinding2 = imageViewerActivity.binding;
                    if (imageViewerBinding2 == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    int height = ((ZoomableImageView) imageViewerBinding2.imageView).getHeight();
                    if (height < 1) {
                        height = 1;
                    }
                    // displayGeneration is incremented and stored before the loader is built, so
                    // each new loader carries a number larger than any earlier one.
                    int i2 = imageViewerActivity.displayGeneration + 1;
                    imageViewerActivity.displayGeneration = i2;
                    c3.x_2.p(androidx.lifecycle.U_2.e(imageViewerActivity), null, null, new ImageTileLoader(i2, imageViewerActivity, cachedBitmap, i, rectF, f, width, height, null), 3);
                }
                return unit;
            case 2:
                // obj is a scroll fraction, and obj2 is a Boolean whose value is not used.
                float floatValue = ((Number) obj).floatValue();
                ((Boolean) obj2).getClass();
                HexViewerAdapter hexViewerAdapter = (HexViewerAdapter) obj3;
                LinearLayoutManager linearLayoutManager = hexViewerAdapter.layoutManager;
                // This counts the rows on screen now, at least 1; with rows 40 to 49 visible it is
                // 10.
                int visible = (linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) + 1;
                if (visible < 1) {
                    visible = 1;
                }
                // The scroll range is pageCount minus the visible rows, at least 1. With pageCount
                // 100 and 10 rows visible it is 90, so fraction 0.5 passes 45.0 to the call whose
                // int result is the row scrolled to the top (offset 0).
                int i4 = hexViewerAdapter.pageCount - visible;
                linearLayoutManager.scrollToPositionWithOffset(T3.d_2.k0(floatValue * (i4 >= 1 ? i4 : 1)), 0);
                return unit;
            case 5:
                // target is a char array. A non-negative index from the call returns (index, 1),
                // and a negative one returns null.
                CharSequence charSequence = (CharSequence) obj;
                int intValue = ((Number) obj2).intValue();
                T2.i.e("$this$$receiver", charSequence);
                int index = b3.j_2.O0(charSequence, (char[]) obj3, intValue, false);
                if (index >= 0) {
                    return new kotlin.Pair(Integer.valueOf(index), 1);
                }
                return null;
            case 6:
                CharSequence charSequence2 = (CharSequence) obj;
                int intValue2 = ((Number) obj2).intValue();
                T2.i.e("$this$$receiver", charSequence2);
                List list = (List) obj3;
                found:
                {
                    // With exactly one string, a single call gives the position, and a
                    // non-negative position is paired with that string.
                    if (list.size() == 1) {
                        String str2 = (String) F2.j_2.o1(list);
                        int position = b3.j_2.N0(charSequence2, str2, intValue2, false, 4);
                        pair = position >= 0 ? new kotlin.Pair(Integer.valueOf(position), str2) : null;
                    } else {
                        // With several strings, each position from the start index (a negative
                        // start counts as 0) up to the text length is tried in order. At each
                        // position the strings are tried in list order and the first to pass the
                        // comparison wins, so earlier entries take priority at the same position.
                        int i8 = intValue2 >= 0 ? intValue2 : 0;
                        kotlin.ranges.IntProgression intProgression = new kotlin.ranges.IntRange(i8, charSequence2.length());
                        int i6 = intProgression.getStep();
                        int i7 = intProgression.getLast();
                        // String texts and other CharSequences use different comparison calls but
                        // the same scan.
                        if (charSequence2 instanceof String) {
                            // A start beyond the text length gives an empty range, which skips the
                            // scan and returns null.
                            if (i6 > 0 && i8 <= i7 || i6 < 0 && i7 <= i8) {
                                while (true) {
                                    Iterator it = list.iterator();
                                    Object next;
                                    String str3;
                                    String text;
                                    do {
                                        if (!it.hasNext()) {
                                            next = null;
                                            break;
                                        }
                                        next = it.next();
                                        str3 = (String) next;
                                        text = (String) charSequence2;
                                    } while (!b3.r_2.w0(0, i8, str3.length(), str3, text, false));
                                    String match = (String) next;
                                    if (match != null) {
                                        pair = new kotlin.Pair(Integer.valueOf(i8), match);
                                        break found;
                                    }
                                    // The loop ends on the last position rather than stepping past
                                    // it.
                                    if (i8 == i7) {
                                        break;
                                    }
                                    i8 += i6;
                                }
                            }
                            pair = null;
                        } else {
                            if (i6 > 0 && i8 <= i7 || i6 < 0 && i7 <= i8) {
                                while (true) {
                                    Iterator it2 = list.iterator();
                                    Object next2;
                                    String str4;
                                    do {
                                        if (!it2.hasNext()) {
                                            next2 = null;
                                            break;
                                        }
                                        next2 = it2.next();
                                        str4 = (String) next2;
                                    } while (!b3.j_2.X0(str4, 0, charSequence2, i8, str4.length(), false));
                                    String match2 = (String) next2;
                                    if (match2 != null) {
                                        pair = new kotlin.Pair(Integer.valueOf(i8), match2);
                                        break found;
                                    }
                                    if (i8 == i7) {
                                        break;
                                    }
                                    i8 += i6;
                                }
                            }
                            pair = null;
                        }
                    }
                }
                // Both branches reduce to (position, matched length), so "--" found at 7 returns
                // (7, 2).
                if (pair != null) {
                    return new kotlin.Pair(pair.getFirst(), Integer.valueOf(((String) pair.getSecond()).length()));
                }
                return null;
            default:
                // obj is the count so far, obj2 one element of the emitting context, and target
                // the SafeCollector. An element that agrees with the collector's own context adds
                // one to the count.
                int intValue3 = ((Number) obj).intValue();
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                kotlin.coroutines.CoroutineContext.Key key = element.getKey();
                kotlin.coroutines.CoroutineContext.Element collected = ((kotlinx.coroutines.flow.internal.SafeCollector) obj3).collectContext.get(key);
                if (key != kotlinx.coroutines.Job.Key) {
                    // For keys other than Job, the element must be the identical instance held in
                    // collectContext; otherwise Integer.MIN_VALUE is returned.
                    return element != collected ? Integer.MIN_VALUE : Integer.valueOf(intValue3 + 1);
                }
                kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) collected;
                kotlinx.coroutines.Job job2 = null;
                // The emitting job is followed up its parents past ScopeCoroutine wrappers. The
                // walk stops at the collector's job or at the first job that is not a
                // ScopeCoroutine; if the chain ends first, job2 stays null.
                for (kotlinx.coroutines.Job job3 = (kotlinx.coroutines.Job) element; job3 != null; job3 = job3.getParent()) {
                    if (job3 == job || !(job3 instanceof kotlinx.coroutines.internal.ScopeCoroutine)) {
                        job2 = job3;
                        break;
                    }
                }
                // A stopping job other than the collector's job means the emission came from
                // another coroutine, so IllegalStateException is thrown.
                if (job2 != job) {
                    StringBuilder sb = new StringBuilder("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ");
                    sb.append(job2);
                    sb.append(", expected child of ");
                    sb.append(job);
                    sb.append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                    throw new IllegalStateException(sb.toString().toString());
                }
                // With no Job on either side the check passes without counting; otherwise the Job
                // element counts as one more match.
                if (job != null) {
                    intValue3++;
                }
                return Integer.valueOf(intValue3);
        }
    }
}
