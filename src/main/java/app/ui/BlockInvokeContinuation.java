package app.ui;

/**
 * Runs the stored block once each time it is resumed. i() wraps the same block in a fresh instance
 * for the given completion.
 */
public final class BlockInvokeContinuation extends K2.i implements S2.p_2 {
    public final T2.j_2 block;

    public BlockInvokeContinuation(S2.a_2 function0, I2.d_2 continuation) {
        super(2, continuation);
        this.block = (T2.j_2) function0;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // Builds a fresh instance and runs it immediately with Unit.
        BlockInvokeContinuation continuation = (BlockInvokeContinuation) i((I2.d_2) obj2, obj);
        E2.k_2 unit = E2.k_2.a;
        continuation.m(unit);
        return unit;
    }

    @Override
    public final I2.d_2 i(I2.d_2 completion, Object value) {
        return new BlockInvokeContinuation((S2.a_2) block, completion);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ((S2.a_2) block).a();
        return E2.k_2.a;
    }
}
