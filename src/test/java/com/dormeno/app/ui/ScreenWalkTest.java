package com.dormeno.app.ui;

import static com.dormeno.app.FreshProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BrowserFragment;

import com.dormeno.app.FreshProcess;
import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a 360 x 740 dp phone, follows by touch the ways in from the first screen (MainActivity:
 * its title bar, pane rows, strip buttons and menus) and the dialogs they open within three touches.
 * Every control of each screen (a view that takes a touch, a field, a box, a text) must have a size,
 * lie inside its window once its scrolling parent has brought it up (as a swipe does), and get the
 * touch at its middle rather than a view lying over it; each step is then taken by a real touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private MainActivity activity;

    @Test
    public void walksTheScreensWithinThreeTouchesOfTheStart() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File docs = new File(storage, "Docs");
        new File(docs, "Reports").mkdirs();
        new File(docs, "notes.txt").createNewFile();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = activity.getPane(0);
        FreshProcess.waitForRoots(pane);
        FreshProcess.waitForRoots(activity.getPane(1));
        idle();
        View secondary = activity.findViewById(R.id.secondary_pane);
        // The first screen: title bar, the front pane's header and rows, the strip beside it.
        checkAll("main screen", screen(), secondary);

        // The strip's dialogs (one touch).
        inDialog("sort", () -> tap(stripButton(R.id.popup_menu_sort)));
        inDialog("history", () -> tap(stripButton(R.id.popup_menu_history)));
        inDialog("web share", () -> tap(stripButton(R.id.popup_menu_share)));

        // The overflow menu's dialogs (its button, then the item).
        Toolbar toolbar = activity.findViewById(R.id.track_list);
        reach("main screen", FreshProcess.find(toolbar, androidx.appcompat.widget.ActionMenuView.class));
        for (int item : new int[]{R.id.action_strip_order, R.id.action_root_order, R.id.action_theme}) {
            inDialog(activity.getResources().getResourceEntryName(item), () -> Shadows.shadowOf(activity).clickMenuItem(item));
        }

        // The connection forms: a group row, its "add" row (two touches).
        String[][] groups = {{"FTP", "Add FTP connection"}, {"SFTP", "Add SFTP connection"}, {"WebDAV", "Add WebDAV connection"},
            {"S3", "Add S3 bucket"}, {"Local network (SMB)", "Add SMB share"}, {"Media servers", "Add Jellyfin server"}};
        for (String[] group : groups) {
            tap(row(pane, group[0]));
            inDialog(group[1], () -> tap(row(pane, group[1])));
        }

        // Into a folder (two touches), a file's menu (three), and its rename dialog.
        tap(row(pane, "Internal storage"));
        tap(row(pane, "Docs"));
        checkAll("Docs", screen(), secondary);
        inDialog("new item", () -> Shadows.shadowOf(activity).clickMenuItem(R.id.action_new_item));
        Dialog menu = openDialog("notes.txt menu", () -> tap(row(pane, "notes.txt").findViewById(R.id.image_view_2)));
        inDialog("rename notes.txt", () -> tap(dialogRow(menu, "Rename")));
        // A file selected: the clipboard bar and the strip's dialogs that work on the selection.
        tap(row(pane, "notes.txt").findViewById(R.id.button));
        checkAll("notes.txt selected", screen(), secondary);
        inDialog("compress", () -> tap(stripButton(R.id.popup_menu_compress)));
        inDialog("new folder", () -> tap(stripButton(R.id.popup_menu_new_folder)));
        inDialog("search", () -> tap(stripButton(R.id.popup_menu_search)));
        inDialog("select by pattern", () -> tap(stripButton(R.id.popup_menu_pattern)));

        // The other pane, by the title bar's pane toggle.
        View toggle = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View found = toolbar.getChildAt(i).findViewById(2);
            if (found != null) toggle = found;
        }
        assertTrue("the title bar has no pane toggle", toggle != null);
        tap(toggle);
        FreshProcess.waitUntil("the other pane in front", 50, () -> activity.activePane == 1 && onScreen(secondary));
        checkAll("other pane", screen(), activity.findViewById(R.id.primary_pane));
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private View stripButton(int id) {
        View strip = activity.findViewById(R.id.single_side_panel);
        return strip.findViewById(id);
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Takes a step that opens a dialog, checks the dialog's controls, and closes it by its cancel button. */
    private void inDialog(String what, Step step) throws Exception {
        close(openDialog(what, step));
    }

    /** Takes a step that opens a dialog and checks the dialog's controls; the dialog stays open. */
    private Dialog openDialog(String what, Step step) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        step.run();
        Dialog dialog = waitFor(what + " to open", ShadowDialog::getLatestDialog, d -> d != null && d != before && d.isShowing());
        checkDialog(what);
        return dialog;
    }

    private void close(Dialog dialog) {
        View cancel = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE) : null;
        if (cancel != null && cancel.isShown()) tap(cancel);
        if (dialog.isShowing()) dialog.dismiss();
        idle();
    }

    private void checkDialog(String what) throws Exception {
        Dialog dialog = waitFor(what, ShadowDialog::getLatestDialog, d -> d != null && d.isShowing());
        idle();
        checkAll(what, dialog.getWindow().getDecorView(), null);
    }

    /** Every control shown in root (but not inside skip) is reached. */
    private void checkAll(String where, View root, View skip) {
        List<View> controls = new ArrayList<>();
        collect(root, skip, controls);
        for (View control : controls) {
            if (control.isShown()) reach(where, control);
        }
    }

    private static void collect(View v, View skip, List<View> out) {
        if (v == skip || v.getVisibility() != View.VISIBLE) return;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (v.isClickable() || v.hasOnClickListeners() || touchListened(v) || v instanceof EditText || v instanceof CompoundButton || text) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), skip, out);
        }
    }

    /** Whether code gave v a touch listener of its own (a drag handle). */
    private static boolean touchListened(View v) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) return false;
            java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String name(View v) {
        String id = v.getId() == View.NO_ID ? "" : "#" + v.getId();
        try {
            if (v.getId() != View.NO_ID) id = " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // an id of the code's own (a menu item), not a resource
        }
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        CharSequence said = v.getContentDescription();
        return v.getClass().getSimpleName() + id + text + (said != null ? " (" + said + ")" : "");
    }

    /**
     * Fails unless v has a size, lies wholly inside its window once its scrolling parents brought it
     * up, and gets a touch at its middle (no view drawn over it takes that touch).
     */
    private void reach(String where, View v) {
        assertTrue(where + ": " + name(v) + " is 0 px (" + v.getWidth() + "x" + v.getHeight() + ")", v.getWidth() > 0 && v.getHeight() > 0);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        View root = v.getRootView();
        Rect shown = new Rect();
        boolean visible = v.getGlobalVisibleRect(shown);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!visible || shown.width() < v.getWidth() || shown.height() < v.getHeight()
                || at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
            fail(where + ": " + name(v) + " is off the screen: " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
                    + ", shown " + (visible ? shown.toShortString() : "nowhere") + " in a window of " + root.getWidth() + "x" + root.getHeight());
        }
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        for (View node = v; node.getParent() instanceof ViewGroup; node = (View) node.getParent()) {
            ViewGroup parent = (ViewGroup) node.getParent();
            int index = parent.indexOfChild(node);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                boolean above = other.getZ() > node.getZ() || (other.getZ() == node.getZ() && i > index);
                View taker = above ? taker(other, x, y) : null;
                if (taker != null) fail(where + ": " + name(v) + " is not reached by a touch: " + name(taker) + " lies over it at " + x + "," + y);
            }
        }
    }

    /** The view in v's tree at window point x,y that would take a touch there, or null. */
    private static View taker(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = taker(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        return v.isClickable() || v.isLongClickable() || v instanceof EditText ? v : null;
    }

    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth();
    }

    /** Touches the middle of v (reached first) with a finger down and up, as the user does. */
    private void tap(View v) {
        reach("touch", v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        MotionEvent lift = MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(lift);
        lift.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pane's row labelled label, once the pane lists it, brought up in its list. */
    private View row(BrowserFragment pane, String label) throws InterruptedException {
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        int at = waitFor("row " + label, () -> {
            for (int i = 0; i < pane.adapter.getCurrentList().size(); i++) {
                Object item = pane.adapter.getCurrentList().get(i);
                if (item.toString().contains("label=" + label + ",")
                        || item instanceof app.ui.FileNode && ((app.ui.FileNode) item).file.getName().equals(label)) return i;
            }
            return -1;
        }, i -> i >= 0);
        list.scrollToPosition(at);
        idle();
        return waitFor("row " + label + " in view", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.text_view2_3);
                if (title != null && label.contentEquals(title.getText())) return list.getChildAt(i);
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    /** The entry labelled label of a dialog's list, brought up in its list. */
    private static View dialogRow(Dialog dialog, String label) throws InterruptedException {
        AbsListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof app.ui.LabeledAction ? label.equals(((app.ui.LabeledAction) item).label) : String.valueOf(item).contains(label)) {
                list.setSelection(i);
                idle();
                int position = i;
                return waitFor("entry " + label, () -> {
                    int child = position - list.getFirstVisiblePosition();
                    return child >= 0 && child < list.getChildCount() ? list.getChildAt(child) : null;
                }, java.util.Objects::nonNull);
            }
        }
        throw new AssertionError("no entry " + label + " in the dialog's list");
    }
}
