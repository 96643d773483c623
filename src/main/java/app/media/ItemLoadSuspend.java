package app.media;

import app.xfile.XFile;

/**
 * Coroutine body that loads the children of one item through its FileBrowser.
 */
public final class ItemLoadSuspend extends c2.i implements k2.p_2 {
    public final FileBrowser source;
    public final XFile item;

    public ItemLoadSuspend(FileBrowser fileBrowser, XFile xFile, a2.d_2 continuation) {
        super(continuation);
        this.source = fileBrowser;
        this.item = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((ItemLoadSuspend) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        return new ItemLoadSuspend(this.source, this.item, continuation);
    }

    @Override
    public final Object j(Object object) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(object);
        XFile item = this.item;
        // Nothing suspends here. The result is returned as is, and anything thrown propagates to
        // the caller.
        return this.source.loadChildren(item, null);
    }
}
