/*
 * Coroutine body that scans root with the file system FileSourceFactory.fileSystemOf returns for
 * it, and yields that scan result as its value. create gives each completion a fresh instance
 * sharing root, and invoke builds one and runs it straight away.
 */
package app.ui;

import java.util.Map;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

public final class FileSearchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile root;

    public FileSearchCoroutine(XFile xFile, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.root = xFile;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FileSearchCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FileSearchCoroutine(this.root, completion);
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.coroutines.intrinsics.CoroutineSingletons s = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        Map map = FileSourceFactory.registry;
        XFile xFile = this.root;
        // Any exception from scan propagates out of the coroutine.
        return FileSourceFactory.fileSystemOf(xFile).scan(xFile);
    }
}
