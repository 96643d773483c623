/*
 * Coroutine body that walks a list of triples holding a path, an XFile and an item list. For each
 * one it asks a FileBrowser for the file's children at that path. Each success yields a new triple
 * of path, items and children, in input order. invoke copies itself through create with the scope
 * and runs the body straight through. Unlike the sibling coroutines, it returns the plain list,
 * not a wrapped result.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import app.fs2.XFile;

public final class ResolveEntriesCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object result;
    public final ArrayList entries;
    public final app.media.FileBrowser resolver;

    public ResolveEntriesCoroutine(ArrayList arrayList, app.media.FileBrowser t, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.entries = arrayList;
        this.resolver = t;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        final kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((ResolveEntriesCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        ResolveEntriesCoroutine coroutine2 = new ResolveEntriesCoroutine(this.entries, this.resolver, continuation);
        coroutine2.result = scope;
        return coroutine2;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(state);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
        app.media.FileBrowser resolver = this.resolver;
        ArrayList arrayList = new ArrayList();
        // Each element must be a Triple of String, XFile and List. These casts sit outside the
        // try, so an element of another shape throws and ends the whole call.
        for (kotlin.Triple entry : (ArrayList<kotlin.Triple>) this.entries) {
            String path = (String) entry.getFirst();
            XFile file = (XFile) entry.getSecond();
            List items = (List) entry.getThird();
            Object failure;
            try {
                // The output moves the item list to the second position and puts the listed
                // children last.
                failure = new kotlin.Triple(path, items, resolver.listChildren(file, path));
            } catch (Throwable th) {
                failure = T3.d_2.t(th);
            }
            // A throwing load leaves T3.d_2.t's result here. An kotlin.Result.Failure value becomes null and is
            // skipped, so one bad entry does not stop the rest.
            if (failure instanceof kotlin.Result.Failure) {
                failure = null;
            }
            kotlin.Triple resolved = (kotlin.Triple) failure;
            if (resolved != null) {
                arrayList.add(resolved);
            }
        }
        return arrayList;
    }
}
