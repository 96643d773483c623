package app.media;

import java.io.File;

import app.twig.TwigUtil;

/**
 * Opens the repository at path. Any exception or error from opening yields null rather than
 * propagating.
 */
public final class FileReadCoroutine2 extends c2.i implements k2.p_2 {
    public Object scope;
    public final String path;

    public FileReadCoroutine2(String str, a2.d_2 continuation) {
        super(continuation);
        this.path = str;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((FileReadCoroutine2) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each start gets a fresh instance carrying the scope, so instances are not shared between
        // runs.
        FileReadCoroutine2 fileReadCoroutine2 = new FileReadCoroutine2(this.path, continuation);
        fileReadCoroutine2.scope = obj;
        return fileReadCoroutine2;
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 coroutineScope = (u2.t_2) this.scope;
        String str = this.path;
        Object result;
        try {
            result = TwigUtil.openRepository(new File(str));
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        return result instanceof W1.d_2 ? null : result;
    }
}
