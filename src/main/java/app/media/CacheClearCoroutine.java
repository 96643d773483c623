package app.media;

import continuations.Continuation;
import coroutinebase.ContinuationImpl;
import functions.SuspendFunction2;
import results.ErrorLogger;
import scopes.CoroutineScope;
import core.Unit;
import app.xfile.XFile;
import suspension.CoroutineSingletons;

public final class CacheClearCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final XFile file;
    public final sync.CoroutineScope repository;

    public CacheClearCoroutine(XFile file, sync.CoroutineScope repository, Continuation continuation) {
        super(continuation);
        this.file = file;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((CacheClearCoroutine) create((Continuation) p2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CacheClearCoroutine(file, repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        return DiffRunner.listChildren(this.file);
    }
}
