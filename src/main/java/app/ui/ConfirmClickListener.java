/*
 * Handles a confirmation dialog's button for one saved connection in two modes, both working
 * through the host fragment's context and parent activity. Mode 0 deletes the connection from the
 * store and disconnects it. Any other mode stores a copy of it and clears the cached state kept
 * under its login URI in both panes. Each mode ends by calling stop on the main activity when the
 * fragment still has one.
 */
package app.ui;

import com.dormeno.app.MainActivity;
import android.content.Context;
import android.content.DialogInterface;

import app.util.HashUtils;
import app.dialog.ConnectionRegistry;
import app.dialog.SavedConnection;
import connections.ConnectionStore;

import java.util.ArrayList;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserFragment host;
    public final SavedConnection connection;

    public ConfirmClickListener(BrowserFragment host, SavedConnection connection, int mode) {
        this.mode = mode;
        this.host = host;
        this.connection = connection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                BrowserFragment owner = this.host;
                T2.i.e("this$0", owner);
                SavedConnection conn = this.connection;
                T2.i.e("$conn", conn);
                Context ctx = owner.requireContext();
                Iterable existing = ConnectionStore.load(ctx);
                ArrayList updated = new ArrayList<>();
                // Every stored entry with the same login URI is dropped, duplicates included, and
                // the rest are saved back in their original order.
                for (Object element : existing) {
                    if (!T2.i.a(((SavedConnection) element).getLoginUri(), conn.getLoginUri())) {
                        updated.add(element);
                    }
                }
                ConnectionStore.save(ctx, updated);
                MainActivity g = owner.getParentActivity();
                // Without a parent activity, only the store changes.
                if (g != null) {
                    // The deleted connection is closed in both panes, so neither stays on its folders.
                    for (int pane = 0; pane < 2; pane++) if (g.getPane(pane) != null) g.getPane(pane).getViewModel().disconnect(ConnectionRegistry.connectionKey(conn));
                    g.stop();
                }
                return;
            }
            default: {
                BrowserFragment owner = this.host;
                T2.i.e("this$0", owner);
                SavedConnection conn = this.connection;
                T2.i.e("$conn", conn);
                // The copy has one field set to the empty string before it is added to the store.
                ConnectionStore.add(owner.requireContext(), SavedConnection.copy(conn, null, null, "", null, null, null, 1048063));
                owner.getViewModel().forget("s:" + conn.getLoginUri());
                MainActivity g = owner.getParentActivity();
                if (g != null) {
                    BrowserFragment newHost = g.otherPane(owner);
                    if (newHost != null) {
                        newHost.getViewModel().forget("s:" + conn.getLoginUri());
                    }
                }
                MainActivity g1 = owner.getParentActivity();
                if (g1 != null) {
                    g1.stop();
                }
                HashUtils.showMessage(owner, 2131624797, "getString(...)");
                return;
            }
        }
    }
}
