/*
 * Long-press handler for a row in the compare list. It first makes the adapter's side the active
 * one, then builds a popup menu anchored to the row's root layout. Two compare entries are added
 * only when both sides hold a file and the row is not a folder. Three more entries follow in every
 * case, each handled by a MenuItemHandler with code 0, 1 or 2. It then shows the popup and
 * consumes the press.
 */
package app.media;

import android.view.View;
import android.widget.LinearLayout;

import app.dialogs.FileActions;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPopupHelper;
import app.runtime.Checks;
import app.ui.ConnectionForm;
import app.ui.PopupMenu;
import app.fs2.XFile;

import com.dormeno.app.ui.CompareActivity;

import java.util.Set;

public final class CompareLongClickListener implements View.OnLongClickListener {
    public final CompareAdapter this$1;
    public final CompareActivity activity;
    public final CompareItem state;
    public final ConnectionForm view;

    public CompareLongClickListener(CompareActivity compareActivity, CompareAdapter compareAdapter, ConnectionForm connectionForm, CompareItem compareItem) {
        this.activity = compareActivity;
        this.this$1 = compareAdapter;
        this.view = connectionForm;
        this.state = compareItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        CompareActivity compareActivity = this.activity;
        CompareAdapter compareAdapter = this.this$1;
        Checks.checkParameter("this$1", compareAdapter);
        ConnectionForm connectionForm = this.view;
        Checks.checkParameter("$v", connectionForm);
        CompareItem compareItem = this.state;
        int i = CompareActivity.DEFAULT_SIDE;
        // This must run before the menu is built, because the labels added below read activeSide.
        compareActivity.setActiveSide(compareAdapter.sideIndex);

        LinearLayout root = (LinearLayout) connectionForm.root;
        Checks.checkExpression("getRoot(...)", root);
        PopupMenu popupMenu = new PopupMenu(compareActivity, root);
        MenuBuilder menuBuilder = (MenuBuilder) popupMenu.mMenu;
        Checks.checkExpression("getMenu(...)", menuBuilder);
        // Without this, the icons set on each item below would not be drawn in the popup.
        FileUtilsKt.forceMenuIcons(menuBuilder);
        XFile xFile = compareItem.left;
        XFile xFile2 = compareItem.right;
        // Both sides must exist and the row must be a file pair, since both compare listeners need
        // two files.
        if (xFile != null && xFile2 != null && !compareItem.folder) {
            Set extensions = FileActions.textExtensions;
            boolean z = false;
            if (FileActions.isImage(xFile) && FileActions.isImage(xFile2)) {
                z = true;
            }
            // One title string is used by default, and a different one when both files are images.
            int i2 = 2131624168;
            if (z) {
                i2 = 2131624133;
            }
            MenuItemImpl add = menuBuilder.add(0, 0, 0, compareActivity.getString(i2));
            add.setIcon(compareActivity.getTintedIcon(2131165290, 2131034226));
            add.setOnMenuItemClickListener(new CompareMenuListener(compareActivity, compareItem, xFile, xFile2));
            MenuItemImpl add2 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624129));
            add2.setIcon(compareActivity.getTintedIcon(2131165300, 2131034226));
            // The arguments come in a different order from the listener above, which selects a
            // different constructor, so keep the order as written.
            add2.setOnMenuItemClickListener(new CompareMenuListener(compareActivity, xFile, xFile2, compareItem));
        }
        // The label names the opposite side: if activeSide is 0 it shows side 1's label, and the
        // reverse. This assumes sides are numbered 0 and 1.
        MenuItemImpl add3 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624119, compareActivity.getSideLabel(1 - compareActivity.activeSide)));
        add3.setIcon(compareActivity.getTintedIcon(2131165293, 2131034226));
        add3.setOnMenuItemClickListener(new MenuItemHandler(compareActivity, compareItem, 0));
        // Unlike the entry above, this one is labelled with the active side itself.
        MenuItemImpl add4 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624121, compareActivity.getSideLabel(compareActivity.activeSide)));
        add4.setIcon(compareActivity.getTintedIcon(2131165294, 2131034226));
        add4.setOnMenuItemClickListener(new MenuItemHandler(compareActivity, compareItem, 1));
        MenuItemImpl add5 = menuBuilder.add(0, 0, 0, compareActivity.getString(2131624124));
        add5.setIcon(compareActivity.getTintedIcon(2131165298, 2131034226));
        add5.setOnMenuItemClickListener(new MenuItemHandler(compareActivity, compareItem, 2));
        MenuPopupHelper menuPopupHelper = (MenuPopupHelper) popupMenu.mPopup;
        // A popup that is already showing is left alone. The anchor is the root from the
        // ConnectionForm, so a null root would throw here instead of showing.
        if (!menuPopupHelper.isShowing()) {
            if (menuPopupHelper.mAnchorView != null) {
                menuPopupHelper.showPopup(0, 0, false, false);
            } else {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
        }
        // Returning true stops the press from also being handled as a normal click.
        return true;
    }
}
