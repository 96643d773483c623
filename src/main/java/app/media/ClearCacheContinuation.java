package app.media;

import app.xfile.XFile;

/**
 * Coroutine body that lists the children of the cached file. It never suspends, so the result is
 * returned on the first step.
 */
public final class ClearCacheContinuation extends c2.i implements k2.p_2 {
    public final XFile $cache;
    public final x2.d_2 $this_suspendCoroutineUninterceptedOrReturn;

    public ClearCacheContinuation(XFile xFile, x2.d_2 target, a2.d_2 continuation) {
        super(continuation);
        this.$cache = xFile;
        this.$this_suspendCoroutineUninterceptedOrReturn = target;
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Every start builds a new instance with the same file and target, so separate runs share
        // no state.
        return new ClearCacheContinuation(this.$cache, this.$this_suspendCoroutineUninterceptedOrReturn, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((ClearCacheContinuation) h((a2.d_2) obj2, (u2.t_2) obj)).j(W1.i.a);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        return DiffRunner.listChildren(this.$cache);
    }
}
