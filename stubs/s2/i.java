// Adapter: s2.i is the shrunk name of kotlin.sequences.SequencesKt; each member hands on to it.
package s2;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class i {
    private i() {
    }

    /** firstOrNull(sequence). */
    public static <T> T Q(Sequence<? extends T> sequence) {
        return SequencesKt.firstOrNull(sequence);
    }

    /** generateSequence(seed, next). */
    public static <T> Sequence<T> R(T seed, Function1<? super T, ? extends T> next) {
        return SequencesKt.generateSequence(seed, next);
    }

    /** toList(sequence). */
    public static <T> List<T> T(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
