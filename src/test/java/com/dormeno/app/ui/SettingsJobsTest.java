package com.dormeno.app.ui;

import com.dormeno.app.FreshProcess;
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

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Types the texts into the latest dialog's fields and presses its OK button. */
    private static Dialog answer(String... texts) throws InterruptedException {
        return answer((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog(), texts);
    }

    private static Dialog answer(androidx.appcompat.app.AlertDialog d, String... texts) throws InterruptedException {
        List<EditText> in = new ArrayList<>();
        fields(d.getWindow().getDecorView(), in);
        for (int i = 0; i < texts.length; i++) in.get(i).setText(texts[i]);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        return d;
    }

    private MainActivity startMain() throws InterruptedException {
        FreshProcess.sdcard();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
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
        idle(1000);
        assertTrue(names(vm).toString(), names(vm).contains(".secret"));
    }

    /** Job 63: a choice row lists its options; the one picked is stored and shown as the row's summary. */
    @Test
    public void dateFormatChoiceIsStoredAndShown() throws Exception {
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LinearLayout r = row(act, R.string.settings_date_format);
        r.performClick();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = d.getListView();
        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        idle(300);
        assertEquals(3, prefs().getInt("date_format", 0));
        assertFalse(d.isShowing());
        TextView summary = (TextView) ((ViewGroup) r.getChildAt(0)).getChildAt(1);
        assertEquals(act.getString(R.string.settings_date_format_iso), summary.getText().toString());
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
        androidx.appcompat.app.AlertDialog unlock = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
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
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        idle(3000);
        assertEquals(0, prefs().getInt("privileged_mode", 0));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
    }

    /** Job 66: the configuration is backed up encrypted to a folder and restored from that file. */
    @Test
    public void encryptedConfigBackupRestoresSetting() throws Exception {
        File out = tmp.newFolder("backup");
        prefs().edit().putBoolean("show_hidden", true).commit();
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_config_backup).performClick();
        answer("backup-pw");
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", out.getPath()));
        idle(4000);
        File[] written = out.listFiles();
        assertEquals(1, written.length);
        prefs().edit().putBoolean("show_hidden", false).commit();
        row(act, R.string.settings_config_restore).performClick();
        pick = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", written[0].getPath()));
        idle(1500);
        answer("backup-pw");
        idle(1500);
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
        idle(1000);
        RecyclerView list = (RecyclerView) main.getPane(0).binding.recyclerView;
        int position = -1;
        List<?> rows = main.getPane(0).adapter.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FileNode && ((FileNode) rows.get(i)).file.path.endsWith("pic.png")) position = i;
        }
        list.scrollToPosition(position);
        idle(1500);
        FileRowViewHolder holder = (FileRowViewHolder) list.findViewHolderForAdapterPosition(position);
        assertTrue(holder.getBinding().thumb.hasBitmap);
        String key = ThumbnailCache.thumbnailKey(((FileNode) rows.get(position)).file);
        assertNotNull(ThumbnailCache.bitmapCache.get(key));
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        row(act, R.string.settings_thumbs_clear).performClick();
        assertNull(ThumbnailCache.bitmapCache.get(key));
    }
}
