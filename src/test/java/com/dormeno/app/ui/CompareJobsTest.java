/*
 * Drives the folder, text, hex and image compare screens under Robolectric, using real files
 * written into the application's files directory. Some tests build an activity straight from an
 * Intent that carries the extras its callers send. Others drive MainActivity, so the real caller
 * builds that Intent and the test then launches it. Work runs off the main thread, so each step
 * polls with waitUntil or waitFor before asserting. Sync tests end with runTransfer, which runs
 * the queued TransferService start by hand, one call per queued transfer and in queue order.
 */
package com.dormeno.app.ui;

import com.dormeno.app.FreshProcess;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.ServerConfig;
import app.dialog.ThemeActivity;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.CompareEntry;
import app.ui.CompareListStore;
import app.util2.AppUtils;
import app.ui.CompareNode;
import app.ui.GroupNode;
import app.ui.ItemLongClickListener2;
import app.ui.TreeItem;
import app.ui.DiffUtils;
import app.ui.TransferQueue;
import app.ui.TransferTask;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 51-54: the compare screens, started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
// Legacy graphics: BitmapFactory reads the real PNG size (native decoding needs java.io opened to Robolectric).
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CompareJobsTest {
    /** A plain screen that stands for the caller (createCompareIntent takes a ThemeActivity). */
    public static class Host extends ThemeActivity {
    }

    /**
     * One Application instance serves every test; all files go under its files directory, and the
     * shadows used for started activities, services and dialogs are read from it or its
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the folder if needed (mkdirs returns false for an existing folder, and that result
     * is ignored) and replaces any file of that name with exactly these bytes.
     */
    private File write(File dir, String name, byte[] data) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Encodes as UTF-8, so for ASCII text the byte count equals the character count; for example
     * "alpha\nbeta\ngamma\n" is 6+5+6 = 17 bytes, which the diff test later expects in a title.
     */
    private File text(File dir, String name, String s) throws Exception {
        return write(dir, name, s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Size, folder flag and modification time are read from disk when this is called, so call it
     * only after the file or folder has been written.
     */
    private static XFile local(File f) {
        return new XFile("file", f.getAbsolutePath(), f.isDirectory(), f.length(), f.lastModified());
    }

    /** Runs the transfer the sync queued (a delete, then the copy), as TransferService does on a device. */
    private void runTransfer() throws Exception {
        // The peek leaves the start queued, and the following get takes it off the queue, so a
        // second runTransfer call sees the next queued start.
        waitUntil("a transfer to start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue("no transfer started", started != null);
        // Keeps a reference to the pending task before the service runs, so the wait below can
        // tell that this task has ended because pendingWork no longer points at it.
        TransferTask task = TransferQueue.pendingWork;
        // Robolectric does not run started services by itself; create() and startCommand(flags 0,
        // startId 1) call onCreate and onStartCommand on the main thread.
        Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
        // The task has ended once its end is handed to the main thread (which clears the pending work).
        waitUntil("the transfer to end", () -> task.details != null && TransferQueue.pendingWork != task);
    }

    /** The extras MainActivity.startCompare sends for two local folders. */
    private Intent folders(File left, File right) {
        // Keys starting with l describe the left folder and keys starting with r the right one:
        // scheme, absolute path and display name.
        return new Intent(app, CompareActivity.class)
                .putExtra("ls", "file").putExtra("lp", left.getAbsolutePath()).putExtra("ln", left.getName())
                .putExtra("rs", "file").putExtra("rp", right.getAbsolutePath()).putExtra("rn", right.getName());
    }

    /** MainActivity with two files selected in the left pane: the screen its strip's compare button starts. */
    private Intent stripCompare(File a, File b) throws Exception {
        // The process is reset before MainActivity is built, so state left by an earlier test does
        // not change what the pane shows.
        FreshProcess.reset();
        FreshProcess.sdcard();
        com.dormeno.app.MainActivity main = Robolectric.buildActivity(com.dormeno.app.MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(0);
        // Only a's parent folder is opened, so both files must sit in the same folder; the wait is
        // needed because the listing arrives asynchronously and b's row appears only after that.
        pane.getViewModel().navigate(new XFile("file", a.getParent(), true), null, false, false);
        waitUntil("row " + b, () -> pane.adapter.getCurrentList().stream().anyMatch(i -> i instanceof app.ui.FileNode && ((app.ui.FileNode) i).file.path.equals(b.getPath())));
        // The selection holds exactly the two files, which is the case in which the strip's
        // compare button starts a compare screen.
        pane.adapter.setSelection(List.of(new XFile("file", a.getPath(), false), new XFile("file", b.getPath(), false)));
        // The started activity is not launched; its Intent is returned so that each test can check
        // the target class and then build that activity itself.
        main.findViewById(com.dormeno.app.R.id.popup_menu_compare).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** MainActivity with one saved compare session (left and right folders), its tree's "cmp" group open: the pane and the session's row. */
    private Object[] savedSessionRow(File left, File right) throws Exception {
        FreshProcess.reset();
        FreshProcess.sdcard();
        // Stores one session named "s" whose sides are built from the two folders, so after
        // startup the tree's "cmp" group has exactly one session row.
        AppUtils.saveCompareList(app, List.of(new ServerConfig("s",
                CompareListStore.sideOf(local(left)), CompareListStore.sideOf(local(right)), null)));
        com.dormeno.app.MainActivity main = Robolectric.buildActivity(com.dormeno.app.MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(0);
        // The group row must exist before it can be expanded; the expand callback is then invoked
        // on each matching group.
        waitUntil("the cmp group", () -> pane.adapter.getCurrentList().stream().anyMatch(i -> i instanceof GroupNode && ((GroupNode) i).id.equals("cmp")));
        // The loop walks a copy, so list changes made by the expand do not affect the iteration.
        for (Object item : new ArrayList<Object>(pane.adapter.getCurrentList())) {
            if (item instanceof GroupNode && ((GroupNode) item).id.equals("cmp")) pane.adapter.getOnExpand().invoke((TreeItem) item);
        }
        // Expanding adds the session rows asynchronously, hence the second wait.
        waitUntil("the saved session's row", () -> pane.adapter.getCurrentList().stream().anyMatch(i -> i instanceof CompareNode));
        // With one saved session, the first CompareNode is that session's row. Callers read the
        // array by index: 0 is MainActivity, 1 is the pane, 2 is the row.
        Object session = pane.adapter.getCurrentList().stream().filter(i -> i instanceof CompareNode).findFirst().get();
        return new Object[]{main, pane, session};
    }

    /**
     * Six files give one entry of each state: equal content (SAME), different content "one"
     * against "two!" (DIFF), and one file on each side only. So exactly four entries are expected.
     */
    @Test
    public void job51_comparesTwoFolders() throws Exception {
        File left = new File(app.getFilesDir(), "cmpL");
        File right = new File(app.getFilesDir(), "cmpR");
        text(left, "same.txt", "x");
        text(right, "same.txt", "x");
        text(left, "changed.txt", "one");
        text(right, "changed.txt", "two!");
        text(left, "onlyleft.txt", "l");
        text(right, "onlyright.txt", "r");
        CompareActivity activity = Robolectric.buildActivity(CompareActivity.class, folders(left, right)).setup().get();
        waitUntil("the comparison", () -> !activity.isLoading() && activity.getVisibleEntries().size() == 4);
        List<String> rows = new ArrayList<>();
        for (CompareEntry e : activity.getVisibleEntries()) {
            rows.add(e.name + ":" + e.state);
        }
        assertTrue(rows.toString(), rows.contains("same.txt:SAME"));
        assertTrue(rows.toString(), rows.contains("changed.txt:DIFF"));
        assertTrue(rows.toString(), rows.contains("onlyleft.txt:LEFT_ONLY"));
        assertTrue(rows.toString(), rows.contains("onlyright.txt:RIGHT_ONLY"));
        // The left list shows one row for each of the four entries, including the right-only one.
        assertEquals(4, activity.b.leftList.getAdapter().getItemCount());
        // A tap on a row present on both sides opens the pair's text comparison.
        int changed = rows.indexOf("changed.txt:DIFF");
        // The index in rows is used as an adapter position, so the test relies on the visible
        // entries being in the list's order.
        waitUntil("the changed row's view", () -> activity.b.leftList.findViewHolderForAdapterPosition(changed) != null);
        activity.b.leftList.findViewHolderForAdapterPosition(changed).itemView.performClick();
        assertEquals(DiffActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Sync plan towards the right side: the plan dialog opens; with its incremental box cleared,
        // Copy first asks to delete what only the right side has (the trash question), then copies
        // the left files over.
        activity.syncToPane(1);
        // Running the main looper until idle lets the plan dialog opened by syncToPane show before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog plan = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.CheckBox> boxes = new ArrayList<>();
        views(plan.getWindow().getDecorView(), boxes, android.widget.CheckBox.class);
        // The box is found by position: the first CheckBox in the depth-first walk of the dialog's
        // views is taken as the incremental box.
        boxes.get(0).setChecked(false);
        plan.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The trash question counts as shown once the latest dialog is no longer the plan.
        waitUntil("the trash question", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != plan);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Two transfers are queued, the delete and then the copy, so runTransfer runs twice in
        // that order.
        runTransfer();
        runTransfer();
        // After the sync, the right-only file is gone, the left-only file has been copied with
        // content "l", and changed.txt now holds the left content "one".
        assertFalse(new File(right, "onlyright.txt").exists());
        assertEquals("l", new String(Files.readAllBytes(new File(right, "onlyleft.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("one", new String(Files.readAllBytes(new File(right, "changed.txt").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Pre-order depth-first walk: a group is added before its children and children in index
     * order, so list indices follow the layout's order.
     */
    private static <T extends View> void views(android.view.View v, List<T> out, Class<T> type) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views(((android.view.ViewGroup) v).getChildAt(i), out, type);
        }
    }

    /** Taps the compare screen's toolbar menu entry titled by the string title; the dialog it opens. */
    private static androidx.appcompat.app.AlertDialog menuDialog(CompareActivity activity, int title) {
        // A title match uses contentEquals because menu titles are CharSequences. If no item
        // matches, the dialog returned is whatever dialog was shown last.
        android.view.Menu menu = activity.b.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Job 51: "ignore case" in the options dialog compares names that differ only in case as one
     * entry; a pattern in the exclude editor leaves the entry out, and once the pattern is removed
     * the entry is compared again.
     */
    @Test
    public void job51_optionsDialogIgnoresCase() throws Exception {
        // Notes.txt and notes.txt differ only in case. Until ignore case is set, the first wait
        // needs only some entries, and the later wait expects exactly one.
        File left = new File(app.getFilesDir(), "caseL");
        File right = new File(app.getFilesDir(), "caseR");
        text(left, "Notes.txt", "x");
        text(right, "notes.txt", "x");
        CompareActivity activity = Robolectric.buildActivity(CompareActivity.class, folders(left, right)).setup().get();
        waitUntil("the comparison", () -> !activity.isLoading() && !activity.getVisibleEntries().isEmpty());
        androidx.appcompat.app.AlertDialog options = menuDialog(activity, com.dormeno.app.R.string.compare_reset);
        List<android.widget.CheckBox> boxes = new ArrayList<>();
        views(options.getWindow().getDecorView(), boxes, android.widget.CheckBox.class);
        // The second CheckBox in walk order is taken as the ignore-case box of the dialog opened
        // by the entry titled compare_reset.
        boxes.get(1).setChecked(true);
        options.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the comparison ignoring case", () -> !activity.isLoading() && activity.getVisibleEntries().size() == 1);
        assertTrue(activity.getOptions().ignoreCase);
        assertEquals("SAME", String.valueOf(activity.getVisibleEntries().get(0).state));
        // "*.txt" excludes the only entry, so zero entries are expected. An empty pattern list
        // then restores it, so one entry is expected, checked again as SAME after the loop.
        for (String patterns : new String[]{"*.txt", ""}) {
            androidx.appcompat.app.AlertDialog editor = menuDialog(activity, com.dormeno.app.R.string.compare_filter_format);
            List<android.widget.EditText> edits = new ArrayList<>();
            views(editor.getWindow().getDecorView(), edits, android.widget.EditText.class);
            edits.get(0).setText(patterns);
            editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the comparison excluding '" + patterns + "'", () -> !activity.isLoading() && activity.getVisibleEntries().size() == (patterns.isEmpty() ? 1 : 0));
        }
        assertEquals("SAME", String.valueOf(activity.getVisibleEntries().get(0).state));
    }

    /** Job 51: a saved session's row menu (long press in the tree's "cmp" group) syncs the right side from the left. */
    @Test
    public void job51_savedSessionSyncsFromItsRowMenu() throws Exception {
        // The reset and sdcard calls here come before the folders are written; savedSessionRow
        // calls them again before building MainActivity.
        FreshProcess.reset();
        FreshProcess.sdcard();
        File left = new File(app.getFilesDir(), "sesL");
        File right = new File(app.getFilesDir(), "sesR");
        text(left, "onlyleft.txt", "l");
        // The right folder is empty, so the sync has nothing to delete and only a copy is queued.
        right.mkdirs();
        Object[] row = savedSessionRow(left, right);
        com.dormeno.app.MainActivity main = (com.dormeno.app.MainActivity) row[0];
        BrowserFragment pane = (BrowserFragment) row[1];
        Object session = row[2];
        // The listener is built directly and given a fresh View, which opens the row's menu as a
        // dialog with a list.
        new ItemLongClickListener2(pane.adapter, 2, session).onLongClick(new android.view.View(main));
        android.widget.ListView menu = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // The item at position 2 of that menu list is the entry this test takes as sync from left
        // to right.
        shadowOf(menu).performItemClick(2);
        File copied = new File(right, "onlyleft.txt");
        // The sync plan's dialog (OK to copy) opens once the folders are compared, after the comparison's progress dialog (Cancel only).
        android.app.Dialog plan = waitFor("the sync plan", org.robolectric.shadows.ShadowDialog::getLatestDialog, d -> d instanceof androidx.appcompat.app.AlertDialog
                && d.isShowing() && ((androidx.appcompat.app.AlertDialog) d).getListView() == null
                && ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE);
        ((androidx.appcompat.app.AlertDialog) plan).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // One runTransfer, because only the copy was queued.
        runTransfer();
        assertTrue(copied.exists());
        // Resets again so the saved session does not remain for later tests.
        FreshProcess.reset();
    }

    /** Job 51: a tap on a saved session's row reopens it, with both folders compared. */
    @Test
    public void job51_savedSessionOpensFromItsRow() throws Exception {
        // One matching file and one left-only file give exactly two expected entries.
        File left = new File(app.getFilesDir(), "rowL");
        File right = new File(app.getFilesDir(), "rowR");
        text(left, "same.txt", "x");
        text(right, "same.txt", "x");
        text(left, "onlyleft.txt", "l");
        Object[] row = savedSessionRow(left, right);
        BrowserFragment pane = (BrowserFragment) row[1];
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) pane.binding.recyclerView;
        int position = pane.adapter.getCurrentList().indexOf(row[2]);
        // Scrolling makes the RecyclerView bind the row, since a view holder exists only for bound
        // positions.
        list.scrollToPosition(position);
        waitUntil("the session row's view", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The Intent the row's tap started is used to build CompareActivity, so the test checks
        // the extras the row really sends.
        Intent opened = shadowOf((com.dormeno.app.MainActivity) row[0]).getNextStartedActivity();
        CompareActivity activity = Robolectric.buildActivity(CompareActivity.class, opened).setup().get();
        waitUntil("the comparison", () -> !activity.isLoading() && activity.getVisibleEntries().size() == 2);
        List<String> rows = new ArrayList<>();
        for (CompareEntry e : activity.getVisibleEntries()) rows.add(e.name + ":" + e.state);
        assertTrue(rows.toString(), rows.contains("same.txt:SAME") && rows.contains("onlyleft.txt:LEFT_ONLY"));
        FreshProcess.reset();
    }

    /**
     * The strip compare of two .txt files must open the text diff screen; the later checks cover
     * titles, rows, merge and save.
     */
    @Test
    public void job52_diffsTwoTextFiles() throws Exception {
        File dir = new File(app.getFilesDir(), "diff");
        File a = text(dir, "a.txt", "alpha\nbeta\ngamma\n");
        File b = text(dir, "b.txt", "alpha\nBETA\ngamma\ndelta\n");
        Intent intent = stripCompare(a, b);
        assertEquals(DiffActivity.class.getName(), intent.getComponent().getClassName());
        DiffActivity activity = Robolectric.buildActivity(DiffActivity.class, intent).setup().get();
        // The rows come from the background; the hunks are marked on the main thread after them.
        waitUntil("the hunks", () -> !activity.getHunkIndices().isEmpty() && !activity.getBusy());
        // The heads show each file's size, carried from the pane's selection.
        assertEquals("Saved \u00b7 17 B", activity.binding.titleOld.getText().toString());
        assertEquals("Changed \u00b7 23 B", activity.binding.titleNew.getText().toString());
        // In portrait one pane shows (side 0, the old file); the hidden pane hides its title and list.
        assertTrue(activity.binding.titleOld.isShown() && activity.binding.listLeft.isShown());
        assertFalse(activity.binding.titleNew.isShown() || activity.binding.listRight.isShown());
        assertFalse(activity.getHunkIndices().isEmpty());
        boolean found = false;
        // Looks for a changed row that pairs "beta" on the left with "BETA" on the right.
        for (app.diff.DiffRow row : activity.rows) {
            found |= row.changed && "beta".equals(row.left) && "BETA".equals(row.right);
        }
        assertTrue(found);
        // Merge: the first hunk goes from left to right, then Save writes the right file.
        activity.scrollToHunk(0);
        // The argument true pushes the hunk scrolled to above from left to right; the merged line
        // lands in rightLines asynchronously.
        activity.undoOrPushChange(true);
        waitUntil("the merged line", () -> activity.rightLines.contains("beta"));
        // Save runs in the background, so the test waits until the screen is no longer busy before
        // reading the file.
        activity.saveChanges(false);
        waitUntil("the save", () -> !activity.getBusy());
        // Only the beta line was replaced while delta was kept, so the first hunk covers just that
        // line.
        assertTrue(new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8).equals("alpha\nbeta\ngamma\ndelta\n"));
    }

    @Test
    public void job53_hexComparesTwoFiles() throws Exception {
        File dir = new File(app.getFilesDir(), "hex");
        // a gets a copy of the 8200 zero bytes taken before data[20] is set. The files then differ
        // in one byte, which gives one range starting at offset 20.
        byte[] data = new byte[8200];
        File a = write(dir, "a.bin", data.clone());
        data[20] = 7;
        File b = write(dir, "b.bin", data);
        ThemeActivity host = Robolectric.buildActivity(Host.class).setup().get();
        DiffUtils.openHexCompare(host, local(a), local(b), "a.bin / b.bin");
        Intent intent = shadowOf(host).getNextStartedActivity();
        HexCompareActivity activity = Robolectric.buildActivity(HexCompareActivity.class, intent).setup().get();
        waitUntil("the differences", () -> !activity.differences.isEmpty());
        assertEquals(1, activity.differences.size());
        assertEquals(20L, activity.differences.get(0).start);
        assertEquals("1 differing ranges", activity.binding.statusText.getText().toString());
        // Both panes have all their rows once the screen has opened, with no zoom tap.
        int rows = (8200 + activity.paneA.bytesPerRow - 1) / activity.paneA.bytesPerRow;
        assertEquals(rows, activity.binding.recyclerView.getAdapter().getItemCount());
        assertEquals(rows, activity.binding.recyclerViewB.getAdapter().getItemCount());
        // Dragging the fast scroll bar to its end moves both panes and shows the last row's offset until it is released.
        FastScrollBar bar = activity.binding.fastScrollBar;
        // The bar needs a height before a drag can be mapped to a position.
        waitUntil("the bar laid out", () -> bar.getHeight() > 0);
        // Down near the top, then a move to y equal to the bar's height, which drags to the bottom
        // end.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, bar.getHeight(), 0));
        // The last row's first byte offset is shown as eight uppercase hex digits; with 16 bytes
        // per row, row 512 gives 8192, shown as "00002000".
        long last = activity.rowCount() - 1;
        waitUntil("both panes at the last row", () -> activity.paneA.layoutManager.findLastVisibleItemPosition() == last
                && activity.paneB.layoutManager.findLastVisibleItemPosition() == last);
        assertEquals(String.format(java.util.Locale.US, "%08X", last * activity.paneA.bytesPerRow), activity.binding.imageBottom.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.imageBottom.getVisibility());
        // Releasing the bar hides the offset label again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, bar.getHeight(), 0));
        assertEquals(View.GONE, activity.binding.imageBottom.getVisibility());
    }

    /** Job 53: the scan's progress (reported each MiB) goes into the title; 1 MiB of 1.5 is 66%. */
    @Test
    public void job53_progressInTitle() throws Exception {
        File dir = new File(app.getFilesDir(), "hexbig");
        // 1572864 bytes is 1.5 MiB. With progress reported each MiB, the only report before the
        // end is 1048576 / 1572864 = 66% after truncation.
        File a = write(dir, "a.bin", new byte[1572864]);
        File b = write(dir, "b.bin", new byte[1572864]);
        ThemeActivity host = Robolectric.buildActivity(Host.class).setup().get();
        DiffUtils.openHexCompare(host, local(a), local(b), "a.bin / b.bin");
        HexCompareActivity activity = Robolectric.buildActivity(HexCompareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Both files are all zeros, so the scan ends with the identical status, and the title
        // still shows the last progress report.
        waitUntil("the compare's end", () -> activity.binding.statusText.getText().toString().equals(activity.getString(com.dormeno.app.R.string.hex_compare_identical)));
        assertEquals(activity.getString(2131624408, 66), activity.binding.title.getText().toString());
    }

    /** Job 53: a second file that is gone: the pane loader's error dialog names it. */
    @Test
    public void job53_missingSecondFileIsReported() throws Exception {
        File dir = new File(app.getFilesDir(), "hexgone");
        File a = write(dir, "a.bin", new byte[64]);
        // gone.bin is never written; its XFile states a size of 64 and time 0, so the screen opens
        // as if the file existed.
        File gone = new File(dir, "gone.bin");
        ThemeActivity host = Robolectric.buildActivity(Host.class).setup().get();
        DiffUtils.openHexCompare(host, local(a), new XFile("file", gone.getPath(), false, 64L, 0L), "a.bin / gone.bin");
        HexCompareActivity activity = Robolectric.buildActivity(HexCompareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Any dialog counts, because this is the only dialog the screen is expected to show.
        waitUntil("the error dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        android.widget.TextView message = shown.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("gone.bin"));
    }

    @Test
    public void job54_comparesTwoImages() throws Exception {
        // Two blank RGB PNGs, 40×30 and 80×60, written with ImageIO so that their real sizes can
        // be read back.
        File dir = new File(app.getFilesDir(), "img");
        dir.mkdirs();
        File a = new File(dir, "a.png");
        File b = new File(dir, "b.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", a);
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", b);
        // The strip compare of two .png files must open the image compare screen rather than the
        // text diff.
        Intent intent = stripCompare(a, b);
        assertEquals(ImageCompareActivity.class.getName(), intent.getComponent().getClassName());
        ImageCompareActivity activity = Robolectric.buildActivity(ImageCompareActivity.class, intent).setup().get();
        // Each side's label gets its image's size once that image is read.
        waitUntil("both sizes", () -> activity.binding.leftLabel.getText().toString().contains("\u00d7")
                && activity.binding.rightLabel.getText().toString().contains("\u00d7"));
        assertTrue(activity.binding.leftLabel.getText() + " | " + activity.binding.rightLabel.getText(), activity.binding.leftLabel.getText().toString().contains("40\u00d730"));
        assertTrue(activity.binding.rightLabel.getText().toString().contains("80\u00d760"));
        // The title joins both names with a double arrow, and the subtitle names the right image
        // because it has more pixels.
        assertEquals("a.png \u2194 b.png", activity.binding.toolbar.getTitle().toString());
        assertEquals("Higher resolution: Right", activity.binding.toolbar.getSubtitle().toString());
    }
}
