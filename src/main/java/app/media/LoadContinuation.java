/*
 * Coroutine body that calls store.createFile(file, key) once and returns its result as the
 * coroutine's value. create copies the three captured values onto a fresh instance bound to the
 * given completion, and the body never suspends.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import errors.ErrorLogger;
import app.fs2.FileSystem;
import app.fs2.XFile;

public final class LoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final XFile file;
    public final String key;
    public final FileSystem store;

    public LoadContinuation(FileSystem fileSystem, XFile xFile, String str, Continuation continuation) {
        super(2, continuation);
        this.store = fileSystem;
        this.file = xFile;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke receives the scope first and the completion second, and create takes them in
        // the same order.
        return ((LoadContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadContinuation(this.store, this.file, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before createFile is called.
        ErrorLogger.throwOnFailure(obj);
        FileSystem fileSystem = this.store;
        XFile xFile = this.file;
        String str = this.key;
        // Any exception from createFile propagates to whoever runs this coroutine.
        return fileSystem.createFile(xFile, str);
    }
}
