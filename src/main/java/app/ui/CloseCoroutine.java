package app.ui;

import app.database.TempDirectoryHandle;

/**
 * Closes the TempDirectoryHandle taken from the holder, if one is set.
 */
public final class CloseCoroutine extends K2.i implements S2.p_2 {
    public final T2.p_2 holder;

    public CloseCoroutine(T2.p_2 holder,
            I2.d_2 continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((CloseCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new CloseCoroutine(this.holder, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        TempDirectoryHandle tempDirectoryHandle = (TempDirectoryHandle) holder.X;
        E2.k_2 unit;
        // A null result means there was nothing to close, which callers can tell apart from a
        // close.
        if (tempDirectoryHandle != null) {
            tempDirectoryHandle.close();
            unit = E2.k_2.a;
        } else {
            unit = null;
        }
        return unit;
    }
}
