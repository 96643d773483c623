/*
 * Robolectric tests that drive the first pane of MainActivity through folder search, a size
 * summary and treemap, file properties, volume and mount intents, reveal and locate extras, and
 * exit. Each test rebuilds a small Docs tree in setUp and starts a fresh activity with start().
 * Most tests then navigate pane 0's view model into Docs and act through views, dialogs, menus,
 * broadcasts or new intents. Background work is awaited with FreshProcess's polling helpers, and
 * results are read from the adapter's current list, dialogs, toasts, the clipboard and started
 * intents.
 */
package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.InfoNode;
import app.ui.LabeledAction;
import app.ui.SearchEntry;
import app.ui.SectionNode;
import app.ui.TreeItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12, 13, 14, 69, 70, 71 of jobs.md: search, disk-usage map, properties, volume receivers, reveal, exit. */
@RunWith(RobolectricTestRunner.class)
public class PaneJobsCTest {
    /**
     * Storage root from FreshProcess.sdcard(); the mount broadcast in job69 names this folder, not
     * Docs.
     */
    private File storage;
    /**
     * Docs folder under storage that every test works in; setUp empties and refills it before each
     * test, so files added by one test never change another's counts.
     */
    private File docs;

    @Before
    public void setUp() throws Exception {
        storage = FreshProcess.sdcard();
        docs = new File(storage, "Docs");
        // Files.walk yields an open stream, so try-with-resources closes it; when Docs is absent
        // an empty stream stands in, because walking a missing path would throw.
        try (java.util.stream.Stream<java.nio.file.Path> old = docs.exists() ? Files.walk(docs.toPath()) : java.util.stream.Stream.empty()) {
            old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // mkdirs creates Docs, Reports and 2025 in one call, since the writes below need their
        // parent folders to exist.
        new File(docs, "Reports/2025").mkdirs();
        // Fixed contents give known sizes: notes.txt 5 bytes, q1.txt 10 and plan.pdf 3, so Reports
        // holds 13 bytes in 2 files and Docs holds 18 bytes.
        Files.writeString(new File(docs, "notes.txt").toPath(), "hello");
        Files.writeString(new File(docs, "Reports/2025/q1.txt").toPath(), "0123456789");
        Files.writeString(new File(docs, "Reports/plan.pdf").toPath(), "pdf");
    }

    /**
     * Builds and fully sets up MainActivity with the given intent, then blocks until pane 0 has
     * loaded its roots, so a navigate call right after does not race the first load.
     */
    private static MainActivity start(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        return main;
    }

    /**
     * Collects the paths of the FileNode rows only; section headers, info rows and other tree
     * items in the adapter's list are skipped.
     */
    private static List<String> paths(BrowserFragment pane) {
        List<String> found = new ArrayList<>();
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode) found.add(((FileNode) item).file.path);
        }
        return found;
    }

    /**
     * Wraps a local File as an XFile with the "file" scheme, the form that navigate takes.
     */
    private static XFile dir(File f) {
        return new XFile("file", f.getPath(), true);
    }

    /** Job 12: the folder's search dialog with "*.txt" lists the matches of every depth under it. */
    @Test
    public void job12_searchesFolderByGlob() throws Exception {
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        // The strip's search item (enabled on a folder) opens the search dialog of the folder shown.
        assertTrue(main.findViewById(R.id.popup_menu_search).isEnabled());
        main.findViewById(R.id.popup_menu_search).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog).setText("*.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FreshProcess.waitForSearch(pane);
        // Scans the whole list and keeps the last SectionNode, so the search's result header is
        // found wherever it sits among the rows.
        SectionNode header = null;
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof SectionNode) header = (SectionNode) item;
        }
        assertNotNull(pane.adapter.getCurrentList().toString(), header);
        // "*.txt" matches at every depth: notes.txt directly in Docs and q1.txt two levels down in
        // Reports/2025, giving 2; plan.pdf does not match.
        assertEquals(2, header.getFileCount());
        List<String> rows = paths(pane);
        assertTrue(rows.toString(), rows.contains(new File(docs, "Reports/2025/q1.txt").getPath()));
        assertTrue(rows.toString(), rows.contains(new File(docs, "notes.txt").getPath()));
    }

    /** Job 12: a folder row's long press opens its menu; its search entry searches that folder. */
    @Test
    public void job12_folderMenuSearchesThatFolder() throws Exception {
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        // Long-presses the Reports row, looked up by its "f:file:" key, which opens that row's
        // menu as a dialog with a list.
        FreshProcess.rowView(pane, "f:file:" + new File(docs, "Reports").getPath()).performLongClick();
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks the first entry whose label equals that string resource; break keeps any
            // later entry from being clicked.
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(main.getString(2131625076))) {
                shadowOf(menu).performItemClick(i);
                break;
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog).setText("*.txt");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FreshProcess.waitForSearch(pane);
        // Only the match inside Reports: notes.txt beside it is not searched.
        List<String> rows = paths(pane);
        assertTrue(rows.toString(), rows.contains(new File(docs, "Reports/2025/q1.txt").getPath()));
        for (Object item : pane.adapter.getCurrentList()) {
            // Under Reports only q1.txt matches "*.txt", so every header counts exactly 1 file.
            if (item instanceof SectionNode) assertEquals(1, ((SectionNode) item).getFileCount());
        }
    }

    /**
     * Job 12: bad.zip (text inside) tapped fails to open and the pane stays in its
     * folder; the pane toggle's long press then searches that folder, not bad.zip, and the program
     * goes on.
     */
    @Test
    public void job12_searchAfterBrokenArchiveTapSearchesFolder() throws Exception {
        // bad.zip holds plain text, so opening it as an archive fails; note.txt is added so the
        // later "note*" search has two matches.
        Files.writeString(new File(docs, "bad.zip").toPath(), "no zip");
        Files.writeString(new File(docs, "note.txt").toPath(), "n");
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        String bad = new File(docs, "bad.zip").getPath();
        // Polls until bad.zip's row appears in the adapter list, then returns that node so it can
        // be clicked directly.
        FileNode badRow = waitFor("row bad.zip", () -> {
            for (Object item : pane.adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.path.equals(bad)) return (FileNode) item;
            }
            return null;
        }, Objects::nonNull);
        // Clicking the node tries to open bad.zip; the wait below needs the exact error toast,
        // "zip: cannot read " followed by the full path.
        pane.adapter.handleNodeClick(badRow, main);
        waitUntil("bad.zip's error", () -> ("zip: cannot read " + bad).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ((androidx.appcompat.widget.Toolbar) FreshProcess.find(main.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class))
                .getMenu().findItem(2).getActionView().performLongClick();
        // The long press opens the search dialog; if the pane had entered bad.zip, the search
        // would not reach note.txt and notes.txt, which sit beside it in Docs.
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        findEdit(dialog).setText("note*");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FreshProcess.waitForSearch(pane);
        List<String> rows = paths(pane);
        assertTrue(rows.toString(), rows.contains(new File(docs, "note.txt").getPath()));
        assertTrue(rows.toString(), rows.contains(new File(docs, "notes.txt").getPath()));
    }

    /**
     * Job 12: box.zip opened in the pane, then replaced by another app with text; the pane
     * toggle's search of the open archive cannot read its start: it ends with the message a failed
     * open shows, and the program goes on.
     */
    @Test
    public void job12_searchOfArchiveThatNoLongerOpensGivesMessage() throws Exception {
        File box = new File(docs, "box.zip");
        // Writes a valid zip with one empty entry so that tapping box.zip really opens it in the
        // pane.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(box))) {
            out.putNextEntry(new java.util.zip.ZipEntry("note.txt"));
            out.closeEntry();
        }
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        FreshProcess.tapRow(pane, "f:file:" + box.getPath());
        // Waits for the zip entries, proving the archive was opened before it is broken.
        waitFor("box.zip's entries", () -> FreshProcess.entries(pane, "zip"), names -> !names.isEmpty());
        // Overwrites the open archive with text, so the next search must read it afresh and fail
        // at its start.
        Files.writeString(box.toPath(), "no zip");
        ((androidx.appcompat.widget.Toolbar) FreshProcess.find(main.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class))
                .getMenu().findItem(2).getActionView().performLongClick();
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        findEdit(dialog).setText("note*");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The error toast is captured first; waitForSearch then lets the search finish before the
        // message is compared.
        String error = waitFor("the search's message", org.robolectric.shadows.ShadowToast::getTextOfLatestToast, Objects::nonNull);
        FreshProcess.waitForSearch(pane);
        assertEquals("zip: cannot read " + box.getPath(), error);
    }

    /**
     * Returns the first EditText inside the dialog's window; the cast passes null through when
     * none is found.
     */
    private static EditText findEdit(AlertDialog dialog) {
        return (EditText) findEdit((android.view.View) dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search from v: returns v itself if it is an EditText, else the first match among
     * its children in order, else null.
     */
    private static android.view.View findEdit(android.view.View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findEdit(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Job 13: the folder's disk-usage map shows the folder's total size and its children. */
    @Test
    public void job13_treemapShowsFolderSizes() throws Exception {
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        // The strip's info item (sizes) with the Reports folder selected: its bytes and file count.
        for (Object item : pane.adapter.getCurrentList()) {
            // Selecting the Reports row makes the info item report that folder instead of Docs.
            if (item instanceof FileNode && ((FileNode) item).file.getName().equals("Reports")) pane.adapter.selectNode((FileNode) item);
        }
        main.findViewById(R.id.panel_empty_menu_info).performClick();
        // The sizes are measured in the background, then shown in a dialog.
        AlertDialog sizes = (AlertDialog) waitFor("the sizes", ShadowDialog::getLatestDialog, Objects::nonNull);
        String message = ((TextView) sizes.findViewById(android.R.id.message)).getText().toString();
        // Reports holds 10 + 3 = 13 bytes in 2 files, so the message starts with the formatted
        // size of 13, then a line starting "2 / ".
        assertTrue(message, message.startsWith(app.dialog.Formatter.formatSize(13) + "\n2 / "));
        // The strip's map item opens the treemap.
        main.findViewById(R.id.popup_menu_map).performClick();
        // The map is ready once its load job has completed and the stack holds at least one level.
        waitUntil("the map's scan", () -> pane.loadJob != null && pane.loadJob.isCompleted() && !pane.treemapStack.isEmpty());
        // The last stack element is the level on screen, here Docs itself.
        SearchEntry top = (SearchEntry) pane.treemapStack.get(pane.treemapStack.size() - 1);
        // Docs totals 5 + 10 + 3 = 18 bytes, and its direct children are notes.txt and Reports,
        // which makes 2.
        assertEquals(18L, top.size);
        assertEquals(2, top.children.size());
        String title = ((TextView) pane.binding.pathText).getText().toString();
        assertTrue(title, title.contains("18"));
        // A tap on the Reports tile opens that folder's level of the map.
        com.dormeno.app.ui.TreemapView map = (com.dormeno.app.ui.TreemapView) pane.binding.treemap;
        android.graphics.RectF reports = null;
        // Finds the Reports tile's rectangle so the touch below lands in its center.
        for (Object tile : map.tiles) {
            if (((app.ui.SearchHit) tile).entry.file.getName().equals("Reports")) reports = ((app.ui.SearchHit) tile).rect;
        }
        // A down and an up at the same point 50 ms apart make a short tap, which opens the tapped
        // folder's level.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, reports.centerX(), reports.centerY(), 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, reports.centerX(), reports.centerY(), 0));
        waitUntil("the Reports level", () -> pane.treemapStack.size() > 1);
        assertEquals("Reports", ((SearchEntry) pane.treemapStack.get(pane.treemapStack.size() - 1)).file.getName());
        // A long press on the plan.pdf tile shows the tile's menu (OptionsMenuCoroutine); its Open entry opens the PDF.
        android.graphics.RectF plan = null;
        for (Object tile : map.tiles) {
            if (((app.ui.SearchHit) tile).entry.file.getName().equals("plan.pdf")) plan = ((app.ui.SearchHit) tile).rect;
        }
        // Uses the current uptime so the long-press timer counts from now.
        long down = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; with no up event the press stays held.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, plan.centerX(), plan.centerY(), 0));
        // Advancing the main looper one second lets the long-press timeout fire while the press is
        // held.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Waits for a showing dialog other than the earlier sizes dialog, because getLatestDialog
        // can still return that one.
        AlertDialog menu = (AlertDialog) waitFor("the tile's menu", ShadowDialog::getLatestDialog, d -> d != sizes && d.isShowing());
        android.widget.ListView rows = menu.getListView();
        assertEquals(main.getString(R.string.open), ((LabeledAction) rows.getAdapter().getItem(0)).label);
        // Clicks the first entry, checked above to be Open; the started intent must carry
        // plan.pdf's full path.
        rows.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(new File(docs, "Reports/plan.pdf").getPath(), opened.getStringExtra("path"));
    }

    /**
     * Invokes the action of every entry whose label matches, not just the first.
     */
    private static void pick(List<?> menu, String label) {
        for (Object item : menu) {
            if (((LabeledAction) item).label.equals(label)) ((LabeledAction) item).action.invoke();
        }
    }

    /** Job 14: a file's menu shows its properties with checksums, copies its path and verifies a checksum. */
    @Test
    public void job14_propertiesChecksumsCopyPath() throws Exception {
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        XFile notes = null;
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.getName().equals("notes.txt")) notes = ((FileNode) item).file;
        }
        // Builds notes.txt's file menu straight from the static builder, so entries are picked by
        // label without any row being long-pressed.
        List<?> menu = BrowserFragment.buildFileMenu(pane, notes, true, false, true, 4);
        pick(menu, "Properties");
        // The properties row lists the checksums once they are computed.
        String md5 = waitFor("the MD5 row", () -> {
            String found = null;
            for (Object item : pane.adapter.getCurrentList()) {
                if (!(item instanceof InfoNode) || ((InfoNode) item).details == null) continue;
                for (Object section : ((InfoNode) item).details.sections) {
                    for (Object row : ((app.dialog.Section) section).rows) {
                        if (((kotlin.Pair<?, ?>) row).getFirst().equals("MD5")) found = (String) ((kotlin.Pair<?, ?>) row).getSecond();
                    }
                }
            }
            return found;
        }, Objects::nonNull);
        // Expected digest of notes.txt, whose contents setUp writes.
        assertEquals("5d41402abc4b2a76b9719d911017c592", md5);
        pick(menu, "Copy path");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(notes.path, clip.getPrimaryClip().getItemAt(0).getText().toString());
        pick(menu, "Verify checksum");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The same digest in upper case; the toast below checks that it is accepted.
        findEdit(dialog).setText("5D41402ABC4B2A76B9719D911017C592");
        // Records the toast count before the click so the wait finishes only on a toast shown
        // after it, not on an earlier one.
        int told = ShadowToast.shownToastCount();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the checksum's answer", () -> ShadowToast.shownToastCount() > told);
        assertEquals("MD5 matches", ShadowToast.getTextOfLatestToast());
    }

    /** Job 69: a volume being mounted refreshes the panes; a mount request opens the image in the pane. */
    @Test
    public void job69_mediaMountedRefreshesPane() throws Exception {
        MainActivity main = start(new Intent());
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(dir(docs), null, false, false);
        FreshProcess.waitForFolder(pane, docs);
        File added = new File(docs, "added.txt");
        Files.writeString(added.toPath(), "x");
        // added.txt was written after the folder was listed, so only a refresh can bring it into
        // the list.
        assertTrue(!paths(pane).contains(added.getPath()));
        // Broadcasts a media-mounted event for the storage root; the pane picks up added.txt only
        // by reloading.
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage)));
        waitUntil("added.txt listed", () -> paths(pane).contains(added.getPath()));
        assertTrue(paths(pane).toString(), paths(pane).contains(added.getPath()));
        // A mount request (an image or archive to open as a location): the pane lists its entries.
        File zip = new File(docs, "disk.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("boot.txt"));
            out.closeEntry();
        }
        // Mount extras give scheme, path, size and name of disk.zip; the pane must list the
        // image's entries, here only boot.txt.
        main.onNewIntent(new Intent().putExtra("mount_scheme", "file").putExtra("mount_path", zip.getPath())
                .putExtra("mount_size", zip.length()).putExtra("mount_name", "disk.zip"));
        List<String> names = waitFor("the image's entries", () -> FreshProcess.entries(pane, "zip"), found -> !found.isEmpty());
        assertEquals(pane.adapter.getCurrentList().toString(), List.of("boot.txt"), names);
    }

    /** Job 70: MainActivity started cold with reveal extras opens the folder, its file's row current and on screen; locate extras open another. */
    @Test
    public void job70_revealExtrasOpenFolder() throws Exception {
        File music = new File(docs, "Music");
        music.mkdirs();
        // Forty files, track00 to track39, make the list longer than 800 px, so track33 is visible
        // only after a scroll.
        for (int i = 0; i < 40; i++) Files.writeString(new File(music, String.format("track%02d.mp3", i)).toPath(), "x");
        Intent reveal = new Intent().putExtra("reveal_scheme", "file")
                .putExtra("reveal_path", music.getPath())
                .putExtra("reveal_file", new File(music, "track33.mp3").getPath());
        MainActivity main = start(reveal);
        // Uses the active pane, since the reveal intent decides which pane opens the folder.
        BrowserFragment pane = main.getPane(main.activePane);
        FreshProcess.waitForFolder(pane, music);
        // The revealed file's row is the current one, and the list has scrolled it into view.
        String trackRow = "x:f:file:" + new File(music, "track33.mp3").getPath();
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        FreshProcess.waitUntil("track33's row current and on screen (the list laid out 800 px high)", () -> {
            // Each poll measures and lays out the list 800 px high so the layout manager's visible
            // range reflects the current scroll.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, list.getWidth(), 800);
            LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
            // Position of track33's row in the adapter list, found by key; -1 when it is absent
            // fails the range check.
            int at = pane.adapter.getCurrentList().stream().map(TreeItem::getKey).collect(Collectors.toList()).indexOf(trackRow);
            // Both must hold: the view model's current key is track33's, and its position lies
            // between the first and last visible rows.
            return trackRow.equals(pane.getViewModel().getStateHolder().getValue().currentKey)
                    && at >= rows.findFirstVisibleItemPosition() && at <= rows.findLastVisibleItemPosition();
        });
        // A locate request arriving later (the terminal's or player's "show in browser").
        main.onNewIntent(new Intent().putExtra("locate_scheme", "file")
                .putExtra("locate_path", new File(docs, "Reports/2025").getPath()));
        // The locate extras arrive through onNewIntent on the running activity and move the same
        // pane into Reports/2025.
        FreshProcess.waitForFolder(pane, new File(docs, "Reports/2025"));
        assertEquals(new File(docs, "Reports/2025").getPath(), pane.getViewModel().currentDir.path);
        assertTrue(paths(pane).toString(), paths(pane).contains(new File(docs, "Reports/2025/q1.txt").getPath()));
    }

    /**
     * Job 71: with no app lock, "keep running in the background" is offered once a terminal runs
     * (options menu and the exit dialog's neutral button) and keeps the terminal; "exit" ends it
     * and closes the app.
     */
    @Test
    public void job71_exitAndBackground() throws Exception {
        MainActivity main = start(new Intent());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Before any terminal runs, the item with this id is hidden.
        assertTrue(!menu.findItem(2131230781).isVisible());
        // Menu id 1 starts TerminalActivity; the next line builds that activity from the started
        // intent so a session is created.
        main.onOptionsItemSelected(new RoboMenuItem(1));
        Robolectric.buildActivity(com.dormeno.app.ui.TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Sessions live in the shared TerminalSessions singleton, so the wait reads the list from
        // there.
        waitUntil("a terminal session", () -> !app.ui.TerminalSessions.INSTANCE.getSessions().isEmpty());
        // A new menu is built because visibility is set when the menu is created; the old one
        // would still show the first state.
        menu = new org.robolectric.fakes.RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(2131230781).isVisible());
        main.onOptionsItemSelected(new RoboMenuItem(2131230778));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button must leave the activity running and the session alive; idle lets any
        // posted work run before the checks.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!main.isFinishing());
        assertTrue(!app.ui.TerminalSessions.INSTANCE.getSessions().isEmpty());
        // Opens the exit dialog again; its positive button must end the sessions and finish the
        // activity.
        main.onOptionsItemSelected(new RoboMenuItem(2131230778));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Finishing can come after posted work, so it is polled before the session list is
        // checked.
        waitUntil("the app to close", main::isFinishing);
        assertTrue(app.ui.TerminalSessions.INSTANCE.getSessions().isEmpty());
        assertTrue(main.isFinishing());
    }
}
