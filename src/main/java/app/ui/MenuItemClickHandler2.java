/*
 * Handles a popup menu item in one of three ways chosen by kind: opening a text diff of two files,
 * opening a hex comparison of them, or sending text to another app's process-text activity. Four
 * untyped slots carry the values for each kind and are cast back when the item is clicked. Every
 * branch returns true, so the menu treats the click as handled even when nothing was launched.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import app.fs2.XFile;

import com.dormeno.app.ui.CompareActivity;
import com.dormeno.app.ui.HexCompareActivity;
import com.dormeno.app.ui.TerminalActivity;

public final class MenuItemClickHandler2 implements MenuItem.OnMenuItemClickListener {
    public final int kind;

    public final Object first;
    public final Object host;
    public final Object second;
    public final Object third;

    /**
     * The slots are filled out of argument order: obj2 goes to third, obj3 to first and obj4 to
     * second. For kind 2 and above, host and third must be TerminalActionTasks, first a
     * TerminalActivity and second a ComponentName.
     */
    public MenuItemClickHandler2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.host = obj;
        this.third = obj2;
        this.first = obj3;
        this.second = obj4;
    }

    /**
     * Fixed to kind 1, the hex comparison; kind 0 comes from the five-argument constructor with
     * the same slot types.
     */
    public MenuItemClickHandler2(CompareActivity compareActivity, XFile xFile, XFile xFile2, CompareEntry compareEntry) {
        this.kind = 1;
        this.host = compareActivity;
        this.first = xFile;
        this.second = xFile2;
        this.third = compareEntry;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object second = this.second;
        Object first = this.first;
        Object third = this.third;
        Object host = this.host;
        switch (this.kind) {
            case 0:
                int i = CompareActivity.DEFAULT_MODE;
                CompareActivity compareActivity = (CompareActivity) host;
                CompareEntry compareEntry = (CompareEntry) third;
                T2.i.e("it", menuItem);
                // The diff opens on whichever pane the activity shows at click time.
                int i2 = compareActivity.getDisplayedPane();
                compareActivity.launchDiff(compareEntry, (XFile) first, (XFile) second, i2);
                return true;
            case 1:
                int i3 = CompareActivity.DEFAULT_MODE;
                CompareActivity compareActivity2 = (CompareActivity) host;
                CompareEntry compareEntry2 = (CompareEntry) third;
                T2.i.e("it", menuItem);
                int i4 = HexCompareActivity.INITIAL_STATE;
                DiffUtils.openHexCompare(compareActivity2, (XFile) first, (XFile) second, compareEntry2.name);
                return true;
            default:
                TerminalActionTask textSource = (TerminalActionTask) host;
                TerminalActionTask beforeLaunch = (TerminalActionTask) third;
                Context context = (TerminalActivity) first;
                ComponentName componentName = (ComponentName) second;
                T2.i.e("it", menuItem);
                // The text is fetched when the item is clicked, not when the menu was built.
                String text = (String) textSource.invoke();
                if (!b3.j_2.P0(text)) {
                    // Runs only when a launch will be attempted, just before the intent is built.
                    beforeLaunch.invoke();
                    // The intent names the component explicitly and marks the text read-only, so
                    // the target app is asked not to return an edited version.
                    Intent intent = new Intent("android.intent.action.PROCESS_TEXT").setType("text/plain")
                            .setComponent(componentName).putExtra("android.intent.extra.PROCESS_TEXT", text)
                            .putExtra("android.intent.extra.PROCESS_TEXT_READONLY", true);
                    T2.i.d("putExtra(...)", intent);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException | SecurityException e) {
                        Toast.makeText(context, 2131624321, 0).show();
                    }
                }
                return true;
        }
    }
}
