package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.find;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.fs2.FileSourceFactory;
import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.TransferQueue;

import com.dormeno.app.ui.TransferService;

import java.io.File;
import java.io.InputStream;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12, 16 and 17 on archives from the pane's own views: password archives (zip -P, 7z -mhe=on,
 * password s3cret, holding a.txt and docs/b.txt; src/test/resources/archives) open after a wrong
 * try, a tar.gz lists its entries, a ZipCrypto zip extracts after its password, each kind extracts from
 * its row, and a search started on an opened archive finds its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivePaneJobsTest {
    private File docs;
    private MainActivity main;
    private final List<org.robolectric.android.controller.ActivityController<MainActivity>> started = new ArrayList<>();
    private BrowserFragment pane;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        docs = new File(FreshProcess.sdcard(), "Docs");
        docs.mkdirs();
        for (String name : new String[] {"secret.zip", "secret.7z", "plain.tar.gz"}) {
            try (InputStream in = getClass().getResourceAsStream("/archives/" + name)) {
                Files.copy(in, new File(docs, name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = started.get(started.size() - 1).get();
        pane = main.getPane(0);
        FreshProcess.waitForRoots(pane);
        pane.getViewModel().navigate(new XFile("file", docs.getPath(), true), null, false, false);
        // Listed before a test adds archives, so its refresh (or the folder's watcher) lists them.
        FreshProcess.waitForFolder(pane, docs);
    }

    @After
    public void tearDown() {
        TransferQueue.pendingWork = null;
        TransferQueue.queue.clear();
        // The test's screens end, so their folder watchers don't reload the next test's Docs (the same folder).
        for (org.robolectric.android.controller.ActivityController<MainActivity> screen : started) screen.pause().stop().destroy();
    }

    /** The pane's row of path, once the pane lists it. */
    private FileNode row(String path) throws InterruptedException {
        return waitFor("row " + path, () -> {
            for (Object item : pane.adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.path.equals(path)) return (FileNode) item;
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    private void tap(String path) throws Exception {
        pane.adapter.handleNodeClick(row(path), main);
    }

    /** Types text into the prompt's input and presses its OK button. */
    private void answer(String text) throws Exception {
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        assertTrue("no prompt", dialog != null && dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        closed();
    }

    /** Runs the closed prompt's dismissal (posted to the main thread, where a user's next tap comes after it). */
    private static void closed() {
        ShadowDialog.reset();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Names of the rows of scheme, once the pane lists the opened archive's entries. */
    private List<String> opened(String scheme) throws InterruptedException {
        return waitFor(scheme + " entries", () -> entries(scheme), names -> !names.isEmpty());
    }

    /** Names of the rows of scheme (the entries of an opened archive), in list order. */
    private List<String> entries(String scheme) {
        return FreshProcess.entries(pane, scheme);
    }

    private static String read(XFile file) throws Exception {
        try (InputStream in = FileSourceFactory.fileSystemOf(file).openInputStream(file)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void job16_passwordArchivesOpenAfterWrongTryAndTarGzListsEntries() throws Exception {
        // A prompt given up with Cancel asks again at the next tap.
        tap(new File(docs, "secret.zip").getPath());
        ((AlertDialog) FreshProcess.shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        closed();
        for (String name : new String[] {"secret.zip", "secret.7z"}) {
            String scheme = name.substring(name.indexOf('.') + 1);
            tap(new File(docs, name).getPath());
            answer("wrong");
            FreshProcess.shownDialog();
            assertEquals(name, List.of(), entries(scheme));
            // The wrong password asks again; the right one opens the archive's row.
            answer("s3cret");
            opened(scheme);
            assertEquals(name, List.of("docs", "a.txt"), entries(scheme));
            assertEquals("alpha", read(row(new File(docs, name).getPath() + "!/a.txt").file));
        }
        tap(new File(docs, "plain.tar.gz").getPath());
        opened("tar");
        assertEquals(List.of("docs", "a.txt"), entries("tar"));
        // A second tap closes it, the pane back in Docs; a third opens it again from its listing, the pane in the archive.
        tap(new File(docs, "plain.tar.gz").getPath());
        waitUntil("the tar closed", () -> entries("tar").isEmpty());
        assertEquals(docs.getPath(), pane.getViewModel().getStateHolder().getValue().currentDir.path);
        tap(new File(docs, "plain.tar.gz").getPath());
        assertEquals(List.of("docs", "a.txt"), opened("tar"));
        assertEquals("tar", pane.getViewModel().getStateHolder().getValue().currentDir.scheme);
        // While plain.tar.gz is open, with the current row inside it (its docs folder opened), one tap on another archive's row opens it.
        pane.adapter.handleNodeClick((FileNode) pane.adapter.getCurrentList().stream().filter(i -> i instanceof FileNode && ((FileNode) i).file.scheme.equals("tar") && ((FileNode) i).file.getName().equals("docs")).findFirst().get(), main);
        waitUntil("the tar's docs folder open", () -> entries("tar").contains("b.txt"));
        File jar = new File(docs, "lib.jar");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(jar))) {
            out.putNextEntry(new java.util.zip.ZipEntry("Main.class"));
        }
        pane.getViewModel().refresh();
        FreshProcess.tapRow(pane, "f:file:" + jar.getPath());
        assertEquals(List.of("Main.class"), opened("zip"));
    }

    /** Job 16: the prompt's Remember box keeps a right password; after a restart the archive opens with it, unasked. */
    @Test
    public void job16_rememberedPasswordOpensArchiveAfterRestart() throws Exception {
        String path = new File(docs, "secret.7z").getPath();
        tap(path);
        ((android.widget.CheckBox) find(FreshProcess.shownDialog().getWindow().getDecorView(), android.widget.CheckBox.class)).setChecked(true);
        answer("s3cret");
        opened("7z");
        assertEquals(List.of("docs", "a.txt"), entries("7z"));
        // A new process holds no archive password; a new MainActivity opens the archive with the kept one.
        ((app.archive.ArchiveFileSystem2) FileSourceFactory.forScheme("7z")).setPassword(path, null);
        setUp();
        tap(path);
        opened("7z");
        assertEquals(List.of("docs", "a.txt"), entries("7z"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Job 16: a damaged third57.zip (a text file) tapped is answered with its read error, and again when
     * tapped after box57.zip was opened and closed; the pane redrawn (a file made in Docs, listed by its watcher)
     * does not bring the message back.
     */
    @Test
    public void job16_damagedArchiveTappedAgainIsAnsweredAgain() throws Exception {
        make(src(), "one.txt", "box57.zip");
        File damaged = new File(docs, "third57.zip");
        Files.writeString(damaged.toPath(), "milk\nbread\n");
        pane.getViewModel().refresh();
        String message = "zip: cannot read " + damaged.getPath();
        tap(damaged.getPath());
        waitUntil("third57.zip's error", () -> message.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String box = new File(docs, "box57.zip").getPath();
        tap(box);
        opened("zip");
        tap(box);
        waitUntil("box57.zip closed", () -> entries("zip").isEmpty());
        org.robolectric.shadows.ShadowToast.reset();
        tap(damaged.getPath());
        waitUntil("third57.zip's error again", () -> message.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.robolectric.shadows.ShadowToast.reset();
        File made = new File(docs, "made57.txt");
        made.createNewFile();
        waitUntil("made57.txt listed", 100, () -> pane.adapter.getCurrentList().stream().anyMatch(i -> i instanceof FileNode && ((FileNode) i).file.path.equals(made.getPath())));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job17_extractZipCryptoZipAsksPasswordThenExtracts() throws Exception {
        pane.adapter.setSelection(List.of(new XFile("file", new File(docs, "secret.zip").getPath(), false)));
        main.findViewById(R.id.strip_extract).performClick();
        answer("wrong");
        answer("s3cret");
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("the extraction to start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue("no extraction started", started != null);
        app.ui.TransferTask task = TransferQueue.pendingWork;
        Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
        waitUntil("the extraction to end", () -> task.details != null);
        assertEquals("alpha", Files.readString(new File(docs, "secret/a.txt").toPath()));
        assertEquals("beta beta beta", Files.readString(new File(docs, "secret/docs/b.txt").toPath()));
    }

    /**
     * Job 17: each kind the program opens, holding one.txt and sub/two.txt (single.txt.gz: single.txt), extracts
     * from its row by the strip's extract (beside it) and its long press (into the other pane's folder), into a
     * folder named after it without its archive extension (single.txt.gz: the folder single.txt).
     */
    @Test
    public void job17_extractEachKindByTapAndLongPress() throws Exception {
        File src = new File(docs.getParentFile(), "src");
        new File(src, "sub").mkdirs();
        Files.writeString(new File(src, "one.txt").toPath(), "one");
        Files.writeString(new File(src, "sub/two.txt").toPath(), "two");
        Files.writeString(new File(src, "single.txt").toPath(), "single");
        File other = new File(docs, "other");
        other.mkdir();
        main.getPane(1).getViewModel().navigate(new XFile("file", other.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(main.getPane(1), other);
        Application app = RuntimeEnvironment.getApplication();
        List<String> expected = new ArrayList<>();
        List<String> written = new ArrayList<>();
        String[] names = {"kz.zip", "kj.jar", "k7.7z", "kt.tar", "kg.tar.gz", "kq.tgz", "kx.tar.xz", "kb.tar.bz2", "ks.tar.zst", "single.txt.gz"};
        for (String name : names) {
            String make = name.startsWith("single") ? "gzip -c single.txt > \"$0\"" : (name.endsWith("7z") ? "7z a" : name.matches(".*(zip|jar)") ? "7z a -tzip" : "tar -caf") + " \"$0\" one.txt sub";
            assertEquals(0, new ProcessBuilder("sh", "-c", make, new File(docs, name).getPath()).directory(src).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        }
        pane.getViewModel().refresh();
        for (String name : names) {
            String folder = name.startsWith("single") ? "single.txt" : name.substring(0, name.indexOf('.'));
            for (File into : new File[] {docs, other}) {
                pane.adapter.setSelection(List.of(row(new File(docs, name).getPath()).file));
                if (into == docs) main.findViewById(R.id.strip_extract).performClick();
                else main.findViewById(R.id.strip_extract).performLongClick();
                waitUntil("the extraction of " + name + " to start", () -> shadowOf(app).peekNextStartedService() != null);
                app.ui.TransferTask task = TransferQueue.pendingWork;
                Robolectric.buildService(TransferService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
                waitUntil("the extraction of " + name + " to end", () -> task.details != null);
                for (String entry : name.startsWith("single") ? List.of("single.txt") : List.of("one.txt", "sub/two.txt")) {
                    String at = name + " -> " + into.getName() + "/" + folder + "/" + entry + ": ";
                    File out = new File(into, folder + "/" + entry);
                    expected.add(at + Files.readString(new File(src, entry).toPath()));
                    written.add(at + (out.isFile() ? Files.readString(out.toPath()) : "missing"));
                }
            }
        }
        assertEquals(String.join("\n", expected), String.join("\n", written));
    }

    @Test
    public void job12_searchStartedOnOpenedArchiveFindsEntries() throws Exception {
        tap(new File(docs, "plain.tar.gz").getPath());
        opened("tar");
        // The strip's search item follows the focused archive.
        FreshProcess.waitUntil("the strip's search enabled", () -> main.findViewById(R.id.popup_menu_search).isEnabled());
        // The opened archive is the pane's folder; the pane toggle's long press searches it.
        ((androidx.appcompat.widget.Toolbar) find(main.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class))
                .getMenu().findItem(2).getActionView().performLongClick();
        answer("b*");
        FreshProcess.waitForSearch(pane);
        List<String> found = new ArrayList<>();
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.scheme.equals("tar")) found.add(((FileNode) item).file.path);
        }
        assertTrue(found.toString(), found.stream().anyMatch(p -> p.endsWith("!/docs/b.txt")));
    }

    /** Makes each named archive in Docs (7z, zip, or tar -caf by its extension) from files of the folder src. */
    private void make(File src, String files, String... names) throws Exception {
        for (String name : names) {
            String make = (name.endsWith("7z") ? "7z a" : name.endsWith("zip") ? "7z a -tzip" : "tar -caf") + " \"$0\" " + files;
            assertEquals(0, new ProcessBuilder("sh", "-c", make, new File(docs, name).getPath()).directory(src).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        }
        pane.getViewModel().refresh();
    }

    /** Runs the transfer the pane started, as TransferService does on a device, until it ends. */
    private app.ui.TransferTask runTransfer(String what) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(what + " to start", () -> shadowOf(app).peekNextStartedService() != null);
        app.ui.TransferTask task = TransferQueue.pendingWork;
        Robolectric.buildService(TransferService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(what + " to end", () -> task.details != null);
        return task;
    }

    /**
     * A folder src48 holding one.txt and deep/three.txt, the files the archives of the tests below are made of (the
     * tests of a class share one sdcard: these archives have names of their own).
     */
    private File src() throws Exception {
        File src = new File(docs.getParentFile(), "src48");
        new File(src, "deep").mkdirs();
        Files.writeString(new File(src, "one.txt").toPath(), "one");
        Files.writeString(new File(src, "deep/three.txt").toPath(), "three");
        return src;
    }

    /**
     * Job 17: one.txt and deep/ picked inside an opened g48.tar.gz, the strip's extract writes them
     * beside g48.tar.gz (not beside its unpacked copy in the app's cache).
     */
    @Test
    public void job17_entriesOfOpenedTarGzExtractBesideIt() throws Exception {
        make(src(), "one.txt deep", "g48.tar.gz");
        String archive = new File(docs, "g48.tar.gz").getPath();
        tap(archive);
        opened("tar");
        List<XFile> picked = new ArrayList<>();
        for (Object item : pane.adapter.getCurrentList()) {
            if (item instanceof FileNode && ((FileNode) item).file.scheme.equals("tar")) picked.add(((FileNode) item).file);
        }
        pane.adapter.setSelection(picked);
        main.findViewById(R.id.strip_extract).performClick();
        runTransfer("the extraction of one.txt and deep/");
        File one = new File(docs, "one.txt");
        File three = new File(docs, "deep/three.txt");
        assertEquals("one three", (one.isFile() ? Files.readString(one.toPath()) : "missing") + " " + (three.isFile() ? Files.readString(three.toPath()) : "missing"));
    }

    /** Job 17: z48.zip and g48.tar.gz selected, the strip's extract extracts each into its folder. */
    @Test
    public void job17_twoSelectedArchivesBothExtract() throws Exception {
        make(src(), "one.txt deep", "z48.zip", "g48.tar.gz");
        pane.adapter.setSelection(List.of(row(new File(docs, "z48.zip").getPath()).file, row(new File(docs, "g48.tar.gz").getPath()).file));
        main.findViewById(R.id.strip_extract).performClick();
        runTransfer("the first extraction");
        runTransfer("the second extraction");
        for (String folder : new String[] {"z48", "g48"}) {
            assertEquals(folder, "one", Files.readString(new File(docs, folder + "/one.txt").toPath()));
            assertEquals(folder, "three", Files.readString(new File(docs, folder + "/deep/three.txt").toPath()));
        }
    }

    /**
     * Job 17: with box48.zip open in the other pane, the strip's extract long press (into that pane) is
     * refused before a transfer starts, as Copy is.
     */
    @Test
    public void job17_extractIntoOtherPaneShowingOpenedArchiveIsRefused() throws Exception {
        make(src(), "one.txt", "z48.zip", "box48.zip");
        BrowserFragment other = main.getPane(1);
        other.getViewModel().navigate(new XFile("file", docs.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(other, docs);
        String box = new File(docs, "box48.zip").getPath();
        FreshProcess.tapRow(other, "f:file:" + box);
        waitUntil("box48.zip open", () -> !FreshProcess.entries(other, "zip").isEmpty());
        pane.adapter.setSelection(List.of(row(new File(docs, "z48.zip").getPath()).file));
        main.findViewById(R.id.strip_extract).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.toast_browser_fragment_5), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /**
     * Job 17: a damaged third.zip (a text file) and an intact z52.zip checked, the strip's extract answers
     * third.zip with its read error, as a tap on its row does, and extracts z52.zip.
     */
    @Test
    public void job17_damagedArchiveInSelectionAnswersItsErrorOthersExtract() throws Exception {
        make(src(), "one.txt deep", "z52.zip");
        File damaged = new File(docs, "third.zip");
        Files.writeString(damaged.toPath(), "milk\nbread\n");
        pane.getViewModel().refresh();
        pane.adapter.setSelection(List.of(row(damaged.getPath()).file, row(new File(docs, "z52.zip").getPath()).file));
        main.findViewById(R.id.strip_extract).performClick();
        waitUntil("third.zip's error", () -> ("zip: cannot read " + damaged.getPath()).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        runTransfer("the extraction of z52.zip");
        assertEquals("one", Files.readString(new File(docs, "z52/one.txt").toPath()));
    }

    /** Job 17: third57b.zip (a text file) alone checked, each tap on the strip's extract answers its read error. */
    @Test
    public void job17_damagedArchiveExtractedAgainIsAnsweredAgain() throws Exception {
        File damaged = new File(docs, "third57b.zip");
        Files.writeString(damaged.toPath(), "milk\nbread\n");
        pane.getViewModel().refresh();
        String message = "zip: cannot read " + damaged.getPath();
        pane.adapter.setSelection(List.of(row(damaged.getPath()).file));
        for (String time : new String[] {"", " again"}) {
            org.robolectric.shadows.ShadowToast.reset();
            main.findViewById(R.id.strip_extract).performClick();
            waitUntil("third57b.zip's error" + time, () -> message.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Job 17: junk57.tar.gz, .tgz, .tar.xz, .tar.bz2, .tar.zst and .tar (21 bytes of text each) and an
     * intact z57.zip checked, the strip's extract: each junk archive's transfer fails with its read error, as its
     * notice says (not "Done"), and z57.zip extracts. (A real plain .tar extracts in job17_extractEachKindByTapAndLongPress.)
     */
    @Test
    public void job17_damagedTarArchivesInSelectionFailWithTheirErrorOthersExtract() throws Exception {
        make(src(), "one.txt deep", "z57.zip");
        String[] junk = {"junk57.tar.gz", "junk57.tgz", "junk57.tar.xz", "junk57.tar.bz2", "junk57.tar.zst", "junk57.tar"};
        List<XFile> picked = new ArrayList<>();
        for (String name : junk) Files.writeString(new File(docs, name).toPath(), "this is no archive!!\n");
        pane.getViewModel().refresh();
        for (String name : junk) picked.add(row(new File(docs, name).getPath()).file);
        picked.add(row(new File(docs, "z57.zip").getPath()).file);
        pane.adapter.setSelection(picked);
        main.findViewById(R.id.strip_extract).performClick();
        java.util.TreeMap<String, String> answers = new java.util.TreeMap<>();
        for (XFile archive : picked) {
            app.ui.TransferTask task = runTransfer("an extraction");
            Throwable failure = E2.g_2.a(task.details.X);
            answers.put(((app.ui.FileTransferOperation) task.route).sourceDir.getName(), failure == null ? "Done" : failure.getMessage());
        }
        assertEquals("{junk57.tar=This does not look like a tar archive, junk57.tar.bz2=Stream is not in the BZip2 format, "
                + "junk57.tar.gz=Not in GZIP format, junk57.tar.xz=Input is not in the XZ format, junk57.tar.zst=Unknown frame descriptor, "
                + "junk57.tgz=Not in GZIP format, z57.zip=Done}", answers.toString());
        assertEquals("one", Files.readString(new File(docs, "z57/one.txt").toPath()));
    }

    /**
     * Job 17: while r52.zip's extraction runs, kz52.zip, kg52.tar.gz and ks52.7z checked and the strip's
     * extract are refused as one archive is: the toast, and none of them queued or extracted.
     */
    @Test
    public void job17_extractWhileTransferRunsRefusesEachArchive() throws Exception {
        make(src(), "one.txt", "r52.zip", "kz52.zip", "kg52.tar.gz", "ks52.7z");
        pane.adapter.setSelection(List.of(row(new File(docs, "r52.zip").getPath()).file));
        main.findViewById(R.id.strip_extract).performClick();
        waitUntil("r52.zip's extraction to start", () -> TransferQueue.pendingWork != null);
        List<XFile> picked = new ArrayList<>();
        for (String name : new String[] {"kz52.zip", "kg52.tar.gz", "ks52.7z"}) picked.add(row(new File(docs, name).getPath()).file);
        pane.adapter.setSelection(picked);
        main.findViewById(R.id.strip_extract).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.toast_browser_fragment_8), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("archives queued", 0, TransferQueue.queue.size());
        runTransfer("r52.zip's extraction");
        assertEquals("one", Files.readString(new File(docs, "r52/one.txt").toPath()));
        for (String folder : new String[] {"kz52", "kg52", "ks52"}) assertTrue(folder, !new File(docs, folder).exists());
    }
}
