package app.ui;

import android.os.CancellationSignal;

import app.runtime.Lambda;
import app.functions.Function1;
import app.functions.Function2;
import app.suspend.SuspendLambda;
import app.jobs.CoroutineScope;
import app.context.Continuation;
import app.core.Unit;
import app.result.ResultKt;

/**
 * Runs the callback with the cancellation signal and returns its result.
 */
public final class CancellableQueryJob extends SuspendLambda implements Function2 {
    public final Lambda callback;
    public final CancellationSignal signal;

    public CancellableQueryJob(Function1 function1, CancellationSignal cancellationSignal, Continuation continuation) {
        super(2, continuation);
        this.callback = (Lambda) function1;
        this.signal = cancellationSignal;
    }

    @Override
    public final Object doWork(Object obj) {
        ResultKt.throwOnFailure(obj);
        return ((Function1) this.callback).invoke(this.signal);
    }

    @Override
    public final Object invokeWithScope(Object obj, Object obj2) {
        return ((CancellableQueryJob) create((Continuation) obj2, (CoroutineScope) obj)).doWork(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Copies share the same signal, so cancelling it reaches whichever copy is running.
        return new CancellableQueryJob((Function1) this.callback, this.signal, continuation);
    }
}
