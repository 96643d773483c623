/*
 * Coroutine body that turns the given items and item map into a validated target list. Unless
 * skipSorting is set, it also builds a map with assignUniqueNames, and it returns both as a Pair.
 * It never suspends, so the Pair is the coroutine's result.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BuildListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final ArrayList items;
    public final LinkedHashMap itemMap;
    public final boolean skipSorting;

    public BuildListCoroutine(Context context, ArrayList arrayList, LinkedHashMap linkedHashMap, boolean z2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.items = arrayList;
        this.itemMap = linkedHashMap;
        this.skipSorting = z2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LinkedHashMap linkedHashMap = this.itemMap;
        return new BuildListCoroutine(this.context, this.items, linkedHashMap, this.skipSorting, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((BuildListCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        ArrayList arrayList = DiffUtils.validateTargets(this.context, this.items, this.itemMap);
        // The supplier passed here always yields false. When skipSorting is true the second
        // element of the Pair is null, so callers must handle that.
        LinkedHashMap linkedHashMap = this.skipSorting ? null : DiffUtils.assignUniqueNames(arrayList, () -> Boolean.FALSE);
        return new kotlin.Pair(arrayList, linkedHashMap);
    }
}
