/*
 * Serves a hex viewer with two callbacks chosen by kind. Kind 0 takes a window (start offset as a
 * long, length as an int) and returns HexHit spans for the search matches in offsets, each
 * inputLength bytes long, that overlap the window, flagging the match at currentIndex. Any other
 * kind takes a fraction and a boolean, scrolls the pane to the row derived from the fraction, and
 * either hides the position label or shows the address of that row in it.
 */
package app.ui;

import com.dormeno.app.ui.HexViewerActivity;

import app.ui.binding.ActivityHexViewerBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class HexSelectionFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final HexViewerActivity activity;

    public HexSelectionFunction(HexViewerActivity hexViewerActivity, int i) {
        super(2);
        this.kind = i;
        this.activity = hexViewerActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int iK0;
        switch (this.kind) {
            case 0:
                long jLongValue = ((Number) obj).longValue();
                int iIntValue = ((Number) obj2).intValue();
                HexViewerActivity hexViewerActivity = this.activity;
                // When there are no matches, or their length is zero or less, no span is produced.
                if (hexViewerActivity.offsets.isEmpty() || hexViewerActivity.inputLength <= 0) {
                    return kotlin.collections.EmptyList.INSTANCE;
                }
                ArrayList arrayList = new ArrayList(2);
                int iE0 = F2.k_2.E0(hexViewerActivity.offsets, new FileEntryMapper(jLongValue, hexViewerActivity));
                if (iE0 < 0) {
                    // A negative index i becomes -i - 1, so -3 becomes 2, and scanning starts at
                    // that match.
                    iE0 = -iE0;
                    iE0--;
                }
                while (iE0 < hexViewerActivity.offsets.size()) {
                    long jLongValue2 = ((Number) hexViewerActivity.offsets.get(iE0)).longValue();
                    long j = iIntValue;
                    // Scanning stops at the first match that starts at or after the window's end,
                    // so the loop relies on offsets being in ascending order.
                    if (jLongValue2 >= jLongValue + j) {
                        return arrayList;
                    }
                    // Spans are relative to the window start and kept inside [0, length]. With
                    // start 100, length 16 and inputLength 4: a match at 98 gives 0..2, one at 110
                    // gives 10..14, and one at 114 gives 14..16.
                    long jLongValue3 = ((Number) hexViewerActivity.offsets.get(iE0)).longValue() + hexViewerActivity.inputLength - jLongValue;
                    int i = hexViewerActivity.currentIndex;
                    iK0 = (int) Math.max(0L, ((Number) hexViewerActivity.offsets.get(iE0)).longValue() - jLongValue);
                    int iMin = (int) Math.min(j, jLongValue3);
                    // A span that would be empty after clipping is not added.
                    if (iMin > iK0) {
                        arrayList.add(new HexHit(iK0, iMin, iE0 == i));
                    }
                    iE0++;
                }
                return arrayList;
            default:
                float fFloatValue = ((Number) obj).floatValue();
                boolean zBooleanValue = ((Boolean) obj2).booleanValue();
                HexViewerActivity hexViewerActivity2 = this.activity;
                HexViewerAdapter hexViewerAdapterD = hexViewerActivity2.pane;
                if (hexViewerAdapterD == null) {
                    T2.i.h("pane");
                    throw null;
                }
                // Nothing scrolls or changes when the pane has one page or fewer.
                if (hexViewerAdapterD.pageCount > 1) {
                    iK0 = T3.d_2.k0(hexViewerActivity2.getVisibleRowCount() * fFloatValue);
                    HexViewerAdapter hexViewerAdapterD2 = hexViewerActivity2.pane;
                    if (hexViewerAdapterD2 == null) {
                        T2.i.h("pane");
                        throw null;
                    }
                    // The row comes from the fraction times getVisibleRowCount, passed through
                    // u.g_2.C with 0 and pageCount - 1 before scrolling.
                    int iC = u.g_2.C(iK0, 0, hexViewerAdapterD2.pageCount - 1);
                    HexViewerAdapter hexViewerAdapterD3 = hexViewerActivity2.pane;
                    if (hexViewerAdapterD3 == null) {
                        T2.i.h("pane");
                        throw null;
                    }
                    hexViewerAdapterD3.layoutManager.scrollToPositionWithOffset(iC, 0);
                    long j2 = iC;
                    HexViewerAdapter hexViewerAdapterD4 = hexViewerActivity2.pane;
                    if (hexViewerAdapterD4 == null) {
                        T2.i.h("pane");
                        throw null;
                    }
                    // The address is row times bytesPerRow; for example, row 10 at 16 bytes per
                    // row gives 160.
                    long j3 = j2 * hexViewerAdapterD4.bytesPerRow;
                    ActivityHexViewerBinding actionListener = hexViewerActivity2.binding;
                    if (actionListener == null) {
                        T2.i.h("b");
                        throw null;
                    }
                    // True hides the label (8 is View.GONE) and false shows it (0 is
                    // View.VISIBLE), so the text is refreshed only while the label is shown.
                    int i2 = zBooleanValue ? 8 : 0;
                    actionListener.positionLabel.setVisibility(i2);
                    if (!zBooleanValue) {
                        ActivityHexViewerBinding actionListener2 = hexViewerActivity2.binding;
                        if (actionListener2 == null) {
                            T2.i.h("b");
                            throw null;
                        }
                        Locale locale = Locale.US;
                        HexViewerAdapter hexViewerAdapterD5 = hexViewerActivity2.pane;
                        if (hexViewerAdapterD5 == null) {
                            T2.i.h("pane");
                            throw null;
                        }
                        // Formatted with Locale.US and a pattern built from "%0", addressWidth and
                        // "X".
                        String string = String.format(locale, A.d_2.l("%0", hexViewerAdapterD5.addressWidth, "X"), Arrays.copyOf(new Object[]{Long.valueOf(j3)}, 1));
                        actionListener2.positionLabel.setText(string);
                    }
                }
                return E2.k_2.a;
        }
    }
}
