/*
 * Wraps a single file-cache load as a two-argument coroutine body. invoke builds a fresh instance
 * bound to the same item through create and runs it at once. invokeSuspend returns whatever
 * FileCache.load gives for that item, with no suspension point.
 */
package app.ui;

import app.dialog.FileCache;
import app.fs2.XFile;
import app.util.CoreUtils;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final XFile item;

    public CacheLoadCoroutine(XFile xFile, Continuation continuation) {
        super(2, continuation);
        this.item = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((CacheLoadCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets its own instance carrying the same file and the new continuation, leaving
        // this one untouched.
        return new CacheLoadCoroutine(this.item, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoreUtils.throwOnFailure(obj);
        ConcurrentHashMap entries = FileCache.entries;
        return FileCache.load(this.item);
    }
}
