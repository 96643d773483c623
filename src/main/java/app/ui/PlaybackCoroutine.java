/*
 * Coroutine body that returns the owner's loadNode result for the captured file and name. invoke
 * builds a fresh copy through create for the given continuation and runs it. invokeSuspend has no
 * suspension point, so the load runs within a single resumption.
 */
package app.ui;

import app.fs2.XFile;

public final class PlaybackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel owner;
    public final XFile file;
    public final String name;

    public PlaybackCoroutine(kotlin.coroutines.Continuation continuation, BrowserViewModel browserViewModel, XFile xFile, String str) {
        super(2, continuation);
        this.owner = browserViewModel;
        this.file = xFile;
        this.name = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((PlaybackCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        XFile xFile = this.file;
        String str = this.name;
        // All three captured values go to the new instance, so every run loads the same file and
        // name.
        return new PlaybackCoroutine(continuation, this.owner, xFile, str);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(result);
        // Whatever loadNode returns is handed back unchanged as this coroutine's result.
        return this.owner.loadNode(this.file, this.name);
    }
}
