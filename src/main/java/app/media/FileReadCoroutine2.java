/*
 * Coroutine body that opens a repository at the stored path through TwigUtil.openRepository and
 * yields it, or null when opening fails. invoke makes a fresh instance via create, which carries
 * over the path and stores the scope, then runs invokeSuspend once with Unit. The body has no
 * suspension point, so it finishes in that one step.
 */
package app.media;

import java.io.File;

import app.twig.TwigUtil;

public final class FileReadCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final String path;

    public FileReadCoroutine2(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((FileReadCoroutine2) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        FileReadCoroutine2 fileReadCoroutine2 = new FileReadCoroutine2(this.path, continuation);
        fileReadCoroutine2.scope = obj;
        return fileReadCoroutine2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        String str = this.path;
        Object result;
        try {
            // Any Throwable from opening is caught, and l3.d_2.E(th) becomes the result.
            result = TwigUtil.openRepository(new File(str));
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // A result that is a kotlin.Result.Failure turns into null; any other value is returned as
        // is.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
