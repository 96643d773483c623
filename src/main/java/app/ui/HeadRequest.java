/*
 * Coroutine body that resolves the repository's HEAD reference and returns its formatted text.
 * invoke first builds a fresh instance through create, which stores its first argument (the
 * coroutine scope) in result. It then runs invokeSuspend on that copy. The body has no suspension
 * point, so it returns its value on the first call.
 */
package app.ui;

import app.git.Repository;

public final class HeadRequest extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object result;
    public final Repository repository;

    public HeadRequest(Repository repository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HeadRequest) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object result, kotlin.coroutines.Continuation continuation) {
        // Each call gets a new instance and this one is left untouched, so the same lambda can be
        // started again.
        HeadRequest headRequest = new HeadRequest(this.repository, continuation);
        headRequest.result = result;
        return headRequest;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(outcome);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.result;
        Repository repository = this.repository;
        Object head;
        // Catching Throwable covers failures from both resolveRef and formatRef, so neither
        // escapes to the caller.
        try {
            head = Repository.formatRef(repository.resolveRef("HEAD"));
        } catch (Throwable e) {
            head = T3.d_2.t(e);
        }
        // A failed lookup is shown as "?"
        return head instanceof kotlin.Result.Failure ? "?" : head;
    }
}
