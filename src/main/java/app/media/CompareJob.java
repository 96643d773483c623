/*
 * Runs one comparison of two paths as a coroutine body. invoke builds a fresh job through create,
 * carrying over the activity and both paths with the new continuation. It then runs invokeSuspend,
 * which passes the activity's comparator and the two paths to CompareActivity.runComparison and
 * hands that result to the W1.e_2 constructor.
 */
package app.media;

import com.dormeno.app.ui.CompareActivity;

public final class CompareJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareJob(CompareActivity activity, String leftPath, String rightPath, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) o;
        // A new instance per call keeps each run bound to its own continuation; create ignores the
        // scope argument.
        return ((CompareJob) create(scope, (kotlin.coroutines.Continuation) o1)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object o, kotlin.coroutines.Continuation completion) {
        String leftPath = this.leftPath;
        String rightPath = this.rightPath;
        return new CompareJob(activity, leftPath, rightPath, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        l3.d_2.q0(result);
        CompareActivity activity = this.activity;
        Object compared = CompareActivity.runComparison(activity, activity.comparator, leftPath, rightPath);
        return new W1.e_2(compared);
    }
}
