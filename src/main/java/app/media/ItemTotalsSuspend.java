package app.media;

import app.xfile.FileTransfer;
import app.xfile.TransferPlan;
import app.xfile.XFile;

import java.util.List;

/**
 * Coroutine body that totals directories, files and size over a list of XFile items into a
 * TransferPlan.
 */
public final class ItemTotalsSuspend extends c2.i implements k2.p_2 {
    public final List items;

    public ItemTotalsSuspend(List list, a2.d_2 continuation) {
        super(continuation);
        this.items = list;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        // Builds a fresh instance bound to the continuation and runs it at once.
        return ((ItemTotalsSuspend) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        return new ItemTotalsSuspend(this.items, continuation);
    }

    @Override
    public final Object j(Object object) {
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(object);
        List items = this.items;
        l2.h_2.e("items", items);
        l2.n_2 totalSize = new l2.n_2();
        l2.m_2 fileCount = new l2.m_2();
        l2.m_2 dirCount = new l2.m_2();
        for (XFile xFile : (Iterable<XFile>) items) {
            // addToTotals takes dir, file, size, but TransferPlan takes file, dir, size. Keep both
            // orders in mind when editing.
            FileTransfer.addToTotals(dirCount, fileCount, totalSize, xFile);
        }
        return new TransferPlan(fileCount.X, dirCount.X, totalSize.X);
    }
}
