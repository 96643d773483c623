/*
 * Compares a match offset against a window start for the hex viewer's match lookup. It returns -1
 * for a match that ends at or before the start and 1 for any other match, and never returns 0.
 */
package app.media;

import com.dormeno.app.ui.HexViewerActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OffsetComparator extends Lambda implements Function1 {
    public final HexViewerActivity activity;
    public final long offset;

    public OffsetComparator(long j, HexViewerActivity hexViewerActivity) {
        super(1);
        this.offset = j;
        this.activity = hexViewerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i;
        Number number = (Number) obj;
        long longValue = number.longValue();
        long j = this.offset;
        HexViewerActivity hexViewerActivity = this.activity;
        // With offset 100 and byteCount 4, a match at 96 gives -1, covering bytes 96 to 99. A
        // match at 97 gives 1, since it reaches byte 100.
        if (longValue <= j - hexViewerActivity.byteCount) {
            i = -1;
        } else {
            i = 1;
        }
        return Integer.valueOf(i);
    }
}
