// Adapter: c3.BuildersKt names kotlinx.coroutines.BuildersKt; launch and p are its launch$default (mask bit 1: empty context, bit 2: DEFAULT start) and hand on to it.
package c3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class BuildersKt {
    private BuildersKt() {
    }

    public static Job launch(Object scope, CoroutineContext context, CoroutineStart start, Object block, int mask) {
        return x_2.p(scope, context, start, block, mask);
    }

    public static Job p(Object scope, CoroutineContext context, CoroutineStart start, Object block, int mask) {
        return x_2.p(scope, context, start, block, mask);
    }
}
