package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Validates the targets and then, unless skipSorting is set, gives each one a unique name. It
 * returns a pair of the list and the map.
 */
public final class BuildListCoroutine extends K2.i implements S2.p_2 {
    public final Context context;
    public final ArrayList items;
    public final LinkedHashMap itemMap;
    public final boolean skipSorting;

    public BuildListCoroutine(Context context, ArrayList arrayList, LinkedHashMap linkedHashMap, boolean z2, I2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.items = arrayList;
        this.itemMap = linkedHashMap;
        this.skipSorting = z2;
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        LinkedHashMap linkedHashMap = this.itemMap;
        // Each run gets a fresh instance built from the same inputs.
        return new BuildListCoroutine(this.context, this.items, linkedHashMap, this.skipSorting, continuation);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        return ((BuildListCoroutine) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ArrayList arrayList = DiffUtils.validateTargets(this.context, this.items, this.itemMap);
        // When skipSorting is set, the second element of the pair is null instead of a name map.
        LinkedHashMap linkedHashMap = this.skipSorting ? null : DiffUtils.assignUniqueNames(arrayList, FileOps.nameSelector);
        return new E2.e(arrayList, linkedHashMap);
    }
}
