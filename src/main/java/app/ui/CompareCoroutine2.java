/*
 * Coroutine body that calls CompareActivity.Companion.buildSets with the activity, the captured
 * list and the activity's current right file, and returns that result. invoke makes a fresh copy
 * through create and runs it at once with Unit. The body has no suspension point, so it always
 * completes in a single step.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

public final class CompareCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public final ArrayList list;

    public CompareCoroutine2(kotlin.coroutines.Continuation continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.activity = compareActivity;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((CompareCoroutine2) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the same activity and list, and the scope passed in as obj is not stored.
        return new CompareCoroutine2(continuation, this.activity, this.list);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity compareActivity = this.activity;
        // The right file is read when the body runs, not when the coroutine is built.
        return CompareActivity.Companion.buildSets(compareActivity, this.list, compareActivity.getRightFile());
    }
}
