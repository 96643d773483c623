/*
 * Coroutine body that lists the children of one XFile. invoke makes a fresh copy bound to the
 * given continuation through create and runs it at once, and invokeSuspend returns
 * DiffRunner.listChildren(file). The repository scope is only passed on to each copy made by
 * create.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import errors.ErrorLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.fs2.XFile;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CacheClearCoroutine extends ContinuationImpl implements Function2 {
    public final XFile file;
    public final kotlinx.coroutines.CoroutineScope repository;

    public CacheClearCoroutine(XFile file, kotlinx.coroutines.CoroutineScope repository, Continuation continuation) {
        super(continuation);
        this.file = file;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((CacheClearCoroutine) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create ignores its first argument, so the scope given to invoke is not stored in the
        // copy.
        return new CacheClearCoroutine(file, repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        return DiffRunner.listChildren(this.file);
    }
}
