package app.media;

/**
 * A one-argument function that maps a DiffRange to 1 when its end lies after startTime, and to -1
 * otherwise.
 */
public final class StartTimeComparator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long startTime;

    public StartTimeComparator(long j) {
        super(1);
        this.startTime = j;
    }

    @Override
    public final Object invoke(Object obj) {
        DiffRange it = (DiffRange) obj;
        l2.h_2.e("it", it);
        // Never returns 0. With startTime 100, an end of 150 gives 1 and an end of 100 gives -1.
        return Integer.valueOf(it.end > this.startTime ? 1 : -1);
    }
}
