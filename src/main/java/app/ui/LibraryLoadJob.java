package app.ui;

import app.fs2.XFile;
import app.context.Continuation;
import app.jobs.CoroutineScope;
import app.core.Unit;
import app.result.ResultKt;
import app.suspend.SuspendLambda;
import app.functions.Function2;
import app.flow.DiffSink;

/**
 * Lists the children of loader and returns them as the job result. create carries callback over to
 * each copy.
 */
public final class LibraryLoadJob extends SuspendLambda implements Function2 {
    public final XFile loader;
    public final DiffSink callback;

    public LibraryLoadJob(XFile xFile, DiffSink diffSink, Continuation continuation) {
        super(2, continuation);
        this.loader = xFile;
        this.callback = diffSink;
    }

    @Override
    public final Object doWork(Object obj) {
        ResultKt.throwOnFailure(obj);
        return DirectoryDiffJob.listChildren(this.loader);
    }

    @Override
    public final Object invokeWithScope(Object obj, Object obj2) {
        return ((LibraryLoadJob) create((Continuation) obj2, (CoroutineScope) obj)).doWork(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new LibraryLoadJob(this.loader, this.callback, continuation);
    }
}
