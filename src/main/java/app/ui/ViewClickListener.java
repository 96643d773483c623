/*
 * Forwards a click on a pane row to the owning adapter's onNodeClick callback with that row's
 * SqliteQueryNode. Every kind does exactly the same, so kind does not change behaviour. The
 * callback is read from the adapter at click time, so replacing onNodeClick later also affects
 * listeners already attached.
 */
package app.ui;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    public final PaneAdapter owner;
    public final SqliteQueryNode item;

    public ViewClickListener(PaneAdapter paneAdapter, SqliteQueryNode sqliteQueryNode, int i) {
        this.kind = i;
        this.owner = paneAdapter;
        this.item = sqliteQueryNode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaneAdapter paneAdapter = this.owner;
                SqliteQueryNode sqliteQueryNode = this.item;
                T2.i.e("this$0", paneAdapter);
                // The node is the one captured at construction, so a row rebound to another node
                // needs a new listener to report it.
                paneAdapter.onNodeClick.invoke(sqliteQueryNode);
                return;
            case 1:
                PaneAdapter paneAdapter2 = this.owner;
                SqliteQueryNode sqliteQueryNode2 = this.item;
                T2.i.e("this$0", paneAdapter2);
                paneAdapter2.onNodeClick.invoke(sqliteQueryNode2);
                return;
            default:
                PaneAdapter paneAdapter3 = this.owner;
                SqliteQueryNode sqliteQueryNode3 = this.item;
                T2.i.e("this$0", paneAdapter3);
                paneAdapter3.onNodeClick.invoke(sqliteQueryNode3);
                return;
        }
    }
}
