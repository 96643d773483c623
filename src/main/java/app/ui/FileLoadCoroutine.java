package app.ui;

import app.shortcut.LaunchUtils;

import java.io.File;

/**
 * Coroutine body that runs LaunchUtils.openGitRepository on the stored path and returns its
 * result.
 */
public final class FileLoadCoroutine extends K2.i implements S2.p_2 {
    public Object scope;
    public final String path;

    public FileLoadCoroutine(final String path, final I2.d_2 continuation) {
        super(2, continuation);
        this.path = path;
    }

    @Override
    public final Object h(final Object p1, final Object p2) {
        final c3.u_2 scope = (c3.u_2) p1;
        final FileLoadCoroutine fileLoadCoroutine = (FileLoadCoroutine) this.i((I2.d_2) p2, scope);
        final E2.k_2 instance = E2.k_2.a;
        return fileLoadCoroutine.m(instance);
    }

    @Override
    public final I2.d_2 i(final I2.d_2 continuation, final Object o) {
        // Each invocation gets a fresh instance carrying the scope, so separate launches share no
        // state.
        final FileLoadCoroutine file = new FileLoadCoroutine(this.path, continuation);
        file.scope = o;
        return file;
    }

    @Override
    public final Object m(final Object o) {
        final J2.a_2 coroutine_SUSPENDED = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(o);
        final c3.u_2 scope = (c3.u_2) this.scope;
        final String path = this.path;
        Object result;
        try {
            final File file = new File(path);
            result = LaunchUtils.openGitRepository(file);
        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions end in the null result below.
            result = T3.d_2.t(e);
        }
        // A failed load yields null.
        return result instanceof E2.f_2 ? null : result;
    }
}
