/*
 * For each pair of a CompareItem and an XFile, looks for a file at the item's key under the
 * compare root opposite the active side. When that file exists, it collects a pair of the original
 * XFile and the counterpart. invoke builds a fresh instance through create, which shares the pairs
 * list and activity and stores the scope, then runs invokeSuspend once; nothing in it suspends.
 * Items without a counterpart are skipped, so the result keeps input order but can be shorter than
 * the input.
 */
package app.media;

import com.dormeno.app.ui.CompareActivity;

import java.util.ArrayList;

import app.fs2.XFile;

public final class ComparePairCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Set by create from the coroutine scope; invokeSuspend only casts it.
     */
    public Object scope;

    public final ArrayList pairs;

    public final CompareActivity compareActivity;

    public ComparePairCollector(kotlin.coroutines.Continuation continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(2, continuation);
        this.pairs = arrayList;
        this.compareActivity = compareActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ComparePairCollector) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ArrayList arrayList = this.pairs;
        ComparePairCollector collector = new ComparePairCollector(continuation, compareActivity, arrayList);
        collector.scope = obj;
        return collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArrayList arrayList = this.pairs;
        final CompareActivity compareActivity = this.compareActivity;
        try {
            ArrayList list = new ArrayList<>();
            result = list;
            // Each element must be a kotlin.Pair with a CompareItem first and an XFile second;
            // otherwise a cast throws and the catch below takes over.
            for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) arrayList) {
                CompareItem compareItem = (CompareItem) pair.getFirst();
                XFile xFile = (XFile) pair.getSecond();
                // The counterpart is looked up under the root of the side that is not active
                XFile otherRoot = compareActivity.activeSide == 0 ? compareActivity.rightRoot : compareActivity.leftRoot;
                kotlin.Pair matchedPair = null;
                // With no root on the other side, or no child for the key, the item is skipped.
                // Example: active side 0 with rightRoot null means no item matches and an empty
                // list is returned.
                XFile candidate = otherRoot == null ? null : FileUtilsKt.resolveChild(otherRoot, compareItem.key);
                if (candidate != null) {
                    // The candidate counts only if resolveExisting returns non-null, and that
                    // returned file, not the candidate, goes into the pair.
                    XFile existing = FileUtilsKt.resolveExisting(candidate);
                    if (existing != null) {
                        matchedPair = new kotlin.Pair(xFile, existing);
                    }
                }
                if (matchedPair != null) {
                    list.add(matchedPair);
                }
            }
        }
        catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        // A kotlin.Result.Failure result becomes emptyList, so matches found before a throw are discarded.
        return result instanceof kotlin.Result.Failure ? emptyList : result;
    }
}
