package app.media;

/**
 * Suspend wrapper that runs a plain callback once and returns W1.i.a.
 */
public final class SuspendBlockInvoker extends c2.i implements k2.p_2 {
    public final l2.i block;

    public SuspendBlockInvoker(k2.a_2 callback, a2.d_2 continuation) {
        super(continuation);
        this.block = (l2.i) callback;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        // Each call binds a new instance to the continuation, then runs it at once with the unit
        // value.
        SuspendBlockInvoker cont = (SuspendBlockInvoker) h((a2.d_2) obj2, coroutineScope);
        W1.i unit = W1.i.a;
        cont.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        ((k2.a_2) this.block).a();
        return W1.i.a;
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        return new SuspendBlockInvoker((k2.a_2) this.block, continuation);
    }
}
