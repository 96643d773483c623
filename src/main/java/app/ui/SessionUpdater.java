/*
 * Callback that updates one saved ServerConfig in the compare list, matched by id, and writes the
 * whole list back. With kind 0 it receives CompareOptions and stores them on the matching entry.
 * With any other kind it receives a new name, stores it, and then asks the view model to rebuild
 * its list. Entries with other ids are kept as they are, in the same order.
 */
package app.ui;

import android.app.Application;
import android.content.Context;

import app.dialog.ServerConfig;
import app.util2.AppUtils;

import java.util.ArrayList;

public final class SessionUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public final BrowserFragment owner;

    public final ServerConfig session;

    public SessionUpdater(BrowserFragment factory, ServerConfig serverConfig,
            int kind) {
        super(1);
        this.kind = kind;
        this.owner = factory;
        this.session = serverConfig;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                CompareOptions opts = (CompareOptions) obj;
                T2.i.e("o", opts);
                Context ctx = owner.requireContext();
                ServerConfig cfg = session;
                T2.i.e("s", cfg);
                Iterable list = AppUtils.loadCompareList(ctx);
                ArrayList normalized = new ArrayList<>(F2.l_2.N0(list, 10));
                for (Object item : list) {
                    ServerConfig item2 = (ServerConfig) item;
                    // Only entries whose getId equals the session's id are replaced by a copy
                    // carrying opts. If none match, the list is saved unchanged.
                    if (T2.i.a(item2.getId(), cfg.getId())) item2 = ServerConfig.copy(item2, null, opts, 7);
                    normalized.add(item2);
                }
                AppUtils.saveCompareList(ctx, normalized);
                return E2.k_2.a;
            }
            default: {
                String newName = (String) obj;
                T2.i.e("name", newName);
                BrowserViewModel viewModel = owner.getViewModel();
                ServerConfig sess = session;
                T2.i.e("session", sess);
                Application context = viewModel.getApplication();
                Iterable list = AppUtils.loadCompareList(context);
                ArrayList updated = new ArrayList<>(F2.l_2.N0(list, 10));
                for (Object item : list) {
                    ServerConfig it = (ServerConfig) item;
                    if (T2.i.a(it.getId(), sess.getId())) it = ServerConfig.copy(it, newName, null, 14);
                    updated.add(it);
                }
                AppUtils.saveCompareList(context, updated);
                // Only the rename path calls rebuildList. The visible list is refreshed after a
                // name change here, but not after an options change.
                viewModel.rebuildList();
                return E2.k_2.a;
            }
        }
    }
}
