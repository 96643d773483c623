package app.media;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

import app.xfile.XFile;

/**
 * For each (CompareItem, XFile) pair, looks up the item's key under the root of the other side and
 * collects (xFile, counterpart) pairs.
 */
public final class ComparePairCollector extends c2.i implements k2.p_2 {

    public Object scope;

    public final ArrayList pairs;

    public final CompareActivity compareActivity;

    public ComparePairCollector(a2.d_2 continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(continuation);
        this.pairs = arrayList;
        this.compareActivity = compareActivity;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 scope = (u2.t_2) obj;
        return ((ComparePairCollector) h((a2.d_2) obj2, scope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        ArrayList arrayList = this.pairs;
        ComparePairCollector collector = new ComparePairCollector(continuation, compareActivity, arrayList);
        collector.scope = obj;
        return collector;
    }

    @Override
    public final Object j(Object obj) {
        Object result;
        b2.a_2 suspended = b2.a_2.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        u2.t_2 scope = (u2.t_2) this.scope;
        ArrayList arrayList = this.pairs;
        final CompareActivity compareActivity = this.compareActivity;
        try {
            ArrayList list = new ArrayList<>();
            result = list;
            for (W1.c_2 pair : (ArrayList<W1.c_2>) arrayList) {
                CompareItem compareItem = (CompareItem) pair.X;
                XFile xFile = (XFile) pair.Y;
                // The counterpart is looked up under the root of the side that is not active
                XFile otherRoot = compareActivity.activeSide == 0 ? compareActivity.rightRoot : compareActivity.leftRoot;
                W1.c_2 matchedPair = null;
                // If the root is null or the child does not resolve to an existing file, no pair
                // is added, so the result can be shorter than pairs.
                XFile candidate = otherRoot == null ? null : FileUtilsKt.resolveChild(otherRoot, compareItem.key);
                if (candidate != null) {
                    XFile existing = FileUtilsKt.resolveExisting(candidate);
                    if (existing != null) {
                        matchedPair = new W1.c_2(xFile, existing);
                    }
                }
                if (matchedPair != null) {
                    list.add(matchedPair);
                }
            }
        }
        catch (Throwable th) {
            // A Throwable thrown in the loop is caught and handed to l3.d_2.E instead of
            // propagating.
            result = l3.d_2.E(th);
        }
        X1.r_2 emptyList = X1.r_2.X;
        // A W1.d_2 result becomes emptyList, so matches found before a throw are discarded.
        return result instanceof W1.d_2 ? emptyList : result;
    }
}
