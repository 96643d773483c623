package app.ui;

import app.dialog.AppFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the folders whose path is currently a directory. Missing paths and plain files are
 * dropped, order is preserved, and a new list is returned.
 */
public final class DirectoryFilterCoroutine extends K2.i implements S2.p_2 {
    public final List files;

    public DirectoryFilterCoroutine(List list,
            I2.d_2 continuation) {
        super(2, continuation);
        this.files = list;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        c3.u_2 coroutineScope = (c3.u_2) obj;
        return ((DirectoryFilterCoroutine) i((I2.d_2) obj2, coroutineScope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new DirectoryFilterCoroutine(this.files, continuation);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        Collection arrayList = new ArrayList<>();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            AppFolder folder = (AppFolder) next;
            File file = new File(folder.file.path);
            if (file.isDirectory()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
