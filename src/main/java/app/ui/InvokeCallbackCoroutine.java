/*
 * Deletes one file through a FileSystem as a coroutine body and returns the outcome instead of
 * throwing. invoke builds a fresh instance with create, which keeps the scope argument, and runs
 * invokeSuspend on it at once. The body has no suspension point, so it finishes in that single
 * call.
 */
package app.ui;

import app.fs2.FileSystem;
import app.fs2.XFile;

public final class InvokeCallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FileSystem fileSystem;
    public final XFile file;
    public Object scope;

    public InvokeCallbackCoroutine(FileSystem fileSystem, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fileSystem = fileSystem;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is only the resume value; the real inputs come from the copied fields.
        return ((InvokeCallbackCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        InvokeCallbackCoroutine invokeCallbackCoroutine = new InvokeCallbackCoroutine(this.fileSystem, this.file, continuation);
        invokeCallbackCoroutine.scope = obj;
        return invokeCallbackCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        FileSystem fileSystem = this.fileSystem;
        XFile xFile = this.file;
        try {
            // Any Throwable from delete is caught, not only exceptions. T3.d_2.t turns it into a
            // value, so a failure reaches callers only inside the returned E2.g_2.
            fileSystem.delete(xFile);
            result = E2.k_2.a;
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        return new E2.g_2(result);
    }
}
