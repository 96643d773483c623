package app.media;

import java.io.InputStream;

import app.secure.SecureBuffers;
import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

/**
 * Opens xFile through the file system registered for it and returns what c3.b_2.T reads from the
 * stream, or null if that result is a W1.d_2.
 */
public final class StreamContentReader extends c2.i implements k2.p_2 {

    public Object scope;
    public final XFile xFile;

    public StreamContentReader(XFile xFile, a2.d_2 continuation) {
        super(continuation);
        this.xFile = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((StreamContentReader) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        StreamContentReader reader = new StreamContentReader(this.xFile, continuation);
        reader.scope = obj;
        return reader;
    }

    @Override
    public final Object j(Object obj) {
        Object obj2;
        Object result;
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.scope;
        XFile xFile = this.xFile;
        obj2 = null;
        try {
            InputStream inputStream = FileSystemRegistry.fileSystemOf(xFile).openInputStream(xFile);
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
                // g6.g_2.l gets the thrown error before the rethrow, or null after a successful
                // read.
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
            // Failures while opening, reading or closing the stream all end up here.
            result = l3.d_2.E(th3);
        }
        // Callers see null for any failure, the same as when nothing could be read.
        return !(result instanceof W1.d_2) ? result : obj2;
    }
}
