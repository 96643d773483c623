/*
 * Coroutine body that builds a File from the stored path and calls LaunchUtils.openGitRepository
 * on it, returning that result, or null when the call throws. It never suspends: the whole call
 * runs within a single invokeSuspend pass.
 */
package app.ui;


import app.shortcut.LaunchUtils;
import java.io.File;

public final class FileLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final String path;

    public FileLoadCoroutine(final String path, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = path;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) p1;
        // invoke never runs the body on this instance. create makes a copy holding the same path
        // and the given scope, and the copy produces the result.
        final FileLoadCoroutine fileLoadCoroutine = (FileLoadCoroutine) this.create(scope, (kotlin.coroutines.Continuation) p2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        return fileLoadCoroutine.invokeSuspend(instance);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        final FileLoadCoroutine file = new FileLoadCoroutine(this.path, continuation);
        file.scope = o;
        return file;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(o);
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        final String path = this.path;
        Object result;
        try {
            final File file = new File(path);
            result = LaunchUtils.openGitRepository(file);
        } catch (Throwable e) {
            result = T3.d_2.t(e);
        }
        // A failed load yields null.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
