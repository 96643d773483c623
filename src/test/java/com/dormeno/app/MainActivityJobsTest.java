/*
 * Drives MainActivity under Robolectric as a user would, from a freshly reset process. setUp
 * clears the static view model factory, makes an sdcard external storage holding Docs/Reports and
 * an empty Docs/notes.txt, builds the activity and waits until both panes list their roots. Tests
 * open folders through the pane adapter's handleNodeClick, press strip buttons and menu items,
 * then wait through FreshProcess until the view model and the adapter's list agree. Restart tests
 * destroy the controller's activity and build a new one, checking that folders and settings come
 * back.
 */
package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3 of jobs.md from the program's start: TwigApp, then MainActivity with its two panes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * The sdcard root, which both panes list among their roots.
     */
    private File storage;
    /**
     * Docs under storage; setUp gives it a Reports folder and an empty notes.txt.
     */
    private File docs;
    private MainActivity activity;
    /**
     * Kept so tests can destroy the activity and see a recreated one through controller.get().
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A fresh process: AndroidX keeps the first Application in a static view model factory,
        // and each Robolectric test has its own Application.
        FreshProcess.reset();
        storage = FreshProcess.sdcard();
        docs = new File(storage, "Docs");
        new File(docs, "Reports").mkdirs();
        new File(docs, "notes.txt").createNewFile();
        // The Application Robolectric made must be the app's own class, so its startup code has
        // run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TwigApp);
        // setup() takes the activity through create, start and resume before the panes are read.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Roots are listed by posted work, so both panes are waited for before any test reads
        // their rows.
        FreshProcess.waitForRoots(activity.getPane(0));
        FreshProcess.waitForRoots(activity.getPane(1));
    }

    /** Taps the pane's row of dir, once the pane lists it, as the row's click does; the folder opens. */
    private void tap(BrowserFragment pane, File dir) throws Exception {
        // Polls the main looper until the row appears, or fails after 30 s.
        FileNode row = waitFor("row " + dir, () -> row(pane, dir), java.util.Objects::nonNull);
        assertTrue("no row for " + dir + " in " + pane.adapter.getCurrentList(), row != null);
        // Calls the adapter's click handling directly, with no bound row view (unlike
        // FreshProcess.tapRow).
        pane.adapter.handleNodeClick(row, activity);
        // Waits for both the view model's listing and the adapter's list, so the next row lookup
        // sees the new folder.
        FreshProcess.waitForFolder(pane, dir);
    }

    /**
     * Matches on path alone, over any FileNode row; returns the first match in list order, or null
     * if none.
     */
    private static FileNode row(BrowserFragment pane, File file) {
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return (FileNode) item;
        }
        return null;
    }

    /**
     * Reads the state holder's current folder; null means the pane shows its roots.
     */
    private static String dir(BrowserFragment pane) {
        XFile current = pane.getViewModel().getStateHolder().getValue().currentDir;
        return current == null ? null : current.path;
    }

    @Test
    public void job1_browsesLocalStorage() throws Exception {
        BrowserFragment pane = activity.getPane(0);
        // Right after start, both panes list the storage root.
        assertTrue(row(pane, storage) != null && row(activity.getPane(1), storage) != null);
        tap(pane, storage);
        tap(pane, docs);
        assertTrue(row(pane, new File(docs, "Reports")) != null);
        assertTrue(row(pane, new File(docs, "notes.txt")) != null);
        // A row shows its file's name.
        int at = pane.adapter.getCurrentList().indexOf(row(pane, new File(docs, "notes.txt")));
        // The row is bound by hand at its list index, so its views carry the file's data.
        RecyclerView.ViewHolder holder = pane.adapter.createViewHolder((RecyclerView) pane.binding.recyclerView, pane.adapter.getItemViewType(at));
        pane.adapter.bindViewHolder(holder, at);
        assertTrue(shows(holder.itemView, "notes.txt"));
        // A file made on disk after the folder was opened shows after the strip's refresh.
        File later = new File(docs, "later.txt");
        later.createNewFile();
        // The new file is not listed yet, because nothing has re-read the folder.
        assertTrue(row(pane, later) == null);
        activity.findViewById(R.id.popup_menu_refresh).performClick();
        waitUntil("later.txt listed", () -> row(pane, later) != null);
        assertTrue(row(pane, later) != null);
        // The open folder is watched: a file made on disk shows without a refresh (DirectoryWatcher).
        File made = new File(docs, "made.txt");
        made.createNewFile();
        // Moves the looper clock on 100 ms each round, so delayed posts from the folder watch run.
        waitUntil("made.txt listed", 100, () -> row(pane, made) != null);
    }

    /**
     * Depth-first search for a TextView whose text equals text; contentEquals also compares styled
     * CharSequences.
     */
    private static boolean shows(Object view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void job2_switchesAndMirrorsPanes() throws Exception {
        BrowserFragment pane0 = activity.getPane(0);
        tap(pane0, storage);
        tap(pane0, docs);
        // Opens pane 0's folder in pane 1 and, as the asserts show, makes pane 1 the active one.
        activity.mirrorToOtherPane();
        BrowserFragment pane1 = activity.getPane(1);
        FreshProcess.waitForFolder(pane1, docs);
        assertEquals(1, activity.activePane);
        assertEquals(docs.getPath(), dir(pane1));
        assertTrue(row(pane1, new File(docs, "Reports")) != null);
        // Switches back to pane 0; the second argument is passed as false.
        activity.switchPane(0, false);
        assertEquals(0, activity.activePane);
    }

    @Test
    public void job3_goesUpAndKeepsHistory() throws Exception {
        // commit() writes the setting before the back press reads it; with UP_CLOSE, back from
        // Reports lands in Docs.
        activity.getSharedPreferences("twig_prefs", 0).edit().putString("back_action", "UP_CLOSE").commit();
        // Copied in before Docs is opened, so its listing includes the archive.
        java.nio.file.Files.copy(java.nio.file.Paths.get(getClass().getResource("/archives/plain.tar.gz").toURI()), new File(docs, "plain.tar.gz").toPath());
        BrowserFragment pane = activity.getPane(0);
        tap(pane, storage);
        tap(pane, docs);
        tap(pane, new File(docs, "Reports"));
        activity.onBackPressed();
        FreshProcess.waitForFolder(pane, docs);
        assertEquals(docs.getPath(), dir(pane));
        // The strip's refresh (MainClickListener 7) records the folder the pane is in.
        activity.findViewById(R.id.popup_menu_refresh).performClick();
        // The history's first entry is the folder the refresh just recorded.
        assertEquals(docs.getPath(), app.util3.FileUtils.loadHistory(RuntimeEnvironment.getApplication()).get(0).path);
        // From another folder, the strip's history lists it and a tap on its row opens it again.
        tap(pane, new File(docs, "Reports"));
        assertEquals(new File(docs, "Reports").getPath(), dir(pane));
        activity.findViewById(R.id.popup_menu_history).performClick();
        // History items are LabeledActions labelled with folder paths; every item labelled with
        // Docs is clicked.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((app.ui.LabeledAction) list.getAdapter().getItem(i)).label.equals(docs.getPath())) shadowOf(list).performItemClick(i);
        }
        FreshProcess.waitForFolder(pane, docs);
        assertEquals(docs.getPath(), dir(pane));
        // The strip's Up goes from Reports to Docs; with plain.tar.gz opened there, to Docs, the folder that holds it, then to the storage root, and once more to the roots.
        tap(pane, new File(docs, "Reports"));
        activity.findViewById(R.id.popup_menu_up).performClick();
        FreshProcess.waitForFolder(pane, docs);
        // Opens the archive; its entries list with the "tar" scheme.
        pane.adapter.handleNodeClick(waitFor("the tar row", () -> row(pane, new File(docs, "plain.tar.gz")), java.util.Objects::nonNull), activity);
        waitUntil("the tar's entries", () -> !FreshProcess.entries(pane, "tar").isEmpty());
        // Up from inside the archive goes to Docs, the folder that holds it.
        activity.findViewById(R.id.popup_menu_up).performClick();
        FreshProcess.waitForFolder(pane, docs);
        activity.findViewById(R.id.popup_menu_up).performClick();
        FreshProcess.waitForFolder(pane, storage);
        activity.findViewById(R.id.popup_menu_up).performClick();
        // At the roots the current folder is null and the storage root is listed again.
        waitUntil("the pane at its roots", () -> dir(pane) == null && row(pane, storage) != null);
    }

    /** Picks label in the home button's target picker of the active pane. */
    private void pickTarget(int label) throws Exception {
        activity.findViewById(R.id.strip_home).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // No card is mounted, so removable storage is not offered.
            assertTrue(!list.getAdapter().getItem(i).equals(activity.getString(R.string.removable)));
            if (list.getAdapter().getItem(i).equals(activity.getString(label))) found = i;
        }
        shadowOf(list).performItemClick(found);
    }

    @Test
    public void job3_homePickerOpensPrivateDirAndStorage() throws Exception {
        pickTarget(R.string.private_dir);
        // Picking the private target opens dataDir/private_space and leaves it on disk as a
        // folder.
        File privateDir = new File(activity.getApplicationInfo().dataDir, "private_space");
        FreshProcess.waitForFolder(activity.getPane(0), privateDir);
        assertEquals(privateDir.getPath(), dir(activity.getPane(0)));
        assertTrue(privateDir.isDirectory());
        pickTarget(R.string.section_storage);
        FreshProcess.waitForFolder(activity.getPane(0), storage);
        assertEquals(storage.getPath(), dir(activity.getPane(0)));
    }

    @Test
    public void job3_restartRestoresBothPanesFolders() throws Exception {
        // Pane 0 ends in Docs and pane 1 in the storage root, so each pane must restore its own
        // folder.
        tap(activity.getPane(0), storage);
        tap(activity.getPane(0), docs);
        tap(activity.getPane(1), storage);
        // The first activity is fully torn down before a new one is built in the same process.
        controller.pause().stop().destroy();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForFolder(restarted.getPane(0), docs);
        FreshProcess.waitForFolder(restarted.getPane(1), storage);
        assertEquals(docs.getPath(), dir(restarted.getPane(0)));
        assertEquals(storage.getPath(), dir(restarted.getPane(1)));
        assertTrue(row(restarted.getPane(0), new File(docs, "Reports")) != null);
    }

    /** The overflow's Remember location, Fullscreen and Thumbnails items (ids 2131230787, 2131230779, 2131230793) as ticks. */
    private static String ticks(MainActivity main) throws InterruptedException {
        android.view.Menu menu = main.binding.toolbar.getMenu();
        waitUntil("the options menu", () -> menu.findItem(2131230787) != null);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {2131230787, 2131230779, 2131230793}) {
            android.view.MenuItem item = menu.findItem(id);
            shown.append(item.getTitle()).append(item.isCheckable() ? (item.isChecked() ? " ticked; " : " unticked; ") : " no tick; ");
        }
        return shown.toString();
    }

    @Test
    public void jobs2_3_67_optionsMenuTicksFollowTheirSettings() throws Exception {
        // Defaults: Remember location on, Fullscreen and Thumbnails off.
        assertEquals("Remember location ticked; Fullscreen unticked; Thumbnails unticked; ", ticks(activity));
        // The user taps each item in the toolbar's menu; Thumbnails recreates the screen.
        assertTrue(activity.binding.toolbar.getMenu().performIdentifierAction(2131230787, 0));
        assertTrue(activity.binding.toolbar.getMenu().performIdentifierAction(2131230779, 0));
        assertEquals("Remember location unticked; Fullscreen ticked; Thumbnails unticked; ", ticks(activity));
        assertTrue(activity.binding.toolbar.getMenu().performIdentifierAction(2131230793, 0));
        android.content.SharedPreferences prefs = activity.getSharedPreferences("twig_prefs", 0);
        // All three changes are stored in twig_prefs.
        assertTrue(!prefs.getBoolean("remember_location", true) && prefs.getBoolean("fullscreen", false) && prefs.getBoolean("thumbs_on", false));
        // The Thumbnails item recreates the activity, so the controller returns a new instance.
        waitUntil("the screen recreated", () -> controller.get() != activity);
        assertEquals("Remember location unticked; Fullscreen ticked; Thumbnails ticked; ", ticks(controller.get()));
        controller.pause().stop().destroy();
        // A fresh activity reads the stored settings, so its ticks match the recreated screen's.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Remember location unticked; Fullscreen ticked; Thumbnails ticked; ", ticks(restarted));
    }
}
