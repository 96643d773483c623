/*
 * Handles long clicks for a PanePagerController in two ways chosen by kind. Kind 0 asks the active
 * pane to transfer its selection with transferSelection(true). Any other kind opens
 * WebSearchActivity with the WEB_SEARCH action.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dormeno.app.ui.WebSearchActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final PanePagerController owner;

    public LongClickHandler(PanePagerController panePagerController, int i) {
        this.kind = i;
        this.owner = panePagerController;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                PanePagerController panePagerController = this.owner;
                T2.i.e("this$0", panePagerController);
                // When getPane gives null nothing happens, but the long click is still reported as
                // handled.
                BrowserFragment pane = panePagerController.getPane(panePagerController.getActivePane());
                if (pane != null) {
                    pane.transferSelection(true);
                }
                return true;
            default:
                PanePagerController panePagerController2 = this.owner;
                T2.i.e("this$0", panePagerController2);
                Context context = panePagerController2.getActivity();
                context.startActivity(new Intent(context, (Class<?>) WebSearchActivity.class).setAction("android.intent.action.WEB_SEARCH"));
                // Both branches return true, so the long click is always consumed.
                return true;
        }
    }
}
