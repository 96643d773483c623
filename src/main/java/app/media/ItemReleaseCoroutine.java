package app.media;

/**
 * Coroutine body that deletes releaseRef through the file system registered for it.
 */
public final class ItemReleaseCoroutine extends c2.i implements k2.p_2 {
    public Object targetItem;
    public final app.xfile.XFile releaseRef;

    public ItemReleaseCoroutine(app.xfile.XFile xFile, a2.d_2 continuation) {
        super(continuation);
        this.releaseRef = xFile;
    }

    @Override
    public final Object g(Object obj, Object continuation) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((ItemReleaseCoroutine) h((a2.d_2) continuation, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each start gets a new instance holding the scope it runs in.
        ItemReleaseCoroutine itemReleaseCoroutine = new ItemReleaseCoroutine(this.releaseRef, continuation);
        itemReleaseCoroutine.targetItem = obj;
        return itemReleaseCoroutine;
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.targetItem;
        app.xfile.XFile xFile = this.releaseRef;
        Object result;
        // A failed delete is caught and returned inside the result instead of being thrown to the
        // caller.
        try {
            app.xfile.FileSystemRegistry.fileSystemOf(xFile).delete(xFile);
            result = W1.i.a;
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        return W1.e_2.a(result);
    }
}
