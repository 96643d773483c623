/*
 * Suspend lambda that reads the LockedDatabase in a shared object reference when it runs and
 * closes it if one is present. invoke builds a fresh instance through create, and that instance's
 * invokeSuspend does the work.
 */
package app.ui;

import app.database.LockedDatabase;

/** Closes the session held by the owner reference, if there is one. */
public final class SessionCloser extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The reference is shared with its creator, so the session that gets closed is whatever
     * element holds when the body runs, not when this object was built.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef owner;

    public SessionCloser(kotlin.jvm.internal.Ref.ObjectRef owner, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    /**
     * p1 must be a CoroutineScope and p2 a Continuation. Otherwise the casts throw.
     */
    @Override public final Object invoke(Object p1, Object p2) {
        return ((SessionCloser) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2))
                .invokeSuspend(E2.k_2.a);
    }

    @Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each create makes a new instance bound to the same shared reference.
        return new SessionCloser(owner, completion);
    }

    @Override public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        LockedDatabase session = (LockedDatabase)owner.element;
        if (session != null) {
            // The element is left in place after close, so later runs see the same closed session.
            session.close();
            return E2.k_2.a;
        }
        // The result depends on whether a session existed: null when there was none, E2.k_2.a
        // after a close.
        return null;
    }
}
