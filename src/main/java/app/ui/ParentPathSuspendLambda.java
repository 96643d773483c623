/*
 * Coroutine body for BrowserViewModel that lists a directory and collapses chains of lone "."
 * entries. It starts from the files of loadNode on the captured item. While the listing is exactly
 * one directory named ".", it replaces the listing with that directory's children, taken from that
 * entry's own file system. The final listing is the coroutine's result, and create copies the
 * captured view model and item for each new continuation.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.List;

public final class ParentPathSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final XFile item;
    public final BrowserViewModel repository;

    public ParentPathSuspendLambda(BrowserViewModel browserViewModel, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = browserViewModel;
        this.item = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ParentPathSuspendLambda) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ParentPathSuspendLambda(this.repository, this.item, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // loadNode gets null as its second argument, and only its files list is used.
        List list = this.repository.loadNode(this.item, null).files;
        // Keep descending while the listing holds only a single "." directory
        while (list.size() == 1 && ((XFile) F2.j_2.o1(list)).isDir && T2.i.a(((XFile) F2.j_2.o1(list)).getName(), ".")) {
            // For example, if the item lists only "." and that lists [a, b], one pass returns [a,
            // b]; an empty listing or a lone file ends the loop at once.
            XFile single = (XFile) F2.j_2.o1(list);
            list = FileSourceFactory.fileSystemOf(single).listFiles(single);
        }
        return list;
    }
}
