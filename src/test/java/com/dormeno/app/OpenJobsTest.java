package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.TreeItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

/** Jobs 18-21, 38 and 39 of jobs.md: install, open by type, open with / edit, share, the "apps" root. */
@RunWith(RobolectricTestRunner.class)
public class OpenJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private MainActivity main;
    private BrowserFragment pane;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.sdcard();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pane = main.getPane(0);
        FreshProcess.waitForRoots(pane);
        dir = tmp.newFolder("files");
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    private File file(String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), text);
        return f;
    }

    private static XFile xfile(File f) {
        return new XFile("file", f.getPath(), false, f.length(), f.lastModified(), false, false, null, 248);
    }

    private TreeItem item(String key) {
        for (TreeItem row : pane.getViewModel().getStateFlow().getValue().rows) {
            if (row.getKey().endsWith(key)) return row;
        }
        return null;
    }

    /** The row whose key ends with key, once the pane lists it. */
    private FileNode row(String key) throws InterruptedException {
        return (FileNode) waitFor("row " + key, () -> item(key), Objects::nonNull);
    }

    /** The activity started next, once it is started. */
    private Intent started() throws InterruptedException {
        return waitFor("a started screen", shadowOf(app)::getNextStartedActivity, Objects::nonNull);
    }

    /** Taps the pane's row of f in its folder, as the row's click does. */
    private void click(File f) throws Exception {
        pane.getViewModel().navigate(new XFile("file", dir.getPath(), true), null, false, false);
        pane.adapter.handleNodeClick(row("f:file:" + f.getPath()), main);
    }

    /** Taps the pane's row of f and returns the activity it started. */
    private Intent tap(File f) throws Exception {
        click(f);
        return started();
    }

    /** Reads what the provider serves (through the descriptor: closing a Robolectric PFD needs --add-opens). */
    private String read(Uri uri) throws Exception {
        ParcelFileDescriptor pfd = app.getContentResolver().openFileDescriptor(uri, "r");
        try (InputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Job 19: a tap on a text file opens the text viewer, on a pdf the pdf viewer. */
    @Test
    public void tapOpensViewerByType() throws Exception {
        Intent text = tap(file("notes.txt", "hello"));
        assertEquals("com.dormeno.app.ui.TextViewerActivity", text.getComponent().getClassName());
        assertEquals(new File(dir, "notes.txt").getPath(), text.getStringExtra("path"));
        Intent pdf = tap(file("book.pdf", "%PDF-1.4"));
        assertEquals("com.dormeno.app.ui.PdfViewerActivity", pdf.getComponent().getClassName());
    }

    /** Job 20: "open with" hands a content:// stream of the file to other apps; an editor writes back. */
    @Test
    public void openWithServesStreamAndEditWritesBack() throws Exception {
        File notes = file("notes.txt", "hello");
        BrowserFragment.openWith(pane, xfile(notes));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("com.dormeno.app.stream", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        assertEquals("hello", read(view.getData()));
        ParcelFileDescriptor pfd = app.getContentResolver().openFileDescriptor(view.getData(), "wt");
        try (OutputStream out = new FileOutputStream(pfd.getFileDescriptor())) {
            out.write("edited".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("edited", Files.readString(notes.toPath()));
    }

    /** Job 21: sharing two files sends SEND_MULTIPLE with a readable stream URI for each. */
    @Test
    public void shareSendsStreamsOfFiles() throws Exception {
        File a = file("a.txt", "first");
        File b = file("b.txt", "second");
        pane.runOnItems(List.of(xfile(a), xfile(b)));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("text/plain", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("first", read(streams.get(0)));
        assertEquals("second", read(streams.get(1)));
    }

    /** Job 18: a tap on a split-APK bundle writes its APKs into one PackageInstaller session; the result is told. */
    @Test
    public void bundleInstallsThroughPackageInstaller() throws Exception {
        File bundle = new File(dir, "app.apks");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bundle))) {
            for (String name : new String[] {"base.apk", "split_config.en.apk", "standalones/all.apk"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(bundle);
        // The install runs behind its dialog; once it ends, the system's own answer to the session's commit is told.
        android.app.Dialog installing = waitFor("the install dialog", ShadowDialog::getLatestDialog, Objects::nonNull);
        waitUntil("the install to end", () -> !installing.isShowing());
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        assertEquals(1, installer.getAllSessions().size());
        // The system reports success to the program's status receiver, which tells the user.
        int session = installer.getAllSessions().get(0).getSessionId();
        int told = ShadowToast.shownToastCount();
        PendingIntent.getBroadcast(app, session, new Intent("com.dormeno.app.INSTALL_STATUS").setPackage(app.getPackageName()),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                .send(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        waitUntil("the answer to the sent status", () -> ShadowToast.shownToastCount() > told);
        assertEquals(app.getString(R.string.pkg_install_success), ShadowToast.getTextOfLatestToast());
    }

    private PackageInfo installNotesApp() {
        PackageInfo pack = new PackageInfo();
        pack.packageName = "com.example.notes";
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pack.packageName;
        pack.applicationInfo.name = "Notes";
        ActivityInfo edit = new ActivityInfo();
        edit.packageName = pack.packageName;
        edit.name = "com.example.notes.EditActivity";
        edit.exported = true;
        edit.enabled = true;
        edit.applicationInfo = pack.applicationInfo;
        pack.activities = new ActivityInfo[] {edit};
        shadowOf(app.getPackageManager()).installPackage(pack);
        return pack;
    }

    /** Job 38: the "apps" root lists the installed apps under /user; a tap launches the app; uninstall asks the system. */
    @Test
    public void appsRootListsAndLaunchesApps() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = installNotesApp().activities[0];
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
        // The tree's "apps" group, then its "user" folder, as the rows' clicks open them.
        pane.getViewModel().toggleNode(waitFor("row g:apps", () -> item("g:apps"), Objects::nonNull));
        pane.adapter.handleNodeClick(row("f:apps:/user"), main);
        FileNode notes = row("f:apps:/user/com.example.notes");
        assertNotNull(notes);
        pane.adapter.handleNodeClick(notes, main);
        Intent started = started();
        assertEquals("com.example.notes", started.getComponent().getPackageName());
        // Two entries queue two uninstalls; the system's answer to the first (the pane's result
        // handler) starts the next one.
        pane.uninstallApps(List.of(notes.file, notes.file));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        shadowOf(main).receiveResult(uninstall, android.app.Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started().getAction());
    }

    /** The text view among v's descendants whose text starts with prefix, or null. */
    private static android.widget.TextView text(android.view.View v, String prefix) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(prefix)) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView found = text(((android.view.ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Job 39: an app's info card (its row's Properties) turns by a swipe to its components; a tap on
     * an activity launches it, a long press pins a shortcut to it.
     */
    @Test
    public void appCardLaunchesComponent() throws Exception {
        installNotesApp();
        pane.getViewModel().toggleNode(waitFor("row g:apps", () -> item("g:apps"), Objects::nonNull));
        pane.adapter.handleNodeClick(row("f:apps:/user"), main);
        FileNode notes = row("f:apps:/user/com.example.notes");
        for (Object entry : BrowserFragment.buildFileMenu(pane, notes.file, true, false, true, 4)) {
            if (((app.ui.LabeledAction) entry).label.equals("Properties")) ((app.ui.LabeledAction) entry).action.invoke();
        }
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) pane.binding.recyclerView;
        // The card shows once its details (the app's components) are read.
        int position = waitFor("the info card", () -> pane.adapter.getCurrentList().indexOf(item("info:f:apps:/user/com.example.notes")),
                at -> at >= 0 && ((app.ui.InfoNode) pane.adapter.getCurrentList().get(at)).details != null);
        list.scrollToPosition(position);
        android.view.View card = waitFor("the info card's view", () -> list.findViewHolderForAdapterPosition(position), Objects::nonNull).itemView;
        // A leftward swipe turns the card to its next page, the app's components.
        long t = android.os.SystemClock.uptimeMillis();
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 40, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 200, 42, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, 42, 0));
        // The card's next page lists the app's component groups.
        card = waitFor("the card's components", () -> {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && text(holder.itemView, main.getString(R.string.app_group_activities)) != null ? holder.itemView : null;
        }, Objects::nonNull);
        text(card, main.getString(R.string.app_group_activities)).performClick();
        android.widget.TextView edit = text(card, "EditActivity");
        edit.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.EditActivity"), started.getComponent());
        // The long press's menu has one item, which asks the launcher to pin a shortcut to the activity.
        edit.performLongClick();
        android.widget.ListView menu = (android.widget.ListView) waitFor("the long press menu", shadowOf(app)::getLatestPopupWindow, Objects::nonNull).getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShortcutInfo pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(started.getComponent(), pinned.getIntent().getComponent());
    }
}
