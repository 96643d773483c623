package app.media;

import app.xfile.FileSystemRegistry;
import app.xfile.XFile;

import java.util.ArrayList;

/**
 * Coroutine body that deletes each item through the file system registered for it.
 */
public final class ProcessItemsCoroutine extends c2.i implements k2.p_2 {
    public final ArrayList items;
    public Object scope;

    public ProcessItemsCoroutine(ArrayList arrayList, a2.d_2 continuation) {
        super(continuation);
        this.items = arrayList;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((ProcessItemsCoroutine) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each start gets a fresh instance carrying the scope.
        ProcessItemsCoroutine processItemsCoroutine = new ProcessItemsCoroutine(this.items, continuation);
        processItemsCoroutine.scope = obj;
        return processItemsCoroutine;
    }

    @Override
    public final Object j(Object obj) {
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 coroutineScope = (u2.t_2) this.scope;
        ArrayList list = this.items;
        Object result;
        try {
            // Items are deleted in list order. The first exception stops the loop, so later items
            // stay in place and earlier deletions remain done.
            for (XFile xFile : (ArrayList<XFile>) list) {
                FileSystemRegistry.fileSystemOf(xFile).delete(xFile);
            }
            result = W1.i.a;
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        // Returns the failure or null; exceptions are not rethrown.
        return W1.e_2.a(result);
    }
}
