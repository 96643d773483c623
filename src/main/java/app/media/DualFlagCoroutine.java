package app.media;

import app.xfile.XFile;

/**
 * Runs canEdit on both files in order and returns the pair (first, second). j returns without
 * suspending.
 */
public final class DualFlagCoroutine extends c2.i implements k2.p_2 {
    public final XFile first;
    public final XFile second;

    public DualFlagCoroutine(XFile first, XFile second, a2.d_2 completion) {
        super(completion);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        u2.t_2 scope = (u2.t_2) p1;
        a2.d_2 completion = (a2.d_2) p2;
        return ((DualFlagCoroutine) h(completion, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 completion, Object scope) {

        // Each call makes a new instance with the same two files; the scope argument is not kept.
        return new DualFlagCoroutine(first, second, completion);
    }

    @Override
    public final Object j(Object result) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(result);

        Boolean flag1 = AppFileUtils.canEdit(first);
        Boolean flag2 = AppFileUtils.canEdit(second);

        return new W1.c_2(flag1, flag2);
    }
}
