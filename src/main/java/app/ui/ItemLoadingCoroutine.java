/*
 * Runs one size measurement for a ShareTargetChecker's sources as a two-argument coroutine body.
 * invoke builds a fresh instance through create, which stores the scope, and then runs
 * invokeSuspend on it. invokeSuspend reads the scope's context, hands it to a CancelCheck, and
 * picks the measurement branch by whether a loader was given. A throwable from either branch is
 * caught, and a Result.Failure outcome becomes a null return value.
 */
package app.ui;

import java.util.List;

import app.archive.ArchiveFormat;
import app.fs2.FileCopy;

/**
 * Loads items off the caller. Without a loader the sources are measured by FileCopy. With one,
 * TransferOperations.measureArchive counts what the archive will hold.
 */
public final class ItemLoadingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Assigned only by create and cast back to a CoroutineScope in invokeSuspend, so it must be
     * set before that method runs.
     */
    public Object scope;
    public final ArchiveFormat loader;
    public final ShareTargetChecker source;

    public ItemLoadingCoroutine(ArchiveFormat loader, ShareTargetChecker source, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the Function2 contract of scope plus continuation.
        super(2, continuation);
        this.loader = loader;
        this.source = source;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        // Every invoke runs a new instance, so this object works as a template and its own scope
        // field stays unused.
        return ((ItemLoadingCoroutine)this.create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        ItemLoadingCoroutine instance = new ItemLoadingCoroutine(this.loader, this.source, continuation);
        instance.scope = scope;
        return instance;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        T3.d_2.u0(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)this.scope;
        // The same context feeds the CancelCheck in both branches, with mode 0 for the file branch
        // and mode 1 for the archive branch.
        kotlin.coroutines.CoroutineContext token = scope.getCoroutineContext();
        T2.i.b(token);
        ArchiveFormat loaderParam = this.loader;
        ShareTargetChecker sourceParam = this.source;
        Object outcome;
        try {
            if (loaderParam == null) {
                List sources = sourceParam.sources;
                CancelCheck check = new CancelCheck(0, token);
                T2.i.e("items", sources);
                outcome = FileCopy.planSize(sources, false, check);
            } else {
                // Hidden entries count only when root is non-null and its includeHidden flag is
                // set, so a null root means false.
                outcome = TransferOperations.measureArchive(sourceParam.sources, sourceParam.root != null && sourceParam.root.includeHidden, new CancelCheck(1, token));
            }
        } catch (Throwable t) {
            outcome = T3.d_2.t(t);
        }
        // Callers get either the measured value or null, and never the failure object itself.
        return outcome instanceof kotlin.Result.Failure ? null : outcome;
    }
}
