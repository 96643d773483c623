package app.ui;

import android.content.Context;

import app.sqlite.ShareController;
import app.sqlite.ShareSettings;

/**
 * Runs exportSettings once and returns the outcome wrapped in E2.g_2 rather than throwing.
 */
public final class ContextActionCoroutine extends K2.i implements S2.p_2 {

    public Object result;
    public final Context context;
    public final String name;
    public final ShareSettings config;

    public ContextActionCoroutine(Context context, ShareSettings shareSettings, String str, I2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.config = shareSettings;
        this.name = str;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        final c3.u_2 coroutineScope = (c3.u_2) scope;
        // A fresh instance holding the scope runs the body, so the state of this instance is not
        // reused.
        return ((ContextActionCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object scope) {
        ContextActionCoroutine coroutine2 = new ContextActionCoroutine(this.context, this.config, this.name, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object m(Object state) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        c3.u_2 coroutineScope = (c3.u_2) this.result;
        Object failure;
        // Any Throwable from the export is caught. On success the wrapped value is E2.k_2.a; on
        // failure it is T3.d_2.t's result for the throwable.
        try {
            ShareController.INSTANCE.exportSettings(this.context, this.config, this.name);
            failure = E2.k_2.a;
        } catch (Throwable th) {
            Object createFailure = T3.d_2.t(th);
            failure = createFailure;
        }
        return new E2.g_2(failure);
    }
}
