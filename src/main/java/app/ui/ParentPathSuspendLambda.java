package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.List;

public final class ParentPathSuspendLambda extends K2.i implements S2.p_2 {
    public final XFile item;
    public final BrowserViewModel repository;

    public ParentPathSuspendLambda(BrowserViewModel browserViewModel, XFile xFile, I2.d_2 continuation) {
        super(2, continuation);
        this.repository = browserViewModel;
        this.item = xFile;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 scope = (c3.u_2) obj;
        return ((ParentPathSuspendLambda) i((I2.d_2) obj2, scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new ParentPathSuspendLambda(this.repository, this.item, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        // Only the first level comes through the view model; deeper levels are listed by their own
        // file source.
        List list = this.repository.loadNode(this.item, null).files;
        // Keep descending while the listing holds only a single "." directory
        while (list.size() == 1 && ((XFile) F2.j_2.o1(list)).isDir && T2.i.a(((XFile) F2.j_2.o1(list)).getName(), ".")) {
            XFile single = (XFile) F2.j_2.o1(list);
            list = FileSourceFactory.forFile(single).listFiles(single);
        }
        return list;
    }
}
