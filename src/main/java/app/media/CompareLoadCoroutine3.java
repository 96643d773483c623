/*
 * Runs as a two-argument suspend lambda that turns a compare session into the resolved file specs
 * for its two sides. The body finishes in a single step without suspending, because neither
 * resolve call is given a continuation. create builds a new instance holding the same activity and
 * session, and invoke runs that copy's body with Unit as the resumed value.
 */
package app.media;

import app.compat2.AppHelpers;
import app.dialogs.CompareSession;

import com.dormeno.app.ui.CompareActivity;

/**
 * Coroutine body that resolves the left and right file specs of a compare session. It returns both
 * in one kotlin.Pair, left first.
 */
public final class CompareLoadCoroutine3 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Activity passed to each resolve call. It is carried unchanged into every copy made by
     * create.
     */
    public final CompareActivity activity;
    public final CompareSession params;

    public CompareLoadCoroutine3(CompareActivity compareActivity, CompareSession compareSession, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = compareActivity;
        this.params = compareSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on a new instance from create, so the same lambda object can be launched
        // again without sharing coroutine state.
        return ((CompareLoadCoroutine3) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CompareLoadCoroutine3(this.activity, this.params, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        CompareSession compareSession = this.params;
        // The left spec is resolved before the right. If either call throws, the exception leaves
        // the body and no Pair is built.
        return new kotlin.Pair(AppHelpers.resolveFileSpec(this.activity, compareSession.left), AppHelpers.resolveFileSpec(this.activity, compareSession.right));
    }
}
