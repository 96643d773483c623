package app.ui;

import app.dialog.SavedConnection;
import app.fs2.XFile;

/**
 * Builds a CacheEntry under the given name for the root directory "/" of the server's connection.
 */
public final class CreateEntryCoroutine extends K2.i implements S2.p_2 {

    public final ServerNode server;

    public final String name;

    public final BrowserViewModel viewModel;

    public CreateEntryCoroutine(I2.d_2 completion, ServerNode holder, BrowserViewModel repository, String str) {
        super(2, completion);
        this.viewModel = repository;
        this.server = holder;
        this.name = str;
    }

    @Override
    public final Object h(Object scope, Object completion) {
        return ((CreateEntryCoroutine) i((I2.d_2) completion, (c3.u_2) scope)).m(E2.k_2.a);
    }

    @Override
    public final I2.d_2 i(I2.d_2 continuation, Object obj) {
        return new CreateEntryCoroutine(continuation, this.server, this.viewModel, this.name);
    }

    @Override
    public final Object m(Object obj) {
        J2.a_2 coroutineSingletons = J2.a_2.COROUTINE_SUSPENDED;
        T3.d_2.u0(obj);
        SavedConnection connection = this.server.connection;
        BrowserViewModel browserViewModel = this.viewModel;
        XFile xFile = new XFile(browserViewModel.getRepoKey(connection), "/", true, 0L, 0L, false, false, null, false, null, null, null, null, 8184);
        // The root node is loaded here, so the returned entry already carries it. The last
        // argument is null.
        return new CacheEntry(this.name, xFile, browserViewModel.loadNode(xFile, null), null);
    }
}
