/*
 * Totals a list of files for a transfer as a coroutine body. invokeSuspend passes each XFile to
 * FileTransfer.countEntries, which adds into shared Ref holders, and then packs the counts into a
 * TransferPlan. create and invoke only rebuild the lambda around the same list for a new
 * continuation.
 */
package app.media;

import app.xfile.FileTransfer;
import app.xfile.TransferPlan;
import app.fs2.XFile;

import java.util.List;

public final class ItemTotalsSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List items;

    public ItemTotalsSuspend(List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ItemTotalsSuspend) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ItemTotalsSuspend(this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(object);
        List items = this.items;
        l2.h_2.e("items", items);
        // Ref holders let countEntries add to one running total across all items, so an empty list
        // yields a plan of zeros.
        kotlin.jvm.internal.Ref.LongRef totalSize = new kotlin.jvm.internal.Ref.LongRef();
        kotlin.jvm.internal.Ref.IntRef fileCount = new kotlin.jvm.internal.Ref.IntRef();
        kotlin.jvm.internal.Ref.IntRef dirCount = new kotlin.jvm.internal.Ref.IntRef();
        for (XFile xFile : (Iterable<XFile>) items) {
            FileTransfer.countEntries(dirCount, fileCount, totalSize, xFile);
        }
        // The argument order differs between the two calls: countEntries takes directories before
        // files, while TransferPlan takes files before directories.
        return new TransferPlan(fileCount.element, dirCount.element, totalSize.element);
    }
}
