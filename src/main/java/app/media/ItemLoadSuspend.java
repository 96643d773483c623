/*
 * Wraps one directory listing as a Kotlin coroutine body. invoke makes a fresh copy bound to the
 * given continuation and runs invokeSuspend. That calls listChildren on the captured FileBrowser
 * for the captured item, with null as second argument, and returns its result.
 */
package app.media;

import app.fs2.XFile;

public final class ItemLoadSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FileBrowser source;
    public final XFile item;

    public ItemLoadSuspend(FileBrowser fileBrowser, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.source = fileBrowser;
        this.item = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ItemLoadSuspend) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ItemLoadSuspend(this.source, this.item, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(object);
        XFile item = this.item;
        // Nothing suspends here, so the body finishes in one step on whatever thread runs the
        // coroutine.
        return this.source.listChildren(item, null);
    }
}
