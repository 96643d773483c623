package app.ui;

import java.util.Map;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

/**
 * Runs one scan of root on the file system selected for it. The coroutine's result is whatever
 * scan returns.
 */
public final class FileSearchCoroutine extends K2.i implements S2.p_2 {
    public final XFile root;

    public FileSearchCoroutine(XFile xFile, I2.d_2 completion) {
        super(2, completion);
        this.root = xFile;
    }

    @Override
    public final Object h(Object p1, Object p2) {
        return ((FileSearchCoroutine) i((I2.d_2) p2, (c3.u_2) p1)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 completion, Object value) {
        return new FileSearchCoroutine(this.root, completion);
    }

    @Override
    public final Object m(Object state) {
        J2.a_2 s = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        Map map = FileSourceFactory.factories;
        XFile xFile = this.root;
        // There is no suspension point, so the scan runs to completion on the calling dispatcher.
        return FileSourceFactory.systemFor(xFile).scan(xFile);
    }
}
