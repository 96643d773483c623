/*
 * Coroutine body that resolves a key with viewer options. invoke builds a fresh instance via
 * create and runs it at once. The body rethrows a failed resume value, then returns
 * Executor2.resolve's result unchanged.
 */
package app.media;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import errors.ErrorLogger;
public final class ResolveKeySuspend extends ContinuationImpl implements Function2 {
    public final String key;
    public final ViewerOptions options;

    public ResolveKeySuspend(String key, ViewerOptions viewerOptions, Continuation continuation) {
        super(continuation);
        this.key = key;
        this.options = viewerOptions;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResolveKeySuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope passed in is dropped, because the body needs only key and options.
        return new ResolveKeySuspend(this.key, this.options, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        List list = Executor2.entries;
        return Executor2.resolve(this.key, this.options);
    }
}
