/*
 * A coroutine block that runs CompareActivity.matchEntries over the given items against the
 * activity's rightRoot and returns that result. invoke builds a fresh instance through create,
 * carrying the same activity and list, and runs it from the start. The block has no suspension
 * points, so invokeSuspend finishes in a single call.
 */
package app.media;

import com.dormeno.app.ui.CompareActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import errors.ErrorLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import java.util.ArrayList;

public final class CompareContinuation2 extends ContinuationImpl implements Function2 {
    public final CompareActivity activity;
    public final ArrayList items;

    public CompareContinuation2(Continuation continuation, CompareActivity compareActivity, ArrayList arrayList) {
        super(continuation);
        this.activity = compareActivity;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((CompareContinuation2) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CompareContinuation2(continuation, this.activity, this.items);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with is a failure, before any matching starts.
        ErrorLogger.throwOnFailure(object);
        CompareActivity compareActivity = this.activity;
        // rightRoot is read when the block runs, not when the block is created, so a later change
        // to it is seen.
        return CompareActivity.matchEntries(compareActivity, this.items, compareActivity.rightRoot);
    }
}
