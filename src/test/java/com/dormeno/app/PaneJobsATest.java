package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import app.backup.ComparisonUtils;
import app.dialog.MainClickListener;
import app.ui.BrowserFragment;
import app.ui.FavoriteNode;
import app.ui.FileNode;
import app.ui.FileSelection;
import app.ui.GroupNode;
import app.ui.LabeledAction;
import app.ui.TreeItem;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-7 of jobs.md from MainActivity: favourites, view settings, strip/root order, selection. */
@RunWith(RobolectricTestRunner.class)
public class PaneJobsATest {
    private File storage;
    private File docs;
    private MainActivity activity;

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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        FileSelection.clearSelection();
        FreshProcess.reset();
    }

    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FileNode row(BrowserFragment pane, File file) {
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return (FileNode) item;
        }
        return null;
    }

    private BrowserFragment openDocs() throws Exception {
        BrowserFragment pane = activity.getPane(0);
        pane.adapter.handleNodeClick(row(pane, storage), activity);
        settle();
        pane.adapter.handleNodeClick(row(pane, docs), activity);
        settle();
        return pane;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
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
        BrowserFragment pane = openDocs();
        FileNode folder = row(pane, docs);
        pane.adapter.getOnNodeMenu().invoke(folder);
        ListView menu = dialog().getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(activity.getString(2131623969))) {
                menu.performItemClick(null, i, i);
            }
        }
        settle();
        assertEquals(docs.getPath(), ComparisonUtils.loadFavorites(activity).get(0).path);
        for (TreeItem item : new ArrayList<TreeItem>(pane.adapter.getCurrentList())) {
            if (item instanceof GroupNode && "fav".equals(((GroupNode) item).id)) pane.adapter.getOnExpand().invoke(item);
        }
        settle();
        List<String> favs = new ArrayList<>();
        FavoriteNode favorite = null;
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FavoriteNode) favs.add((favorite = (FavoriteNode) item).favorite.path);
        }
        assertEquals(List.of(docs.getPath()), favs);
        // Tapping the favourite lists its folder under it.
        FreshProcess.tapRow(pane, favorite.getKey());
        settle();
        List<TreeItem> rows = pane.adapter.getCurrentList();
        List<String> below = new ArrayList<>();
        for (int i = rows.indexOf(rows.stream().filter(r -> r instanceof FavoriteNode).findFirst().get()) + 1; i < rows.size() && rows.get(i).getDepth() > 0; i++) {
            if (rows.get(i) instanceof FileNode && rows.get(i).getDepth() == 2) below.add(((FileNode) rows.get(i)).file.getName());
        }
        assertTrue(below.toString(), below.containsAll(List.of("Reports", "notes.txt", "plan.txt")));
    }

    @Test
    public void job5_hiddenFilesAndThumbnails() throws Exception {
        BrowserFragment pane = openDocs();
        assertTrue(row(pane, new File(docs, ".secret")) == null);
        activity.getSharedPreferences("twig_prefs", 0).edit().putBoolean("show_hidden", true).commit();
        pane.getViewModel().refresh();
        settle();
        assertTrue(row(pane, new File(docs, ".secret")) != null);
        activity.onOptionsItemSelected(new RoboMenuItem(2131230793));
        assertTrue(activity.getSharedPreferences("twig_prefs", 0).getBoolean("thumbs_on", false));
    }

    @Test
    public void job6_savesStripOrder() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(2131230790));
        settle();
        // The user taps the "share" row to hide that button, then OK.
        RecyclerView rows = (RecyclerView) find(dialog().getWindow().getDecorView(), RecyclerView.class);
        rows.scrollToPosition(16);
        settle();
        rows.findViewWithTag("share").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String order = activity.getSharedPreferences("twig_prefs", 0).getString("strip_item_order", null);
        assertTrue(order, order != null && order.startsWith("up,sort,refresh"));
        assertEquals(View.GONE, activity.findViewById(R.id.popup_menu_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_menu_sort).getVisibility());
        // The root list: internal storage unticked for the first pane only.
        activity.onOptionsItemSelected(new RoboMenuItem(2131230788));
        settle();
        RecyclerView roots = (RecyclerView) find(dialog().getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rootRows = roots.getAdapter();
        RecyclerView.ViewHolder internal = rootRows.createViewHolder(roots, rootRows.getItemViewType(1));
        rootRows.bindViewHolder(internal, 1);
        assertEquals("internal", internal.itemView.getTag());
        find(internal.itemView, android.widget.CheckBox.class).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.getSharedPreferences("twig_prefs", 0).getString("root_item_order", null) != null);
        assertTrue(row(activity.getPane(0), storage) == null);
        assertTrue(row(activity.getPane(1), storage) != null);
    }

    @Test
    public void job7_selectsByPatternAndListsClipboard() throws Exception {
        BrowserFragment pane = openDocs();
        activity.findViewById(R.id.popup_menu_pattern).performClick();
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("*.txt");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        settle();
        assertEquals(2, pane.adapter.selectedFiles().size());
        activity.findViewById(R.id.popup_menu_copy).performClick();
        settle();
        new MainClickListener(activity, 4).onClick(null);
        ListView list = dialog().getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith(".txt"));
        dialog().dismiss();
        // The long press deselects; the dialog offers the last pattern again.
        activity.findViewById(R.id.popup_menu_pattern).performLongClick();
        assertEquals("*.txt", ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(pane.adapter.selectedFiles().isEmpty());
        // Back leaves selection mode.
        activity.findViewById(R.id.popup_menu_pattern).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        activity.onBackPressed();
        settle();
        assertTrue(pane.adapter.selectedFiles().isEmpty());
    }
}
