package app.media;

import app.compat2.AppHelpers;
import app.dialogs.CompareSession;

import com.dormeno.app.ui.CompareActivity;

/**
 * Coroutine body that resolves the left and right file specs of a compare session. It returns both
 * in one W1.c_2, left first.
 */
public final class CompareLoadCoroutine3 extends c2.i implements k2.p_2 {
    public final CompareActivity activity;
    public final CompareSession params;

    public CompareLoadCoroutine3(CompareActivity compareActivity, CompareSession compareSession, a2.d_2 continuation) {
        super(continuation);
        this.activity = compareActivity;
        this.params = compareSession;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((CompareLoadCoroutine3) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each call makes a new instance bound to the given continuation, with the same activity
        // and session.
        return new CompareLoadCoroutine3(this.activity, this.params, continuation);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        CompareSession compareSession = this.params;
        // Left is resolved before right.
        return new W1.c_2(AppHelpers.resolveFileSpec(this.activity, compareSession.left), AppHelpers.resolveFileSpec(this.activity, compareSession.right));
    }
}
