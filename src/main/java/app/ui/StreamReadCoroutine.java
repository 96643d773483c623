/*
 * A coroutine body that reads one file through its file system and yields the value read, or null
 * on failure. invoke builds a fresh instance through create and runs it at once. The body has no
 * suspension point, so it finishes in a single call and never returns the COROUTINE_SUSPENDED
 * marker it holds in a local.
 */
package app.ui;

import java.io.InputStream;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class StreamReadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final XFile source;

    public StreamReadCoroutine(XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.source = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each invoke works on a new instance holding the same source, so one object can be
        // invoked more than once.
        return ((StreamReadCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StreamReadCoroutine streamReadCoroutine = new StreamReadCoroutine(this.source, continuation);
        // The scope argument is set only on the new copy; the constructor leaves it null.
        streamReadCoroutine.scope = obj;
        return streamReadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        XFile source = this.source;
        // Reads the whole file; any failure gives null.
        Object result;
        try {
            // Failures from fileSystemOf or from opening the stream land in the outermost catch,
            // just like read failures.
            InputStream stream = FileSourceFactory.fileSystemOf(source).openInputStream(source);
            try {
                T2.i.e("input", stream);
                try {
                    result = a.a_2.C(stream);
                } catch (Throwable e) {
                    u.g_2.v(stream, e);
                    throw e;
                }
                u.g_2.v(stream, null);
            } catch (Throwable e) {
                u.g_2.v(stream, e);
                throw e;
            }
            u.g_2.v(stream, null);
        } catch (Throwable e) {
            // Every Throwable is handed to T3.d_2.t, and that result then goes through the check
            // below.
            result = T3.d_2.t(e);
        }
        // Only an kotlin.Result.Failure result is mapped to null. Every other value is returned unchanged.
        return !(result instanceof kotlin.Result.Failure) ? result : null;
    }
}
