package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.shownDialog;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.core.ItemClickListener;
import app.dialog.ConnectionRegistry;
import connections.ConnectionStore;
import app.dialog.PlaylistTrack;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.ItemLongClickListener2;
import app.ui.LabeledAction;
import app.ui.LyricLine;
import app.ui.PlaybackReset;
import app.ui.QueueManager;
import app.ui.ScanResult;
import app.ui.ServerNode;
import app.ui.TreeItem;
import com.dormeno.app.ui.CmdService;
import com.dormeno.app.ui.LyricsLoadTask;
import com.dormeno.app.ui.LyricsView;
import com.dormeno.app.ui.MusicPlayerActivity;
import com.dormeno.app.ui.MusicService;
import com.dormeno.app.ui.TerminalActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 29-35, 48, 49, 56, 57 of jobs.md as a user runs them from MainActivity: the add row of a
 * connection group in the tree opens its dialog, which is filled with the
 * test server's settings (tools/servers.sh on 127.0.0.1), OK saves it and opens its tree group, and
 * tapping the connection's row lists the server's root; a folder's tracks are played in the music player.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {
    private MainActivity activity;
    private File storage;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        storage = FreshProcess.sdcard();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(activity.getPane(0));
    }

    @After
    public void tearDown() throws Exception {
        PlaybackReset.stopPlayback(RuntimeEnvironment.getApplication());
        for (String scheme : new ArrayList<>(ConnectionRegistry.connections.keySet())) ConnectionRegistry.disconnect(scheme);
        FreshProcess.reset();
    }

    /** Fills the open dialog's fields (view id, text; a CheckBox is ticked), once it shows, and presses OK. */
    private static void fillAndOk(Object... fields) throws Exception {
        AlertDialog dialog = (AlertDialog) shownDialog();
        for (int i = 0; i < fields.length; i += 2) {
            View field = dialog.findViewById((Integer) fields[i]);
            if (field instanceof CheckBox) ((CheckBox) field).setChecked(true);
            else ((TextView) field).setText((String) fields[i + 1]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the active pane's row with key as the user does. */
    private void tapRow(String key) throws Exception {
        FreshProcess.tapRow(activity.getPane(activity.activePane), key);
    }

    /** Opens the tree group and taps its add row ("add_" + type): the connection dialog opens. */
    private void tapAddRow(String group, String type) throws Exception {
        tapRow("g:" + group);
        tapRow("a:add_" + type);
    }

    /** Taps the saved connection's row in the active pane and returns the names listed under it. */
    private List<String> openRowAndList(String... expected) throws Exception {
        BrowserFragment pane = activity.getPane(activity.activePane);
        ServerNode server = serverRow(pane);
        assertTrue("no connection row in " + pane.adapter.getCurrentList(), server != null);
        new ItemClickListener(pane.adapter, 11, server).onClick(new View(activity));
        List<String> names = waitFor("the listing of " + List.of(expected), () -> {
            List<String> listed = new ArrayList<>();
            for (TreeItem row : pane.adapter.getCurrentList()) {
                if (row instanceof FileNode) listed.add(((FileNode) row).file.getName());
            }
            return listed;
        }, listed -> listed.containsAll(List.of(expected)));
        assertTrue(names.toString(), names.containsAll(List.of(expected)));
        return names;
    }

    /** The pane's saved connection row (the last), once the pane lists it. */
    private static ServerNode serverRow(BrowserFragment pane) throws InterruptedException {
        return waitFor("a connection row", () -> {
            ServerNode server = null;
            for (Object row : pane.adapter.getCurrentList()) {
                if (row instanceof ServerNode) server = (ServerNode) row;
            }
            return server;
        }, Objects::nonNull);
    }

    @Test
    public void job29_ftpDialogOpensTheServer() throws Exception {
        tapAddRow("ftp", "ftp");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.port_field, "2121", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass", R.id.edit_text, "FTP test");
        openRowAndList("docs", "hello.txt");
        // The row's Edit, saved while the pane shows one of its folders, renames the row, which
        // lists the server again; its Delete leaves no pane on the connection.
        BrowserFragment pane = activity.getPane(activity.activePane);
        openDocsAndPick(pane, 2131624795);
        fillAndOk(R.id.edit_text, "FTP renamed");
        FreshProcess.waitUntil("renamed row", () -> pane.adapter.getCurrentList().stream()
                .anyMatch(item -> item instanceof ServerNode && ((ServerNode) item).connection.name.equals("FTP renamed")));
        openRowAndList("docs", "hello.txt");
        openDocsAndPick(pane, 2131624799);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshProcess.waitUntil("no folder of the deleted connection", () -> pane.getViewModel().currentDir == null);
        assertTrue(ConnectionStore.load(activity).isEmpty());
    }

    @Test
    public void job30_sftpDialogOpensTheServer() throws Exception {
        tapAddRow("sftp", "sftp");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.port_field, "2222", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass", R.id.path_field, "/home/twigtest");
        openRowAndList("docs", "hello.txt");
        // The row's long press opens the connection's menu; its delete entry, confirmed, removes it.
        BrowserFragment pane = activity.getPane(activity.activePane);
        ServerNode server = null;
        for (Object row : pane.adapter.getCurrentList()) {
            if (row instanceof ServerNode) server = (ServerNode) row;
        }
        new ItemLongClickListener2(pane.adapter, 7, server).onLongClick(new View(activity));
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(activity.getString(2131624799))) shadowOf(menu).performItemClick(i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the connection deleted", () -> ConnectionStore.load(activity).isEmpty());
        assertTrue(ConnectionStore.load(activity).isEmpty());
    }

    @Test
    public void job31_smbDialogOpensTheShare() throws Exception {
        tapAddRow("lan", "smb");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.share_field, "twig", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass");
        openRowAndList("docs", "hello.txt");
    }

    @Test
    public void job32_webDavDialogOpensTheShare() throws Exception {
        tapAddRow("dav", "webdav");
        fillAndOk(R.id.linear_layout, "http://127.0.0.1:8081/dav/", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass");
        openRowAndList("docs", "hello.txt");
    }

    @Test
    public void job33_s3DialogOpensTheBucket() throws Exception {
        tapAddRow("s3", "s3");
        fillAndOk(R.id.host_field, "http://127.0.0.1:4568", R.id.image_view_3, "twig", R.id.user_field, "twigtest",
                R.id.image_view3, "twigpass", R.id.path_style_box, null);
        openRowAndList("docs", "hello.txt");
    }

    @Test
    public void job34_mediaServerDialogListsTheLibraries() throws Exception {
        tapAddRow("media", "jellyfin");
        fillAndOk(R.id.linear_layout, "http://127.0.0.1:8096", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass");
        openRowAndList("Movies", "Shows", "Music");
    }

    /** A fresh folder (with the given subfolders) in the test servers' shared home, the FTP root and SMB share. */
    private static File serverFolder(String... path) throws Exception {
        File top = new File("/home/twigtest", "twig-" + System.nanoTime());
        File dir = top;
        List<File> dirs = new ArrayList<>(List.of(top));
        for (String name : path) dirs.add(dir = new File(dir, name));
        for (File d : dirs) {
            d.mkdir();
            // The servers write as their user twigtest.
            java.nio.file.Files.setPosixFilePermissions(d.toPath(), java.nio.file.attribute.PosixFilePermissions.fromString("rwxrwxrwx"));
        }
        return top;
    }

    private static void deleteTree(File dir) throws Exception {
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(dir.toPath())) {
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** The active pane's file row named name, once the pane lists it. */
    private FileNode named(String name) throws Exception {
        BrowserFragment pane = activity.getPane(activity.activePane);
        return waitFor("row " + name, () -> {
            for (TreeItem row : pane.adapter.getCurrentList()) {
                if (row instanceof FileNode && ((FileNode) row).file.getName().equals(name)) return (FileNode) row;
            }
            return null;
        }, Objects::nonNull);
    }

    /** Taps the folder row named name in the active pane and waits until it is the pane's folder and expected is listed. */
    private FileNode tapFolder(String name, String expected) throws Exception {
        BrowserFragment pane = activity.getPane(activity.activePane);
        FileNode folder = named(name);
        pane.adapter.handleNodeClick(folder, activity);
        waitUntil("the pane in " + name, () -> pane.getViewModel().currentDir != null && pane.getViewModel().currentDir.path.equals(folder.file.path));
        return expected == null ? folder : named(expected);
    }

    /** Selects file in pane (made active) and long-presses the strip's copy: it goes to the other pane's folder. */
    private void copyToOtherPane(int pane, app.fs2.XFile file) throws Exception {
        activity.switchPane(pane, false);
        activity.getPane(pane).adapter.setSelection(List.of(file));
        activity.findViewById(R.id.popup_menu_copy).performLongClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaneJobsBTest.runTransfer(0);
    }

    /** Pane 1 shows the sdcard; pane 0 opens the connection the dialog of type is filled for, and lists folder. */
    private void openBesideStorage(File folder, String type, Object... fields) throws Exception {
        activity.getPane(1).getViewModel().navigate(new app.fs2.XFile("file", storage.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(activity.getPane(1), storage);
        activity.switchPane(0, false);
        activity.addConnection(type);
        fillAndOk(fields);
        openRowAndList("docs", folder.getName());
    }

    /** Copies a local file of 300,000 random bytes, dated 2020-09-13 12:26:40 UTC, from pane 1's listing into pane 0's folder; it must arrive whole in dir on the server's disk. */
    private void uploadArrivesWhole(File dir) throws Exception {
        File local = new File(storage, "up.bin");
        byte[] data = new byte[300_000];
        new java.util.Random(7).nextBytes(data);
        java.nio.file.Files.write(local.toPath(), data);
        local.setLastModified(1_600_000_000_000L);
        activity.switchPane(1, false);
        activity.getPane(1).getViewModel().reload();
        copyToOtherPane(1, named("up.bin").file);
        org.junit.Assert.assertArrayEquals(data, java.nio.file.Files.readAllBytes(new File(dir, "up.bin").toPath()));
    }

    /** Job 29: a file copied from the sdcard into an FTP folder arrives whole (the resumable copy finds its part file). */
    @Test
    public void job29_ftpUploadArrivesWhole() throws Exception {
        File folder = serverFolder();
        try {
            openBesideStorage(folder, "ftp", R.id.host_field_2, "127.0.0.1", R.id.port_field, "2121", R.id.user_field_2, "twigtest",
                    R.id.password_field_2, "twigpass", R.id.edit_text, "FTP test");
            tapFolder(folder.getName(), null);
            uploadArrivesWhole(folder);
        } finally {
            deleteTree(folder);
        }
    }

    /** Opens the connection's docs folder in pane, then picks the entry label of its row's long-press menu. */
    private void openDocsAndPick(BrowserFragment pane, int label) throws Exception {
        tapFolder("docs", null);
        FreshProcess.rowView(pane, serverRow(pane).getKey()).performLongClick();
        pick(activity.getString(label));
    }

    /** Job 31: a file three folders deep on the share lists and downloads; a local file uploaded there arrives whole and keeps its date. */
    @Test
    public void job31_smbDeepFolderListsReadsAndTakesUploads() throws Exception {
        File folder = serverFolder("d1", "d2");
        try {
            File deep = new File(folder, "d1/d2/deep.txt");
            java.nio.file.Files.writeString(deep.toPath(), "three folders down");
            openBesideStorage(folder, "smb", R.id.host_field_2, "127.0.0.1", R.id.share_field, "twig", R.id.user_field_2, "twigtest",
                    R.id.password_field_2, "twigpass");
            tapFolder(folder.getName(), "d1");
            tapFolder("d1", "d2");
            FileNode row = tapFolder("d2", "deep.txt");
            copyToOtherPane(0, row.file);
            assertEquals("three folders down", java.nio.file.Files.readString(new File(storage, "deep.txt").toPath()));
            uploadArrivesWhole(deep.getParentFile());
            assertEquals("the upload's date on the share", 1_600_000_000_000L, new File(deep.getParentFile(), "up.bin").lastModified());
        } finally {
            deleteTree(folder);
        }
    }

    /** Job 31 with no share given: the server's shares are listed, and a folder inside the share takes an upload. */
    @Test
    public void job31_smbWithoutShareTakesUploads() throws Exception {
        File folder = serverFolder();
        try {
            activity.getPane(1).getViewModel().navigate(new app.fs2.XFile("file", storage.getPath(), true), null, false, false);
            FreshProcess.waitForFolder(activity.getPane(1), storage);
            activity.switchPane(0, false);
            activity.addConnection("smb");
            fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.user_field_2, "twigtest", R.id.password_field_2, "twigpass");
            openRowAndList("twig");
            tapFolder("twig", folder.getName());
            tapFolder(folder.getName(), null);
            uploadArrivesWhole(folder);
        } finally {
            deleteTree(folder);
        }
    }

    /** Job 30: a wrong password: tapping the connection's row shows the server's refusal. */
    @Test
    public void job30_sftpWrongPasswordShowsTheError() throws Exception {
        activity.addConnection("sftp");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.port_field, "2222", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "wrong", R.id.path_field, "/home/twigtest");
        BrowserFragment pane = activity.getPane(activity.activePane);
        new ItemClickListener(pane.adapter, 11, serverRow(pane)).onClick(new View(activity));
        waitUntil("the server's refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("SFTP connection failed"));
    }

    /**
     * Jobs 30, 7: with a connection's file on the clipboard, the connection's Edit (name changed) and
     * Delete leave the program running; the clipboard bar's Paste answers with a message, its clear control closes it.
     */
    @Test
    public void job30_clipboardOutlivesItsConnectionsEditAndDelete() throws Exception {
        activity.addConnection("sftp");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.port_field, "2222", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass", R.id.path_field, "/home/twigtest");
        openRowAndList("docs", "hello.txt");
        BrowserFragment pane = activity.getPane(activity.activePane);
        pane.adapter.setSelection(List.of(named("hello.txt").file));
        activity.findViewById(R.id.popup_menu_copy).performClick();
        waitUntil("the clipboard bar", activity.binding.clipboardCount::isShown);
        openDocsAndPick(pane, 2131624795);
        fillAndOk(R.id.edit_text, "SFTP renamed");
        waitUntil("the renamed row", () -> pane.adapter.getCurrentList().stream()
                .anyMatch(item -> item instanceof ServerNode && ((ServerNode) item).connection.name.equals("SFTP renamed")));
        FreshProcess.rowView(pane, serverRow(pane).getKey()).performLongClick();
        FreshProcess.tapMenuItem(activity.getString(2131624799));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the connection deleted", () -> ConnectionStore.load(activity).isEmpty());
        FreshProcess.tapRow(pane, "f:file:" + storage.getPath());
        FreshProcess.waitForFolder(pane, storage);
        waitUntil("the bar's Paste", () -> activity.binding.clipboardCount.isShown() && activity.binding.pasteButton.isEnabled());
        activity.binding.pasteButton.performClick();
        // The copy fails (runTransfer's assertion) and says why.
        org.junit.Assert.assertThrows(AssertionError.class, () -> PaneJobsBTest.runTransfer(0));
        waitUntil("the paste's message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No file system registered"));
        activity.binding.musicIcon.performClick();
        waitUntil("the clipboard bar closed", () -> !activity.binding.clipboardCount.isShown());
    }

    /** Taps the entry labelled label in the latest menu dialog. */
    private static void pick(String label) {
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(label)) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the menu");
    }

    /**
     * Jobs 56, 57, 70: the menu of a folder of an SFTP connection: "terminal here" opens an SSH
     * shell in the folder, whose "Show in pane" shows that folder in the pane; "run command" runs a command there in the background and posts its output.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h280dp") // a terminal within the remote window's bounds (at most 300 rows; a character measures 1 px here)
    public void job56_57_sftpFolderMenuOpensTerminalAndRunsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        activity.addConnection("sftp");
        fillAndOk(R.id.host_field_2, "127.0.0.1", R.id.port_field, "2222", R.id.user_field_2, "twigtest",
                R.id.password_field_2, "twigpass", R.id.path_field, "/home/twigtest");
        openRowAndList("docs");
        BrowserFragment pane = activity.getPane(activity.activePane);
        FileNode docs = null;
        for (TreeItem row : pane.adapter.getCurrentList()) {
            if (row instanceof FileNode && ((FileNode) row).file.getName().equals("docs")) docs = (FileNode) row;
        }
        pane.adapter.onNodeOpen.invoke(docs);
        pick(activity.getString(2131624801));
        TerminalActivity terminal = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil("the SSH session", () -> terminal.currentSession.running);
        terminal.currentSession.session.write("echo ssh:$((6*7)):$(pwd)\n");
        waitUntil("the shell's answer", () -> terminal.currentSession.emulator.getScreenText().contains("ssh:42:/home/twigtest/docs"));
        assertTrue(terminal.currentSession.emulator.getScreenText(), terminal.currentSession.emulator.getScreenText().contains("ssh:42:/home/twigtest/docs"));
        android.view.inputmethod.InputConnection input = terminal.binding.terminal.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        // The shell's window is the terminal's: stty answers the rows and columns the view's emulator holds, and a
        // typed line longer than a row goes on in the next row (the shell wraps where the screen does).
        com.termux.terminal.TerminalEmulator shown = ((com.termux.view.TerminalView) terminal.binding.terminal).mEmulator;
        input.commitText("echo \"stty:$(stty size):end\"\n", 1);
        String screen = waitFor("stty's answer", shown::getScreenText, text -> text.matches("(?s).*stty:\\d+ \\d+:end.*"));
        assertEquals(shown.mRows + " " + shown.mColumns, screen.replaceAll("(?s).*stty:(\\d+ \\d+):end.*", "$1"));
        String typed = ": " + "w".repeat(shown.mColumns + 20);
        input.commitText(typed + "\necho typed-$((6*7))\n", 1);
        screen = waitFor("the typed line's run", shown::getScreenText, text -> text.contains("\ntyped-42"));
        assertTrue(screen, screen.replace("\n", "").contains(typed));
        // 117-character lines, each committed at once (as a keyboard's paste does), reach the shell whole while
        // the channel drains slower than they come: the channel's writer waits on its lock, held here until the
        // input's reader has queued them all (over 64 chunks of at most 4096 bytes), and each line adds 100 to n.
        String line = "x=" + "a".repeat(100) + ";n=$((n+${#x}))";
        assertEquals(117, line.length());
        input.commitText("n=0\n", 1);
        synchronized (terminal.currentSession.sessionCloser.lock) {
            for (int i = 0; i < 2400; i++) input.commitText(line + "\n", 1);
            waitUntil("the pasted lines read", () -> Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().equals("twig-term-ssh-in")).allMatch(t -> t.getState() == Thread.State.WAITING));
        }
        input.commitText("echo \"pasted:$n:end\"\n", 1);
        waitUntil("the pasted lines' sum", () -> terminal.currentSession.emulator.getScreenText().contains("pasted:240000:end"));
        // Job 70: the terminal's "Show in pane" finds the session's folder on the server and opens it in the pane.
        shadowOf(terminal).clickMenuItem(11);
        Intent locate = waitFor("the pane's screen", shadowOf(app)::getNextStartedActivity, Objects::nonNull);
        activity.onNewIntent(locate);
        waitUntil("the pane in /docs", () -> pane.getViewModel().currentDir != null && "/docs".equals(pane.getViewModel().currentDir.path));
        assertEquals("/docs", pane.getViewModel().currentDir.path);

        pane.adapter.onNodeOpen.invoke(docs);
        pick(activity.getString(2131624106));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) PaneJobsBTest.findInput(dialog.getWindow().getDecorView())).setText("echo remote:$((6*7)); pwd");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The terminal started its own service first.
        Intent started = waitFor("the command's service", () -> {
            Intent next = shadowOf(app).getNextStartedService();
            while (next != null && !next.getComponent().getClassName().equals(CmdService.class.getName())) next = shadowOf(app).getNextStartedService();
            return next;
        }, Objects::nonNull);
        CmdService service = Robolectric.buildService(CmdService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the output's notification", () -> shadowOf(nm).getNotification(CmdService.nextNotificationId.get() - 1) != null);
        Notification n = shadowOf(nm).getNotification(CmdService.nextNotificationId.get() - 1);
        assertEquals("remote:42\n/home/twigtest/docs", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /** Job 28: a picked document tree is granted and listed under "saf"; its row menu (the pane's node menu) has a revoke entry that, confirmed, releases the grant. */
    @Test
    public void job28_safGrantIsRevokedFromItsRowMenu() throws Exception {
        activity.addConnection("saf");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().setData(android.provider.DocumentsContract.buildTreeDocumentUri("com.example.cloud", "root"));
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        waitUntil("the grant kept", () -> !activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
        BrowserFragment pane = activity.getPane(activity.activePane);
        FileNode grant = waitFor("the grant's row", () -> {
            FileNode found = null;
            for (TreeItem row : pane.adapter.getCurrentList()) {
                if (row instanceof FileNode && "saf".equals(((FileNode) row).file.scheme)) found = (FileNode) row;
            }
            return found;
        }, Objects::nonNull);
        // A long press on the grant's row opens its menu.
        FreshProcess.rowView(pane, grant.getKey()).performLongClick();
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(activity.getString(2131624006))) shadowOf(menu).performItemClick(i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the grant released", () -> activity.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void job35_nfsIsNotSupported() {
        activity.addConnection("nfs");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not supported"));
    }

    /** A folder "Music" under storage with two short WAV tracks, opened in the first pane. */
    private BrowserFragment openMusicFolder() throws Exception {
        File music = new File(storage, "Music");
        music.mkdirs();
        for (String name : new String[] {"01 One.wav", "02 Two.wav"}) {
            try (javax.sound.sampled.AudioInputStream in = new javax.sound.sampled.AudioInputStream(
                    new java.io.ByteArrayInputStream(new byte[16000]), new javax.sound.sampled.AudioFormat(8000, 16, 1, true, false), 8000)) {
                javax.sound.sampled.AudioSystem.write(in, javax.sound.sampled.AudioFileFormat.Type.WAVE, new File(music, name));
            }
        }
        BrowserFragment pane = activity.getPane(0);
        pane.adapter.handleNodeClick(fileRow(pane, storage), activity);
        return pane;
    }

    /** The pane's row of file, once the pane lists it. */
    private static FileNode fileRow(BrowserFragment pane, File file) throws InterruptedException {
        return waitFor("row " + file, () -> {
            for (TreeItem row : pane.adapter.getCurrentList()) {
                if (row instanceof FileNode && ((FileNode) row).file.path.equals(file.getPath())) return (FileNode) row;
            }
            return null;
        }, Objects::nonNull);
    }

    private static List<String> queueTitles() {
        List<String> titles = new ArrayList<>();
        for (Object track : (List<?>) QueueManager.entries) titles.add(((PlaylistTrack) track).getDisplayName());
        return titles;
    }

    /** Job 48: tapping a track plays its folder's tracks; the music player shows it, skips to the next, and its lyrics dragged away come back to the highlighted line. */
    @Test
    public void job48_musicPlayerPlaysAFoldersTracks() throws Exception {
        BrowserFragment pane = openMusicFolder();
        File music = new File(storage, "Music");
        pane.adapter.handleNodeClick(fileRow(pane, music), activity);
        pane.adapter.handleNodeClick(fileRow(pane, new File(music, "01 One.wav")), activity);
        waitUntil("the player", () -> QueueManager.player != null);
        assertEquals(List.of("01 One.wav", "02 Two.wav"), queueTitles());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get();
        waitUntil("the track's title", () -> player.binding.titleText.getText().length() > 0);
        assertEquals("01 One", player.binding.titleText.getText().toString());
        player.binding.nextButton.performClick();
        waitUntil("the next track", () -> !"01 One.wav".equals(QueueManager.currentEntry().getDisplayName()));
        assertEquals("02 Two.wav", QueueManager.currentEntry().getDisplayName());
        // The artwork's tap shows the lyrics. Timed lyrics reach the view as the track's lyrics load
        // hands them on (LyricsLoadTask 9), after the track's own load: no .lrc file gives them here,
        // the LRC parser's pattern being one of the code's hidden strings.
        player.binding.artwork.performClick();
        LyricsView lyrics = player.binding.lyricsView;
        waitUntil("the next track's title", () -> "02 Two".equals(player.binding.titleText.getText().toString()));
        String track = player.currentTrackId;
        ScanResult timed = new ScanResult(List.of(new LyricLine(0, List.of("One")), new LyricLine(60000, List.of("Two")),
                new LyricLine(120000, List.of("Three"))), true);
        MusicPlayerActivity.uiExecutor.execute(() -> player.runOnUiThread(new LyricsLoadTask(player, track, timed, 9)));
        waitUntil("the lyrics", () -> lyrics.lyrics == timed);
        // Dragged away from the highlighted line and let go, the lyrics come back to it.
        long t = android.os.SystemClock.uptimeMillis();
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 300, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(lyrics.currentScroll > lyrics.lineTops[0] + 50);
        // Robolectric draws no frames: each round draws the view once, as the screen's next frame does.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(lyrics.getWidth(), lyrics.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil("the lyrics back on the highlighted line", 100, () -> {
            lyrics.draw(frame);
            return Math.abs(lyrics.currentScroll - lyrics.lineTops[Math.max(lyrics.highlightedIndex, 0)]) < 0.5F;
        });
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Job 49: a selected folder, long-press "play" on the strip: its tracks become the queue and the player opens. */
    @Test
    public void job49_stripLongPressPlaysTheSelectedFolder() throws Exception {
        BrowserFragment pane = openMusicFolder();
        pane.adapter.selectNode(fileRow(pane, new File(storage, "Music")));
        // The strip's rename view carries MainMenuLongClickListener 5 (play the selection).
        activity.findViewById(R.id.popup_menu_rename).performLongClick();
        waitUntil("the player", () -> QueueManager.player != null);
        assertEquals(List.of("01 One.wav", "02 Two.wav"), queueTitles());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
    }
}
