package app.media;

import java.util.concurrent.ConcurrentHashMap;

import a2.Continuation;
import app.dialogs.FileNameResolver;
import app.xfile.XFile;
import b2.CoroutineSingletons;
import c2.SuspendLambda;
import k2.Function2;
import u2.CoroutineScope;
import W1.Unit;
import l3.ErrorLogger;

/**
 * Resolves the display name of one file inside a coroutine and returns it directly without
 * suspending.
 */
public final class CacheLoadCoroutine extends SuspendLambda implements Function2 {
    public final XFile source;

    public CacheLoadCoroutine(XFile xFile, Continuation continuation) {
        super(continuation);
        this.source = xFile;
    }

    @Override // k2.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheLoadCoroutine) h((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // c2.SuspendLambda
    public final Continuation h(Continuation continuation, Object obj) {
        return new CacheLoadCoroutine(this.source, continuation);
    }

    @Override // c2.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        ConcurrentHashMap concurrentHashMap = FileNameResolver.CACHE;
        return FileNameResolver.resolveName(this.source);
    }
}
