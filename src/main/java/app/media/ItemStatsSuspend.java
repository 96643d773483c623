/*
 * Coroutine body that totals the directories, files and bytes under a list of XFiles. invoke
 * builds a fresh copy via create and runs it at once. Each item goes through
 * FileTransfer.countEntries with the same three counters, and the totals come back as a
 * TransferPlan.
 */
package app.media;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.xfile.FileTransfer;
import app.xfile.TransferPlan;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref.IntRef;
import lang.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import errors.ErrorLogger;
public final class ItemStatsSuspend extends ContinuationImpl implements Function2 {
    public final List items;

    public ItemStatsSuspend(List list, Continuation continuation) {
        super(continuation);
        this.items = list;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ItemStatsSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ItemStatsSuspend(this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        List<XFile> list = this.items;
        Intrinsics.e("items", list);
        // These holders are shared by every countEntries call, so totals build up over the whole
        // list. An empty list gives a plan of zeros.
        LongRef byteCount = new LongRef();
        IntRef fileCount = new IntRef();
        IntRef dirCount = new IntRef();
        for (XFile xFile : list) {
            FileTransfer.countEntries(dirCount, fileCount, byteCount, xFile);
        }
        // The order differs from the call above: the plan takes files, directories, bytes, while
        // countEntries takes directories first.
        return new TransferPlan(fileCount.element, dirCount.element, byteCount.element);
    }
}
