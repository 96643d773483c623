/*
 * Function that orders a DiffRange against a fixed threshold by its end position.
 */
package app.ui;

import app.media.DiffRange;

public final class SizeComparator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final long threshold;

    public SizeComparator(long threshold) {
        super(1);
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object value) {
        DiffRange diffRange = (DiffRange) value;
        T2.i.e("it", diffRange);
        // Never returns 0: with threshold 100, an end of 100 gives -1 and an end of 101 gives 1.
        return diffRange.end <= this.threshold ? -1 : 1;
    }
}
