/*
 * A coroutine body that runs a plain Function0 block and returns its value or its failure wrapped
 * in a W1.e_2. The caller can then launch blocking work in a coroutine scope and inspect the
 * outcome instead of catching exceptions. Each invoke builds a fresh instance through create,
 * which copies the block and stores the scope.
 */
package app.media;

public final class SelectionTextContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final kotlin.jvm.internal.Lambda $block;

    public SelectionTextContinuation(kotlin.jvm.functions.Function0 block, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$block = (kotlin.jvm.internal.Lambda) block;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call goes through create for a new instance and runs it with Unit as the resume
        // value.
        return ((SelectionTextContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SelectionTextContinuation selectionTextContinuation = new SelectionTextContinuation((kotlin.jvm.functions.Function0) this.$block, continuation);
        // L$0 keeps the scope; invokeSuspend never reads it.
        selectionTextContinuation.L$0 = obj;
        return selectionTextContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        l3.d_2.q0(obj);
        // Runs the block and wraps its value or failure in a result
        Object value;
        try {
            value = ((kotlin.jvm.functions.Function0) this.$block).invoke();
        } catch (Throwable th) {
            value = l3.d_2.E(th);
        }
        return new W1.e_2(value);
    }
}
