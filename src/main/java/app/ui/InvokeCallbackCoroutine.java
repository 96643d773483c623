package app.ui;

import app.fs2.FileSystem;
import app.fs2.XFile;

/**
 * Coroutine body that runs fileSystem.process on one file and hands back the outcome wrapped in
 * E2.g_2.
 */
public final class InvokeCallbackCoroutine extends K2.i implements S2.p_2 {
    public final FileSystem fileSystem;
    public final XFile file;
    public Object scope;

    public InvokeCallbackCoroutine(FileSystem fileSystem, XFile xFile, I2.d_2 continuation) {
        super(2, continuation);
        this.fileSystem = fileSystem;
        this.file = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((InvokeCallbackCoroutine) i((I2.d_2) obj2, (c3.u_2) obj)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each call builds a new instance that carries the scope, so scope is only ever set on
        // that copy.
        InvokeCallbackCoroutine invokeCallbackCoroutine = new InvokeCallbackCoroutine(this.fileSystem, this.file, continuation);
        invokeCallbackCoroutine.scope = obj;
        return invokeCallbackCoroutine;
    }

    @Override
    public final Object m(Object obj) {
        Object result;
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        FileSystem fileSystem = this.fileSystem;
        XFile xFile = this.file;
        try {
            fileSystem.process(xFile);
            result = E2.k_2.a;
        } catch (Throwable th) {
            // Any Throwable, errors included, is passed to T3.d_2.t and returned wrapped rather
            // than rethrown. Callers must inspect the result to see a failure.
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
