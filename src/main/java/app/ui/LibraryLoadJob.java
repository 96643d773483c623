/*
 * Coroutine body that lists the children of a stored file through DirectoryDiffJob.listChildren
 * and returns that listing as its result. The flow collector is only carried along. create copies
 * it and the file into a fresh instance per run, and invoke runs that instance's body at once with
 * Unit.
 */
package app.ui;

import app.fs2.XFile;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.result.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class LibraryLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final XFile loader;
    public final FlowCollector callback;

    public LibraryLoadJob(XFile xFile, FlowCollector diffSink, Continuation continuation) {
        super(2, continuation);
        this.loader = xFile;
        this.callback = diffSink;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return DirectoryDiffJob.listChildren(this.loader);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LibraryLoadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LibraryLoadJob(this.loader, this.callback, continuation);
    }
}
