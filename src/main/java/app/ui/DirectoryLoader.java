/*
 * Coroutine body that unlocks a repository from a directory and a key, then lists its root. invoke
 * builds a fresh instance through create and runs it at once. The result is a Pair of the path
 * returned by unlockRepo and the listed entries.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import app.util.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class DirectoryLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserViewModel repository;
    public final XFile directory;
    public final String key;

    public DirectoryLoader(Continuation continuation, BrowserViewModel browserViewModel, XFile directory, String key) {
        super(2, continuation);
        this.repository = browserViewModel;
        this.directory = directory;
        this.key = key;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((DirectoryLoader) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        XFile directory = this.directory;
        String key = this.key;
        return new DirectoryLoader(continuation, repository, directory, key);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The body has no suspension point, so the unlock and the listing run to completion on
        // whatever thread runs this coroutine, and any exception from either reaches the caller.
        String path = this.repository.unlockRepo(this.directory, this.key);
        // Lists the root of the unlocked repository.
        List entries = FileSourceFactory.forScheme(path).listFiles(new XFile(path, "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184));
        return new Pair(path, entries);
    }
}
