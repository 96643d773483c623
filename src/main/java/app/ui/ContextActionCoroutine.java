/*
 * Coroutine body that exports share settings through ShareController for a context under a given
 * name, and returns the outcome as a value. invoke builds a fresh instance through create, which
 * stores the scope in result, and then runs invokeSuspend at once. The body contains no suspending
 * call, so it finishes within that single call. Both success and any thrown Throwable end up
 * inside an E2.g_2.
 */
package app.ui;

import android.content.Context;

import app.sqlite.ShareController;
import app.sqlite.ShareSettings;

public final class ContextActionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object result;
    public final Context context;
    public final String name;
    public final ShareSettings config;

    public ContextActionCoroutine(Context context, ShareSettings shareSettings, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.config = shareSettings;
        this.name = str;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        final kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((ContextActionCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        ContextActionCoroutine coroutine2 = new ContextActionCoroutine(this.context, this.config, this.name, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        Object failure;
        try {
            ShareController.INSTANCE.exportSettings(this.context, this.config, this.name);
            failure = E2.k_2.a;
        } catch (Throwable th) {
            // Every Throwable, errors included, is caught and turned into a value by T3.d_2.t
            // instead of propagating. A caller learns of a failed export only by inspecting the
            // returned E2.g_2.
            Object createFailure = T3.d_2.t(th);
            failure = createFailure;
        }
        return new E2.g_2(failure);
    }
}
