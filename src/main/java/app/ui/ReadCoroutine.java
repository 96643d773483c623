/*
 * Coroutine body that runs one Loader and returns what it loaded, or null when loading throws.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.io.Loader;
import kotlin.Result.Failure;
import app.util.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Loader block;

    public ReadCoroutine(Loader loader, Continuation continuation) {
        super(2, continuation);
        this.block = loader;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ReadCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each run uses a new instance holding the same loader and the given scope.
        ReadCoroutine readCoroutine = new ReadCoroutine(this.block, continuation);
        readCoroutine.scope = scope;
        return readCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Loader block = this.block;
        Object loaded;
        try {
            // The catch takes every Throwable, so a cancellation exception raised inside load is
            // absorbed here rather than rethrown. A caller cannot tell a failed load from a load
            // that itself returned null.
            loaded = block.load();
        } catch (Throwable th) {
            loaded = ResultKt.createFailure(th);
        }
        // Any failure yields null.
        return loaded instanceof Failure ? null : loaded;
    }
}
