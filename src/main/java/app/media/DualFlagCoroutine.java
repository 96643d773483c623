/*
 * Checks whether each of two files can be edited and returns both answers as a pair, inside a
 * coroutine body. invoke builds a fresh instance through create and runs its invokeSuspend,
 * passing W1.i.a as the result. invokeSuspend finishes in one pass and never returns the suspended
 * marker it reads.
 */
package app.media;

import app.fs2.XFile;

public final class DualFlagCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile first;
    public final XFile second;

    public DualFlagCoroutine(XFile first, XFile second, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) p1;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) p2;
        return ((DualFlagCoroutine) create(scope, completion)).invokeSuspend(W1.i.a);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {

        // The scope argument is dropped; only the two files carry over, so each run works on the
        // same pair.
        return new DualFlagCoroutine(first, second, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);

        // The pair keeps argument order: the answer for first is its first slot, the answer for
        // second its second.
        Boolean flag1 = AppFileUtils.canEdit(first);
        Boolean flag2 = AppFileUtils.canEdit(second);

        return new kotlin.Pair(flag1, flag2);
    }
}
