package app.ui;

import java.io.InputStream;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import streams.IoBuffers;

/**
 * Coroutine body bound to one source file. It yields the value a.a_2.C produces from that file's
 * stream, or null.
 */
public final class StreamReadCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final XFile source;

    public StreamReadCoroutine(XFile xFile, I2.d_2 continuation) {
        super(2, continuation);
        this.source = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((StreamReadCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each start builds a new instance carrying the same source and the given scope, so runs
        // never share state.
        StreamReadCoroutine streamReadCoroutine = new StreamReadCoroutine(this.source, continuation);
        streamReadCoroutine.scope = obj;
        return streamReadCoroutine;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        XFile source = this.source;
        // Reads the whole file; any failure gives null.
        Object result;
        try {
            // The stream comes from whichever source FileSourceFactory picks for this file. An
            // error while opening is caught by the outer handler, like a read error.
            InputStream stream = FileSourceFactory.sourceFor(source).bytes(source);
            try {
                byte[] buffer = IoBuffers.BUFFER;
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
            result = T3.d_2.t(e);
        }
        // Only an E2.f_2 result is mapped to null. Every other value is returned unchanged.
        return !(result instanceof E2.f_2) ? result : null;
    }
}
