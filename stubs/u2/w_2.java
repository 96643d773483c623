// Adapter: u2.w_2 is the shrunk name of kotlinx.coroutines.BuildersKt (launch$default without its start argument) and JobKt; each member hands on to them.
package u2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class w_2 {
    private w_2() {
    }

    // scope and block are typed Object: callers hand in lifecycle scopes and lambdas under other shrunk names.
    /** launch$default: bit 1 of mask leaves the context empty; the start is always DEFAULT. */
    public static Job k(Object scope, CoroutineContext context, Object block, int mask) {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch((CoroutineScope) scope, context, CoroutineStart.DEFAULT, (Function2) block);
    }
}
