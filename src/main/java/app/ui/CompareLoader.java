/*
 * Coroutine body that builds comparison sets for a CompareActivity: create copies the activity and
 * list into a new instance bound to the given continuation, invoke runs that instance with Unit,
 * and invokeSuspend returns what CompareActivity.Companion.buildSets gives for the activity, the
 * list and the left file.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

public final class CompareLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final CompareActivity activity;

    public final ArrayList list;

    public CompareLoader(kotlin.coroutines.Continuation continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.activity = compareActivity;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompareLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is dropped; only the captured activity and list carry over.
        return new CompareLoader(continuation, this.activity, this.list);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        CompareActivity compareActivity = this.activity;
        // getLeftFile is read when the body runs, not when the loader is built.
        return CompareActivity.Companion.buildSets(compareActivity, this.list, compareActivity.getLeftFile());
    }
}
