package app.media;

import app.dialogs.Details;
import app.dialogs.FileCompare;
import app.xfile.XFile;

public final class LoadFileCoroutine extends c2.i implements k2.p_2 {
    public Object scope;
    public final BrowserViewModel loader;
    public final XFile file;

    public LoadFileCoroutine(BrowserViewModel browserViewModel, XFile xFile, a2.d_2 continuation) {
        super(continuation);
        this.loader = browserViewModel;
        this.file = xFile;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        u2.t_2 coroutineScope = (u2.t_2) obj;
        return ((LoadFileCoroutine) h((a2.d_2) obj2, coroutineScope)).j(W1.i.a);
    }

    @Override
    public final a2.d_2 h(a2.d_2 continuation, Object obj) {
        // Each run gets a new instance holding the same loader and file, plus the given scope.
        LoadFileCoroutine loadFileCoroutine = new LoadFileCoroutine(this.loader, this.file, continuation);
        loadFileCoroutine.scope = obj;
        return loadFileCoroutine;
    }

    @Override
    public final Object j(Object obj) {
        Object objA;
        b2.a_2 coroutineSingletons = b2.a_2.COROUTINE_SUSPENDED;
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
            X1.r_2 emptyList = X1.r_2.X;
            String message = thA.getMessage();
            // A null exception message falls back to a generic localized string.
            if (message == null)
                message = browserViewModel.h0(2131624357);
            objA = new Details(message, emptyList);
        }
        return objA;
    }
}
