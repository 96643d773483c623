/*
 * Selection action-mode callback for a TextView that adds one extra item to the selection menu and
 * otherwise leaves the mode alone. The item's click listener gets a DispatchingLambda over the
 * TextView, a FinishActionModeAction for this mode and the view's context. This callback's own
 * click, prepare and destroy steps do nothing.
 */
package app.ui;

import app.actions.DispatchingLambda;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public final class TextSelectionCallback implements ActionMode.Callback {
    public final TextView textView;

    public TextSelectionCallback(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        T2.i.e("mode", mode);
        T2.i.e("item", item);
        // Returning false leaves the click unhandled here; the item's own listener is set in
        // onCreateActionMode.
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        T2.i.e("mode", mode);
        T2.i.e("menu", menu);
        TextView textView = this.textView;
        Context context = textView.getContext();
        T2.i.d("getContext(...)", context);
        DispatchingLambda retrieve = new DispatchingLambda(15, textView);
        FinishActionModeAction finishActionModeAction = new FinishActionModeAction(mode, 1);
        MenuItem findItem = menu.findItem(2131231387);
        // The item is added only when its id is absent, so a menu that already holds it does not
        // get a second copy; show-as-action 1 is SHOW_AS_ACTION_IF_ROOM.
        if (findItem == null) {
            MenuItem item = menu.add(0, 2131231387, 10, 2131625188);
            item.setShowAsAction(1);
            item.setOnMenuItemClickListener(new ShareSearchMenuListener(retrieve, finishActionModeAction, context));
        }
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        T2.i.e("mode", mode);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        T2.i.e("mode", mode);
        T2.i.e("menu", menu);
        // Returning false reports that the menu was not changed.
        return false;
    }
}
