package com.dormeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dormeno.app.FreshProcess.waitFor;
import static com.dormeno.app.FreshProcess.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.fs2.XFile;
import app.ui.BrowserFragment;
import app.ui.FileNode;
import app.ui.TransferQueue;

import com.dormeno.app.ui.TransferService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8-11 of jobs.md from MainActivity's strip: copy/move/paste, rename, new folder, delete and trash. */
@RunWith(RobolectricTestRunner.class)
public class PaneJobsBTest {
    private File left;
    private File right;
    private File storage;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        storage = FreshProcess.sdcard();
        left = new File(storage, "left");
        right = new File(storage, "right");
        left.mkdirs();
        right.mkdirs();
        Files.writeString(new File(left, "a.txt").toPath(), "alpha");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshProcess.waitForRoots(main.getPane(0));
        open(0, left);
        open(1, right);
        main.switchPane(0, false);
    }

    @After
    public void tearDown() {
        TransferQueue.pendingWork = null;
    }

    private void open(int pane, File dir) throws Exception {
        main.getPane(pane).getViewModel().navigate(new XFile("file", dir.getPath(), true), null, false, false);
        FreshProcess.waitForFolder(main.getPane(pane), dir);
    }

    /** Whether the pane lists file after its refresh, once the pane shows file as the disk has it. */
    private boolean lists(int pane, File file) throws Exception {
        main.getPane(pane).getViewModel().refresh();
        return waitFor(file + (file.exists() ? " listed" : " gone"), () -> {
            for (Object item : main.getPane(pane).adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return true;
            }
            return false;
        }, listed -> listed == file.exists());
    }

    private void select(int pane, File... files) {
        java.util.ArrayList<XFile> picked = new java.util.ArrayList<>();
        for (File f : files) picked.add(new XFile("file", f.getPath(), f.isDirectory()));
        main.getPane(pane).adapter.setSelection(picked);
    }

    /** Taps (or long-presses) a strip button of the active pane. */
    private void strip(int id, boolean longPress) throws Exception {
        if (longPress) main.findViewById(id).performLongClick();
        else main.findViewById(id).performClick();
    }

    /** Types text into the shown dialog (if it has an input) and presses its OK button. */
    private void answer(String text) throws Exception {
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        if (text != null) {
            EditText input = (EditText) findInput(dialog.getWindow().getDecorView());
            input.setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static android.view.View findInput(android.view.View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findInput(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the transfer task the pane queued, as TransferService does on a device. */
    private app.ui.TransferTask runTransfer() throws Exception {
        return runTransfer(0);
    }

    static app.ui.TransferTask runTransfer(int conflictButton) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("a transfer to start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue("no transfer started", started != null);
        app.ui.TransferTask task = TransferQueue.pendingWork;
        Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
        if (conflictButton != 0) {
            // The pane's progress dialog asks the name conflict; the test answers it.
            String question = app.getString(R.string.transfer_conflict_title);
            waitUntil("the conflict question", () -> {
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                android.widget.TextView title = latest == null ? null : latest.findViewById(androidx.appcompat.R.id.alertTitle);
                return task.outputQueue != null && title != null && question.contentEquals(title.getText());
            });
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(conflictButton).performClick();
        }
        // The task has ended once its end is handed to the main thread (which clears the pending work).
        waitUntil("the transfer to end", () -> task.details != null && TransferQueue.pendingWork != task);
        TransferQueue.pendingWork = null;
        Throwable error = task.details == null ? null : E2.g_2.a(task.details.X);
        if (error != null) throw new AssertionError("transfer failed", error);
        return task;
    }

    /** Job 8: long-press copy sends a.txt to the other pane; cut + paste there moves b.txt; duplicate. */
    @Test
    public void job8_copyAndMoveToOtherPane() throws Exception {
        File b = new File(left, "b.txt");
        Files.writeString(b.toPath(), "beta");
        // At start the clipboard bar and the move bar are hidden, and their parts with them.
        assertFalse(main.binding.pasteButton.isShown() || main.binding.clipboardCheck.isShown() || main.binding.moveConfirm.isShown() || main.binding.moveTarget.isShown());
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_copy, true);
        // The paste dialog's box is labelled.
        assertEquals("Move", ((android.widget.CheckBox) FreshProcess.shownDialog().findViewById(R.id.box)).getText().toString());
        answer(null);
        // The copy's progress (FileCopy's progress function) counts the 5 bytes written.
        assertEquals(5, runTransfer().bytesWritten);
        assertEquals("alpha", Files.readString(new File(right, "a.txt").toPath()));
        assertTrue(new File(left, "a.txt").exists());
        // The progress sheet hands the finished task to the pane (NodeActionHandler 6): selection cleared; the completion's text told.
        assertEquals("Done\n1 files processed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(main.getPane(0).adapter.selectedFiles().isEmpty());
        assertTrue(lists(1, new File(right, "a.txt")));
        select(0, b);
        strip(R.id.popup_menu_move, false);
        main.switchPane(1, false);
        // The clipboard bar's paste button (MainClickListener 3) pastes the cut file here.
        waitUntil("the clipboard bar", main.binding.pasteButton::isShown);
        main.binding.pasteButton.performClick();
        runTransfer();
        assertEquals("beta", Files.readString(new File(right, "b.txt").toPath()));
        assertFalse(b.exists());
        assertTrue(lists(1, new File(right, "b.txt")));
        // A second copy of a.txt meets the first one there: the conflict question is answered "replace".
        Files.writeString(new File(left, "a.txt").toPath(), "ALPHA");
        main.switchPane(0, false);
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_copy, true);
        answer(null);
        runTransfer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ALPHA", Files.readString(new File(right, "a.txt").toPath()));
        // The strip's duplicate item copies a.txt beside itself.
        select(0, new File(left, "a.txt"));
        strip(R.id.menu_copy_duplicate, false);
        runTransfer();
        assertEquals("ALPHA", Files.readString(new File(left, "a (1).txt").toPath()));
        assertTrue(lists(0, new File(left, "a (1).txt")));
        // A copy given a target path two folders deep (FileCopy.copyAll's targetPaths) makes the folders and writes into them.
        XFile a = app.fs2.FileSourceFactory.forScheme("file").resolve(new File(left, "a.txt").getPath());
        app.fs2.FileCopy.copyAll(List.of(a), app.fs2.FileSourceFactory.forScheme("file").resolve(right.getPath()), false, null, app.fs2.CancelSignal.NEVER,
                (source, existing) -> app.fs2.TransferAction.RENAME, -1L, null, java.util.Map.of(), java.util.Map.of(a.getUri(), "x/y/a.txt"), false, 0);
        assertEquals("ALPHA", Files.readString(new File(right, "x/y/a.txt").toPath()));
    }

    /** Opens the menu list (a row's file menu) and taps the entry labelled label. */
    private static void pick(String label) throws Exception {
        android.widget.ListView menu = ((AlertDialog) FreshProcess.shownDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (label.equals(((app.ui.LabeledAction) menu.getAdapter().getItem(i)).label)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** The pane's row of file, once the pane lists it. */
    private FileNode row(int pane, File file) throws InterruptedException {
        return waitFor("row " + file, () -> {
            for (Object item : main.getPane(pane).adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.path.equals(file.getPath())) return (FileNode) item;
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    /**
     * Job 8, move mode: the file menu's "move" asks for the destination (ItemInfoDialog); its
     * destination row starts move mode, the other pane goes into a subfolder, the move bar's
     * confirm takes that folder and the dialog's OK moves b.txt there.
     */
    @Test
    public void job8_moveModePicksFolderInOtherPane() throws Exception {
        File b = new File(left, "b.txt");
        Files.writeString(b.toPath(), "beta");
        File sub = new File(right, "sub");
        sub.mkdirs();
        main.getPane(0).getViewModel().refresh();
        // Move mode starts with the other pane in the source folder.
        open(1, left);
        main.getPane(0).adapter.getOnNodeMenu().invoke(row(0, b));
        pick(main.getString(R.string.move_to_other_pane));
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        dialog.findViewById(R.id.find_descendant_view).performClick();
        waitUntil("move mode", main::isMoveModeActive);
        assertTrue(main.isMoveModeActive());
        waitUntil("the move bar", main.binding.moveConfirm::isShown);
        assertTrue(main.binding.moveCancel.isShown() && main.binding.moveTarget.isShown());
        assertEquals(main.getString(R.string.text_file_selection_3), main.binding.moveTarget.getText().toString());
        assertFalse(main.binding.moveConfirm.isEnabled());
        // Each folder the other pane opens becomes the bar's target, and OK is enabled.
        for (File dir : new File[]{right, sub}) {
            main.getPane(1).adapter.handleNodeClick(row(1, dir), main);
            FreshProcess.waitForFolder(main.getPane(1), dir);
            String target = main.getPane(0).displayPath(new XFile("file", dir.getPath(), true));
            waitUntil("the move bar's target " + target, () -> target.contentEquals(main.binding.moveTarget.getText()));
            assertTrue(main.binding.moveConfirm.isEnabled());
        }
        main.binding.moveConfirm.performClick();
        assertFalse(main.isMoveModeActive());
        answer(null);
        runTransfer();
        assertEquals("beta", Files.readString(new File(sub, "b.txt").toPath()));
        assertFalse(b.exists());
    }

    /** Writes box.zip (one entry) into right and lists it in pane 1. */
    private File box() throws Exception {
        File box = new File(right, "box.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(box))) {
            out.putNextEntry(new java.util.zip.ZipEntry("in.txt"));
        }
        main.getPane(1).getViewModel().refresh();
        return box;
    }

    /** Taps the row of archive in pane 1: it opens (its entries listed) or closes. */
    private void tapArchive(File archive, boolean opens) throws Exception {
        main.getPane(1).adapter.handleNodeClick(row(1, archive), main);
        waitUntil("box.zip " + (opens ? "open" : "closed"), () -> FreshProcess.entries(main.getPane(1), "zip").isEmpty() != opens);
    }

    /**
     * Job 8: with box.zip open in the other pane, the copy is refused and the bar's
     * paste is off; box.zip closed again, or bad.zip failed to open, the bar's paste and the copy
     * write into right, the folder that pane shows.
     */
    @Test
    public void job8_archiveOpenedClosedOrBrokenInOtherPane() throws Exception {
        File box = box();
        File bad = new File(right, "bad.zip");
        Files.writeString(bad.toPath(), "no zip");
        File x = new File(left, "x.txt");
        Files.writeString(x.toPath(), "ex");
        File y = new File(left, "y.txt");
        Files.writeString(y.toPath(), "why");
        tapArchive(box, true);
        select(0, y);
        strip(R.id.popup_menu_copy, true);
        assertEquals(main.getString(R.string.toast_browser_fragment_5), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        select(0, x);
        strip(R.id.popup_menu_move, false);
        main.switchPane(1, false);
        waitUntil("the clipboard bar", main.binding.pasteButton::isShown);
        assertFalse(main.binding.pasteButton.isEnabled());
        tapArchive(box, false);
        waitUntil("paste enabled", main.binding.pasteButton::isEnabled);
        main.binding.pasteButton.performClick();
        runTransfer();
        assertEquals("ex", Files.readString(new File(right, "x.txt").toPath()));
        main.getPane(1).adapter.handleNodeClick(row(1, bad), main);
        waitUntil("bad.zip's error", () -> ("zip: cannot read " + bad.getPath()).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        main.switchPane(0, false);
        select(0, y);
        strip(R.id.popup_menu_copy, true);
        answer(null);
        runTransfer();
        assertEquals("why", Files.readString(new File(right, "y.txt").toPath()));
    }

    /**
     * Job 15: the strip's compress asks in CompressDialog; it writes a.txt and docs/ into the other
     * pane's folder as a zip with a password (AES entries), a 7z stored without compression (the
     * level spinner's first entry) and a tar.gz.
     */
    @Test
    public void job15_stripCompressWritesZip7zAndTar() throws Exception {
        File docs = new File(left, "docs");
        docs.mkdirs();
        Files.writeString(new File(docs, "b.txt").toPath(), "beta beta beta");
        main.getPane(0).getViewModel().refresh();
        row(0, docs);
        int[][] choices = {{R.id.radio_button3, 2}, {R.id.radio_button, 0}, {R.id.radio_button2, 2}};
        for (int[] choice : choices) {
            select(0, new File(left, "a.txt"), docs);
            strip(R.id.popup_menu_compress, false);
            AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
            ((android.widget.RadioButton) dialog.findViewById(choice[0])).setChecked(true);
            ((android.widget.Spinner) dialog.findViewById(R.id.spinner)).setSelection(choice[1]);
            android.widget.TextView sources = dialog.findViewById(R.id.text_view3_2);
            waitUntil("the sources' size", () -> sources.getText().toString().contains("  "));
            // The sources line: their count, then the size the dialog's load measured (a.txt and docs/b.txt).
            assertEquals(main.getString(R.string.label_compress_dialog_5, 2) + "  " + app.dialog.Formatter.format(19L),
                    ((android.widget.TextView) dialog.findViewById(R.id.text_view3_2)).getText().toString());
            if (choice[0] == R.id.radio_button3) ((EditText) dialog.findViewById(R.id.edit_text2)).setText("s3cret");
            ((EditText) dialog.findViewById(R.id.edit_text)).setText("pack." + (choice[0] == R.id.radio_button3 ? "zip" : choice[0] == R.id.radio_button ? "7z" : "tar.gz"));
            answer(null);
            runTransfer();
        }
        try (org.apache.commons.compress.archivers.zip.ZipFile zip = org.apache.commons.compress.archivers.zip.ZipFile.builder().setFile(new File(right, "pack.zip")).get()) {
            org.apache.commons.compress.archivers.zip.ZipArchiveEntry entry = zip.getEntry("a.txt");
            assertEquals(99, entry.getMethod());
            assertTrue(zip.getEntry("docs/b.txt").getGeneralPurposeBit().usesEncryption());
        }
        try (org.apache.commons.compress.archivers.sevenz.SevenZFile sevenZ = org.apache.commons.compress.archivers.sevenz.SevenZFile.builder().setFile(new File(right, "pack.7z")).get()) {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry e; (e = sevenZ.getNextEntry()) != null; ) {
                names.add(e.getName());
                if (!e.isDirectory()) assertEquals(org.apache.commons.compress.archivers.sevenz.SevenZMethod.COPY, e.getContentMethods().iterator().next().getMethod());
            }
            assertEquals(java.util.Set.of("a.txt", "docs", "docs/b.txt"), new java.util.HashSet<>(names));
        }
        try (org.apache.commons.compress.archivers.tar.TarArchiveInputStream tar = new org.apache.commons.compress.archivers.tar.TarArchiveInputStream(
                new org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream(new java.io.FileInputStream(new File(right, "pack.tar.gz"))))) {
            while (!tar.getNextEntry().getName().equals("a.txt")) { }
            assertEquals("alpha", new String(tar.readAllBytes()));
        }
    }

    /**
     * Job 15: switching the compress dialog's format changes only the name's extension; a 7z with
     * a password is written encrypted: 7z tests it with that password and fails with another.
     */
    @Test
    public void job15_stripCompressWrites7zWithPassword() throws Exception {
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_compress, false);
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        EditText name = dialog.findViewById(R.id.edit_text);
        name.setText("alpha.zip");
        int[] radios = {R.id.radio_button2, R.id.radio_button3, R.id.radio_button};
        String[] names = {"alpha.tar.gz", "alpha.zip", "alpha.7z"};
        for (int i = 0; i < radios.length; i++) {
            ((android.widget.RadioButton) dialog.findViewById(radios[i])).setChecked(true);
            assertEquals(names[i], name.getText().toString());
        }
        ((EditText) dialog.findViewById(R.id.edit_text2)).setText("s3cret");
        answer(null);
        runTransfer();
        String archive = new File(right, "alpha.7z").getPath();
        assertEquals(0, new ProcessBuilder("7z", "t", "-ps3cret", archive).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        assertTrue(new ProcessBuilder("7z", "t", "-pwrong", archive).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() != 0);
    }

    /**
     * Job 15: ticking the encrypt-names box of a 7z with a password leaves hidden files in: the
     * sources line, measured again for zip, still counts notes/.h (the archive writes it).
     */
    @Test
    public void job15_encryptNamesBoxKeepsHiddenFiles() throws Exception {
        File notes = new File(left, "notes");
        notes.mkdirs();
        Files.writeString(new File(notes, "b.txt").toPath(), "beta beta beta");
        Files.writeString(new File(notes, ".h").toPath(), "hh");
        main.getPane(0).getViewModel().refresh();
        row(0, notes);
        select(0, new File(left, "a.txt"), notes);
        strip(R.id.popup_menu_compress, false);
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.radio_button)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edit_text2)).setText("s3cret");
        android.widget.CheckBox encryptNames = dialog.findViewById(R.id.check_box_2);
        assertTrue(encryptNames.isShown());
        encryptNames.performClick();
        ((android.widget.RadioButton) dialog.findViewById(R.id.radio_button3)).setChecked(true);
        android.widget.TextView sources = dialog.findViewById(R.id.text_view3_2);
        waitUntil("the sources' size", () -> sources.getText().toString().contains("  "));
        assertEquals(main.getString(R.string.label_compress_dialog_5, 2) + "  " + app.dialog.Formatter.format(21L), sources.getText().toString());
    }

    /** Job 15: with box.zip open in the other pane, compress refuses it; closed again, it writes into right. */
    @Test
    public void job15_compressRefusesOpenArchiveInOtherPane() throws Exception {
        File box = box();
        tapArchive(box, true);
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_compress, false);
        AlertDialog dialog = (AlertDialog) FreshProcess.shownDialog();
        assertEquals(main.getString(R.string.text_share_target_checker), ((android.widget.TextView) dialog.findViewById(R.id.text_view_3)).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.dismiss();
        tapArchive(box, false);
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_compress, false);
        ((EditText) FreshProcess.shownDialog().findViewById(R.id.edit_text)).setText("c.zip");
        answer(null);
        runTransfer();
        assertTrue(new File(right, "c.zip").isFile());
    }

    /** Job 9: the strip's rename: one selected file by name, two by a pattern; on disk and in the list. */
    @Test
    public void job9_renameSelectedFile() throws Exception {
        select(0, new File(left, "a.txt"));
        strip(R.id.popup_menu_rename, false);
        answer("renamed.txt");
        waitUntil("renamed.txt", () -> new File(left, "renamed.txt").exists());
        assertTrue(new File(left, "renamed.txt").exists());
        assertFalse(new File(left, "a.txt").exists());
        assertTrue(lists(0, new File(left, "renamed.txt")));
        // The renamed file left the selection: c.txt ticked next is renamed alone, by name.
        File c = new File(left, "c.txt");
        Files.writeString(c.toPath(), "gamma");
        assertTrue(lists(0, c));
        // The row's tick (its check button, id "button").
        FreshProcess.rowView(main.getPane(0), "f:file:" + c.getPath()).findViewById(R.id.button).performClick();
        strip(R.id.popup_menu_rename, false);
        assertEquals("c.txt", ((EditText) findInput(FreshProcess.shownDialog().getWindow().getDecorView())).getText().toString());
        answer("c1.txt");
        waitUntil("c1.txt", () -> new File(left, "c1.txt").exists());
        assertTrue(new File(left, "renamed.txt").exists());
        c = new File(left, "c1.txt");
        assertTrue(lists(0, c));
        // Two selected files get the batch dialog: the pattern names them doc_1.txt and doc_2.txt, in list order.
        select(0, new File(left, "renamed.txt"), c);
        strip(R.id.popup_menu_rename, false);
        answer("doc_{number}{ext}");
        waitUntil("doc_1.txt and doc_2.txt", () -> new File(left, "doc_1.txt").exists() && new File(left, "doc_2.txt").exists());
        assertEquals("gamma", Files.readString(new File(left, "doc_1.txt").toPath()));
        assertEquals("alpha", Files.readString(new File(left, "doc_2.txt").toPath()));
        assertTrue(lists(0, new File(left, "doc_2.txt")));
        assertEquals(List.of(), main.getPane(0).adapter.selectedFiles());
    }

    /** Job 10: the strip's new-folder button makes a folder, the options menu's new item an empty file. */
    @Test
    public void job10_newFolder() throws Exception {
        strip(R.id.popup_menu_new_folder, false);
        answer("Fresh");
        waitUntil("Fresh", () -> new File(left, "Fresh").isDirectory());
        assertTrue(new File(left, "Fresh").isDirectory());
        assertTrue(lists(0, new File(left, "Fresh")));
        // The options menu's "new item" makes an empty file (the dialog's file button).
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_new_item));
        ((EditText) findInput(FreshProcess.shownDialog().getWindow().getDecorView())).setText("empty.txt");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitUntil("empty.txt", () -> new File(left, "empty.txt").isFile());
        assertEquals(0, new File(left, "empty.txt").length());
        assertTrue(new File(left, "empty.txt").isFile());
        assertTrue(lists(0, new File(left, "empty.txt")));
    }

    /** lstat as on a device: a missing path is ENOENT (Robolectric's ShadowLinux reports every path as present). */
    @org.robolectric.annotation.Implements(android.system.Os.class)
    public static class DeviceLstat {
        @org.robolectric.annotation.Implementation
        protected static android.system.StructStat lstat(String path) throws android.system.ErrnoException {
            if (!new File(path).exists() && !Files.isSymbolicLink(new File(path).toPath())) {
                throw new android.system.ErrnoException("lstat", android.system.OsConstants.ENOENT);
            }
            return android.system.Os.stat(path);
        }
    }

    private XFile trashRow(String name) {
        for (Object item : main.getPane(0).adapter.getCurrentList()) {
            if (item instanceof FileNode && name.equals(((FileNode) item).file.displayName)) return ((FileNode) item).file;
        }
        return null;
    }

    private FileNode trashRoot() throws InterruptedException {
        return waitFor("the trash row", () -> {
            for (Object item : main.getPane(0).adapter.getCurrentList()) {
                if (item instanceof FileNode && ((FileNode) item).file.scheme.equals("trash")) return (FileNode) item;
            }
            return null;
        }, java.util.Objects::nonNull);
    }

    /**
     * Job 11: the delete question's box: unticked, a.txt is deleted for good; ticked, b.txt and c.txt
     * go into the trash of their volume. The "trash" root lists them, the file menu's Restore puts
     * b.txt back, and the trash root's own menu empties the trash (c.txt is gone for good).
     */
    @Test
    @org.robolectric.annotation.Config(shadows = DeviceLstat.class)
    public void job11_deleteToTrashOrForGoodRestoreAndEmpty() throws Exception {
        File a = new File(left, "a.txt");
        File b = new File(left, "b.txt");
        File c = new File(left, "c.txt");
        Files.writeString(b.toPath(), "beta");
        Files.writeString(c.toPath(), "gamma");
        select(0, a);
        strip(R.id.popup_menu_delete, false);
        ((android.widget.CheckBox) FreshProcess.shownDialog().findViewById(android.R.id.checkbox)).setChecked(false);
        answer(null);
        runTransfer();
        select(0, b, c);
        strip(R.id.popup_menu_delete, false);
        answer(null);
        runTransfer();
        assertFalse(a.exists() || b.exists() || c.exists());
        assertFalse(lists(0, b));
        // The pane's "trash" root row opens the trash, as a tap does.
        main.getPane(0).adapter.handleNodeClick(trashRoot(), main);
        waitUntil("b.txt and c.txt in the trash", () -> trashRow("b.txt") != null && trashRow("c.txt") != null);
        assertTrue(trashRow("a.txt") == null && trashRow("b.txt") != null && trashRow("c.txt") != null);
        // The row's file menu: its first item is Restore.
        main.getPane(0).adapter.getOnNodeMenu().invoke(row(0, new File(trashRow("b.txt").path)));
        android.widget.ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(main.getString(R.string.trash_restore), ((app.ui.LabeledAction) menu.getAdapter().getItem(0)).label);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        runTransfer();
        assertEquals("beta", Files.readString(b.toPath()));
        // The trash root's long-press menu: empty the trash, and confirm.
        main.getPane(0).adapter.onNodeOpen.invoke(trashRoot());
        pick(main.getString(2131625138));
        answer(null);
        runTransfer();
        // The pane's refresh lists the emptied trash.
        main.getPane(0).getViewModel().refresh();
        waitUntil("c.txt gone from the trash", () -> trashRow("c.txt") == null);
        assertFalse(lists(0, c) || trashRow("c.txt") != null);
        assertEquals(java.util.Set.of(".nomedia", "format.json"), java.util.Set.of(new File(storage, ".TwigTrash").list()));
    }

    /** Job 11: restoring a trashed two.log whose place is taken again keeps the new file; the toast says the name exists. */
    @Test
    @org.robolectric.annotation.Config(shadows = DeviceLstat.class)
    public void job11_restoreOntoTakenNameSaysItExists() throws Exception {
        File two = new File(left, "two.log");
        Files.writeString(two.toPath(), "old");
        select(0, two);
        strip(R.id.popup_menu_delete, false);
        answer(null);
        runTransfer();
        Files.writeString(two.toPath(), "new");
        main.getPane(0).adapter.handleNodeClick(trashRoot(), main);
        FreshProcess.waitUntil("two.log in the trash", () -> trashRow("two.log") != null);
        main.getPane(0).adapter.getOnNodeMenu().invoke(row(0, new File(trashRow("two.log").path)));
        pick(main.getString(R.string.trash_restore));
        Robolectric.buildService(TransferService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        FreshProcess.waitFor("the restore's toast", org.robolectric.shadows.ShadowToast::getTextOfLatestToast, "two.log already exists"::equals);
        assertEquals("new", Files.readString(two.toPath()));
    }
}
