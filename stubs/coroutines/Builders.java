// Adapter: coroutines.Builders is a descriptive name of kotlinx.coroutines.BuildersKt (launch$default); each member hands on to it through CoroutineLauncher.
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

public final class Builders {
    private Builders() {
    }

    public static Job launch(Object scope, CoroutineContext context, Object block, int mask) {
        return CoroutineLauncher.launch(scope, context, block, mask);
    }
}
