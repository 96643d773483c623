/*
 * Reports whether a coroutine scope is still active. It looks up the `Job` in the scope's context
 * and returns that job's `isActive` flag. Both kind values take the same path.
 */
package app.media;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class JobActiveCheck extends Lambda implements Function0 {
    public final int kind;
    public final CoroutineScope scope;

    public JobActiveCheck(CoroutineScope scope, int kind) {
        super(0);
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) scope.getCoroutineContext().get(kotlinx.coroutines.Job.Key);
                    // A context without a `Job` is treated as active, and the result is returned
                    // boxed as a `Boolean`.
                    return job != null ? job.isActive() : true;
                }
            default:
                {
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) scope.getCoroutineContext().get(kotlinx.coroutines.Job.Key);
                    return job != null ? job.isActive() : true;
                }
        }
    }
}
