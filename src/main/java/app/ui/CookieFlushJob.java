/*
 * Coroutine body that flushes the WebView cookie store to persistent storage and returns Unit.
 * create builds a fresh instance for each run, and invoke runs that instance's body at once,
 * ignoring its result and returning Unit.
 */
package app.ui;

import android.webkit.CookieManager;

import kotlin.Unit;
import app.result.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

public final class CookieFlushJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public CookieFlushJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // flush blocks the caller until it is done and may do I/O, so this call can take time on
        // the running thread.
        CookieManager.getInstance().flush();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CookieFlushJob cookieFlushJob = (CookieFlushJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        cookieFlushJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CookieFlushJob(2, continuation);
    }
}
