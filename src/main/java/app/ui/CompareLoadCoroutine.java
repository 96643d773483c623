/*
 * Runs one comparison of two paths as a Kotlin coroutine body. Calling invoke first builds a fresh
 * instance through create, tied to the given continuation, and then runs invokeSuspend on it. That
 * call hands the activity, its compareSettings and both paths to CompareActivity.loadComparison
 * and returns the wrapped result without ever suspending.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

// Coroutine body that runs CompareActivity's comparison of two paths
public final class CompareLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public final String leftPath;
    public final String rightPath;

    public CompareLoadCoroutine(CompareActivity activity, String leftPath, String rightPath, kotlin.coroutines.Continuation continuation) {
        // The arity 2 matches the Function2 interface, that is, scope plus continuation.
        super(2, continuation);
        this.activity = activity;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompareLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance carrying the same activity and paths but the new
        // continuation.
        return new CompareLoadCoroutine(this.activity, this.leftPath, this.rightPath, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // compareSettings is read when the body runs, not when the coroutine is created, so
        // settings changed in between take effect.
        return new E2.g_2(CompareActivity.loadComparison(this.activity, this.activity.compareSettings, this.leftPath, this.rightPath));
    }
}
