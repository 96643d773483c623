/*
 * A coroutine body, started through invoke on a CoroutineScope. It maps each pair of a TrackedItem
 * and an XFile to a pair of that XFile and the matching file under CompareActivity's other root.
 * The other root is rightRoot when sourceSide is 0 and leftRoot otherwise. A pair is dropped when
 * that root is null or DiffUtils finds no child or file for the item's key. The body has no
 * suspension points and returns the collected list, or an empty list if a step throws.
 */
package app.ui;

import com.dormeno.app.ui.CompareActivity;

import app.fs2.XFile;

import java.util.ArrayList;

public final class ResolveLanesContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CompareActivity activity;
    public Object scope;
    public final ArrayList pairs;

    public ResolveLanesContinuation(kotlin.coroutines.Continuation continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.pairs = arrayList;
        this.activity = compareActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        // Each invocation builds a fresh instance through create, so the captured activity and
        // pairs are reused but the scope is not shared between launches.
        return ((ResolveLanesContinuation) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ResolveLanesContinuation resolveLanesContinuation = new ResolveLanesContinuation(continuation, this.activity, this.pairs);
        resolveLanesContinuation.scope = obj;
        return resolveLanesContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArrayList arrayList = this.pairs;
        CompareActivity compareActivity = this.activity;
        Object result;
        try {
            ArrayList arrayList2 = new ArrayList();
            result = arrayList2;
            for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) arrayList) {
                TrackedItem trackedItem = (TrackedItem) pair.getFirst();
                XFile xFile = (XFile) pair.getSecond();
                // The side and roots are read again for every pair, so each step uses the
                // activity's values at that moment.
                XFile root = compareActivity.sourceSide == 0 ? compareActivity.rightRoot : compareActivity.leftRoot;
                kotlin.Pair resolvedPair = null;
                XFile resolveChild = root == null ? null : DiffUtils.resolveChild(root, trackedItem.key);
                if (resolveChild != null) {
                    XFile resolvedFile = DiffUtils.resolveFile(resolveChild);
                    if (resolvedFile != null) {
                        resolvedPair = new kotlin.Pair(xFile, resolvedFile);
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
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        return result instanceof kotlin.Result.Failure ? emptyList : result;
    }
}
