/*
 * Backs two callbacks of HexCompareActivity with one Function2 class, picked by type. Type 0 turns
 * a visible byte window, given as a start offset and a length, into HexHit spans taken from the
 * activity's differences, and marks the span of the current difference. Any other type maps a
 * scroll fraction to a row, scrolls both hex panes to it and shows or hides an offset label.
 */
package app.media;

import android.widget.TextView;

import app.tasks.DialogHelper;
import app.ui.HexHit;
import app.ui.HexViewerAdapter;
import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.HexCompareBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class HexCompareLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

    public final int type;
    public final HexCompareActivity activity;

    public HexCompareLambda(HexCompareActivity activity, int type) {
        super(2);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (type) {
            case 0:
                long start = ((Number) first).longValue();
                int length = ((Number) second).intValue();
                List list = this.activity.differences;
                int current = this.activity.currentIndex;
                l2.h_2.e("ranges", list);
                if (!list.isEmpty() && length > 0) {
                    // A negative result becomes an insertion point, for example -3 becomes 2, so
                    // the walk starts at the first range the comparator does not place before
                    // start.
                    int index = X1.j_2.I0(list, new StartTimeComparator(start));
                    if (index < 0) {
                        index = (-index) - 1;
                    }
                    ArrayList hits = new ArrayList<>(2);
                    long end = length + start;
                    // Stopping at the first range that starts at or after end relies on
                    // differences being sorted by start.
                    while (index < list.size() && ((DiffRange) list.get(index)).start < end) {
                        DiffRange diffRange = (DiffRange) list.get(index);
                        // Spans are clipped to the window: with start 256 and length 16, a range
                        // 250..260 gives 0..4 and a range 270..300 gives 14..16; empty clips are
                        // dropped.
                        int max = (int) Math.max(0L, diffRange.start - start);
                        int min = (int) Math.min(length, diffRange.end - start);
                        if (min > max) {
                            hits.add(new HexHit(max, min, index == current));
                        }
                        index++;
                    }
                    return hits;
                }
                return kotlin.collections.EmptyList.INSTANCE;
            default:
                float fraction = ((Number) first).floatValue();
                boolean hidden = ((Boolean) second).booleanValue();
                int flag = HexCompareActivity.INITIAL_STATE;
                int rowCount = this.activity.rowCount();
                // With one row or none there is nothing to scroll, so nothing changes.
                if (rowCount > 1) {
                    int row = O2.s_2.m(l3.l_2.c0(this.activity.scrollRange() * fraction), 0, rowCount - 1);
                    HexViewerAdapter paneA = this.activity.paneA;
                    if (paneA == null) {
                        l2.h_2.h("paneA");
                        throw null;
                    }
                    paneA.layoutManager.scrollToPositionWithOffset(row, 0);
                    HexViewerAdapter paneB = this.activity.paneB;
                    if (paneB == null) {
                        l2.h_2.h("paneB");
                        throw null;
                    }
                    paneB.layoutManager.scrollToPositionWithOffset(row, 0);
                    long rowIndex = row;
                    HexViewerAdapter rowPane = this.activity.paneA;
                    if (rowPane == null) {
                        l2.h_2.h("paneA");
                        throw null;
                    }
                    // Both panes show the same row, so paneA's bytesPerRow gives the offset: row
                    // 10 at 16 bytes per row is offset 160.
                    long offset = rowIndex * rowPane.bytesPerRow;
                    HexCompareBinding binding = this.activity.binding;
                    if (binding == null) {
                        l2.h_2.h("b");
                        throw null;
                    }
                    ((TextView) binding.imageBottom).setVisibility(hidden ? 8 : 0);
                    // The label is hidden with View.GONE (8) and shown with View.VISIBLE (0); its
                    // text is refreshed only while it is shown.
                    if (!hidden) {
                        HexCompareBinding labelBinding = this.activity.binding;
                        if (labelBinding == null) {
                            l2.h_2.h("b");
                            throw null;
                        }
                        // The format is built from "%0", addressWidth and "X", for example %08X,
                        // which prints offset 160 as 000000A0.
                        Locale locale = Locale.US;
                        HexViewerAdapter offsetPane = this.activity.paneA;
                        if (offsetPane == null) {
                            l2.h_2.h("paneA");
                            throw null;
                        }
                        ((TextView) labelBinding.imageBottom).setText(String.format(locale, DialogHelper.concat("%0", offsetPane.addressWidth, "X"), Arrays.copyOf(new Object[]{Long.valueOf(offset)}, 1)));
                    }
                }
                return W1.i.a;
        }
    }
}
