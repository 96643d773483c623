package app.ui;

import app.repo.Repository;

/**
 * Each run looks up HEAD once and returns its formatted form, or "?" if that fails.
 */
public final class HeadRequest extends K2.i implements S2.p_2 {
    public Object result;
    public final Repository repository;

    public HeadRequest(Repository repository, I2.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        return ((HeadRequest) i((I2.d_2) continuation, (c3.u_2) scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object result) {
        // Each run gets a new instance that carries the incoming scope in result, so runs share no
        // state.
        HeadRequest headRequest = new HeadRequest(this.repository, continuation);
        headRequest.result = result;
        return headRequest;
    }

    @Override
    public final Object m(Object outcome) {
        J2.a_2 suspended = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(outcome);
        c3.u_2 scope = (c3.u_2) this.result;
        Repository repository = this.repository;
        Object head;
        try {
            head = Repository.formatRef(repository.resolveRef("HEAD"));
        } catch (Throwable e) {
            head = T3.d_2.t(e);
        }
        // A failed lookup is shown as "?"
        return head instanceof E2.f_2 ? "?" : head;
    }
}
