/*
 * Runs DiffUtils.applyRename as a coroutine body, passing the captured context, file list, known
 * roots and old index together with a callback that adds one to $post.element each time
 * applyRename calls it. create builds a new instance for each start with the same captured values.
 * invoke runs the body straight through, without suspending, and returns Unit.
 */
package app.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ScanCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $ctx;
    public final ArrayList $files;
    public final List $knownRoots;
    public final HashMap $oldIndex;
    /**
     * The caller's IntRef is shared by reference, so every increment made by the callback is
     * visible to the code that passed it in.
     */
    public final kotlin.jvm.internal.Ref.IntRef $post;

    public ScanCoroutine(Context context, ArrayList arrayList, List list, HashMap hashMap, kotlin.jvm.internal.Ref.IntRef counter, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
        this.$files = arrayList;
        this.$knownRoots = list;
        this.$oldIndex = hashMap;
        this.$post = counter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScanCoroutine scanCoroutine = (ScanCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body does not suspend, so invokeSuspend finishes before invoke returns, and its
        // result is not used.
        scanCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ScanCoroutine(this.$ctx, this.$files, this.$knownRoots, this.$oldIndex, this.$post, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // The callback is the only thing that changes $post, adding one per call.
        DiffUtils.applyRename(this.$ctx, this.$files, this.$knownRoots, this.$oldIndex, (kotlin.jvm.functions.Function0<kotlin.Unit>) () -> { this.$post.element++; return kotlin.Unit.INSTANCE; });
        return E2.k_2.a;
    }
}
