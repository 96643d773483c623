package com.dormeno.app.ui;

import com.dormeno.app.FreshProcess;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fs2.XFile;
import app.secure.SecureStore;
import app.ui.BrowserFragment;
import app.ui.BrowserViewModel;
import app.ui.FileNode;
import app.ui.FileRowViewHolder;
import app.ui.ThumbnailCache;
import app.ui.TreeItem;

import com.dormeno.app.MainActivity;
import com.dormeno.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 63-67 of jobs.md: settings stored and read, app lock, privileged mode, config backup, thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    /**
     * AndroidViewModelFactory keeps the first Application it is given in a static field; every
     * test has its own Application, so view models of a later test would read the preferences
     * of an earlier one.
     */
    @Before
    public void forgetViewModelFactory() throws Exception {
        com.dormeno.app.FreshProcess.reset();
    }

    @After
    public void forgetLock() {
        if (mainController != null) mainController.pause().stop().destroy();
        SecureStore.clearCachedDek();
        ThumbnailCache.bitmapCache.evictAll();
        ThumbnailCache.failed.clear();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("twig_prefs", Context.MODE_PRIVATE);
    }

    /** The settings row whose title is the string titleRes. */
    private static LinearLayout row(SettingsActivity act, int titleRes) {
        String title = act.getString(titleRes);
        for (int i = 0; i < act.list.getChildCount(); i++) {
            View child = act.list.getChildAt(i);
            if (child instanceof LinearLayout) {
                TextView t = (TextView) ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(0);
                if (title.contentEquals(t.getText())) return (LinearLayout) child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void fields(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fields(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Types the texts into the dialog shown last (once one shows) and presses its OK button. */
    private static Dialog answer(String... texts) throws InterruptedException {
        return answer((androidx.appcompat.app.AlertDialog) FreshProcess.shownDialog(), texts);
    }

    private static Dialog answer(androidx.appcompat.app.AlertDialog d, String... texts) throws InterruptedException {
        List<EditText> in = new ArrayList<>();
        fields(d.getWindow().getDecorView(), in);
        for (int i = 0; i < texts.length; i++) in.get(i).setText(texts[i]);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // What the answer starts runs behind a "please wait" dialog, which closes when it has ended.
        Dialog busy = ShadowDialog.getLatestDialog();
        if (busy != d) waitUntil("the answer's work", () -> !busy.isShowing());
        return d;
    }

    private MainActivity startMain() throws InterruptedException {
        FreshProcess.sdcard();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        if (!SecureStore.isLocked(mainController.get())) FreshProcess.waitForRoots(mainController.get().getPane(0));
        return mainController.get();
    }

    private static List<String> names(BrowserViewModel vm) {
        List<String> found = new ArrayList<>();
        for (TreeItem row : vm.getStateFlow().getValue().rows) {
            if (row instanceof FileNode) found.add(new File(((FileNode) row).file.path).getName());
        }
        return found;
    }

    /** Job 63: the "show hidden files" switch is stored, and the pane then lists dot files. */
    @Test
    public void showHiddenSwitchIsStoredAndReadByThePane() throws Exception {
        File dir = tmp.newFolder("hid");
        new File(dir, ".secret").createNewFile();
        new File(dir, "plain.txt").createNewFile();
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_show_hidden_files).performClick();
        assertTrue(prefs().getBoolean("show_hidden", false));
        BrowserViewModel vm = startMain().getPane(0).getViewModel();
        vm.navigate(new XFile("file", dir.getPath(), true), null, false, false);
        waitUntil(".secret listed", () -> names(vm).contains(".secret"));
        assertTrue(names(vm).toString(), names(vm).contains(".secret"));
    }

    /** Picks option which in the choice dialog of the settings row titled titleRes. */
    private static void choose(SettingsActivity act, int titleRes, int which) {
        row(act, titleRes).performClick();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    /**
     * Job 63: a choice row stores what its label names and shows the pick as its summary, and the pane shows it: "Large" row text gives
     * the rows' large title size, "Grid" shows the files as tiles side by side, and the audio
     * cache row sets how many files the player's cache keeps.
     */
    @Test
    public void rowTextSizeAndGridViewShowInThePane() throws Exception {
        File dir = tmp.newFolder("grid");
        new File(dir, "sub").mkdir();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) new File(dir, name).createNewFile();
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(act, R.string.settings_row_text_size, 2);
        // The picked option is the row's summary.
        LinearLayout textSize = row(act, R.string.settings_row_text_size);
        assertEquals("Large", ((TextView) ((ViewGroup) textSize.getChildAt(0)).getChildAt(1)).getText().toString());
        choose(act, R.string.settings_thumbs_grid, 2);
        choose(act, R.string.settings_audio_cache_count, 3);
        assertEquals(10, prefs().getInt("audio_cache_count", 5));
        assertEquals(10, app.ui.AudioCache.maxCount);
        BrowserFragment pane = startMain().getPane(0);
        pane.getViewModel().navigate(new XFile("file", dir.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(pane, dir);
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        List<?> rows = pane.adapter.getCurrentList();
        int sub = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FileNode && ((FileNode) rows.get(i)).file.path.equals(new File(dir, "sub").getPath())) sub = i;
        }
        // The pane is only a few pixels high under Robolectric: it is laid out as a tall screen's.
        list.scrollToPosition(sub);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 2000);
        FileRowViewHolder folder = (FileRowViewHolder) list.findViewHolderForAdapterPosition(sub);
        assertEquals(15.5f * act.getResources().getDisplayMetrics().scaledDensity, folder.getBinding().title.getTextSize(), 0.01f);
        View a = list.findViewHolderForAdapterPosition(sub + 1).itemView;
        View b = list.findViewHolderForAdapterPosition(sub + 2).itemView;
        assertTrue(list.findViewHolderForAdapterPosition(sub + 1) instanceof app.ui.GridCellHolder);
        assertEquals(a.getTop(), b.getTop());
        assertTrue(b.getLeft() > a.getLeft());
    }

    /** The position of dir's row in the pane. */
    private static int position(BrowserFragment pane, File dir) {
        List<?> rows = pane.adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FileNode && ((FileNode) rows.get(i)).file.path.equals(dir.getPath())) return i;
        }
        throw new AssertionError("no row " + dir);
    }

    /** Job 63: with "Show folder item counts" switched on, a folder's row shows how many items it holds. */
    @Test
    public void folderCountsSwitchShowsItemCounts() throws Exception {
        File dir = tmp.newFolder("counts");
        File sub = new File(dir, "sub");
        sub.mkdir();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) new File(sub, name).createNewFile();
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_folder_counts_on).performClick();
        BrowserFragment pane = startMain().getPane(0);
        pane.getViewModel().navigate(new XFile("file", dir.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(pane, dir);
        View folder = FreshProcess.rowView(pane, ((TreeItem) pane.adapter.getCurrentList().get(position(pane, sub))).getKey());
        // The count is made in the background and shown in the bound row.
        waitUntil("the folder's count", () -> ((TextView) folder.findViewById(R.id.size_text)).length() > 0);
        assertEquals("3 items", ((TextView) folder.findViewById(R.id.size_text)).getText().toString());
    }

    /** The pane's list laid out as a tall screen's, scrolled to dir's row, after its frames ran. */
    private static float rootDepthAt(BrowserFragment pane, File dir) throws Exception {
        RecyclerView list = (RecyclerView) pane.binding.recyclerView;
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position(pane, dir), 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 2000);
        list.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        return pane.adapter.rootDepth;
    }

    /**
     * Job 63: "Automatic tree indent" shifts the rows of a deep folder left to the shallowest depth
     * in view; switched off in Settings, they keep their full indent.
     */
    @Test
    public void autoTreeIndentSwitchShiftsDeepRows() throws Exception {
        File deep = tmp.newFolder("a", "b", "c");
        for (String name : new String[]{"x.txt", "y.txt"}) new File(deep, name).createNewFile();
        MainActivity main = startMain();
        main.getPane(0).getViewModel().navigate(new XFile("file", deep.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(main.getPane(0), deep);
        assertTrue(rootDepthAt(main.getPane(0), deep) > 0);
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2131230789));
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        row(act, R.string.settings_auto_tree_indent).performClick();
        act.finish();
        // Back on the main screen the changed setting recreates it.
        mainController.pause().resume();
        MainActivity before = main;
        waitUntil("the main screen made again", () -> mainController.get() != before);
        main = mainController.get();
        FreshProcess.waitForRoots(main.getPane(0));
        main.getPane(0).getViewModel().navigate(new XFile("file", deep.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(main.getPane(0), deep);
        assertEquals(0f, rootDepthAt(main.getPane(0), deep), 0f);
    }

    /**
     * Settings (MainActivity's options), the terminal font row, "Import a font file…": a
     * plain text file picked in the program's picker is answered "Could not import the font" and is
     * not stored as the font.
     */
    @Test
    public void settingsFontImportRefusesTextFile() throws Exception {
        MainActivity main = startMain();
        File storage = android.os.Environment.getExternalStorageDirectory();
        File dir = new File(storage, "settingsfont56");
        dir.mkdirs();
        File text = new File(dir, "readme.txt");
        java.nio.file.Files.write(text.toPath(), "Read me first.\nPlain text, no font.\n".getBytes());
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2131230789));
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String before = prefs().getString("terminal_font", "");
        choose(act, R.string.settings_terminal_font, 0);
        int told = ShadowToast.shownToastCount();
        TerminalJobsTest.pickInPicker(act, storage, dir, text);
        waitUntil("the import's answer", () -> ShadowToast.shownToastCount() > told);
        assertEquals("Could not import the font", ShadowToast.getTextOfLatestToast());
        assertEquals(before, prefs().getString("terminal_font", ""));
    }

    /** Job 64: a master password set in Settings locks the main screen until it is entered. */
    @Test
    public void masterPasswordGatesMainScreen() throws Exception {
        // The data key the Android Keystore holds on a device (no keystore under Robolectric).
        SecureStore.cachedDek = new byte[32];
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_lock_status).performClick();
        answer("s3cret-pw", "s3cret-pw");
        assertTrue(SecureStore.hasPasswordDek(act));
        SecureStore.clearCachedDek();
        assertTrue(SecureStore.isLocked(act));
        startMain();
        androidx.appcompat.app.AlertDialog unlock = (androidx.appcompat.app.AlertDialog) FreshProcess.shownDialog();
        answer(unlock, "nope");
        assertTrue(unlock.isShowing());
        assertTrue(SecureStore.isLocked(act));
        answer(unlock, "s3cret-pw");
        assertFalse(unlock.isShowing());
        assertFalse(SecureStore.isLocked(act));
    }

    /** Job 65: choosing root access without su keeps privileged_mode off and says why. */
    @Test
    public void rootModeWithoutSuIsNotStored() throws Exception {
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_root_access).performClick();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = d.getListView();
        int told = ShadowToast.shownToastCount();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // A toast says the check runs; when it has run (in the background), a second one says why root is off.
        waitUntil("the reason", () -> ShadowToast.shownToastCount() > told + 1);
        assertEquals(0, prefs().getInt("privileged_mode", 0));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
    }

    /** Job 65: a saved root mode that fails when the app starts (no su) is reset to off, and the user is told why. */
    @Test
    public void savedRootModeWithoutSuIsResetAtStartup() throws Exception {
        prefs().edit().putInt("privileged_mode", 1).commit();
        int told = ShadowToast.shownToastCount();
        // The process starts (TwigApp) with root access saved.
        ((com.dormeno.app.TwigApp) RuntimeEnvironment.getApplication()).onCreate();
        waitUntil("the reset and its reason", () -> prefs().getInt("privileged_mode", 1) == 0 && ShadowToast.shownToastCount() > told);
        assertEquals(0, prefs().getInt("privileged_mode", 1));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("su not found"));
    }

    /** Job 65: with root access on (su a stand-in for this machine's shell), a command silent past its time limit ends with a timeout. */
    @Test
    public void rootCommandSilentPastItsLimitTimesOut() throws Exception {
        File su = tmp.newFile("su");
        java.nio.file.Files.write(su.toPath(), "#!/bin/sh\nexec /bin/sh \"$@\"\n".getBytes());
        su.setExecutable(true);
        Object firstSu = app.dialog.SuBinaryFinder.SU_PATHS.set(0, su.getPath());
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(app.dialog.RootAccess.setPrivilegedMode(ctx, 1));
        app.shell.RootShell shell = app.dialog.RootAccess.shell;
        Process process = shell.process.process;
        try {
            java.util.concurrent.Future<?> call = java.util.concurrent.Executors.newSingleThreadExecutor()
                    .submit(() -> shell.runCommand(200L, "while :; do :; done"));
            java.util.concurrent.ExecutionException failed = org.junit.Assert.assertThrows(java.util.concurrent.ExecutionException.class,
                    () -> call.get(10, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals("timed out: while :; do :; done", failed.getCause().getMessage());
        } finally {
            process.destroy();
            app.dialog.SuBinaryFinder.SU_PATHS.set(0, firstSu);
            app.dialog.RootAccess.setPrivilegedMode(ctx, 0);
        }
    }

    /** Job 66: the configuration is backed up encrypted to a folder and restored from that file. */
    @Test
    public void encryptedConfigBackupRestoresSetting() throws Exception {
        File out = tmp.newFolder("backup");
        prefs().edit().putBoolean("show_hidden", true).commit();
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_config_backup).performClick();
        answer("backup-pw");
        Intent pick = waitFor("the folder picker", shadowOf(act)::getNextStartedActivityForResult, java.util.Objects::nonNull).intent;
        int told = ShadowToast.shownToastCount();
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", out.getPath()));
        // When the backup is written, a toast says where it went.
        waitUntil("the backup", () -> ShadowToast.shownToastCount() > told);
        File[] written = out.listFiles();
        assertEquals(1, written.length);
        assertEquals(act.getString(R.string.unlock_encrypted_save_success, written[0].getPath()), ShadowToast.getTextOfLatestToast());
        prefs().edit().putBoolean("show_hidden", false).commit();
        row(act, R.string.settings_config_restore).performClick();
        pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", written[0].getPath()));
        answer("backup-pw");
        assertTrue(prefs().getBoolean("show_hidden", false));
    }

    /** Job 67: a picture in the pane gets its thumbnail bitmap; clearing the cache in Settings empties it. */
    @Test
    public void imageRowShowsThumbnailAndCacheClears() throws Exception {
        File dir = tmp.newFolder("pics");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(new File(dir, "pic.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        MainActivity main = startMain();
        BrowserViewModel vm = main.getPane(0).getViewModel();
        vm.navigate(new XFile("file", dir.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(main.getPane(0), dir);
        RecyclerView list = (RecyclerView) main.getPane(0).binding.recyclerView;
        int position = -1;
        List<?> rows = main.getPane(0).adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FileNode && ((FileNode) rows.get(i)).file.path.endsWith("pic.png")) position = i;
        }
        list.scrollToPosition(position);
        int row = position;
        waitUntil("the thumbnail", () -> list.findViewHolderForAdapterPosition(row) != null
                && ((FileRowViewHolder) list.findViewHolderForAdapterPosition(row)).getBinding().thumb.hasBitmap);
        FileRowViewHolder holder = (FileRowViewHolder) list.findViewHolderForAdapterPosition(position);
        assertTrue(holder.getBinding().thumb.hasBitmap);
        String key = ThumbnailCache.thumbnailKey(((FileNode) rows.get(position)).file);
        assertNotNull(ThumbnailCache.bitmapCache.get(key));
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_thumbs_clear).performClick();
        assertNull(ThumbnailCache.bitmapCache.get(key));
    }

    /**
     * Job 63: Settings, "Terminal colors", the import item: a second picked file with the same name
     * as the colour file in use but no colour in it is refused, and the colours in use stay.
     */
    @Test
    public void colorImportOfSameNamedFileWithoutColorKeepsColors() throws Exception {
        MainActivity main = startMain();
        File storage = android.os.Environment.getExternalStorageDirectory();
        File first = new File(storage, "settingscolors1");
        File second = new File(storage, "settingscolors2");
        first.mkdirs();
        second.mkdirs();
        File good = new File(first, "my.colors");
        File bad = new File(second, "my.colors");
        java.nio.file.Files.write(good.toPath(), "background=#101010\n".getBytes());
        java.nio.file.Files.write(bad.toPath(), "no colour here\n".getBytes());
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(2131230789));
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (File file : new File[]{good, bad}) {
            row(act, R.string.settings_terminal_colors).performClick();
            ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int last = items.getAdapter().getCount() - 1;
            items.performItemClick(items.getAdapter().getView(last, null, items), last, last);
            int told = ShadowToast.shownToastCount();
            TerminalJobsTest.pickInPicker(act, storage, file.getParentFile(), file);
            waitUntil("the import's answer", () -> ShadowToast.shownToastCount() > told);
        }
        File inUse = new File(prefs().getString("terminal_colors", ""));
        assertEquals("my.colors", inUse.getName());
        assertTrue("the colour file in use is still there", inUse.isFile());
        assertEquals("background=#101010\n", new String(java.nio.file.Files.readAllBytes(inUse.toPath())));
    }
}
