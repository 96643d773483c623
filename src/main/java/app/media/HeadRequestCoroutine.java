/*
 * Resolves a repository's HEAD reference to display text inside a coroutine, giving "?" when that
 * fails. invoke chains create and invokeSuspend on a new instance. create copies the repository
 * and stores the scope, which invokeSuspend reads back. invokeSuspend never suspends.
 */
package app.media;

import app.git.Repository;

public final class HeadRequestCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Repository client;
    /**
     * Set only by create and cast back to a CoroutineScope in invokeSuspend; an instance built by
     * the constructor alone leaves it null.
     */
    public Object scope;

    public HeadRequestCoroutine(Repository client, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.client = client;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p2;
        return ((HeadRequestCoroutine) create(scope, completion)).invokeSuspend(W1.i.a);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        HeadRequestCoroutine coroutine = new HeadRequestCoroutine(client, completion);
        // Must be set before invokeSuspend runs, since that method reads this field rather than a
        // parameter.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);

        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Repository requestClient = client;

        Object head;
        try {
            // Both resolveRef and formatRef sit inside the try, so a throw from either one lands
            // in the catch.
            head = Repository.formatRef(requestClient.resolveRef("HEAD"));
        } catch (Throwable e) {
            head = l3.d_2.E(e);
        }

        Object fallback = (Object) "?";
        // A kotlin.Result.Failure result, whether returned by the request or built from a caught throwable, is
        // replaced by "?".
        if (head instanceof kotlin.Result.Failure) head = fallback;

        // The returned Object is either formatRef's text or "?", never the failure value itself.
        return head;
    }
}
