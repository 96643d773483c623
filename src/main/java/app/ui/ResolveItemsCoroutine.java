/*
 * Coroutine body that refreshes file metadata in two passes. First it resolves each folder, and
 * the source when there is one, through its file system into the resolved map. Then it loads a
 * node for each key and file pair in entries into results. Both maps are filled in place, so
 * callers read them after the call returns; invoke runs the body directly and always returns Unit.
 */
package app.ui;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ResolveItemsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ArrayList entries;
    public final ArrayList folders;
    public final HashMap resolved;
    public final BrowserViewModel repo;
    public Object scope;
    public final XFile source;
    public final HashMap results;

    public ResolveItemsCoroutine(ArrayList arrayList, XFile xFile, HashMap hashMap, ArrayList arrayList2, HashMap hashMap2, BrowserViewModel browserState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.folders = arrayList;
        this.source = xFile;
        this.resolved = hashMap;
        this.entries = arrayList2;
        this.results = hashMap2;
        this.repo = browserState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets a fresh instance sharing the same lists and maps, so results land in the
        // caller's maps.
        HashMap hashMap = this.results;
        ArrayList arrayList = this.folders;
        HashMap hashMap2 = this.resolved;
        ArrayList arrayList2 = this.entries;
        ResolveItemsCoroutine resolveItemsCoroutine = new ResolveItemsCoroutine(arrayList, this.source, hashMap2, arrayList2, hashMap, this.repo, continuation);
        resolveItemsCoroutine.scope = obj;
        return resolveItemsCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        ResolveItemsCoroutine resolveItemsCoroutine = (ResolveItemsCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resolveItemsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.source;
        // A null source adds nothing to the files walked below.
        List list = xFile != null ? u.g_2.c0(xFile) : kotlin.collections.EmptyList.INSTANCE;
        Iterator iterator = F2.j_2.X0(F2.j_2.l1(this.folders, list)).iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            Object value = null;
            if (!hasNext) {
                break;
            }
            XFile file = (XFile) iterator.next();
            // Only local and SAF files are re-resolved
            if (F2.E_2.X0(new String[]{"file", "saf"}).contains(file.scheme)) {
                Object result;
                try {
                    result = FileSourceFactory.fileSystemOf(file).resolve(file.path);
                } catch (Throwable th) {
                    result = T3.d_2.t(th);
                }
                if (!(result instanceof kotlin.Result.Failure)) {
                    value = result;
                }
                // A result of type kotlin.Result.Failure counts as no value.
                XFile resolvedFile = (XFile) value;
                // An exception or a null result from resolve both lead to a copy of the original
                // file, so every file or saf entry gets a value.
                if (resolvedFile == null) {
                    resolvedFile = XFile.copy(file, null, null, false, 0L, 0L, false, false, null, false, null, null, 8095);
                }
                this.resolved.put(file, resolvedFile);
            }
        }
        // Each pair is a key and a file; the key maps to the node returned by loadNode.
        for (kotlin.Pair pair : (ArrayList<kotlin.Pair>) this.entries) {
            String key = (String) pair.getFirst();
            XFile file = (XFile) pair.getSecond();
            HashMap hashMap = this.results;
            BrowserViewModel browserState = this.repo;
            try {
                T2.i.b(file);
                hashMap.put(key, browserState.loadNode(file, null));
            } catch (Throwable th) {
                T3.d_2.t(th);
            }
        }
        return E2.k_2.a;
    }
}
