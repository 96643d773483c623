// Adapter: c3.x_2 is the shrunk name of kotlinx.coroutines.BuildersKt (launch$default) and JobKt; each member hands on to it.
package c3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class x_2 {
    private x_2() {
    }

    // scope and block are typed Object: callers hand in lifecycle scopes and lambdas under other shrunk names.
    /** launch$default: bit 1 of mask leaves the context empty, bit 2 the start DEFAULT. */
    public static Job p(Object scope, CoroutineContext context, CoroutineStart start, Object block, int mask) {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0 || start == null) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch((CoroutineScope) scope, context, start, (Function2) block);
    }

    /** JobKt.isActive(context), boxed: the callers hand it back from a Function0. */
    public static Boolean m(CoroutineContext context) {
        return JobKt.isActive(context);
    }
}
