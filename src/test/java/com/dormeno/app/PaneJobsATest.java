package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.fs2.XFile;
import app.backup.ComparisonUtils;
import app.ui.BrowserFragment;
import app.ui.FavoriteNode;
import app.ui.FileNode;
import app.ui.FileSelection;
import app.ui.GroupNode;
import app.ui.LabeledAction;
import app.ui.TreeItem;
import com.dormeno.app.ui.SettingsActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-7 of jobs.md from MainActivity: favourites, view settings, strip/root order, selection. */
@RunWith(RobolectricTestRunner.class)
public class PaneJobsATest {
    private File storage;
    private File docs;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // AndroidViewModelFactory keeps the first test's Application in a static; the panes'
        // view models must use this test's.
        FreshProcess.reset();
        storage = FreshProcess.sdcard();
        docs = new File(storage, "Docs");
        new File(docs, "Reports").mkdirs();
        new File(docs, "notes.txt").createNewFile();
        new File(docs, "plan.txt").createNewFile();
        new File(docs, ".secret").createNewFile();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        FreshProcess.waitForRoots(activity.getPane(0));
    }

    @After
    public void tearDown() throws Exception {
        FileSelection.clearSelection();
        FreshProcess.reset();
    }

    private static FileNode row(BrowserFragment pane, File file) {
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return (FileNode) item;
        }
        return null;
    }

    /** Taps the pane's row of dir, once the pane lists it, as the row's click does; the folder opens. */
    private static void open(BrowserFragment pane, File dir) throws Exception {
        pane.adapter.handleNodeClick(waitFor("row " + dir, () -> row(pane, dir), java.util.Objects::nonNull), pane.requireContext());
        FreshProcess.waitForFolder(pane, dir);
    }

    private BrowserFragment openDocs() throws Exception {
        BrowserFragment pane = activity.getPane(0);
        open(pane, storage);
        open(pane, docs);
        return pane;
    }

    /** The dialog shown last, once one shows. */
    private static AlertDialog dialog() throws InterruptedException {
        return (AlertDialog) FreshProcess.shownDialog();
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void job4_bookmarksFolderAndListsItInFavGroup() throws Exception {
        try (java.io.InputStream in = getClass().getResourceAsStream("/archives/plain.tar.gz")) {
            Files.copy(in, new File(docs, "plain.tar.gz").toPath());
        }
        new File(docs, "Reports/r.txt").createNewFile();
        BrowserFragment pane = openDocs();
        FileNode folder = row(pane, docs);
        pane.adapter.getOnNodeMenu().invoke(folder);
        ListView menu = dialog().getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(activity.getString(2131623969))) {
                menu.performItemClick(null, i, i);
            }
        }
        waitUntil("the favourite saved", () -> !ComparisonUtils.loadFavorites(activity).isEmpty());
        assertEquals(docs.getPath(), ComparisonUtils.loadFavorites(activity).get(0).path);
        // From Reports, one tap on the favourite lists its folder under it and makes it the pane's folder.
        open(pane, new File(docs, "Reports"));
        for (TreeItem item : new ArrayList<TreeItem>(pane.adapter.getCurrentList())) {
            if (item instanceof GroupNode && "fav".equals(((GroupNode) item).id)) pane.adapter.getOnExpand().invoke(item);
        }
        waitUntil("the favourite's row", () -> pane.adapter.getCurrentList().stream().anyMatch(item -> item instanceof FavoriteNode));
        List<String> favs = new ArrayList<>();
        FavoriteNode favorite = null;
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FavoriteNode) favs.add((favorite = (FavoriteNode) item).favorite.path);
        }
        assertEquals(List.of(docs.getPath()), favs);
        // Tapping the favourite lists its folder under it.
        FreshProcess.tapRow(pane, favorite.getKey());
        // The favourite's folder is listed below it once its listing is in.
        List<String> below = waitFor("the favourite's folder", () -> {
            List<TreeItem> rows = pane.adapter.getCurrentList();
            List<String> names = new ArrayList<>();
            for (int i = rows.indexOf(rows.stream().filter(r -> r instanceof FavoriteNode).findFirst().get()) + 1; i < rows.size() && rows.get(i).getDepth() > 0; i++) {
                if (rows.get(i) instanceof FileNode && rows.get(i).getDepth() == 2) names.add(((FileNode) rows.get(i)).file.getName());
            }
            return names;
        }, names -> !names.isEmpty());
        assertTrue(below.toString(), below.containsAll(List.of("Reports", "notes.txt", "plan.txt", "plain.tar.gz")));
        // The strip's New folder makes its folder in the favourite's folder.
        activity.findViewById(R.id.popup_menu_new_folder).performClick();
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("Fresh");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Fresh made", () -> new File(docs, "Fresh").exists() || new File(docs, "Reports/Fresh").exists());
        assertTrue("the strip's New folder made Fresh in Reports, not in the favourite's folder", new File(docs, "Fresh").isDirectory());
        // One touch on the archive's row in the favourite's listing opens it there; the favourite stays open.
        touchBelowFavourite(pane, "plain.tar.gz");
        List<String> entries = waitFor("the tar's entries", () -> FreshProcess.entries(pane, "tar"), names -> !names.isEmpty());
        assertEquals(List.of("docs", "a.txt"), entries);
        assertEquals("tar", pane.getViewModel().getStateHolder().getValue().currentDir.scheme);
        assertTrue(favouriteOpen(pane));
        // So does a folder of the listing.
        touchBelowFavourite(pane, "Reports");
        waitUntil("Reports' listing", () -> pane.adapter.getCurrentList().stream().anyMatch(r -> r instanceof FileNode && ((FileNode) r).file.getName().equals("r.txt")));
        assertEquals(new File(docs, "Reports").getPath(), pane.getViewModel().getStateHolder().getValue().currentDir.path);
        assertTrue(favouriteOpen(pane));
    }

    /** Touches the row of the file named name in the favourite's listing (the first below the favourite's row). */
    private static void touchBelowFavourite(BrowserFragment pane, String name) {
        List<TreeItem> rows = pane.adapter.getCurrentList();
        int at = rows.indexOf(rows.stream().filter(r -> r instanceof FavoriteNode).findFirst().get()) + 1;
        while (!(rows.get(at) instanceof FileNode && ((FileNode) rows.get(at)).file.getName().equals(name))) at++;
        RecyclerView.ViewHolder holder = pane.adapter.createViewHolder((RecyclerView) pane.binding.recyclerView, pane.adapter.getItemViewType(at));
        pane.adapter.bindViewHolder(holder, at);
        holder.itemView.performClick();
    }

    /** Whether the favourite's row is open with its folder's files listed below it. */
    private static boolean favouriteOpen(BrowserFragment pane) {
        List<TreeItem> rows = pane.adapter.getCurrentList();
        int at = rows.indexOf(rows.stream().filter(r -> r instanceof FavoriteNode).findFirst().get());
        return ((FavoriteNode) rows.get(at)).expanded && rows.stream().skip(at + 1).takeWhile(r -> r.getDepth() > 1)
                .anyMatch(r -> r instanceof FileNode && ((FileNode) r).file.getName().equals("notes.txt"));
    }

    /** The names of Docs' file rows, in the order the pane shows them. */
    private List<String> docsFiles() {
        List<String> names = new ArrayList<>();
        for (Object item : activity.getPane(0).adapter.getCurrentList()) {
            XFile file = item instanceof FileNode ? ((FileNode) item).file : null;
            if (file != null && !file.isDir && docs.getPath().equals(new File(file.path).getParent())) names.add(file.getName());
        }
        return names;
    }

    /** The strip's sort item: the dialog's button (its view id) for the order, then Close; the pane shows the new order. */
    private void sortBy(int button) throws Exception {
        List<String> before = docsFiles();
        activity.findViewById(R.id.popup_menu_sort).performClick();
        dialog().findViewById(button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the new order", this::docsFiles, order -> !order.equals(before));
    }

    /** The settings screen (overflow menu) with its show-hidden switch row tapped, then back. */
    private void toggleHiddenFiles() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(2131230789));
        Intent started = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        View title = find(settings.list, activity.getString(R.string.settings_show_hidden_files));
        while (!title.hasOnClickListeners()) title = (View) title.getParent();
        title.performClick();
        settings.finish();
        // Back on the main screen the changed setting recreates it; its pane lists Docs anew.
        MainActivity before = activity;
        controller.pause().resume();
        waitUntil("the main screen made again", () -> controller.get() != before);
        activity = controller.get();
        FreshProcess.waitForFolder(activity.getPane(0), docs);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Job 5: the strip's sort dialog orders Docs' files by name, size and date, and the order stays
     * after a restart; hidden files come and go with their settings switch; thumbnails turn on.
     */
    @Test
    public void job5_sortHiddenFilesAndThumbnails() throws Exception {
        Files.writeString(new File(docs, "a.md").toPath(), "aaa");
        Files.writeString(new File(docs, "notes.txt").toPath(), "nnnnn");
        Files.writeString(new File(docs, "plan.txt").toPath(), "p");
        new File(docs, "notes.txt").setLastModified(1_000_000_000_000L);
        new File(docs, "plan.txt").setLastModified(1_100_000_000_000L);
        new File(docs, "a.md").setLastModified(1_200_000_000_000L);
        openDocs();
        assertEquals(List.of("a.md", "notes.txt", "plan.txt"), docsFiles());
        sortBy(2131231108);
        assertEquals(List.of("plan.txt", "a.md", "notes.txt"), docsFiles());
        sortBy(2131231102);
        assertEquals(List.of("notes.txt", "plan.txt", "a.md"), docsFiles());
        // A restart lists Docs by date still.
        FreshProcess.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        openDocs();
        assertEquals(List.of("notes.txt", "plan.txt", "a.md"), docsFiles());
        assertTrue(row(activity.getPane(0), new File(docs, ".secret")) == null);
        toggleHiddenFiles();
        assertTrue(row(activity.getPane(0), new File(docs, ".secret")) != null);
        toggleHiddenFiles();
        assertTrue(row(activity.getPane(0), new File(docs, ".secret")) == null);
        activity.onOptionsItemSelected(new RoboMenuItem(2131230793));
        assertTrue(activity.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false));
    }

    @Test
    public void job6_savesStripOrder() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(2131230790));
        // The user taps the "share" row to hide that button, then OK.
        RecyclerView rows = (RecyclerView) find(dialog().getWindow().getDecorView(), RecyclerView.class);
        rows.scrollToPosition(16);
        waitUntil("the share row", () -> rows.findViewWithTag("share") != null);
        rows.findViewWithTag("share").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the strip order saved", () -> activity.getSharedPreferences("twig_prefs", 0).getString("strip_item_order", null) != null);
        String order = activity.getSharedPreferences("twig_prefs", 0).getString("strip_item_order", null);
        assertTrue(order, order != null && order.startsWith("up,sort,refresh"));
        assertEquals(View.GONE, activity.findViewById(R.id.popup_menu_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_menu_sort).getVisibility());
        // The root list: internal storage unticked for the first pane only.
        activity.onOptionsItemSelected(new RoboMenuItem(2131230788));
        RecyclerView roots = (RecyclerView) find(dialog().getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rootRows = roots.getAdapter();
        RecyclerView.ViewHolder internal = rootRows.createViewHolder(roots, rootRows.getItemViewType(1));
        rootRows.bindViewHolder(internal, 1);
        assertEquals("internal", internal.itemView.getTag());
        find(internal.itemView, android.widget.CheckBox.class).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("internal storage gone from the first pane", () -> row(activity.getPane(0), storage) == null);
        assertTrue(activity.getSharedPreferences("twig_prefs", 0).getString("root_item_order", null) != null);
        assertTrue(row(activity.getPane(0), storage) == null);
        assertTrue(row(activity.getPane(1), storage) != null);
    }

    @Test
    public void job7_selectsByPatternAndListsClipboard() throws Exception {
        BrowserFragment pane = openDocs();
        assertTrue(!activity.binding.clipboardCount.isShown() && !activity.binding.pasteButton.isShown() && !activity.binding.musicIcon.isShown());
        // The folder opened is the pane's current row: the pattern item is enabled on it.
        assertTrue(activity.findViewById(R.id.popup_menu_pattern).isEnabled());
        activity.findViewById(R.id.popup_menu_pattern).performClick();
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("*.txt");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the pattern's selection", () -> !pane.adapter.selectedFiles().isEmpty());
        assertEquals(2, pane.adapter.selectedFiles().size());
        activity.findViewById(R.id.popup_menu_copy).performClick();
        // The clipboard bar, hidden while the clipboard was empty, shows; its count lists the files.
        waitUntil("the clipboard bar", activity.binding.clipboardCount::isShown);
        activity.binding.clipboardCount.performClick();
        ListView list = dialog().getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith(".txt"));
        dialog().dismiss();
        // The long press deselects; the dialog offers the last pattern again.
        activity.findViewById(R.id.popup_menu_pattern).performLongClick();
        assertEquals("*.txt", ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the selection cleared", () -> pane.adapter.selectedFiles().isEmpty());
        assertTrue(pane.adapter.selectedFiles().isEmpty());
        // Back leaves selection mode.
        activity.findViewById(R.id.popup_menu_pattern).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the pattern's selection", () -> !pane.adapter.selectedFiles().isEmpty());
        activity.onBackPressed();
        waitUntil("selection mode left", () -> pane.adapter.selectedFiles().isEmpty());
        assertTrue(pane.adapter.selectedFiles().isEmpty());
        // The second pane, made active with no folder open, offers no target; the folder it opens
        // becomes the bar's target and Paste is enabled.
        activity.switchPane(1, false);
        assertEquals(activity.getString(R.string.text_main_activity), activity.binding.clipboardTarget.getText().toString());
        assertTrue(!activity.binding.pasteButton.isEnabled());
        BrowserFragment other = activity.getPane(1);
        open(other, storage);
        String into = activity.getString(R.string.message_dialog_click, other.displayPath(other.getViewModel().currentDir));
        waitUntil("the bar's target " + into, () -> into.contentEquals(activity.binding.clipboardTarget.getText()));
        assertTrue(activity.binding.pasteButton.isEnabled());
        // Paste copies both files there and keeps them on the clipboard; the bar's clear control,
        // laid out with the bar, closes it.
        activity.binding.pasteButton.performClick();
        PaneJobsBTest.runTransfer(0);
        assertTrue(new File(storage, "notes.txt").exists() && new File(storage, "plan.txt").exists());
        assertTrue(activity.binding.clipboardCount.isShown() && activity.binding.musicIcon.isShown());
        assertTrue(activity.binding.musicIcon.getWidth() > 0 && activity.binding.musicIcon.getHeight() > 0);
        activity.binding.musicIcon.performClick();
        waitUntil("the clipboard bar closed", () -> !activity.binding.clipboardCount.isShown());
        assertTrue(!activity.binding.musicIcon.isShown());
    }
}
