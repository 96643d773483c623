/*
 * Robolectric tests that drive the app end to end: each builds MainActivity or WebsiteActivity,
 * fills dialogs found by view order or label text, and then starts, from the recorded intent, any
 * service the app asked for, because the shadow only records the request. They then check HTTP and
 * UDP answers from the local share, stored websites and connections, notifications, toasts and
 * copied files. setUp takes the application context and the simulated storage root before each
 * test. tearDown stops the share and clears TransferQueue's static work fields, so no test
 * inherits a running share or a queued transfer. The private helpers locate rows, edits, check
 * boxes and text inside dialogs and panes.
 */
package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.shownDialog;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import app.shortcut.LanUtils;
import app.fs2.FileSourceFactory;
import app.dialog.SavedConnection;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.core.ItemClickListener;
import app.dialog.ConnectionRegistry;
import app.pinning.WebDavFileSystem;
import app.ui.ServerNode;
import app.dialog.Website;
import app.ui.GroupNode;
import app.ui.LabeledAction;
import app.ui.TreeItem;
import app.ui.WebsiteNode;
import app.util.SiteUtils;
import app.sqlite.EmptyDirectory;
import app.sqlite.ShareSettings;
import app.ui.FileTransferOperation;
import app.ui.WebsiteIcons;
import app.ui.WebsiteIntents;
import app.ui.WebsiteRegistry;
import connections.ConnectionStore;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import org.robolectric.android.controller.ServiceController;
import app.sqlite.ShareController;
import app.ui.TransferQueue;
import app.ui.TransferTask;

import com.dormeno.app.share.ShareService;
import com.dormeno.app.ui.TransferService;
import com.dormeno.app.ui.WebsiteActivity;
import com.dormeno.app.ui.WebsiteBackgroundService;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 36, 37, 61, 62, 68: web share and LAN discovery, background websites, website list, transfer notification. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Application context from Robolectric, used for preferences, strings, assets and the services
     * the tests start.
     */
    private Context app;
    /**
     * Simulated storage root from FreshProcess.sdcard(); the tests create their folders and files
     * under it.
     */
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = FreshProcess.sdcard();
    }

    @After
    public void tearDown() {
        // Stops any share a test started before the next test starts its own on the same ports.
        ShareController.stop(app);
        // TransferQueue keeps its pending and running work in static fields that outlive a test;
        // clearing both keeps one test's task out of the next, whose waits check these fields.
        TransferQueue.pendingWork = null;
        TransferQueue.runningWork = null;
    }

    /** Job 37: strip share button -> dialog -> share; GET of a file and a WebDAV PROPFIND on 127.0.0.1, with the password. */
    @Test
    public void job37_shareServesFileAndPropfind() throws Exception {
        // The shared file sits in Docs so that its folder can be listed by the PROPFIND below.
        File docs = new File(storage, "Docs");
        docs.mkdirs();
        Files.write(new File(docs, "hello.txt").toPath(), "hello share".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The strip's share button is checked only once the first pane has listed its roots.
        FreshProcess.waitForRoots(main.getPane(0));
        assertTrue(main.findViewById(R.id.popup_menu_share).isEnabled());
        main.findViewById(R.id.popup_menu_share).performClick();
        AlertDialog dialog = (AlertDialog) shownDialog();
        // The share form's views have no ids used here, so the form is reached through the parent
        // of its first EditText. Its children are taken by position: 0 the scope group, 1 the
        // port, 2 a toggle, 3 the user, 4 the password, 5 the name.
        LinearLayout form = (LinearLayout) ((EditText) findEdit(dialog, 0)).getParent();
        RadioGroup scope = (RadioGroup) form.getChildAt(0);
        // Picks the scope group's second option.
        scope.check(scope.getChildAt(1).getId());
        ((EditText) form.getChildAt(1)).setText("8765");
        ((CompoundButton) form.getChildAt(2)).setChecked(true);
        ((EditText) form.getChildAt(3)).setText("guest");
        ((EditText) form.getChildAt(4)).setText("secret");
        ((EditText) form.getChildAt(5)).setText("Desk");
        // OK starts the share's service, but the shadow only records the intent; waitFor polls
        // getNextStartedService until it returns one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent service = waitFor("the share's service", shadowOf(main)::getNextStartedService, java.util.Objects::nonNull);
        assertNotNull("share did not start", service);
        assertEquals(ShareService.class.getName(), service.getComponent().getClassName());
        // The service is created and started by hand from the recorded intent, with flags 0 and
        // start id 1, so that its foreground notification exists.
        ShareService shown = Robolectric.buildService(ShareService.class, service).create().startCommand(0, 1).get();
        Notification notice = shadowOf(shown).getLastForegroundNotification();
        // The title is share_notif_title formatted with label_unknown, which is what this share's
        // notification shows here.
        assertEquals(main.getString(R.string.share_notif_title, main.getString(R.string.label_unknown)), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification opens an intent that carries show_share set to true.
        assertTrue(shadowOf(notice.contentIntent).getSavedIntent().getBooleanExtra("show_share", false));

        // URLs are the scheme's segment followed by the path relative to that file system's root.
        String root = FileSourceFactory.forScheme("file").getRoot().path;
        // When the root is "/" the whole path is kept; otherwise the root's prefix is cut off,
        // e.g. root "/sd" and "/sd/Docs/hello.txt" give "/Docs/hello.txt", so the URL is
        // /file/Docs/hello.txt.
        String rel = new File(docs, "hello.txt").getPath().substring(root.equals("/") ? 0 : root.length());
        OkHttpClient client = new OkHttpClient();
        String auth = Credentials.basic("guest", "secret");
        // With the toggle on and a user and password set, a request without credentials is refused
        // with 401.
        try (Response denied = client.newCall(new Request.Builder().url("http://127.0.0.1:8765/file" + rel).build()).execute()) {
            assertEquals(401, denied.code());
        }
        // The same GET with Basic credentials returns the file's bytes.
        try (Response get = client.newCall(new Request.Builder().url("http://127.0.0.1:8765/file" + rel).header("Authorization", auth).build()).execute()) {
            assertEquals("hello share", get.body().string());
        }
        // The folder path is everything before the last slash, e.g. "/Docs/hello.txt" gives
        // "/Docs".
        String dir = rel.substring(0, rel.lastIndexOf('/'));
        // A WebDAV PROPFIND with Depth 1 on the folder (trailing slash) asks for the folder and
        // its direct children; an empty body means default properties.
        try (Response dav = client.newCall(new Request.Builder().url("http://127.0.0.1:8765/file" + dir + "/").header("Authorization", auth)
                .header("Depth", "1").method("PROPFIND", RequestBody.create(new byte[0])).build()).execute()) {
            // 207 is WebDAV's multistatus answer, and the listing must carry the file's display
            // name.
            assertEquals(207, dav.code());
            assertTrue(dav.body().string().contains("<D:displayname>hello.txt</D:displayname>"));
        }
        try (Response put = client.newCall(new Request.Builder().url("http://127.0.0.1:8765/file" + dir + "/new.txt").header("Authorization", auth)
                .put(RequestBody.create("x".getBytes())).build()).execute()) {
            // A PUT of a new file is refused with 403 under this share's settings.
            assertEquals(403, put.code());
        }
    }

    /** Job 37: with every file system shared and writable, a DELETE of a file answers 204 (no body), one of a file system's root ("/<scheme>") is refused and its files stay. */
    @Test
    public void job37_shareDeletesFilesButNotAFileSystemRoot() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // A fresh collection name built from nanoTime keeps runs from colliding on the WebDAV
        // server that the test expects on local port 8081.
        String dav = "http://127.0.0.1:8081/dav/twig-" + System.nanoTime() + "/";
        String login = Credentials.basic("twigtest", "twigpass");
        // The server is prepared with MKCOL and two PUTs; the responses are closed without being
        // checked.
        client.newCall(new Request.Builder().url(dav).header("Authorization", login).method("MKCOL", null).build()).execute().close();
        client.newCall(new Request.Builder().url(dav + "a.txt").header("Authorization", login).put(RequestBody.create("a".getBytes())).build()).execute().close();
        client.newCall(new Request.Builder().url(dav + "b.txt").header("Authorization", login).put(RequestBody.create("b".getBytes())).build()).execute().close();
        // Resets the app's process state before MainActivity is built, so earlier connections do
        // not appear as rows.
        FreshProcess.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(main.activePane);
        FreshProcess.waitForRoots(pane);
        // Opens the WebDAV group and then its add-connection action, which shows the connection
        // dialog.
        FreshProcess.tapRow(pane, "g:dav");
        FreshProcess.tapRow(pane, "a:add_webdav");
        AlertDialog connection = (AlertDialog) shownDialog();
        ((EditText) connection.findViewById(R.id.linear_layout)).setText(dav);
        ((EditText) connection.findViewById(R.id.user_field_2)).setText("twigtest");
        ((EditText) connection.findViewById(R.id.password_field_2)).setText("twigpass");
        // OK saves the connection; its row appears asynchronously, so the test waits for the first
        // ServerNode in the pane's list.
        connection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerNode server = waitFor("the connection's row", () -> (ServerNode) pane.adapter.getCurrentList().stream().filter(row -> row instanceof ServerNode).findFirst().orElse(null), java.util.Objects::nonNull);
        // A click on the server row through ItemClickListener, on a throwaway View, is followed by
        // a wait until FileSourceFactory lists a WebDavFileSystem, whose scheme names it in share
        // URLs.
        new ItemClickListener(pane.adapter, 11, server).onClick(new android.view.View(main));
        String scheme = waitFor("the connection's file system", () -> {
            for (Object fs : FileSourceFactory.all()) if (fs instanceof WebDavFileSystem) return ((WebDavFileSystem) fs).getScheme();
            return null;
        }, java.util.Objects::nonNull);
        main.findViewById(R.id.popup_menu_share).performClick();
        AlertDialog dialog = (AlertDialog) shownDialog();
        LinearLayout form = (LinearLayout) ((EditText) findEdit(dialog, 0)).getParent();
        RadioGroup scope = (RadioGroup) form.getChildAt(0);
        // Same form positions as in the first share test, on another port and with the toggle off,
        // so the requests below carry no credentials.
        scope.check(scope.getChildAt(1).getId());
        ((EditText) form.getChildAt(1)).setText("8767");
        ((CompoundButton) form.getChildAt(2)).setChecked(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent service = waitFor("the share's service", shadowOf(main)::getNextStartedService, java.util.Objects::nonNull);
        // The recorded intent starts the share's service here too, since the shadow does not run
        // it.
        Robolectric.buildService(ShareService.class, service).create().startCommand(0, 1);
        try (Response delete = client.newCall(new Request.Builder().url("http://127.0.0.1:8767/" + scheme + "/b.txt").delete().build()).execute()) {
            // Deleting a file through the share answers 204; the file is removed on the remote
            // collection.
            assertEquals(204, delete.code());
        }
        try (Response delete = client.newCall(new Request.Builder().url("http://127.0.0.1:8767/" + scheme).delete().build()).execute()) {
            // The file system's root itself, /<scheme> without a trailing path, answers 404 and is
            // not deleted.
            assertEquals(404, delete.code());
        }
        try (Response left = client.newCall(new Request.Builder().url(dav + "a.txt").header("Authorization", login).build()).execute()) {
            // a.txt is read straight from the WebDAV server, showing the refused root delete left
            // the other file in place.
            assertEquals("a", left.body().string());
        }
        // Disconnects and then deletes the collection on the server, leaving it as it was.
        ConnectionRegistry.disconnect(scheme);
        client.newCall(new Request.Builder().url(dav).header("Authorization", login).delete().build()).execute().close();
    }

    /** Job 36: the share answers "TWIG-DISCOVER?" on 127.0.0.1:45654; the scan lists a share that answers and adds the picked one. */
    @Test
    public void job36_discoveryReplyAndScanAddsShare() throws Exception {
        // Starts the share from settings directly, without the dialog; the discovery reply below
        // carries this port, 8766, and the name Desk.
        ShareController.exportSettings(app, new ShareSettings(EmptyDirectory.INSTANCE, true, 8766, "", "", "Desk"), "All files");
        byte[] probe = "TWIG-DISCOVER?".getBytes(StandardCharsets.UTF_8);
        String reply;
        try (DatagramSocket socket = new DatagramSocket()) {
            // A 3-second timeout makes receive throw instead of blocking forever if no reply
            // arrives.
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName("127.0.0.1"), 45654));
            // A 2048-byte buffer; a longer reply would be cut, but the JSON here is short.
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            socket.receive(packet);
            // Only getLength() bytes are decoded, not the whole buffer.
            reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
        }
        JSONObject json = new JSONObject(reply);
        assertEquals("twig-share", json.getString("magic"));
        assertEquals(8766, json.getInt("port"));
        assertEquals("Desk", json.getString("name"));
        // The share is stopped so that the only answer to the scan comes from the test's own
        // socket on port 45654.
        ShareController.stop(app);
        // The test now stands for the other device: it answers the scan's probe with that reply,
        // listening on the broadcast address the scan sends to (this machine's network's).
        DatagramSocket peer = new DatagramSocket(null);
        peer.setReuseAddress(true);
        peer.bind(new InetSocketAddress(LanUtils.broadcastAddresses().get(0), 45654));
        // Answers exactly one probe with the reply captured above, sent back to the probe's source
        // address and port. Errors are swallowed: closing peer after the scan makes a receive
        // still waiting throw, and the thread simply ends.
        Thread answer = new Thread(() -> {
            try {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                peer.receive(packet);
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // A socket bound to a broadcast address sends nothing: the answer goes out of another.
                try (DatagramSocket back = new DatagramSocket()) {
                    back.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        });
        answer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebDAV group's scan row starts the scan.
        FreshProcess.tapRow(main.getPane(main.activePane), "g:dav");
        FreshProcess.tapRow(main.getPane(main.activePane), "a:add_scan_twig");
        // The scan ends with the list of the shares that answered.
        AlertDialog found = (AlertDialog) waitFor("the scan's answers", ShadowDialog::getLatestDialog, d -> d != null && d.isShowing()
                && ((AlertDialog) d).getListView() != null && ((AlertDialog) d).getListView().getCount() > 0);
        peer.close();
        // Picking the first answer saves it as a connection.
        shadowOf(found.getListView()).performItemClick(0);
        waitUntil("the share added", () -> !ConnectionStore.load(main).isEmpty());
        SavedConnection added = ConnectionStore.load(main).get(0);
        assertEquals("webdav", added.type);
        // The saved host ends with the port from the reply, 8766, followed by a slash.
        assertTrue(added.host, added.host.endsWith(":8766/"));
    }

    /** Job 61: a background-allowed site left by the user keeps running under the service's notification; CLOSE_BACKGROUND closes it. */
    @Test
    public void job61_backgroundWebsiteClosedByCloseAll() throws Exception {
        // Seeds one saved site with background running allowed; commit() writes synchronously, so
        // the activity reads it at setup.
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\",\"allowBackgroundRunning\":true}]").commit();
        ActivityController<WebsiteActivity> site = Robolectric.buildActivity(WebsiteActivity.class, WebsiteIntents.websiteIntent(app, "radio")).setup();
        // Runs tasks the activity posted to the main looper during setup before it is paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the site (pause, then stop) is what makes the activity request the background
        // service.
        site.pause().stop();
        Intent started = shadowOf(site.get()).getNextStartedService();
        assertNotNull(started);
        // The service is built from the recorded intent and started with start id 1 to post its
        // foreground notification.
        ServiceController<WebsiteBackgroundService> service = Robolectric.buildService(WebsiteBackgroundService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's text is the site's name from the seeded list.
        assertEquals("Radio", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The close action is delivered through onStartCommand with start id 2, as a tap on the
        // notification's action would.
        service.get().onStartCommand(new Intent(app, WebsiteBackgroundService.class).setAction("com.dormeno.app.website.CLOSE_BACKGROUND"), 0, 2);
        assertTrue(site.get().isFinishing());
        // Once closed, no website remains registered as active.
        assertTrue(WebsiteRegistry.activeWebsites.isEmpty());
    }

    /** The pane's row of the websites group (id "websites") or, with site set, of that saved site, once the pane lists it. */
    private static TreeItem websiteRow(BrowserFragment pane, String site) throws InterruptedException {
        // Polls the pane's current list until the row appears: with site null it returns the
        // GroupNode whose id is "websites", otherwise the WebsiteNode whose saved site has that
        // id.
        return waitFor("row " + site, () -> {
            for (Object item : pane.adapter.getCurrentList()) {
                if (site == null && item instanceof GroupNode && "websites".equals(((GroupNode) item).id)) return (TreeItem) item;
                if (site != null && item instanceof WebsiteNode && site.equals(((WebsiteNode) item).site.id)) return (TreeItem) item;
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    /**
     * Finds the form's check box by its label. findViewsWithText matches case-insensitively on
     * text containing the label, and the first match is taken; no match throws
     * IndexOutOfBoundsException.
     */
    private static CheckBox box(AlertDialog form, int labelRes) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(found, form.getContext().getString(labelRes), android.view.View.FIND_VIEWS_WITH_TEXT);
        return (CheckBox) found.get(0);
    }

    /**
     * Job 59: a saved site's "Edit" (its row menu in the websites group) saves a changed setting
     * over the site, which the site's open document then shows, and the group's "Add website"
     * saves a new one, both through the form's OK; a new site's "Defaults…" saves the default
     * settings, which its form then shows.
     */
    @Test
    public void job59_siteSettingsSaved() throws Exception {
        // Resets process state so the websites group starts from the seeded list alone.
        FreshProcess.reset();
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\"}]").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The site is also opened in WebsiteActivity, so that after saving the test can check that
        // its open page follows the change.
        WebsiteActivity open = Robolectric.buildActivity(WebsiteActivity.class, WebsiteIntents.websiteIntent(app, "radio")).setup().get();
        BrowserFragment pane = main.getPane(main.activePane);
        // Expands the websites group only if it is collapsed; expanding an expanded group could
        // collapse it.
        if (!((GroupNode) websiteRow(pane, null)).expanded) pane.adapter.getOnExpand().invoke(websiteRow(pane, null));
        pane.adapter.onNodeOpen.invoke(websiteRow(pane, "radio"));
        // Opening the site row shows a list dialog; its first item opens the site's form.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        AlertDialog form = (AlertDialog) shownDialog();
        // findEdit counts EditTexts in view order: 0 is the name, 1 the address, 2 the user agent.
        findEdit(form, 0).setText("Radio One");
        box(form, R.string.w6_site_desktop_site).setChecked(true);
        // A user agent with non-plain characters is refused with a text that names the user agent.
        findEdit(form, 2).setText("Agent\t1");
        // The tab character makes OK refuse to save; the form stays open with the error on the
        // user agent field.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The user agent may contain only plain characters", String.valueOf(findEdit(form, 2).getError()));
        // An empty user agent passes the check, so the second OK saves.
        findEdit(form, 2).setText("");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form closes once the site is saved.
        AlertDialog edit = form;
        waitUntil("the site saved", () -> !edit.isShowing());
        java.util.List<Website> sites = SiteUtils.loadSites(app);
        assertEquals(1, sites.size());
        assertEquals("Radio One", sites.get(0).name);
        assertTrue(sites.get(0).desktopSite);
        assertTrue(!form.isShowing());
        // The site's open document follows the saved change (its PreferenceListener 1).
        assertEquals("Radio One", open.binding.toolbar.getTitle().toString());
        assertTrue(open.binding.webView.getSettings().getUseWideViewPort());

        // Opening the group row shows the group's menu, whose items are LabeledActions.
        pane.adapter.onNodeOpen.invoke(websiteRow(pane, null));
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks each item whose label equals the string resource named by that numeric id,
            // here the one that opens a new site's form.
            if (((LabeledAction) menu.getAdapter().getItem(i)).label.equals(app.getString(2131625233))) menu.performItemClick(null, i, i);
        }
        form = (AlertDialog) shownDialog();
        // The new site's "Defaults…" edits the default settings; saved, the new site's boxes follow them.
        form.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Final copy of the new site's form for the lambdas below.
        AlertDialog added = form;
        AlertDialog defaults = (AlertDialog) waitFor("the defaults", ShadowDialog::getLatestDialog, d -> d != added && d.isShowing());
        box(defaults, R.string.w6_site_block_screenshots).setChecked(true);
        defaults.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the defaults saved", () -> !defaults.isShowing());
        // Saving the defaults ticks the same box in the still-open new-site form.
        assertTrue(box(form, R.string.w6_site_block_screenshots).isChecked());
        // No name is typed; the stored name comes out as the address's host, as checked below.
        findEdit(form, 1).setText("https://news.example.org/");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new site saved", () -> !added.isShowing());
        sites = SiteUtils.loadSites(app);
        // The new site is appended after the existing one, at index 1.
        assertEquals(2, sites.size());
        assertEquals("news.example.org", sites.get(1).name);
        assertTrue(sites.get(1).blockScreenshots);
    }

    /** Job 59: a tap on a saved site's row in the websites group opens the site in WebsiteActivity, on its address; the page's icon is kept as the site's icon. */
    @Test
    public void job59_siteRowOpensSite() throws Exception {
        FreshProcess.reset();
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\"}]").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(main.activePane);
        // Waits for the websites group row, which the pane lists asynchronously, before reading
        // its expanded flag.
        FreshProcess.waitUntil("websites group", () -> pane.adapter.getCurrentList().stream().anyMatch(row -> row.getKey().equals("g:websites")));
        if (!((GroupNode) websiteRow(pane, null)).expanded) FreshProcess.tapRow(pane, "g:websites");
        FreshProcess.waitUntil("site row", () -> pane.adapter.getCurrentList().stream().anyMatch(row -> row.getKey().equals("website:radio")));
        // Tapping the site row asks to start WebsiteActivity; the shadow records that intent,
        // which is read back and then launched by hand.
        FreshProcess.tapRow(pane, "website:radio");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), opened.getComponent().getClassName());
        WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class, opened).setup().get();
        // Waits for the WebView shadow to record the loaded URL, the site's saved address.
        assertEquals("https://example.org/", FreshProcess.waitFor("site's page", () -> shadowOf(site.binding.webView).getLastLoadedUrl(), url -> url != null));
        // The page's icon is stored as the site's icon.
        java.io.File icon = WebsiteIcons.iconFile(app, site.site);
        // Simulates the page delivering a 32×32 icon; the icon file is written asynchronously, so
        // the test waits for it.
        shadowOf(site.binding.webView).getWebChromeClient().onReceivedIcon(site.binding.webView, android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil("the site's icon stored", icon::isFile);
        // The toolbar's find item opens the find bar; back closes it and the site stays open (BackCallbackHandler mode 0).
        android.view.Menu menu = site.binding.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Runs the toolbar item whose title matches the string resource named by that numeric
            // id, the find item per the comment above.
            if (menu.getItem(i).getTitle().toString().equals(app.getString(2131625181))) ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        assertEquals(android.view.View.VISIBLE, site.binding.searchBar.getVisibility());
        site.getOnBackPressedDispatcher().onBackPressed();
        // Back hides the find bar and does not finish the activity.
        assertEquals(android.view.View.GONE, site.binding.searchBar.getVisibility());
        assertTrue(!site.isFinishing());
    }

    /**
     * Job 59: a long press on a saved site's row shows the site's menu; its Settings,
     * with a new name and OK, shows the new name on the row at once; its Remove, confirmed, takes
     * the row away.
     */
    @Test
    public void job59_siteRowLongPressMenu() throws Exception {
        FreshProcess.reset();
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\"}]").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment pane = main.getPane(main.activePane);
        if (!((GroupNode) websiteRow(pane, null)).expanded) FreshProcess.tapRow(pane, "g:websites");
        // A long press on the site row opens the site's menu as a list dialog.
        FreshProcess.rowView(pane, "website:radio").performLongClick();
        AlertDialog menu = (AlertDialog) shownDialog();
        // pickItem chooses the settings item by its label string.
        pickItem(menu, app.getString(2131625245));
        // getLatestDialog may still return the menu, so the wait takes only a different showing
        // dialog.
        AlertDialog form = (AlertDialog) waitFor("the site's settings", ShadowDialog::getLatestDialog, d -> d != menu && d.isShowing());
        findEdit(form, 0).setText("Radio One");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the site saved", () -> !form.isShowing());
        // The row shows the saved name without the group being closed and opened again.
        waitUntil("the row's new name", () -> pane.adapter.getCurrentList().stream().anyMatch(row -> row instanceof WebsiteNode && ((WebsiteNode) row).site.name.equals("Radio One")));
        // texts ends each TextView's text with a newline, so "Radio One\n" is a whole label, not a
        // prefix of another.
        assertTrue(texts(FreshProcess.rowView(pane, "website:radio")).contains("Radio One\n"));
        FreshProcess.rowView(pane, "website:radio").performLongClick();
        // Each earlier dialog is excluded so that the wait returns the newly opened menu.
        AlertDialog again = (AlertDialog) waitFor("the site's menu again", ShadowDialog::getLatestDialog, d -> d != form && d != menu && d.isShowing());
        // Picks the remove item; a confirmation dialog follows and its positive button removes the
        // site.
        pickItem(again, app.getString(2131623988));
        AlertDialog confirm = (AlertDialog) waitFor("the confirmation", ShadowDialog::getLatestDialog, d -> d != again && d.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the row gone", () -> pane.adapter.getCurrentList().stream().noneMatch(row -> row.getKey().equals("website:radio")));
        // The stored list is empty after the removal, not only the row.
        assertTrue(SiteUtils.loadSites(app).isEmpty());
    }

    /** Taps the item labelled label in the list dialog menu. */
    private static void pickItem(AlertDialog menu, String label) {
        // Compares each item's String.valueOf with the label and clicks every match through the
        // list's shadow.
        android.widget.ListView list = menu.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(label)) shadowOf(list).performItemClick(i);
        }
    }

    /** Job 59: a download the site starts goes, once the user picks a folder, whole into that folder; its progress counts the bytes. */
    @Test
    public void job59_downloadSavedToPickedFolder() throws Exception {
        FreshProcess.reset();
        // 100,000 bytes from a Random with a fixed seed, so every run downloads the same content.
        byte[] data = new byte[100_000];
        new java.util.Random(5).nextBytes(data);
        // Port 0 lets the system choose a free port, read back through getAddress().getPort() when
        // the URL is built.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/got.bin", exchange -> {
            // The exact content length is sent, so the response has a known size.
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        // The server is stopped in finally, even when an assertion fails.
        try {
            app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\"}]").commit();
            WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class, WebsiteIntents.websiteIntent(app, "radio")).setup().get();
            android.webkit.DownloadListener downloads = waitFor("the page's download listener", () -> shadowOf(site.binding.webView).getDownloadListener(), java.util.Objects::nonNull);
            // Starts the download as the page would: URL, user agent, no content disposition, MIME
            // type and the length.
            downloads.onDownloadStart("http://127.0.0.1:" + server.getAddress().getPort() + "/got.bin", "Twig", null, "application/octet-stream", data.length);
            File folder = new File(storage, "Download");
            folder.mkdirs();
            // The activity asked for a folder picker through startActivityForResult; the test
            // answers that request with RESULT_OK and the picked scheme and path.
            shadowOf(site).receiveResult(shadowOf(site).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                    new Intent().putExtra("picked_scheme", "file").putExtra("picked_path", folder.getPath()));
            TransferTask task = PaneJobsBTest.runTransfer(0);
            org.junit.Assert.assertArrayEquals(data, Files.readAllBytes(new File(folder, "got.bin").toPath()));
            // The transfer's byte count equals the whole file, 100,000.
            assertEquals(data.length, task.bytesWritten);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Job 59: a pull down on a site with pull-to-refresh first runs the page-top check
     * (website_scroll_top.js, DispatchingLambda kind 17) in the page and, once it answers true,
     * reloads; the debug panel's element picker runs the inspector (website_inspect.js,
     * DispatchingLambda kind 16) at the tapped point and shows the element it returns.
     */
    @Test
    public void job59_pullAndPickerRunPageScripts() throws Exception {
        FreshProcess.reset();
        // Seeds a site with pull to refresh enabled.
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\",\"pullToRefresh\":true}]").commit();
        WebsiteActivity site = Robolectric.buildActivity(WebsiteActivity.class, WebsiteIntents.websiteIntent(app, "radio")).setup().get();
        com.dormeno.app.ui.WebsiteWebView page = site.binding.webView;
        // The page shows: its site's touch settings apply (ViewerWebClient).
        shadowOf(page).getWebViewClient().onPageCommitVisible(page, "https://example.org/");
        // Robolectric's WebView takes no frame (its setFrame goes to a provider that drops it):
        // the page gets the size a device's layout gives it.
        org.robolectric.util.ReflectionHelpers.setField(page, "mRight", 320);
        org.robolectric.util.ReflectionHelpers.setField(page, "mBottom", 400);
        // A press at (50, 50) makes the page run the top check with x given as a fraction of the
        // width: 50f / 320 = 0.15625.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("(" + asset("website_scroll_top.js") + ")(" + 50f / page.getWidth() + ", "));
        // Answering "true" to that script tells the page it is scrolled to the top, so the pull
        // may go on.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        // The move to y 450 drags 400 pixels down; the release then triggers exactly one reload.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, 450, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 50, 450, 0));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        android.view.Menu menu = site.binding.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Runs the toolbar item whose title matches the string resource named by that numeric
            // id, opening the debug panel.
            if (menu.getItem(i).getTitle().toString().equals(app.getString(2131625209))) ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        }
        android.view.View window = site.getWindow().getDecorView();
        // The panel's buttons are found by tags equal to string resource ids; the two clicks set
        // up the element picker.
        window.findViewWithTag(2131625215).performClick();
        window.findViewWithTag(2131625224).performClick();
        // A tap at (40, 30) in picker mode runs the inspector script instead of the top check.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(100, 100, android.view.MotionEvent.ACTION_DOWN, 40, 30, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(100, 150, android.view.MotionEvent.ACTION_UP, 40, 30, 0));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("(" + asset("website_inspect.js") + ")(\"__twig_inspector_"));
        // The pick's x is again a fraction of the width: 40f / 320 = 0.125.
        assertTrue(script, script.contains(",\"pick\"," + 40f / page.getWidth() + ","));
        // The callback hands back a JSON description of the element, which the panel shows.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"tag\":\"a\",\"id\":\"\",\"classes\":\"nav\",\"selector\":\"div > a.nav\","
                + "\"matches\":2,\"html\":\"<a class=\\\"nav\\\">Home</a>\",\"truncated\":false,\"hasParent\":true}");
        String info = ((android.widget.TextView) window.findViewWithTag("website_element_info")).getText().toString();
        // The info view shows the selector, the match count formatted by fast_picker_matches, and
        // the element's HTML with its quotes unescaped.
        assertTrue(info, info.contains("div > a.nav") && info.contains(app.getString(R.string.fast_picker_matches, 2)) && info.contains("<a class=\"nav\">Home</a>"));
        assertTrue(window.findViewWithTag(2131625226).isEnabled());
    }

    /**
     * Reads an asset whole as UTF-8, so expected script prefixes follow the asset's content.
     */
    private String asset(String name) throws java.io.IOException {
        try (java.io.InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Job 68: a copy runs under TransferService's progress notification and posts its completion; TRANSFER_CANCEL cancels the next one. */
    @Test
    public void job68_transferNotificationsAndCancel() throws Exception {
        // Screens of other tests may still count as visible: completions are notified anyway (the user's setting).
        app.getSharedPreferences("twig_prefs", 0).edit().putBoolean("foreground_completion_notifications", true).commit();
        // A small source file and an empty out folder to copy it into.
        File src = new File(storage, "a.txt");
        Files.write(src.toPath(), "copy me".getBytes(StandardCharsets.UTF_8));
        File dest = new File(storage, "out");
        dest.mkdirs();
        XFile to = FileSourceFactory.forScheme("file").resolve(dest.getPath());
        // The task wraps a copy of the one file into out, titled with twig_copy.
        TransferTask copy = new TransferTask(new FileTransferOperation(Arrays.asList(FileSourceFactory.forScheme("file").resolve(src.getPath())), to,
                false, false, new HashMap<>(), null, null, false), R.string.twig_copy, dest.getPath(), 0, null);
        // start returns true once the task is queued, and it requests TransferService.
        assertTrue(TransferQueue.start(app, copy));
        // onStartCommand is called on the created service (not through ServiceController.startCommand, which then runs
        // the main looper): a quick copy's completion, which removes the progress notification, waits for the next wait.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        ServiceController<TransferService> service = Robolectric.buildService(TransferService.class, started).create();
        // Only create() is run through the controller; onStartCommand is called directly so the
        // main looper is not idled before the progress notification is read.
        service.get().onStartCommand(started, 0, 1);
        // The progress notification's title is the task's title string.
        Notification progress = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.twig_copy), progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion is posted to NotificationManager under id 4302; the test polls until it
        // exists.
        waitUntil("the completion's notification", () -> shadowOf(manager).getNotification(4302) != null);
        assertEquals("copy me", new String(Files.readAllBytes(new File(dest, "a.txt").toPath()), StandardCharsets.UTF_8));
        Notification done = shadowOf(manager).getNotification(4302);
        assertEquals(app.getString(R.string.twig_copy), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Opening the completion notification carries show_transfer set to true.
        assertTrue(shadowOf(done.contentIntent).getSavedIntent().getBooleanExtra("show_transfer", false));

        File big = new File(storage, "b.txt");
        Files.write(big.toPath(), "never".getBytes(StandardCharsets.UTF_8));
        TransferTask second = new TransferTask(new FileTransferOperation(Arrays.asList(FileSourceFactory.forScheme("file").resolve(big.getPath())), to,
                false, false, new HashMap<>(), null, null, false), R.string.twig_copy, dest.getPath(), 0, null);
        // A second copy is queued behind the service's work; it is cancelled before it runs.
        assertTrue(TransferQueue.start(app, second));
        // Opening the completion notification starts MainActivity (a cold start): it shows the
        // transfers, here the progress of the copy that waits.
        Robolectric.buildActivity(MainActivity.class, shadowOf(done.contentIntent).getSavedIntent()).setup();
        AlertDialog shown = (AlertDialog) shownDialog();
        assertTrue(shown.isShowing());
        assertEquals(app.getString(R.string.twig_copy), ((android.widget.TextView) shown.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The copy reports 5.5 GB per second with 3 s left (as its progress listener sets them); the dialog reads so.
        second.progress = 5.5 * 1024 * 1024 * 1024;
        // The ratio of 3 is printed as "3 s left".
        second.ratio = 3;
        // Posting the progress updates the shown dialog, which is then polled for the speed line.
        TransferQueue.postProgress(second);
        FreshProcess.waitFor("the speed line", () -> texts(shown.getWindow().getDecorView()), t -> t.contains("5.5 GB/s, 3 s left\n"));
        // The cancel action reaches the service through onStartCommand with start id 2 and marks
        // the waiting task cancelled.
        service.get().onStartCommand(new Intent(app, TransferService.class).setAction("com.dormeno.app.TRANSFER_CANCEL"), 0, 2);
        assertTrue(second.cancelled.get());
    }

    /**
     * Job 68: x68.zip and y68.zip (one.txt, two.txt each) checked in the pane and the strip's Extract: the
     * end of each extraction (the first handed over by its progress sheet, the second, which had none, taken from
     * TransferQueue.runningWork) is told by one toast, the completion's text, and both panes (in Docs68) list x68 and y68.
     */
    @Test
    public void job68_transferEndToldOnceAndBothPanesReload() throws Exception {
        File docs = new File(storage, "Docs68");
        docs.mkdirs();
        // Each archive holds one.txt and two.txt, each entry's content being its own name.
        for (String archive : new String[] {"x68.zip", "y68.zip"}) {
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(docs, archive)))) {
                for (String name : new String[] {"one.txt", "two.txt"}) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(name));
                    zip.write(name.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        // Both panes open Docs68, so that both can be checked for the extracted folders.
        for (int i = 0; i < 2; i++) {
            main.getPane(i).getViewModel().navigate(new XFile("file", docs.getPath(), true), null, false, false);
            FreshProcess.waitForFolder(main.getPane(i), docs);
        }
        BrowserFragment pane = main.getPane(0);
        // Selects the two archive rows in the first pane by the name ending "68.zip".
        pane.adapter.setSelection(pane.adapter.getCurrentList().stream().filter(row -> row instanceof app.ui.FileNode
                && ((app.ui.FileNode) row).file.getName().endsWith("68.zip")).map(row -> ((app.ui.FileNode) row).file).collect(java.util.stream.Collectors.toList()));
        main.findViewById(R.id.strip_extract).performClick();
        for (String folder : new String[] {"x68", "y68"}) {
            // Toast count before this extraction ends, so exactly the new toasts are counted.
            int told = org.robolectric.shadows.ShadowToast.shownToastCount();
            // peekNextStartedService does not consume the request, so the getNextStartedService
            // call that follows still finds it.
            waitUntil(folder + "'s extraction to start", () -> shadowOf((android.app.Application) app).peekNextStartedService() != null);
            // The pending task is captured before the service takes it, so the wait can check that
            // it was handed over.
            TransferTask task = TransferQueue.pendingWork;
            // Runs the extraction by starting the service from the recorded intent.
            Robolectric.buildService(TransferService.class, shadowOf((android.app.Application) app).getNextStartedService()).create().startCommand(0, 1);
            // The ended task is taken by the pane (TransferQueue.runningWork cleared, as attachPendingSession does) and both panes list the folder.
            waitUntil(folder + "'s end taken by the pane", 500, () -> task.details != null && TransferQueue.pendingWork != task && TransferQueue.runningWork == null
                    && FreshProcess.entries(main.getPane(0), "file").contains(folder) && FreshProcess.entries(main.getPane(1), "file").contains(folder));
            // Exactly one toast per extraction, with the completion's text on two lines.
            assertEquals(folder + ": toasts at the end", 1, org.robolectric.shadows.ShadowToast.shownToastCount() - told);
            assertEquals("Done\n2 files processed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Joins the text of every TextView in the tree, depth-first in child order, each followed by a
     * newline. A group with TextViews "a" and "b" gives "a\nb\n"; other leaf views add nothing.
     */
    private static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /**
     * Returns the index-th EditText in the dialog's window, counted depth-first from the decor
     * view; an index past the count throws IndexOutOfBoundsException.
     */
    private static EditText findEdit(AlertDialog dialog, int index) {
        android.view.View custom = dialog.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> edits = new java.util.ArrayList<>();
        collect(custom, edits);
        return (EditText) edits.get(index);
    }

    /**
     * Adds v when it is an EditText, then recurses into each child in order, so the list follows
     * the layout's order.
     */
    private static void collect(android.view.View v, java.util.List<android.view.View> out) {
        if (v instanceof EditText) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Job 61: a background-running site destroyed while stopped (e.g. by the system) leaves the service's notification, which then stops. */
    @Test
    public void job61_destroyedBackgroundWebsiteLeavesNotification() throws Exception {
        app.getSharedPreferences("twig_websites", 0).edit().putString("list", "[{\"id\":\"radio\",\"name\":\"Radio\",\"url\":\"https://example.org/\",\"allowBackgroundRunning\":true}]").commit();
        ActivityController<WebsiteActivity> site = Robolectric.buildActivity(WebsiteActivity.class, WebsiteIntents.websiteIntent(app, "radio")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The site is left so that it requests the background service, which is then started to
        // show its notification.
        site.pause().stop();
        ServiceController<WebsiteBackgroundService> service = Robolectric.buildService(WebsiteBackgroundService.class, shadowOf(site.get()).getNextStartedService()).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Destroying the still-stopped activity makes it send the service one more start request.
        site.destroy();
        Intent refresh = shadowOf(site.get()).getNextStartedService();
        assertNotNull("the background service is not told that the site is gone", refresh);
        // Delivered with start id 2, that request leaves the service with no site, so it stops
        // itself and the active list is empty.
        service.get().onStartCommand(refresh, 0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(WebsiteRegistry.activeWebsites.isEmpty());
    }
}
