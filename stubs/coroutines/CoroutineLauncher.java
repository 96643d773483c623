// Adapter: coroutines.CoroutineLauncher is a descriptive name of kotlinx.coroutines.BuildersKt (launch$default); each member hands on to it.
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    // scope and block are typed Object: callers hand in lifecycle scopes and lambdas under other names.
    /** launch$default: bit 1 of mask leaves the context empty, bit 2 the start DEFAULT. */
    public static Job launch(Object scope, CoroutineContext context, CoroutineStart start, Object block, int mask) {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0 || start == null) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch((CoroutineScope) scope, context, start, (Function2) block);
    }

    /** launch$default of the build that dropped the start argument; the start is always DEFAULT. */
    public static Job launch(Object scope, CoroutineContext context, Object block, int mask) {
        return launch(scope, context, null, block, mask | 2);
    }
}
