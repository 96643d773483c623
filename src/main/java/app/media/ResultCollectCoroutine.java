/*
 * Suspend lambda that lists the children of several folders and stores each listing by key. For
 * every (String, XFile) pair in entries it calls FileBrowser.listChildren with a null second
 * argument and puts the result into results under the pair's first value. A failure on one pair is
 * logged and skipped, so the other pairs still run and the failed key stays absent. The body never
 * suspends, so the listing runs synchronously on the coroutine's thread. invoke runs a fresh copy
 * from create and returns Unit, and the caller reads results, which is filled in place.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.coroutines.Continuation;
import app.fs2.XFile;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import l2.Intrinsics;
import errors.ErrorLogger;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;

public final class ResultCollectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the scope argument.
     */
    public Object input;
    public final ArrayList entries;
    public final HashMap results;
    public final FileBrowser loader;

    /**
     * The list and the map are stored by reference, so the caller sees every entry written into
     * results.
     */
    public ResultCollectCoroutine(ArrayList arrayList, HashMap map, FileBrowser fileBrowser, Continuation continuation) {
        super(2, continuation);
        this.entries = arrayList;
        this.results = map;
        this.loader = fileBrowser;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResultCollectCoroutine resultCollectCoroutine = (ResultCollectCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's value is not passed back; Unit is returned whatever happened.
        resultCollectCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        HashMap map = this.results;
        FileBrowser fileBrowser = this.loader;
        ArrayList arrayList = this.entries;
        ResultCollectCoroutine resultCollectCoroutine = new ResultCollectCoroutine(arrayList, map, fileBrowser, continuation);
        resultCollectCoroutine.input = obj;
        return resultCollectCoroutine;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.input;
        ArrayList arrayList = this.entries;
        // Pairs are processed in list order, and a repeated key overwrites the earlier listing
        // because results is a HashMap.
        for (Pair pair : (ArrayList<Pair>) arrayList) {
            String str = (String) pair.getFirst();
            XFile xFile2 = (XFile) pair.getSecond();
            HashMap map = this.results;
            FileBrowser fileBrowser = this.loader;
            try {
                Intrinsics.b(xFile2);
                map.put(str, fileBrowser.listChildren(xFile2, null));
            } catch (Throwable th) {
                ErrorLogger.log(th);
            }
        }
        return Unit.INSTANCE;
    }
}
