/*
 * Forwards popup-menu item clicks to MainActivity's options-menu handling, so popup and toolbar
 * items share one handler, and returns that handler's handled flag.
 */
package app.dialogs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dormeno.app.MainActivity;

import runtime.Intrinsics;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public MenuItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int requestCode = MainActivity.noFlags;
        MainActivity mainActivity = this.activity;
        Intrinsics.e("this$0", mainActivity);
        Intrinsics.b(menuItem);
        return mainActivity.onOptionsItemSelected(menuItem);
    }
}
