// Adapter: a3.k_2 is the shrunk name of kotlin.sequences.SequencesKt; each member hands on to it.
package a3;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class k_2 {
    private k_2() {
    }

    /** firstOrNull(sequence). */
    public static <T> T F0(Sequence<? extends T> sequence) {
        return SequencesKt.firstOrNull(sequence);
    }

    /** generateSequence(seed, next): the next function comes first here. */
    public static <T> Sequence<T> G0(Function1<? super T, ? extends T> next, T seed) {
        return SequencesKt.generateSequence(seed, next);
    }

    /** joinToString$default(sequence, separator, mask): prefix, postfix, limit, truncated and transform at their defaults. */
    public static <T> String H0(Sequence<? extends T> sequence, CharSequence separator, int mask) {
        return SequencesKt.joinToString(sequence, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", null);
    }

    /** take(sequence, n). */
    public static <T> Sequence<T> I0(Sequence<? extends T> sequence, int n) {
        return SequencesKt.take(sequence, n);
    }

    /** toList(sequence). */
    public static <T> List<T> J0(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
