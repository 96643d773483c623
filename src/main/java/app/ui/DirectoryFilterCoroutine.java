/*
 * Coroutine body that narrows a list of AppFolder entries to those whose file.path names an
 * existing directory on disk. It returns a new ArrayList in the original order and does not change
 * the input list. invoke creates a new instance with the same list and runs invokeSuspend
 * directly.
 */
package app.ui;

import app.dialog.AppFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DirectoryFilterCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List files;

    public DirectoryFilterCoroutine(List list,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.files = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((DirectoryFilterCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DirectoryFilterCoroutine(this.files, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        Collection arrayList = new ArrayList<>();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            AppFolder folder = (AppFolder) next;
            File file = new File(folder.file.path);
            // File.isDirectory is false for regular files and also for paths that do not exist or
            // cannot be read, so all of these are dropped. An empty input yields an empty list.
            if (file.isDirectory()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
