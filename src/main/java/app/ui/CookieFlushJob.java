package app.ui;

import android.webkit.CookieManager;

import app.core.Unit;
import app.result.ResultKt;
import app.suspend.SuspendLambda;
import app.functions.Function2;
import app.jobs.CoroutineScope;
import app.context.Continuation;

/**
 * Flushes the WebView cookie store so cookies held in memory are written to persistent storage.
 */
public final class CookieFlushJob extends SuspendLambda implements Function2 {
    public CookieFlushJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object doWork(Object obj) {
        ResultKt.throwOnFailure(obj);
        CookieManager.getInstance().flush();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeWithScope(Object obj, Object obj2) {
        CookieFlushJob cookieFlushJob = (CookieFlushJob) create((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        // The value from doWork is discarded, and Unit is always returned.
        cookieFlushJob.doWork(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Arity 2 matches the Function2 (scope, continuation) call shape.
        return new CookieFlushJob(2, continuation);
    }
}
