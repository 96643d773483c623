package app.ui;

import app.database.LockedDatabase;

/** Closes the session held by the owner reference, if there is one. */
public final class SessionCloser extends K2.i implements S2.p_2 {
    public final T2.p_2 owner;

    public SessionCloser(T2.p_2 owner, I2.d_2 completion) {
        super(2, completion);
        this.owner = owner;
    }

    /**
     * Builds a fresh instance for the given completion and runs it, so no state carries over
     * between calls.
     */
    @Override public final Object h(Object p1, Object p2) {
        return ((SessionCloser) i((I2.d_2) p2, (c3.u_2) p1))
                .m(E2.k_2.a);
    }

    @Override public final I2.d_2 i(I2.d_2 completion, Object value) {
        return new SessionCloser(owner, completion);
    }

    /**
     * owner.X is read when this runs, not at construction. Returns unit after closing, and null
     * when no session is held.
     */
    @Override public final Object m(Object result) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        LockedDatabase session = (LockedDatabase)owner.X;
        if (session != null) {
            session.close();
            return E2.k_2.a;
        }
        return null;
    }
}
