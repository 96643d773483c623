/*
 * Coroutine body that returns DirectoryDiffJob.listChildren for the file it was built with. invoke
 * calls create to build a fresh copy bound to the given continuation, then runs that copy.
 * invokeSuspend contains no suspension point, so it finishes in a single resumption.
 */
package app.ui;

import app.fs2.XFile;

public final class FileLoadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile file;
    public final kotlinx.coroutines.flow.FlowCollector sink;

    public FileLoadCoroutine2(XFile xFile, kotlinx.coroutines.flow.FlowCollector sink, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.file = xFile;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((FileLoadCoroutine2) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Both captured fields are copied into the new instance, so each run has its own instance
        // tied to its own continuation.
        return new FileLoadCoroutine2(this.file, this.sink, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        return DirectoryDiffJob.listChildren(this.file);
    }
}
