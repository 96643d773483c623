package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two-argument coroutine body that only runs DiffUtils.applyRename with the captured values; it
 * never suspends.
 */
public final class ScanCoroutine extends K2.i implements S2.p_2 {
    public final Context $ctx;
    public final ArrayList $files;
    public final List $knownRoots;
    public final HashMap $oldIndex;
    public final T2.n_2 $post;

    public ScanCoroutine(Context context, ArrayList arrayList, List list, HashMap hashMap, T2.n_2 counter, I2.d_2 continuation) {
        super(2, continuation);
        this.$ctx = context;
        this.$files = arrayList;
        this.$knownRoots = list;
        this.$oldIndex = hashMap;
        this.$post = counter;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ScanCoroutine scanCoroutine = (ScanCoroutine) i((I2.d_2) obj2, (c3.u_2) obj);
        E2.k_2 unit = E2.k_2.a;
        scanCoroutine.m(unit);
        return unit;
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        // Each launch gets a fresh instance sharing the same captured list and maps, bound to the
        // new continuation.
        return new ScanCoroutine(this.$ctx, this.$files, this.$knownRoots, this.$oldIndex, this.$post, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        DiffUtils.applyRename(this.$ctx, this.$files, this.$knownRoots, this.$oldIndex, new F2.r_2(3, this.$post));
        return E2.k_2.a;
    }
}
