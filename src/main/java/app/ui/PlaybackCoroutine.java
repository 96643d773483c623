package app.ui;

import app.fs2.XFile;

/**
 * Coroutine body that returns owner.loadNode(file, name).
 */
public final class PlaybackCoroutine extends K2.i implements S2.p_2 {
    public final BrowserViewModel owner;
    public final XFile file;
    public final String name;

    public PlaybackCoroutine(I2.d_2 continuation, BrowserViewModel browserViewModel, XFile xFile, String str) {
        super(2, continuation);
        this.owner = browserViewModel;
        this.file = xFile;
        this.name = str;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        c3.u_2 coroutineScope = (c3.u_2) scope;
        return ((PlaybackCoroutine) i((I2.d_2) completion, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object value) {
        XFile xFile = this.file;
        String str = this.name;
        // Each call makes a new instance that carries the same owner, file and name.
        return new PlaybackCoroutine(continuation, this.owner, xFile, str);
    }

    @Override
    public final Object m(Object result) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        return this.owner.loadNode(this.file, this.name);
    }
}
