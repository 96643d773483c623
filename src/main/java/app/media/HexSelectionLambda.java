/*
 * Implements two hex viewer callbacks, chosen by kind. Kind 0 takes the starting byte offset and
 * the length of a visible window. It returns the search-match spans inside that window, measured
 * from the window start, and flags the span that is the current match. It returns an empty list
 * when there are no matches or the match length is not positive. Any other kind takes a fraction
 * and a flag, moves the hex pane to the matching row and updates the offset label. It does nothing
 * when the pane has at most one page.
 */
package app.media;

import android.widget.TextView;

import app.tasks.DialogHelper;
import app.ui.binding.HexViewerBinding;
import com.dormeno.app.ui.HexViewerActivity;
import kotlin.jvm.functions.Function2;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import X1.j_2;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class HexSelectionLambda extends Lambda implements Function2 {
    public final int kind;
    public final HexViewerActivity activity;

    public HexSelectionLambda(HexViewerActivity hexViewerActivity, int i) {
        super(2);
        this.kind = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        int i = this.kind;
        HexViewerActivity hexViewerActivity = this.activity;
        switch (i) {
            case 0:
                long longValue = ((Number) obj).longValue();
                int intValue = ((Number) obj2).intValue();
                List list = EmptyList.INSTANCE;
                // Every match is byteCount bytes long and starts at its entry in matchOffsets, so
                // a non-positive byteCount leaves no span to draw.
                if (!hexViewerActivity.matchOffsets.isEmpty() && hexViewerActivity.byteCount > 0) {
                    obj3 = new ArrayList(2);
                    // Find the first match that may reach into the visible range
                    int start = j_2.I0(hexViewerActivity.matchOffsets, new OffsetComparator(longValue, hexViewerActivity));
                    // A negative search result r becomes -r - 1, so -3 turns into index 2.
                    // OffsetComparator never returns 0, which makes a negative result the usual
                    // case.
                    if (start < 0) {
                        start = (-start) - 1;
                    }
                    int i2 = start;
                    int size = hexViewerActivity.matchOffsets.size();
                    // The loop stops at the first match that starts at or after the window's end,
                    // so matchOffsets must be in ascending order.
                    for (int i3 = i2; i3 < size && ((Number) hexViewerActivity.matchOffsets.get(i3)).longValue() < longValue + intValue; i3++) {
                        // Each span is clipped to the window. With start 100, length 16 and
                        // byteCount 4, a match at 98 gives [0, 2), and a match at 114 gives [14,
                        // 16).
                        int max = (int) Math.max(0L, ((Number) hexViewerActivity.matchOffsets.get(i3)).longValue() - longValue);
                        int min = (int) Math.min(intValue, (hexViewerActivity.byteCount + ((Number) hexViewerActivity.matchOffsets.get(i3)).longValue()) - longValue);
                        // A span that clips down to nothing is dropped.
                        if (min > max) {
                            ((List) obj3).add(new HexHit(max, min, i3 == hexViewerActivity.matchIndex));
                        }
                    }
                } else {
                    obj3 = list;
                }
                return obj3;
            default:
                float floatValue = ((Number) obj).floatValue();
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                HexViewer hexViewer = hexViewerActivity.hexPane;
                if (hexViewer == null) {
                    Intrinsics.h("pane");
                    throw null;
                } else if (hexViewer.pageCount > 1) {
                    // The row index comes from pageCount times the fraction. That value is handed
                    // to a helper and then bounded with 0 and pageCount - 1, so 10 pages at 0.55
                    // start from 5.5.
                    int c0 = l3.l_2.c0(hexViewer.pageCount * floatValue);
                    HexViewer hexViewer2 = hexViewerActivity.hexPane;
                    if (hexViewer2 == null) {
                        Intrinsics.h("pane");
                        throw null;
                    }
                    int coerceInInt = O2.s_2.m(c0, 0, hexViewer2.pageCount - 1);
                    HexViewer hexViewer3 = hexViewerActivity.hexPane;
                    if (hexViewer3 != null) {
                        hexViewer3.layoutManager.a1(coerceInInt, 0);
                        HexViewer hexViewer4 = hexViewerActivity.hexPane;
                        if (hexViewer4 != null) {
                            // The byte offset shown is the row start. For example, row 5 with 16
                            // bytes per row gives 80.
                            long j = ((long) coerceInInt) * hexViewer4.bytesPerRow;
                            HexViewerBinding hexViewerBinding = hexViewerActivity.binding;
                            if (hexViewerBinding != null) {
                                // The label is hidden (GONE) while the flag is true and shown
                                // (VISIBLE) otherwise. Its text is only refreshed while it is
                                // shown.
                                hexViewerBinding.offsetLabel.setVisibility(booleanValue ? 8 : 0);
                                if (!booleanValue) {
                                    HexViewerBinding hexViewerBinding2 = hexViewerActivity.binding;
                                    if (hexViewerBinding2 != null) {
                                        Locale locale = Locale.US;
                                        HexViewer hexViewer5 = hexViewerActivity.hexPane;
                                        if (hexViewer5 != null) {
                                            // The pattern is built by a helper from "%0",
                                            // offsetDigits and "X". Locale.US keeps the digits in
                                            // ASCII whatever the device locale.
                                            String format = String.format(locale, DialogHelper.m("%0", hexViewer5.offsetDigits, "X"), Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1));
                                            TextView textView = hexViewerBinding2.offsetLabel;
                                            textView.setText(format);
                                        } else {
                                            Intrinsics.h("pane");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.h("b");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.h("b");
                                throw null;
                            }
                        } else {
                            Intrinsics.h("pane");
                            throw null;
                        }
                    } else {
                        Intrinsics.h("pane");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
