package app.media;

import java.util.ArrayList;
import java.util.HashMap;

import a2.Continuation;
import app.xfile.XFile;
import b2.CoroutineSingletons;
import c2.SuspendLambda;
import k2.Function2;
import l2.Intrinsics;
import l3.ErrorLogger;
import u2.CoroutineScope;
import W1.Pair;
import W1.Unit;

/**
 * Loads the children of every (name, folder) pair into results, keyed by the name.
 */
public final class ResultCollectCoroutine extends SuspendLambda implements Function2 {
    public Object input;
    public final ArrayList entries;
    public final HashMap results;
    public final FileBrowser loader;

    public ResultCollectCoroutine(ArrayList arrayList, HashMap map, FileBrowser fileBrowser, Continuation continuation) {
        super(continuation);
        this.entries = arrayList;
        this.results = map;
        this.loader = fileBrowser;
    }

    @Override // k2.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResultCollectCoroutine resultCollectCoroutine = (ResultCollectCoroutine) h((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        // The produced value is dropped. Callers read the outcome from the shared results map.
        resultCollectCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // c2.SuspendLambda
    public final Continuation h(Continuation continuation, Object obj) {
        HashMap map = this.results;
        FileBrowser fileBrowser = this.loader;
        ArrayList arrayList = this.entries;
        ResultCollectCoroutine resultCollectCoroutine = new ResultCollectCoroutine(arrayList, map, fileBrowser, continuation);
        // Keeps the scope handed in at start, and invokeSuspend reads it back from here.
        resultCollectCoroutine.input = obj;
        return resultCollectCoroutine;
    }

    @Override // c2.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.input;
        ArrayList arrayList = this.entries;
        for (Pair pair : (ArrayList<Pair>) arrayList) {
            String str = (String) pair.first;
            XFile xFile2 = (XFile) pair.second;
            HashMap map = this.results;
            FileBrowser fileBrowser = this.loader;
            // A failure on one entry is logged and skipped, so the other entries still load. A
            // failed name gets no key in results. A repeated name keeps the last successful load.
            try {
                Intrinsics.b(xFile2);
                map.put(str, fileBrowser.loadChildren(xFile2, null));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
        }
        return Unit.INSTANCE;
    }
}
