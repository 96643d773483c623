/*
 * create records the scope and copies the view model and file into a fresh instance, and invoke
 * runs that instance with Unit. invokeSuspend asks DetailsProvider.INSTANCE.fullDetails for the
 * file's details using the view model's application, routes any throw through T3.d_2.t, and when
 * E2.g_2.a(result) is not null replaces the result with a SectionDetails holding a message and an
 * empty list.
 */
package app.ui;

import app.dialog.SectionDetails;
import app.dialog.DetailsProvider;
import app.fs2.XFile;

/**
 * Coroutine body that loads a file's details (DetailsProvider.fullDetails) for its info row. Load
 * errors come back as details carrying the error instead of a throw.
 */
public final class LoadFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Set only by create; invokeSuspend never reads it.
     */
    public Object scope;

    public final BrowserViewModel viewModel;

    public final XFile file;

    public LoadFileCoroutine(BrowserViewModel browserViewModel, XFile xFile, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = browserViewModel;
        this.file = xFile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadFileCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LoadFileCoroutine loadFileCoroutine = new LoadFileCoroutine(this.viewModel, this.file, continuation);
        loadFileCoroutine.scope = obj;
        return loadFileCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        BrowserViewModel browserViewModel = this.viewModel;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        XFile xFile = this.file;
        Object result;
        try {
            // The catch takes every Throwable, errors included, so nothing thrown by fullDetails
            // escapes this body.
            result = DetailsProvider.INSTANCE.fullDetails(browserViewModel.getApplication(), xFile);
        } catch (Throwable th) {
            result = T3.d_2.t(th);
        }
        Throwable error = E2.g_2.a(result);
        // On failure, an empty listing carrying the error message (or a generic one).
        if (error != null) {
            kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
            String message = error.getMessage();
            // A throwable without a message falls back to the view model's localized string for
            // that resource id.
            String text = message == null ? browserViewModel.getLocalizedString(2131624475) : message;
            result = new SectionDetails(text, empty);
        }
        // On success the value from fullDetails is returned unchanged.
        return result;
    }
}
