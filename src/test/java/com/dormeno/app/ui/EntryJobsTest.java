package com.dormeno.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.fs2.XFile;

import com.dormeno.app.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** Jobs 22-26: the entry points other apps and the launcher start. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper until the screen starts the next activity (background work included). */
    private Intent nextStarted() throws InterruptedException {
        ShadowApplication shadow = Shadows.shadowOf(app);
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void job22_pinnedShortcutOpensFileInHexViewer() throws Exception {
        File file = tmp.newFile("data.bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(app, OpenShortcutActivity.class)
                .putExtra("scheme", "file").putExtra("path", file.getPath()).putExtra("name", "data.bin").putExtra("mode", "hex");
        Robolectric.buildActivity(OpenShortcutActivity.class, intent).setup();
        Intent next = nextStarted();
        assertEquals(HexViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    @Test
    public void job23_createShortcutReturnsLauncherShortcutThatOpensFolder() throws Exception {
        File dir = tmp.newFolder("docs");
        CreateShortcutActivity picker = Robolectric.buildActivity(CreateShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        picker.getHost().createPinnedShortcut(new XFile("file", dir.getPath(), true));
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LauncherShortcutActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LauncherShortcutActivity.class, launch).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dir.getPath(), next.getStringExtra("reveal_path"));
    }

    @Test
    public void job24_viewFileUriOpensTextViewer() throws Exception {
        File file = tmp.newFile("notes.txt");
        Files.write(file.toPath(), "hello".getBytes());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, ViewIntentActivity.class);
        Robolectric.buildActivity(ViewIntentActivity.class, intent).setup();
        Intent next = nextStarted();
        assertEquals(TextViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("path"));
    }

    @Test
    public void job25_sharedFileIsSavedIntoChosenFolder() throws Exception {
        byte[] bytes = "jpeg-bytes".getBytes();
        Uri shared = Uri.parse("content://com.example.sender.files/shared/photo.jpg");
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(shared, new java.io.ByteArrayInputStream(bytes));
        File dest = tmp.newFolder("inbox");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        // By name: the screen is built only once the lead takes it off tools/not-built.txt.
        Class<? extends AppCompatActivity> screen = Class.forName("com.dormeno.app.ui.ShareTargetActivity").asSubclass(AppCompatActivity.class);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared).setClassName(app, screen.getName());
        AppCompatActivity share = Robolectric.buildActivity(screen, send).setup().get();
        app.ui.BrowserViewModel pane = ((app.ui.BrowserFragment) share.getSupportFragmentManager().findFragmentByTag("share_pane_0")).getViewModel();
        pane.navigate(new XFile("file", dest.getPath(), true), null, false, false);
        for (int i = 0; i < 100 && pane.currentDir == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        share.findViewById(com.dormeno.app.R.id.image_button3).performClick();
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(TransferService.class, service).create().startCommand(0, 1);
        File saved = new File(dest, "photo.jpg");
        for (int i = 0; i < 100 && saved.length() != bytes.length; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void job26_pickerReturnsPickedFolder() throws Exception {
        File dir = tmp.newFolder("target");
        Intent intent = new Intent(app, PickerActivity.class).putExtra("pick_dir", true).putExtra("return_path", true)
                .putExtra("start_scheme", "file").putExtra("start_path", dir.getPath());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        picker.getBinding().selectButton.performClick();
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertNotNull(result);
        assertEquals("file", result.getStringExtra("picked_scheme"));
        assertEquals(dir.getPath(), result.getStringExtra("picked_path"));
        assertEquals("target", result.getStringExtra("picked_name"));
    }
}
