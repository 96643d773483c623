/*
 * Robolectric tests for the screens that other apps and the launcher start: pinned and launcher
 * shortcuts, VIEW and SEND intents, and the picker's returned result. Each test builds activities
 * with Robolectric and feeds them intents. It taps rows and menu entries through the helpers
 * below, then reads the next started activity, service or result intent from the shadows. Folder
 * listing, archive opening and transfers finish later than the tap, so every check polls through
 * FreshProcess.waitFor or waitUntil. Tests that browse storage first call FreshProcess.reset and
 * FreshProcess.sdcard; the others write into the JUnit temporary folder.
 */
package com.dormeno.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.LabeledAction;

import app.fs2.XFile;

import com.dormeno.app.FreshProcess;
import com.dormeno.app.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 22-26: the entry points other apps and the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the files of one test
     * never show up in the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application Robolectric builds for this test; its shadow records every activity and
     * service started, and the helpers read those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity the screen starts next, once it is started (background work included). */
    private Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity takes the intent off the shadow's queue. Each call therefore
        // yields the start after the one read before, and a test that reads two starts gets them
        // in order.
        ShadowApplication shadow = Shadows.shadowOf(app);
        // Polled until non-null because a screen may start the next one from background work,
        // after setup has returned.
        return waitFor("a started screen", shadow::getNextStartedActivity, java.util.Objects::nonNull);
    }

    /** The pane's row of file (a root, a folder or a file it shows), once the pane lists it. */
    private static FileNode row(BrowserFragment pane, File file) throws InterruptedException {
        // Matches on the exact path string, so file must be built in the same form the pane uses.
        // The null result keeps waitFor polling until the pane's adapter lists the row.
        return waitFor("row " + file, () -> {
            for (Object item : pane.adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return (FileNode) item;
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    /** Taps the entry labelled by string id in the menu dialog shown last. */
    private void choose(int label) {
        // The latest dialog must be an AppCompat AlertDialog whose list items are LabeledAction,
        // or the casts throw. Labels are compared as resolved strings, and the first matching
        // entry is clicked.
        ListView menu = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(app.getString(label))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry's label matched, so the test fails with the label it looked
        // for.
        throw new AssertionError("no menu entry " + app.getString(label));
    }

    /** Taps the rows of the folders down to (and then) target in pane, as a user browses; a tapped folder opens. */
    private static void tapDown(BrowserFragment pane, File storage, File... path) throws InterruptedException {
        // The storage root is tapped first, and its listing is awaited before the next row is
        // looked up; otherwise row could match a stale list.
        pane.adapter.handleNodeClick(row(pane, storage), pane.requireContext());
        FreshProcess.waitForFolder(pane, storage);
        for (File file : path) {
            pane.adapter.handleNodeClick(row(pane, file), pane.requireContext());
            // Only folders are awaited; tapping a file does not open a listing, and whatever it
            // starts is left for the caller to check.
            if (file.isDirectory()) FreshProcess.waitForFolder(pane, file);
        }
    }

    /** The file menu's shortcut entry pins a hex-viewer shortcut; it stays pinned after a restart and opens the file. */
    @Test
    public void job22_fileMenuPinsShortcutThatSurvivesRestart() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File file = new File(storage, "data.bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(0);
        tapDown(pane, storage);
        // Opens the menu for data.bin's row; the two choose calls that follow read the dialogs it
        // and its first chosen entry show, in that order.
        pane.adapter.getOnNodeMenu().invoke(row(pane, file));
        choose(2131624000);
        choose(2131624521);
        // A second MainActivity built from scratch plays a restart. Waiting for its roots makes
        // sure its startup has run before the pinned list is read.
        FreshProcess.waitForRoots(Robolectric.buildActivity(MainActivity.class).setup().get().getPane(0));
        // Takes the first pinned shortcut; if none was pinned, get(0) throws and the test fails.
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        // The pinned shortcut's own intent is replayed into OpenShortcutActivity, which must then
        // start the hex viewer on data.bin.
        Robolectric.buildActivity(OpenShortcutActivity.class, pinned.getIntent()).setup();
        Intent next = nextStarted();
        assertEquals(HexViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    /** The launcher's CREATE_SHORTCUT: a tapped folder enables confirm, whose shortcut opens the folder. */
    @Test
    public void job23_createShortcutReturnsLauncherShortcutThatOpensFolder() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File dir = new File(storage, "docs");
        dir.mkdirs();
        // The intent carries only ACTION_CREATE_SHORTCUT, which is what a launcher sends when it
        // asks for a shortcut.
        CreateShortcutActivity picker = Robolectric.buildActivity(CreateShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        tapDown(picker.getHost(), storage, dir);
        assertTrue(picker.getBinding().confirmButton.isEnabled());
        picker.getBinding().confirmButton.performClick();
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // The returned icon must be the app's launcher mipmap, given by resource name.
        assertEquals("com.dormeno.app:mipmap/ic_launcher", ((Intent.ShortcutIconResource) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
        // The shortcut intent the launcher would store, replayed into LauncherShortcutActivity as
        // a tap on the home-screen icon would do.
        Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Robolectric.buildActivity(LauncherShortcutActivity.class, launch).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The folder comes back as the reveal_path extra of the MainActivity start.
        assertEquals(dir.getPath(), next.getStringExtra("reveal_path"));
    }

    /** CREATE_SHORTCUT with a file: confirm offers the shortcut kinds; the text kind's shortcut opens the text viewer. */
    @Test
    public void job23_createShortcutForFileOfChosenKind() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File file = new File(storage, "notes.log");
        Files.write(file.toPath(), "hello".getBytes());
        CreateShortcutActivity picker = Robolectric.buildActivity(CreateShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        tapDown(picker.getHost(), storage, file);
        // For a file, confirm shows a dialog listing the shortcut kinds, and choose picks one
        // entry from it.
        picker.getBinding().confirmButton.performClick();
        choose(2131624524);
        Intent launch = Shadows.shadowOf(picker).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Robolectric.buildActivity(LauncherShortcutActivity.class, launch).setup();
        // A file shortcut goes through two starts: LauncherShortcutActivity first starts
        // OpenShortcutActivity, and that one then starts the viewer.
        Intent opener = nextStarted();
        assertEquals(OpenShortcutActivity.class.getName(), opener.getComponent().getClassName());
        Robolectric.buildActivity(OpenShortcutActivity.class, opener).setup();
        Intent next = nextStarted();
        assertEquals(TextViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    @Test
    public void job24_viewFileUriOpensTextViewer() throws Exception {
        File file = tmp.newFile("notes.txt");
        Files.write(file.toPath(), "hello".getBytes());
        // The component is set explicitly, so the intent reaches ViewIntentActivity without any
        // resolution.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, ViewIntentActivity.class);
        Robolectric.buildActivity(ViewIntentActivity.class, intent).setup();
        Intent next = nextStarted();
        assertEquals(TextViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    /**
     * Job 24: a .zip and a .tar.gz another app hands over, as file:// and as content://, open in MainActivity's
     * pane with their entries listed; a damaged bad.zip (text) is answered with its read error, the screen still running.
     */
    @Test
    public void job24_viewArchiveOpensInPane() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File good = new File(storage, "good.zip");
        oneEntryZip(good);
        File tar = new File(storage, "good.tar.gz");
        Files.copy(getClass().getResourceAsStream("/archives/plain.tar.gz"), tar.toPath());
        File bad = new File(storage, "bad.zip");
        Files.write(bad.toPath(), "milk\n".getBytes());
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        BrowserFragment pane = main.get().getPane(0);
        FreshProcess.waitForRoots(pane);
        // Each of the three archives is handed over twice, once per sender kind, to the same
        // MainActivity and pane: six rounds in all.
        for (String sender : new String[] {"file", "content"}) {
            for (File file : new File[] {good, tar, bad}) {
                Uri uri = Uri.fromFile(file);
                if (sender.equals("content")) {
                    // Under content the file is reached only through the content resolver, at a
                    // URI of the sending app's authority.
                    uri = Uri.parse("content://com.example.sender.files/shared/" + file.getName());
                    // A supplier yields a new FileInputStream on each open, so the resolver can
                    // open the URI more than once. The IOException is wrapped because the supplier
                    // cannot throw a checked one.
                    Shadows.shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                        try { return new java.io.FileInputStream(file); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
                    });
                }
                // Cleared so that the latest toast read below belongs to this round.
                org.robolectric.shadows.ShadowToast.reset();
                Robolectric.buildActivity(ViewIntentActivity.class, new Intent(Intent.ACTION_VIEW, uri, app, ViewIntentActivity.class)).setup();
                // The intent ViewIntentActivity starts is delivered to the MainActivity already
                // built, so the same pane is checked each round.
                main.newIntent(nextStarted());
                String path = sender.equals("file") ? "file:" + file.getPath() : "share:" + uri;
                if (file == bad) {
                    // bad.zip holds only the text "milk\n". String.valueOf turns a missing toast
                    // into "null", so polling goes on without a NullPointerException.
                    waitUntil(sender + " bad.zip's error", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("zip: cannot read "));
                } else {
                    // good.zip lists its one entry; the tar listing is the docs folder and a.txt.
                    List<String> listed = file == good ? List.of("one.txt") : List.of("docs", "a.txt");
                    waitUntil(sender + " " + file.getName() + " open", () -> pane.adapter.getCurrentList().get(0).getKey().equals("x:f:" + path)
                            && FreshProcess.entries(pane, file == good ? "zip" : "tar").equals(listed));
                }
            }
        }
        // All six rounds, the failed ones included, leave the screen running.
        assertTrue(!main.get().isFinishing());
    }

    /**
     * Jobs 3, 24, 69: an archive handed over by another app, or opened by the mount request, is shown in the pane;
     * "Remember location" keeps the folder before it, so each start from the launcher opens Docs with no error.
     */
    @Test
    public void job24_archiveShownIsNotKeptAsRememberedFolder() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File docs = new File(storage, "Docs");
        docs.mkdirs();
        File zip = new File(docs, "open.zip");
        oneEntryZip(zip);
        File tar = new File(storage, "plain.tar.gz");
        Files.copy(getClass().getResourceAsStream("/archives/plain.tar.gz"), tar.toPath());
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Browsing into Docs makes it the folder before the archive, which a launcher start must
        // reopen.
        tapDown(main.get().getPane(0), storage, docs);
        // The mount request names the archive by scheme, path, size and name, and MainActivity
        // opens it on startup.
        Intent mount = new Intent(app, MainActivity.class).putExtra("mount_scheme", "file").putExtra("mount_path", zip.getPath())
                .putExtra("mount_size", zip.length()).putExtra("mount_name", zip.getName());
        // Round false hands open.zip to the running screen; round true starts a new MainActivity
        // with the mount intent.
        for (boolean mounted : new boolean[] {false, true}) {
            if (mounted) {
                main = Robolectric.buildActivity(MainActivity.class, mount).setup();
            } else {
                handOver(main, zip);
            }
            BrowserFragment shown = main.get().getPane(0);
            waitUntil("open.zip open", () -> FreshProcess.entries(shown, "zip").equals(List.of("one.txt")));
            // Destroyed so that the next build is a cold start from the launcher.
            main.pause().stop().destroy();
            org.robolectric.shadows.ShadowToast.reset();
            main = Robolectric.buildActivity(MainActivity.class).setup();
            BrowserFragment pane = main.get().getPane(0);
            // The cold start must land in Docs, and not in open.zip, which was the last thing
            // shown.
            FreshProcess.waitForFolder(pane, docs);
            // The next archive handed over opens with no earlier error.
            handOver(main, tar);
            waitUntil("plain.tar.gz open", () -> FreshProcess.entries(pane, "tar").equals(List.of("docs", "a.txt")));
            // The latest toast text is put in the failure message, so an unexpected error toast is
            // named; the count must be zero.
            assertEquals("toasts, the last " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 0, org.robolectric.shadows.ShadowToast.shownToastCount());
            main.pause().stop().destroy();
        }
    }

    /** Writes zip with one entry, one.txt ("one"). */
    private static void oneEntryZip(File zip) throws java.io.IOException {
        // Closing the stream through try-with-resources finishes the archive; without close the
        // zip would not be readable.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("one.txt"));
            out.write("one".getBytes());
        }
    }

    /** Another app comes to the front (main is paused) and hands file over to ViewIntentActivity, which brings main back with it. */
    private void handOver(org.robolectric.android.controller.ActivityController<MainActivity> main, File file) throws InterruptedException {
        // main is paused first, as when another app comes to the front, and is only resumed after
        // the new intent has been delivered.
        main.pause();
        Robolectric.buildActivity(ViewIntentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, ViewIntentActivity.class)).setup();
        // newIntent comes before resume, in the same order Android delivers a new intent to a
        // paused activity.
        main.newIntent(nextStarted()).resume();
    }

    /**
     * A SEND of a JPEG content URI reaches ShareTargetActivity; the pane is moved to inbox,
     * image_button3 is tapped, and the started TransferService writes inbox/photo.jpg.
     */
    @Test
    public void job25_sharedFileIsSavedIntoChosenFolder() throws Exception {
        byte[] bytes = "jpeg-bytes".getBytes();
        Uri shared = Uri.parse("content://com.example.sender.files/shared/photo.jpg");
        // A single registered stream can be read only once, so the transfer must read the shared
        // data in one go.
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(shared, new java.io.ByteArrayInputStream(bytes));
        File dest = tmp.newFolder("inbox");
        // The permissions, the package for this uid and an external dir are set before the screen
        // is built.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        // By name: the screen is built only once the lead takes it off tools/not-built.txt.
        Class<? extends AppCompatActivity> screen = Class.forName("com.dormeno.app.ui.ShareTargetActivity").asSubclass(AppCompatActivity.class);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared).setClassName(app, screen.getName());
        AppCompatActivity share = Robolectric.buildActivity(screen, send).setup().get();
        // The share screen's pane is looked up by the tag "share_pane_0"; a missing fragment would
        // make the cast's result null and throw here.
        app.ui.BrowserViewModel pane = ((app.ui.BrowserFragment) share.getSupportFragmentManager().findFragmentByTag("share_pane_0")).getViewModel();
        pane.navigate(new XFile("file", dest.getPath(), true), null, false, false);
        // A non-null currentDir means the navigation to dest has finished.
        waitUntil("the pane in " + dest, () -> pane.currentDir != null);
        share.findViewById(com.dormeno.app.R.id.image_button3).performClick();
        // Robolectric records a started service without running it, so the test takes the intent
        // and runs TransferService itself.
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
        File saved = new File(dest, "photo.jpg");
        // "jpeg-bytes" is 10 bytes, so the wait ends once photo.jpg has reached 10 bytes; the
        // content is then compared in full.
        waitUntil("photo.jpg saved", () -> saved.length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // The screen closes once the transfer has ended (its completion run), so no transfer is left running for the next test.
        waitUntil("the share screen closed", share::isFinishing);
    }

    /** Job 25: a text shared again as words.txt into the same folder is asked about; Skip keeps the file, Replace writes the text. */
    @Test
    public void job25_sharedTextUnderTakenNameIsAsked() throws Exception {
        File dest = tmp.newFolder("inbox");
        java.nio.file.Path words = new File(dest, "words.txt").toPath();
        // The first share finds words.txt free, so 0 says that no question is expected.
        shareText("first", dest, 0);
        assertEquals("first", Files.readString(words));
        // BUTTON_NEGATIVE (-2) answers the name question with Skip, and the file keeps "first".
        shareText("second", dest, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("first", Files.readString(words));
        // BUTTON_POSITIVE (-1) replaces the file with the new text.
        shareText("second", dest, android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("second", Files.readString(words));
    }

    /** Shares text (SEND, EXTRA_TEXT) as another app does, names it words.txt and saves it into dest; a name question is answered with button. */
    private void shareText(String text, File dest, int button) throws Exception {
        // This is the same setup as in the JPEG test, repeated on each call because each call
        // builds a new screen.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setClass(app, ShareTargetActivity.class);
        ShareTargetActivity share = Robolectric.buildActivity(ShareTargetActivity.class, send).setup().get();
        ((android.widget.EditText) share.findViewById(com.dormeno.app.R.id.title_view)).setText("words.txt");
        // currentPane is the screen's own pane, so navigating its view model picks the destination
        // folder.
        app.ui.BrowserViewModel pane = share.currentPane().getViewModel();
        pane.navigate(new XFile("file", dest.getPath(), true), null, false, false);
        waitUntil("the pane in " + dest, () -> pane.currentDir != null);
        share.findViewById(com.dormeno.app.R.id.image_button3).performClick();
        // Text may be written without a transfer (the screen then finishes) or through a started
        // TransferService; the wait accepts either.
        waitUntil("the text saved or its transfer started", () -> share.isFinishing() || Shadows.shadowOf(app).peekNextStartedService() != null);
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        // getNextStartedService is null when no transfer was started, and only then is the service
        // run here.
        if (service != null) Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
        // DialogInterface button ids are negative, so 0 is free to mean "no question".
        if (button != 0) {
            String question = app.getString(com.dormeno.app.R.string.transfer_conflict_title);
            // Polls for a dialog whose AlertDialog title equals transfer_conflict_title; latest
            // and the title view may both be null while nothing is shown yet.
            waitUntil("the question " + question, () -> {
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                android.widget.TextView title = latest == null ? null : latest.findViewById(androidx.appcompat.R.id.alertTitle);
                return title != null && question.contentEquals(title.getText());
            });
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        waitUntil("the share screen closed", share::isFinishing);
    }

    /** The picker as a pane's pickPath starts it: the select button returns the folder; a tapped file is returned in file mode. */
    @Test
    public void job26_pickerReturnsPickedFolderAndFile() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File dir = new File(storage, "target");
        dir.mkdirs();
        File file = new File(dir, "a.txt");
        file.createNewFile();
        // pick_dir asks for a folder, return_path for a result by path, and start_scheme and
        // start_path open the picker at dir.
        Intent intent = new Intent(app, PickerActivity.class).putExtra("pick_dir", true).putExtra("return_path", true)
                .putExtra("start_scheme", "file").putExtra("start_path", dir.getPath());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        FreshProcess.waitForFolder(picker.getBrowserFragment(), dir);
        // Select is enabled as soon as the start folder is listed.
        assertTrue(picker.getBinding().selectButton.isEnabled());
        picker.getBinding().selectButton.performClick();
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals("file", result.getStringExtra("picked_scheme"));
        assertEquals(dir.getPath(), result.getStringExtra("picked_path"));
        // picked_name is the folder's last path part, "target".
        assertEquals("target", result.getStringExtra("picked_name"));
        // Without pick_dir or a start location the picker is in file mode, so the walk starts at
        // the storage root and goes down through target.
        picker = Robolectric.buildActivity(PickerActivity.class, new Intent(app, PickerActivity.class).putExtra("return_path", true)).setup().get();
        tapDown(picker.getBrowserFragment(), storage, dir, file);
        // Tapping a.txt sets the result at once, with no select button involved.
        assertEquals(file.getPath(), Shadows.shadowOf(picker).getResultIntent().getStringExtra("picked_path"));
    }

    /** The folder picker with box.zip opened in its pane: Select returns no archive file as the folder. */
    @Test
    public void job26_folderPickerRefusesOpenedArchive() throws Exception {
        FreshProcess.reset();
        File storage = FreshProcess.sdcard();
        File dir = new File(storage, "target");
        dir.mkdirs();
        File box = new File(dir, "box.zip");
        oneEntryZip(box);
        Intent intent = new Intent(app, PickerActivity.class).putExtra("pick_dir", true).putExtra("return_path", true)
                .putExtra("start_scheme", "file").putExtra("start_path", dir.getPath());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        BrowserFragment pane = picker.getBrowserFragment();
        FreshProcess.waitForFolder(pane, dir);
        // Tapping box.zip's row opens the archive inside the same pane.
        pane.adapter.handleNodeClick(row(pane, box), pane.requireContext());
        // Both must hold: the entry is listed and the pane's current dir is box.zip itself, so
        // Select then acts on the archive.
        waitUntil("box.zip open", () -> FreshProcess.entries(pane, "zip").contains("one.txt") && box.getPath().equals(pane.getViewModel().currentDir.path));
        picker.getBinding().selectButton.performClick();
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        // The check passes on no result at all, or on a result for any path other than box.zip.
        assertTrue("picked " + (result == null ? null : result.getStringExtra("picked_path")),
                result == null || !box.getPath().equals(result.getStringExtra("picked_path")));
        assertTrue("the select button dimmed", !picker.getBinding().selectButton.isEnabled());
    }
}
