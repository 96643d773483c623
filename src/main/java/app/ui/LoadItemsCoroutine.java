package app.ui;

import java.util.ArrayList;

import app.anim.FileStorage;
import app.dialog.EntryItem;
import app.fs2.XFile;

/**
 * Pairs every child of the storage root with its EntryItem and returns the list wrapped in E2.g_2.
 */
public final class LoadItemsCoroutine extends K2.i implements S2.p_2 {

    public Object result;
    public final FileStorage repository;

    public LoadItemsCoroutine(FileStorage fileStorage, I2.d_2 continuation) {
        super(2, continuation);
        this.repository = fileStorage;
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        final c3.u_2 coroutineScope = (c3.u_2) scope;
        return ((LoadItemsCoroutine) i((I2.d_2) continuation, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object scope) {
        LoadItemsCoroutine coroutine2 = new LoadItemsCoroutine(this.repository, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object m(Object state) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        c3.u_2 coroutineScope = (c3.u_2) this.result;
        Object failure;
        try {
            Iterable listChildren = FileStorage.getInstance().listChildren(FileStorage.getInstance().getRootPath());
            ArrayList arrayList = new ArrayList(F2.l_2.N0(listChildren, 10));
            // The list is assigned before the loop, but a throw from listChildren or getEntry
            // replaces it. A partial list is therefore never returned.
            failure = arrayList;
            for (XFile next : (Iterable<XFile>) listChildren) {
                EntryItem entry = FileStorage.getInstance().getEntry(next);
                // The pairs keep the listing order, with the file first and the entry second.
                arrayList.add(new E2.e(next, entry));
            }
        } catch (Throwable th) {
            Object createFailure = T3.d_2.t(th);
            failure = createFailure;
        }
        return new E2.g_2(failure);
    }
}
