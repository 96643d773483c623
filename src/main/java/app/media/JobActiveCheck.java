package app.media;

import app.coroutines.CoroutineKeys;
import app.coroutines.CoroutineScope;
import app.kotlin.HostKeyHandler;
import app.kotlin.function.Callback;

/**
 * Reports whether the scope's job is still active. Both kinds behave the same.
 */
public final class JobActiveCheck extends HostKeyHandler implements Callback {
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
                    app.coroutines.Callback job = (app.coroutines.Callback) scope.getContext().get(CoroutineKeys.JOB);
                    // A scope with no Job in its context counts as active.
                    return job != null ? job.isActive() : true;
                }
            default:
                {
                    app.coroutines.Callback job = (app.coroutines.Callback) scope.getContext().get(CoroutineKeys.JOB);
                    return job != null ? job.isActive() : true;
                }
        }
    }
}
