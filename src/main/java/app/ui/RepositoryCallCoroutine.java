/*
 * Calls resolveChild on a FileSystem for an item and key as a coroutine body that never suspends,
 * and returns its result unchanged. Nothing here catches exceptions, so an error from resolveChild
 * fails the coroutine.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.fs2.FileSystem;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import app.results.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RepositoryCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FileSystem repository;
    public final XFile item;
    public final String key;

    public RepositoryCallCoroutine(FileSystem fileSystem, XFile xFile, String str, Continuation continuation) {
        super(2, continuation);
        this.repository = fileSystem;
        this.item = xFile;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RepositoryCallCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not stored; only the three captured values are copied into the new
        // instance.
        return new RepositoryCallCoroutine(this.repository, this.item, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return this.repository.resolveChild(this.item, this.key);
    }
}
