/*
 * Suspend lambda that resolves a display name for one XFile through FileNameResolver.resolveName
 * and returns that name as the coroutine's result. invoke builds a fresh instance for the given
 * continuation through create, then runs its body once with Unit. The body has no suspension
 * point, so the result comes back in a single step.
 */
package app.media;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.Continuation;
import app.dialogs.FileNameResolver;
import app.fs2.XFile;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import errors.ErrorLogger;
public final class CacheLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The file to resolve; create copies it into every new instance, so each run works on the same
     * file.
     */
    public final XFile source;

    public CacheLoadCoroutine(XFile xFile, Continuation continuation) {
        // Arity 2 matches Function2: the scope argument and the continuation.
        super(2, continuation);
        this.source = xFile;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast here; the new instance ignores it and resolves the name
        // from source.
        return ((CacheLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheLoadCoroutine(this.source, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Runs before any work, so the resumed value is checked before resolving starts.
        ErrorLogger.throwOnFailure(obj);
        ConcurrentHashMap concurrentHashMap = FileNameResolver.CACHE;
        // Returned directly, with no suspension, as the coroutine's value.
        return FileNameResolver.resolveName(this.source);
    }
}
