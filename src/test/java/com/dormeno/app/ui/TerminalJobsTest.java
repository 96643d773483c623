package com.dormeno.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import app.dialog.RemoteCmd;
import app.dialog.RootAccess;
import app.dialog.SuBinaryFinder;
import app.fs2.XFile;
import com.dormeno.app.MainActivity;
import app.ui.AppHelpers;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import com.dormeno.app.FreshProcess;
import app.ui.DiffUtils;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 55-58: the local terminal in a folder, the SSH terminal's message for a connection that is
 * not mounted (the SSH terminal and the remote command run from an SFTP folder's menu in
 * ConnectionJobsTest), a command run in the background by CmdService, and a command shortcut made
 * on the launcher's command-shortcut screen and run by RunCommandActivity. The local shell runs on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest {
    private static EditText firstEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String screen(TerminalActivity activity) {
        return activity.currentSession == null || activity.currentSession.emulator == null ? ""
                : activity.currentSession.emulator.getScreenText();
    }

    /** Taps the entry labelled label in the terminal's "Terminal font" dialog (menu item 6). */
    private static void tapFontChoice(TerminalActivity activity, int label) throws InterruptedException {
        assertTrue(activity.onOptionsItemSelected(activity.binding.toolbar.getMenu().findItem(6)));
        android.widget.ListView choices = ((AlertDialog) FreshProcess.shownDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (activity.getString(label).contentEquals((CharSequence) choices.getAdapter().getItem(i))) {
                shadowOf(choices).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no font entry " + activity.getString(label));
    }

    /**
     * The font the terminal view draws its screen's characters with, as Robolectric describes a
     * typeface (a font file's name, or the family of a system font), once the shell has answered.
     */
    private static String drawnFont(TerminalActivity activity) throws InterruptedException {
        com.termux.view.TerminalView view = (com.termux.view.TerminalView) activity.binding.terminal;
        activity.currentSession.session.write("echo drawn56\n");
        waitUntil("the shell's answer", () -> screen(activity).contains("drawn56"));
        java.util.List<android.graphics.Typeface> drawn = new java.util.ArrayList<>();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, android.graphics.Paint paint) {
                drawn.add(paint.getTypeface());
            }
        });
        assertTrue("the terminal view drew no text", !drawn.isEmpty() && drawn.get(0) != null);
        return shadowOf(drawn.get(0)).getFontDescription().getFamilyName();
    }

    @Test
    public void localTerminalRunsInTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "work");
        dir.mkdirs();
        // The folder menu's "terminal here" (NavigationAction case 23).
        AppHelpers.openTerminalAs(app, dir.getAbsolutePath(), 0, 28);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        activity.currentSession.session.write("echo at:$(pwd)\n");
        waitUntil("the shell's answer", () -> screen(activity).contains("at:" + dir.getAbsolutePath()));
        assertTrue(screen(activity), screen(activity).contains("at:" + dir.getAbsolutePath()));
        // Options item 1: a second session in the same folder becomes the shown one.
        Object first = activity.currentSession;
        assertTrue(shadowOf(activity).clickMenuItem(1));
        assertTrue(first != activity.currentSession && dir.getAbsolutePath().equals(activity.currentSession.workingDir));
    }

    /**
     * Job 55, privileged: with root as the privileged mode, a folder's "Root terminal here" opens a
     * root shell in that folder. The device's su is a stand-in that runs this machine's shell with
     * SU_STANDIN set.
     */
    @Test
    public void rootTerminalFromFolderMenu() throws Exception {
        FreshProcess.reset();
        File dir = new File(FreshProcess.sdcard(), "work");
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        File su = new File(app.getCacheDir(), "su");
        java.nio.file.Files.write(su.toPath(), "#!/bin/sh\nSU_STANDIN=root exec /bin/sh \"$@\"\n".getBytes());
        su.setExecutable(true);
        SuBinaryFinder.SU_PATHS.set(0, su.getPath());
        assertTrue(RootAccess.setPrivilegedMode(app, 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(new XFile("file", dir.getParent(), true), null, false, false);
        FreshProcess.rowView(pane, "f:file:" + dir.getPath()).performLongClick();
        FreshProcess.tapMenuItem(main.getString(2131624802));
        Intent intent = shadowOf(app).getNextStartedActivity();
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        activity.currentSession.session.write("echo $SU_STANDIN:$(pwd)\n");
        waitUntil("the root shell's answer", () -> screen(activity).contains("root:" + dir.getPath()));
        RootAccess.setPrivilegedMode(app, 0);
        assertTrue(screen(activity), screen(activity).contains("root:" + dir.getPath()));
    }

    /** A terminal for a connection that is not mounted (no saved connection opened): its toast, and the screen closes. */
    @Test
    public void terminalForUnmountedConnectionShowsItsToast() {
        Context ctx = RuntimeEnvironment.getApplication();
        String scheme = "sftp:twigtest@127.0.0.1:2222";
        AppHelpers.startTerminal(ctx, scheme, "sftp test", "/home/twigtest", null);
        Intent intent = shadowOf((Application) ctx).getNextStartedActivity();
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        assertEquals(ctx.getString(com.dormeno.app.R.string.u5_terminal_no_ssh, scheme), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundCommandPostsItsOutput() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The command dialog's background path (CommandDialogClickListener).
        DiffUtils.startCommand(ctx, new RemoteCmd("", ctx.getFilesDir().getAbsolutePath(), "echo first; echo second",
                false, false, "two lines", "local"));
        Intent intent = shadowOf((Application) ctx).getNextStartedService();
        CmdService service = Robolectric.buildService(CmdService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the output's notification", () -> shadowOf(nm).getNotification(CmdService.nextNotificationId.get() - 1) != null);
        Notification n = shadowOf(nm).getNotification(CmdService.nextNotificationId.get() - 1);
        assertNotNull(n);
        assertEquals("first\nsecond", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /**
     * Job 23's command shortcut and job 58: from the launcher's command-shortcut screen, a tapped
     * folder's confirm opens the command dialog; its shortcut button returns a launcher shortcut
     * whose RunCommandActivity (cmd_id) runs the saved command in a terminal.
     */
    @Test
    public void commandShortcutFromLauncherRunsSavedCommand() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File dir = new File(storage, "work");
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        CreateCommandShortcutActivity picker = Robolectric.buildActivity(CreateCommandShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        BrowserFragment pane = picker.getHost();
        for (File folder : new File[]{storage, dir}) {
            pane.adapter.handleNodeClick((FileNode) FreshProcess.waitFor("row " + folder, () -> {
                for (Object row : pane.adapter.getCurrentList()) {
                    if (row instanceof FileNode && ((FileNode) row).file.path.equals(folder.getPath())) return row;
                }
                return null;
            }, java.util.Objects::nonNull), picker);
            FreshProcess.waitForFolder(pane, folder);
        }
        picker.getBinding().confirmButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) firstEditText(dialog.getWindow().getDecorView()).getParent();
        ((EditText) form.getChildAt(0)).setText("echo saved:$((2+3))");
        ((CheckBox) form.getChildAt(3)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent launch = shadowOf(picker).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Robolectric.buildActivity(LauncherShortcutActivity.class, launch).setup();
        Intent run = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(RunCommandActivity.class, run).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), started.getComponent().getClassName());
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, started).setup().get();
        waitUntil("the command's output", () -> screen(activity).contains("saved:5"));
        assertTrue(screen(activity), screen(activity).contains("saved:5"));
        assertEquals(dir.getPath(), started.getStringExtra("dir"));
    }

    /**
     * Job 58 with a Shizuku target: while Shizuku runs without root (as shell, uid 2000, its
     * service and permission faked in the library's state), a saved shizuku_root command's
     * shortcut is refused with its toast instead of being opened in a terminal.
     */
    @Test
    public void shizukuRootCommandRefusedWhileShizukuRunsAsShell() throws Exception {
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("twig_cmds", 0).edit().putString("c1",
                "{\"seq\":1,\"cmd\":{\"command\":\"id\",\"terminal\":true,\"label\":\"id\",\"target\":\"shizuku_root\"}}").commit();
        String[] names = {"binder", "serverUid", "permissionGranted"};
        Object[] values = {new android.os.Binder(), 2000, true};
        Object[] saved = new Object[names.length];
        java.lang.reflect.Field[] fields = new java.lang.reflect.Field[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = rikka.shizuku.Shizuku.class.getDeclaredField(names[i]);
            fields[i].setAccessible(true);
            saved[i] = fields[i].get(null);
            fields[i].set(null, values[i]);
        }
        try {
            Robolectric.buildActivity(RunCommandActivity.class,
                    new Intent(app, RunCommandActivity.class).putExtra("cmd_id", "c1")).setup();
            assertEquals(app.getString(com.dormeno.app.R.string.toast_dispatching_2), ShadowToast.getTextOfLatestToast());
        } finally {
            for (int i = 0; i < names.length; i++) fields[i].set(null, saved[i]);
        }
    }

    /**
     * A local session's output lines each start at the first column. `ls` typed in a local
     * terminal opened by a folder's "Terminal here" lists its three names one per row.
     */
    @Test
    public void localTerminalOutputLinesStartAtFirstColumn() throws Exception {
        FreshProcess.reset();
        File dir = new File(FreshProcess.sdcard(), "stairs53");
        new File(dir, "subdir").mkdirs();
        new File(dir, "alpha.txt").createNewFile();
        new File(dir, "beta.log").createNewFile();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(0);
        pane.getViewModel().navigate(new XFile("file", dir.getParent(), true), null, false, false);
        FreshProcess.rowView(pane, "f:file:" + dir.getPath()).performLongClick();
        FreshProcess.tapMenuItem(main.getString(2131624801));
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        com.termux.view.TerminalView view = (com.termux.view.TerminalView) activity.binding.terminal;
        waitUntil("the local shell", () -> view.mEmulator != null);
        view.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("ls\n", 1);
        waitUntil("ls's output", () -> screen(activity).contains("subdir"));
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int r = 0; r < view.mEmulator.mRows; r++) {
            if (!view.mEmulator.getRowText(r).isEmpty()) rows.add(view.mEmulator.getRowText(r));
        }
        for (String name : new String[]{"alpha.txt", "beta.log", "subdir"}) {
            assertTrue(name + " at the first column: " + rows, rows.stream().anyMatch(row -> row.startsWith(name)));
        }
    }

    /**
     * The terminal's menu (MainActivity's options "Terminal") offers the items its handler
     * serves, with labels; keep screen on stays checked when the terminal is opened again, and a new
     * local session opens.
     */
    @Test
    public void terminalMenuOffersHandlerItems() throws Exception {
        FreshProcess.reset();
        FreshProcess.sdcard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(1));
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.Menu menu = activity.binding.toolbar.getMenu();
        for (int id : new int[]{5, 6, 7, 8, 10}) {
            assertTrue("item " + id + " of " + menu.size(), menu.findItem(id) != null && menu.findItem(id).getTitle().length() > 0);
        }
        int count = app.ui.TerminalSessions.INSTANCE.getSessions().size();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(8)));
        assertEquals(count + 1, app.ui.TerminalSessions.INSTANCE.getSessions().size());
        assertTrue(activity.onOptionsItemSelected(menu.findItem(5)));
        assertTrue(shadowOf(main).clickMenuItem(1));
        TerminalActivity again = Robolectric.buildActivity(TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue("keep screen on, opened again", again.binding.toolbar.getMenu().findItem(5).isChecked() && again.binding.terminal.getKeepScreenOn());
    }

    /** A font of the class path (Robolectric's native runtime carries Android's fonts), copied to file. */
    static File copyTtf(File file) throws java.io.IOException {
        try (java.io.InputStream in = TerminalJobsTest.class.getClassLoader().getResourceAsStream("fonts/DroidSansMono.ttf")) {
            java.nio.file.Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * In the program's picker that caller started last, taps the rows down from the storage root to
     * the last of path (a file, which the picker returns), and hands the picker's answer back to caller.
     */
    static void pickInPicker(android.app.Activity caller, File... path) throws InterruptedException {
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        BrowserFragment pane = picker.getBrowserFragment();
        for (File file : path) {
            app.ui.TreeItem row = FreshProcess.waitFor("row " + file, () -> {
                for (Object node : pane.adapter.getCurrentList()) {
                    if (node instanceof FileNode && ((FileNode) node).file.path.equals(file.getPath())) return (app.ui.TreeItem) node;
                }
                return null;
            }, java.util.Objects::nonNull);
            FreshProcess.tapRow(pane, row.getKey());
            if (file.isDirectory()) FreshProcess.waitForFolder(pane, file);
        }
        assertTrue("the picker returned", picker.isFinishing());
        shadowOf(caller).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The terminal menu's "Terminal font" (item 6), "Import a font file…", file picked in the program's picker; returns the toast. */
    private static String importFont(TerminalActivity activity, File storage, File dir, File file) throws InterruptedException {
        assertTrue(activity.onOptionsItemSelected(activity.binding.toolbar.getMenu().findItem(6)));
        android.widget.ListView items = ((AlertDialog) FreshProcess.shownDialog()).getListView();
        assertEquals(activity.getString(2131624904), items.getItemAtPosition(0).toString());
        items.performItemClick(null, 0, 0);
        int told = ShadowToast.shownToastCount();
        pickInPicker(activity, storage, dir, file);
        waitUntil("the import's answer", () -> ShadowToast.shownToastCount() > told);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Job 55: the terminal's font import (MainActivity's options "Terminal", the menu's
     * "Terminal font", "Import a font file…"): a plain text file picked is answered "Could not import
     * the font" and not stored as the font; a .ttf picked is copied into files/fonts and stored (the
     * text file picked again leaves it there), and is the typeface the view draws with, also in a
     * terminal opened again; "Use the default font" brings monospace back.
     */
    @Test
    public void terminalFontImportRefusesTextAndTakesTtf() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File dir = new File(storage, "fonts56");
        dir.mkdirs();
        File text = new File(dir, "readme.txt");
        java.nio.file.Files.write(text.toPath(), "Read me first.\nPlain text, no font.\n".getBytes());
        File ttf = copyTtf(new File(dir, "DroidSansMono.ttf"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(1));
        TerminalActivity activity = Robolectric.buildActivity(TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("twig_prefs", 0);
        String before = prefs.getString("terminal_font", "");
        assertEquals("Could not import the font", importFont(activity, storage, dir, text));
        assertEquals(before, prefs.getString("terminal_font", ""));
        assertEquals("Font imported: DroidSansMono.ttf", importFont(activity, storage, dir, ttf));
        File kept = new File(new File(activity.getFilesDir(), "fonts"), "DroidSansMono.ttf");
        assertEquals(kept.getPath(), prefs.getString("terminal_font", ""));
        assertTrue("the copied font", kept.isFile() && kept.length() == ttf.length());
        // The text file picked again, now that a font is imported, is refused and leaves that font where it is stored.
        assertEquals("Could not import the font", importFont(activity, storage, dir, text));
        assertEquals(kept.getPath(), prefs.getString("terminal_font", ""));
        assertTrue("the stored font " + kept + " is still there", kept.isFile() && kept.length() == ttf.length());
        // Robolectric describes a typeface made from a file by the file's name.
        String font = shadowOf(android.graphics.Typeface.createFromFile(kept.getPath())).getFontDescription().getFamilyName();
        String monospace = shadowOf(android.graphics.Typeface.MONOSPACE).getFontDescription().getFamilyName();
        assertTrue(font + " is not " + monospace, !font.equals(monospace));
        assertEquals("the font drawn after the import", font, drawnFont(activity));
        assertTrue(shadowOf(main).clickMenuItem(1));
        TerminalActivity again = Robolectric.buildActivity(TerminalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("the font drawn in a terminal opened again", font, drawnFont(again));
        tapFontChoice(again, com.dormeno.app.R.string.text_terminal_menu_3);
        assertEquals("the font drawn after \"Use the default font\"", monospace, drawnFont(again));
    }
}
