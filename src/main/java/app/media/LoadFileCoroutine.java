/*
 * Coroutine body that opens one file through FileCompare, using a value taken from the view model.
 * It returns either the opened result or a Details object describing the failure. invoke builds a
 * fresh instance through create, storing the scope, and runs invokeSuspend with Unit. The body
 * makes no suspending call, so it finishes in one pass. Any Throwable from the open call is caught
 * and turned into a result value, so the caller receives an object instead of an exception.
 */
package app.media;

import app.ui.BrowserViewModel;

import app.dialogs.Details;
import app.dialogs.FileCompare;
import app.fs2.XFile;

public final class LoadFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final BrowserViewModel loader;
    public final XFile file;

    public LoadFileCoroutine(BrowserViewModel browserViewModel, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.loader = browserViewModel;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((LoadFileCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each invocation gets its own instance carrying the same view model and file, so the
        // stored lambda can be started more than once.
        LoadFileCoroutine loadFileCoroutine = new LoadFileCoroutine(this.loader, this.file, continuation);
        loadFileCoroutine.scope = obj;
        return loadFileCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objA;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.d_2.q0(obj);
        BrowserViewModel browserViewModel = this.loader;
        XFile xFile = this.file;
        try {
            Object fileCompare = FileCompare.INSTANCE;
            objA = FileCompare.open(browserViewModel.e(), xFile);
        } catch (Throwable th) {
            objA = l3.d_2.E(th);
        }
        Throwable thA = W1.e_2.a(objA);
        if (thA != null) {
            // On failure, report the exception message, or a generic one if it has none
            kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
            // A Throwable with no message gets the view model's string resource text instead, so
            // Details always carries a non-null message.
            String message = thA.getMessage();
            if (message == null)
                message = browserViewModel.h0(2131624357);
            // The empty list goes with the message, so a failure comes back as Details with
            // nothing else attached.
            objA = new Details(message, emptyList);
        }
        return objA;
    }
}
