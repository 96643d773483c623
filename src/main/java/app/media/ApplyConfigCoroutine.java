package app.media;

import android.content.Context;

import app.coroutines.Continuation;
import app.coroutines.ContinuationImpl;
import app.coroutines.CoroutineScope;
import app.coroutines.CoroutineSingletons;
import app.kotlin.ErrorLogger;
import app.kotlin.Result;
import app.kotlin.Unit;
import app.kotlin.function.SuspendFunction2;
import app.net.ShareConfig;
import app.net.ShareMounter;

/**
 * Suspend block that mounts a share. A failure comes back inside the Result rather than being
 * thrown.
 */
public final class ApplyConfigCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public Object scope;
    public final Context context;
    public final ShareConfig config;
    public final String path;

    public ApplyConfigCoroutine(Context context, ShareConfig config, String path, Continuation completion) {
        super(completion);
        this.context = context;
        this.config = config;
        this.path = path;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each invocation runs on a fresh copy, so no state carries over from an earlier run.
        return ((ApplyConfigCoroutine) create((Continuation) completion, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        ShareConfig config = this.config;
        String path = this.path;
        ApplyConfigCoroutine coroutine = new ApplyConfigCoroutine(context, config, path, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure. There is no suspension point, so this only sees the
        // start value.
        ErrorLogger.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Context context = this.context;
        ShareConfig config = this.config;
        String path = this.path;
        Object outcome;
        // Every Throwable is caught into the Result, so callers have to inspect the outcome to
        // learn about a failed mount.
        try {
            ShareMounter.INSTANCE.mount(context, config, path);
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = ErrorLogger.createFailure(e);
        }
        return new Result(outcome);
    }
}
