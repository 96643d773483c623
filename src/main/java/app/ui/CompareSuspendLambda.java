/*
 * Coroutine body that runs one comparison of two paths for a CompareActivity. invoke builds a
 * fresh copy through create with the caller's continuation and runs invokeSuspend on it; the body
 * calls CompareActivity.runCompare with the activity's session and both paths and returns the
 * result wrapped in E2.g_2.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

public final class CompareSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareSuspendLambda(CompareActivity activity, String leftPath, String rightPath, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((CompareSuspendLambda) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets its own instance carrying the same activity and paths but a new
        // continuation.
        return new CompareSuspendLambda(this.activity, this.leftPath, this.rightPath, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity activity = this.activity;
        // session is read when the body runs, not when the lambda is created.
        Object result = CompareActivity.runCompare(activity, activity.session, this.leftPath, this.rightPath);
        return new E2.g_2(result);
    }
}
