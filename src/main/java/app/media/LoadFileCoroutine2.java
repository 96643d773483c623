/*
 * Coroutine body that lists the top of a server's mount. It resolves the mount point for the
 * node's connection, makes a directory XFile at "/" there and loads its children. It returns them
 * in a PageCacheRecord tagged with the requested path.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.fs2.XFile;

public final class LoadFileCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BrowserViewModel owner;
    public final ServerNode dispatcher;
    public final String path;

    public LoadFileCoroutine2(ServerNode serverNode, BrowserViewModel browserViewModel, kotlin.coroutines.Continuation continuation, String path) {
        super(2, continuation);
        this.owner = browserViewModel;
        this.dispatcher = serverNode;
        this.path = path;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadFileCoroutine2) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each new run gets a fresh instance carrying the same captured node, view model and path.
        return new LoadFileCoroutine2(this.dispatcher, this.owner, continuation, this.path);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        BrowserViewModel browserViewModel = this.owner;
        String mountPoint = browserViewModel.mountPointOf(this.dispatcher.conn);
        // The body has no suspension point, so it returns its record directly instead of
        // COROUTINE_SUSPENDED.
        XFile root = new XFile(mountPoint, "/", true, 0L, 0L, false, false, null, 248);
        return new PageCacheRecord(this.path, root, browserViewModel.loadChildren(root, null), null);
    }
}
