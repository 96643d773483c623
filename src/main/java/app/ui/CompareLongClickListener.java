/*
 * Builds and shows the long-press popup menu for one row of a compare list. onLongClick first
 * points the activity at the adapter's pane, then anchors a PopupMenu on the row's root layout.
 * Items go in in a fixed order: two file-pair actions come first, but only when the entry has both
 * a current and a previous file and is not enabled. Three actions that every entry gets follow
 * them. Each item carries its own listener built from the activity and the entry, so the menu
 * keeps no state of its own once shown.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dormeno.app.ui.CompareActivity;

import app.fs2.XFile;
import app.dialog.FileIntents;

import java.util.Set;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class CompareLongClickListener implements View.OnLongClickListener {

    public final CompareActivity activity;
    public final app.share.PlaylistExportPanel holder;
    public final CompareAdapter host;
    public final CompareEntry item;

    public CompareLongClickListener(CompareActivity compareActivity, CompareAdapter compareAdapter, app.share.PlaylistExportPanel holder, CompareEntry compareEntry) {
        this.activity = compareActivity;
        this.host = compareAdapter;
        this.holder = holder;
        this.item = compareEntry;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int value;
        CompareActivity compareActivity = this.activity;
        CompareAdapter compareAdapter = this.host;
        T2.i.e("this$1", compareAdapter);
        app.share.PlaylistExportPanel holder = this.holder;
        T2.i.e("$v", holder);
        CompareEntry compareEntry = this.item;
        int defaultPane = CompareActivity.DEFAULT_MODE;
        // This runs before the labels below read getDisplayedPane, so those labels describe the
        // adapter's pane rather than whichever pane was shown before the long press.
        compareActivity.setPane(compareAdapter.mode);
        // The holder's context field is used as the anchor view and is cast to LinearLayout, so it
        // must hold the row's root layout.
        LinearLayout root = (LinearLayout) holder.context;
        T2.i.d("getRoot(...)", root);
        PopupMenu popupMenu = new PopupMenu(compareActivity, root);
        MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
        T2.i.d("getMenu(...)", menuBuilder);
        DiffUtils.enableMenuIcons(menuBuilder);
        XFile xFile = compareEntry.current;
        XFile xFile2 = compareEntry.previous;
        // Both files are required because each pair action is handed current and previous
        // together. When either is null, or the entry is enabled, the menu holds only the three
        // items added below.
        if (xFile != null && xFile2 != null && !compareEntry.enabled) {
            Set set = FileIntents.TEXT_EXTENSIONS;
            // The first action's label depends on whether both sides are images; a pair where only
            // one side is an image gets the other label.
            if (FileIntents.isImage(xFile) && FileIntents.isImage(xFile2)) {
                value = 2131624196;
            } else {
                value = 2131624231;
            }
            // All items share group 0, id 0 and order 0, so the popup lists them in the order they
            // are added, and only their listeners tell them apart.
            MenuItem menuItemImpl = menuBuilder.add(0, 0, 0, compareActivity.getString(value));
            menuItemImpl.setIcon(compareActivity.tintedIcon(2131165292, 2131034244));
            menuItemImpl.setOnMenuItemClickListener(new MenuItemClickHandler2(compareActivity, compareEntry, xFile, xFile2, 0));
            MenuItem menuItemImpl2 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624192));
            menuItemImpl2.setIcon(compareActivity.tintedIcon(2131165308, 2131034244));
            menuItemImpl2.setOnMenuItemClickListener(new MenuItemClickHandler2(compareActivity, xFile, xFile2, compareEntry));
        }
        // 1 - getDisplayedPane() names the opposite pane: with pane 0 displayed, this label is
        // built from paneLabel(1), while the next item uses paneLabel(0).
        MenuItem menuItemImpl3 = menuBuilder.add(0, 0, 0, compareActivity.getString(com.dormeno.app.R.string.menu_compare_long_click, compareActivity.paneLabel(1 - compareActivity.getDisplayedPane())));
        menuItemImpl3.setIcon(compareActivity.tintedIcon(2131165295, 2131034244));
        // The last argument selects the action inside CompareMenuListener2: 0, 1 and 2 go to the
        // three items that every entry gets.
        menuItemImpl3.setOnMenuItemClickListener(new CompareMenuListener2(compareActivity, compareEntry, 0));
        MenuItem menuItemImpl4 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624184, compareActivity.paneLabel(compareActivity.getDisplayedPane())));
        menuItemImpl4.setIcon(compareActivity.tintedIcon(2131165299, 2131034244));
        menuItemImpl4.setOnMenuItemClickListener(new CompareMenuListener2(compareActivity, compareEntry, 1));
        MenuItem menuItemImpl5 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624187));
        menuItemImpl5.setIcon(compareActivity.tintedIcon(2131165306, 2131034244));
        menuItemImpl5.setOnMenuItemClickListener(new CompareMenuListener2(compareActivity, compareEntry, 2));
        popupMenu.show();
        // Returning true consumes the long press, so the view treats it as handled.
        return true;
    }
}
