package app.ui;

import com.dormeno.app.ui.CompareActivity;

import app.fs2.XFile;

import java.util.ArrayList;

/**
 * Maps each (TrackedItem, XFile) pair to (XFile, file resolved by the item's key on the other
 * side).
 */
public final class ResolveLanesContinuation extends K2.i implements S2.p_2 {
    public final CompareActivity activity;
    public Object scope;
    public final ArrayList pairs;

    public ResolveLanesContinuation(I2.d_2 continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.pairs = arrayList;
        this.activity = compareActivity;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((ResolveLanesContinuation) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        ResolveLanesContinuation resolveLanesContinuation = new ResolveLanesContinuation(continuation, this.activity, this.pairs);
        resolveLanesContinuation.scope = obj;
        return resolveLanesContinuation;
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        c3.u_2 coroutineScope = (c3.u_2) this.scope;
        ArrayList arrayList = this.pairs;
        CompareActivity compareActivity = this.activity;
        Object result;
        try {
            ArrayList arrayList2 = new ArrayList();
            result = arrayList2;
            for (E2.e pair : (ArrayList<E2.e>) arrayList) {
                TrackedItem trackedItem = (TrackedItem) pair.X;
                XFile xFile = (XFile) pair.Y;
                // sourceSide 0 resolves against the right root; any other value resolves against
                // the left.
                XFile root = compareActivity.sourceSide == 0 ? compareActivity.rightRoot : compareActivity.leftRoot;
                E2.e resolvedPair = null;
                // Pairs with no root, no child or no resolved file are dropped rather than failing
                // the list.
                XFile resolveChild = root == null ? null : DiffUtils.resolveChild(root, trackedItem.key);
                if (resolveChild != null) {
                    XFile resolvedFile = DiffUtils.resolveFile(resolveChild);
                    if (resolvedFile != null) {
                        resolvedPair = new E2.e(xFile, resolvedFile);
                    }
                }
                if (resolvedPair != null) {
                    arrayList2.add(resolvedPair);
                }
            }
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        // A failure yields an empty list.
        F2.t_2 emptyList = F2.t_2.X;
        return result instanceof E2.f_2 ? emptyList : result;
    }
}
