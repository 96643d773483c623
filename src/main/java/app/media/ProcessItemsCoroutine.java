/*
 * Coroutine body that deletes each file in items through the file system FileSourceFactory gives
 * for that file. invoke makes a new instance bound to the given scope and runs it. create passes
 * on the same items list, so every run works on one shared list. The outcome, success or a caught
 * exception, is passed through W1.e_2.a and returned.
 */
package app.media;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.ArrayList;

public final class ProcessItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ArrayList items;
    public Object scope;

    public ProcessItemsCoroutine(ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ProcessItemsCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ProcessItemsCoroutine processItemsCoroutine = new ProcessItemsCoroutine(this.items, continuation);
        // The scope is stored so invokeSuspend can read it back after create.
        processItemsCoroutine.scope = obj;
        return processItemsCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ArrayList list = this.items;
        Object result;
        try {
            // Files are deleted in list order. An exception from any delete stops the loop, so
            // earlier files stay deleted and later ones are never tried; an empty list deletes
            // nothing.
            for (XFile xFile : (ArrayList<XFile>) list) {
                FileSourceFactory.fileSystemOf(xFile).delete(xFile);
            }
            result = W1.i.a;
        } catch (Throwable th) {
            result = l3.d_2.E(th);
        }
        return W1.e_2.a(result);
    }
}
