/*
 * Coroutine body that opens an input stream on an XFile through the file system that
 * FileSourceFactory.fileSystemOf returns, hands the stream to c3.b_2.T and returns that result.
 * Once the stream is open, g6.g_2.l is called on it on every exit. invoke builds a fresh instance
 * via create, which copies the file and stores the scope, then runs invokeSuspend once. A throw
 * anywhere is caught at the outer level, and a kotlin.Result.Failure result becomes null.
 */
package app.media;

import java.io.InputStream;

import app.secure.SecureBuffers;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class StreamContentReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object scope;
    public final XFile xFile;

    public StreamContentReader(XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.xFile = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((StreamContentReader) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StreamContentReader reader = new StreamContentReader(this.xFile, continuation);
        reader.scope = obj;
        return reader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        XFile xFile = this.xFile;
        obj2 = null;
        try {
            // A throw from fileSystemOf or openInputStream goes straight to the outer catch, with
            // no stream to pass to g6.g_2.l.
            InputStream inputStream = FileSourceFactory.fileSystemOf(xFile).openInputStream(xFile);
            // The stream is closed by both the inner and the outer block, as the window's nested use blocks do
            try {
                byte[] buffer = SecureBuffers.BUFFER;
                l2.h_2.e("input", inputStream);
                Object bytes;
                try {
                    bytes = c3.b_2.T(inputStream);
                }
                catch (Throwable th) {
                    g6.g_2.l(inputStream, th);
                    throw th;
                }
                g6.g_2.l(inputStream, null);
                result = bytes;
            }
            catch (Throwable th2) {
                g6.g_2.l(inputStream, th2);
                throw th2;
            }
            g6.g_2.l(inputStream, null);
        }
        catch (Throwable th3) {
            result = l3.d_2.E(th3);
        }
        // obj2 stays null, so a failure returns null.
        return !(result instanceof kotlin.Result.Failure) ? result : obj2;
    }
}
