/*
 * Forwards each popup menu click to the activity's onOptionsItemSelected, so popup items share the
 * options-menu handling, and returns that call's result as the handled flag.
 */
package app.dialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dormeno.app.MainActivity;

import runtime.Intrinsics;

public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final  MainActivity activity;

    public MenuItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        int flags = MainActivity.noFlags;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter("this$0", activity);
        Intrinsics.checkNotNull(item);
        return activity.onOptionsItemSelected(item);
    }
}
