/*
 * Runs one share mount as a coroutine body. `invoke` uses `create` to build a fresh instance bound
 * to the given scope, then runs `invokeSuspend` on it. That method passes the captured context,
 * config and path to `ShareMounter.mount`. It returns a `Result` that wraps `Unit` on success, or
 * a failure value built from whatever the mount threw, so a mount error does not propagate out of
 * the body.
 */
package app.media;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import errors.ErrorLogger;
import app.kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.net.ShareConfig;
import app.net.ShareMounter;

public final class ApplyConfigCoroutine extends ContinuationImpl implements Function2 {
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
        return ((ApplyConfigCoroutine) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ShareConfig config = this.config;
        String path = this.path;
        // Each call gets its own continuation instance, which carries the same context, config and
        // path but the caller's completion.
        ApplyConfigCoroutine coroutine = new ApplyConfigCoroutine(context, config, path, completion);
        // `invokeSuspend` reads the scope back from this field.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Context context = this.context;
        ShareConfig config = this.config;
        String path = this.path;
        Object outcome;
        try {
            ShareMounter.INSTANCE.mount(context, config, path);
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = ErrorLogger.createFailure(e);
        }
        return new Result(outcome);
    }
}
