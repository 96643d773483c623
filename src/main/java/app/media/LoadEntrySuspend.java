/*
 * Coroutine body that lists the children of one favorite entry through a FileBrowser, filtered by
 * an extension. invoke builds a fresh copy through create and runs it at once. Any throwable from
 * listChildren is caught and wrapped, and a wrapped failure is returned as null, so callers get
 * either the listing or null.
 */
package app.media;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fs2.XFile;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import errors.ErrorLogger;
public final class LoadEntrySuspend extends ContinuationImpl implements Function2 {
    public Object scope;
    public final FileBrowser browser;
    public final XFile favorite;
    public final String extension;

    public LoadEntrySuspend(FileBrowser fileBrowser, XFile xFile, Continuation continuation, String extension) {
        super(continuation);
        this.browser = fileBrowser;
        this.favorite = xFile;
        this.extension = extension;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadEntrySuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies browser, favorite and extension, and keeps the scope handed in, which
        // invokeSuspend reads back.
        LoadEntrySuspend loadEntrySuspend = new LoadEntrySuspend(this.browser, this.favorite, continuation, this.extension);
        loadEntrySuspend.scope = value;
        return loadEntrySuspend;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorLogger.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        FileBrowser fileBrowser = this.browser;
        XFile xFile = this.favorite;
        String extension = this.extension;
        try {
            result = fileBrowser.listChildren(xFile, extension);
        } catch (Throwable e) {
            // Wrapping lets the Failure check below turn any error into a null result instead of
            // an exception.
            result = ErrorLogger.createFailure(e);
        }
        return result instanceof Failure ? null : result;
    }
}
