/*
 * Coroutine body that builds a root entry for one server. It makes an XFile at path "/" under the
 * repository key of the server's connection, loads its node through the view model, and returns
 * both in a CacheEntry under the given name. The body calls nothing that suspends, so it returns
 * its result in one pass.
 */
package app.ui;

import app.dialog.SavedConnection;
import app.fs2.XFile;

public final class CreateEntryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ServerNode server;

    public final String name;

    public final BrowserViewModel viewModel;

    public CreateEntryCoroutine(kotlin.coroutines.Continuation completion, ServerNode holder, BrowserViewModel repository, String str) {
        super(2, completion);
        this.viewModel = repository;
        this.server = holder;
        this.name = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CreateEntryCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets a fresh instance that carries the same server, view model and name.
        return new CreateEntryCoroutine(continuation, this.server, this.viewModel, this.name);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        SavedConnection connection = this.server.connection;
        BrowserViewModel browserViewModel = this.viewModel;
        XFile xFile = new XFile(browserViewModel.getRepoKey(connection), "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
        return new CacheEntry(this.name, xFile, browserViewModel.loadNode(xFile, null), null);
    }
}
