package app.media;

import app.xfile.XFile;

/**
 * Lists the root of a server's mount point and wraps that listing, together with the requested
 * path, in a cache record.
 */
public final class LoadFileCoroutine2 extends c2.i implements k2.p_2 {
    public final BrowserViewModel owner;
    public final ServerNode dispatcher;
    public final String path;

    public LoadFileCoroutine2(ServerNode serverNode, BrowserViewModel browserViewModel, a2.d_2 continuation, String path) {
        super(continuation);
        this.owner = browserViewModel;
        this.dispatcher = serverNode;
        this.path = path;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((LoadFileCoroutine2) h((a2.d_2) continuation, (u2.t_2) scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each launch gets a fresh instance, so every run has its own continuation.
        return new LoadFileCoroutine2(this.dispatcher, this.owner, continuation, this.path);
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        BrowserViewModel browserViewModel = this.owner;
        String mountPoint = browserViewModel.mountPointOf(this.dispatcher.conn);
        // A synthetic root entry at "/" marked as a directory, used as the parent for
        // loadChildren.
        XFile root = new XFile(mountPoint, "/", true, 0L, 0L, false, false, null, 248);
        return new PageCacheRecord(this.path, root, browserViewModel.loadChildren(root, null), null);
    }
}
