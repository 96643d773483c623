package app.media;

import java.util.List;

import context.Continuation;
import continuations.ContinuationImpl;
import core.Unit;
import coroutines.CoroutineScope;
import app.xfile.FileTransfer;
import app.xfile.TransferPlan;
import app.xfile.XFile;
import functions.SuspendFunction2;
import intrinsics.CoroutineSingletons;
import lang.IntCounter;
import lang.Intrinsics;
import lang.LongCounter;
import results.ErrorLogger;

/**
 * Totals the files, directories and bytes under the given items by feeding each item into shared
 * counters.
 */
public final class ItemStatsSuspend extends ContinuationImpl implements SuspendFunction2 {
    public final List items;

    public ItemStatsSuspend(List list, Continuation continuation) {
        super(continuation);
        this.items = list;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ItemStatsSuspend) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new ItemStatsSuspend(this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown before any work starts.
        ErrorLogger.throwOnFailure(result);
        List<XFile> list = this.items;
        Intrinsics.e("items", list);
        LongCounter byteCount = new LongCounter();
        IntCounter fileCount = new IntCounter();
        IntCounter dirCount = new IntCounter();
        for (XFile xFile : list) {
            FileTransfer.accumulate(dirCount, fileCount, byteCount, xFile);
        }
        // The counters are passed as files, directories, bytes, which is not the order they are
        // declared in.
        return new TransferPlan(fileCount.value, dirCount.value, byteCount.value);
    }
}
