/*
 * Coroutine body that passes a stored CancellationSignal to a stored one-argument callback and
 * returns whatever the callback returns. create copies both fields into a fresh instance bound to
 * the given continuation. invoke builds that instance and runs its body at once with Unit, so each
 * run works on its own copy while sharing the same signal.
 */
package app.ui;

import android.os.CancellationSignal;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import app.result.ResultKt;

public final class CancellableQueryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Lambda callback;
    public final CancellationSignal signal;

    public CancellableQueryJob(Function1 function1, CancellationSignal cancellationSignal, Continuation continuation) {
        super(2, continuation);
        this.callback = (Lambda) function1;
        this.signal = cancellationSignal;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows first if the resumed value is a failure, so the callback never runs after an
        // earlier failure.
        ResultKt.throwOnFailure(obj);
        return ((Function1) this.callback).invoke(this.signal);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CancellableQueryJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CancellableQueryJob((Function1) this.callback, this.signal, continuation);
    }
}
