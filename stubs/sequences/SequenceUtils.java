// Adapter: sequences.SequenceUtils is a descriptive name of kotlin.sequences.SequencesKt helpers; each member hands on to it (argument order as its callers use it).
package sequences;

import java.util.List;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class SequenceUtils {
    private SequenceUtils() {
    }

    /** toList(sequence). */
    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
