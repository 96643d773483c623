package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.archive.ArchiveFileSystem2;
import app.archive.ArchiveFormat;
import app.archive.ArchivePasswordException;
import app.archive.CompressLevel;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

import com.dormeno.app.ui.TransferService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15-17: compress, browse and extract archives through the pane's transfer queue and file systems. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    private static XFile local(File file) {
        return FileSourceFactory.forScheme("file").resolve(file.getPath());
    }

    /** Starts the task as BrowserFragment.startTask does and runs the transfer service it asks for. */
    private static TransferTask run(TransferRoute route, int title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TransferTask task = new TransferTask(route, title, "", 0, null);
        assertTrue(TransferQueue.start(app, task));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(TransferService.class, started).create().startCommand(0, 1);
        com.dormeno.app.FreshProcess.waitUntil("the task to end", () -> task.details != null && TransferQueue.pendingWork != task);
        TransferQueue.pendingWork = null;
        Throwable error = task.details == null ? null : E2.g_2.a(task.details.X);
        if (error != null) {
            throw new AssertionError("task failed", error);
        }
        assertTrue(task.isSucceeded());
        return task;
    }

    /** a.txt and docs/b.txt in a new folder; returns the folder. */
    private static File sources() throws Exception {
        File dir = Files.createTempDirectory("src").toFile();
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(dir, "docs").mkdir();
        Files.write(new File(dir, "docs/b.txt").toPath(), "beta beta beta".getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** A password zip of dir's a.txt and docs/, written by the queue from the compress dialog's ExportRequest. */
    private static File compress(File dir, String password) throws Exception {
        XFile base = local(dir);
        List files = Arrays.asList(local(new File(dir, "a.txt")), local(new File(dir, "docs")));
        XFile archive = FileSourceFactory.fileSystemOf(base).resolveChild(base, "out.zip");
        run(new ExportRequest(files, base, archive, ArchiveFormat.ZIP, false, password, CompressLevel.NORMAL, false, null), 2131624577);
        return new File(dir, "out.zip");
    }

    private static void answer(BrowserViewModel vm, XFile archive, String password) throws Exception {
        vm.unlockArchive(archive, password, false);
        // A wrong password asks again (the state's passwordFor); the right one is kept for the archive.
        com.dormeno.app.FreshProcess.waitUntil("the answer to " + password, () -> ((BrowserState) vm.getStateFlow().getValue()).passwordFor != null
                || ((ArchiveFileSystem2) FileSourceFactory.forScheme("zip")).getPassword(archive.path) != null);
    }

    @Test
    public void job16_browseEncryptedZip_asksForPasswordThenLists() throws Exception {
        File zip = compress(sources(), "s3cret");
        BrowserViewModel vm = new BrowserViewModel(RuntimeEnvironment.getApplication());
        try {
            vm.loadNode(local(zip), null);
            fail("an encrypted archive listed without its password");
        } catch (ArchivePasswordException expected) {
            // LoadDirectoryCoroutine hands the failure to the state: the pane's prompt shows for it.
            BrowserViewModel.handleError(vm, expected, local(zip));
            assertEquals(zip.getPath(), ((BrowserState) vm.getStateFlow().getValue()).passwordFor.path);
        }
        // The prompt's answers (BrowserFragment.promptPassword -> openRepository -> unlockArchive): a wrong one asks again.
        answer(vm, local(zip), "wrong");
        assertEquals(zip.getPath(), ((BrowserState) vm.getStateFlow().getValue()).passwordFor.path);
        answer(vm, local(zip), "s3cret");
        assertEquals(null, ((BrowserState) vm.getStateFlow().getValue()).passwordFor);
        List<String> names = new ArrayList<>();
        XFile docs = null;
        for (Object item : vm.loadNode(local(zip), null).entries) {
            names.add(((XFile) item).getName());
            if (((XFile) item).isDir) docs = (XFile) item;
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("a.txt", "docs"), names);
        FileSystem fs = FileSourceFactory.fileSystemOf(docs);
        try (InputStream in = fs.openInputStream((XFile) fs.listFiles(docs).get(0))) {
            assertArrayEquals("beta beta beta".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
    }

    @Test
    public void job17_extractZipAndSelectedEntry_writesFiles() throws Exception {
        File dir = Files.createTempDirectory("x").toFile();
        File zip = new File(dir, "pack.zip");
        try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
            out.putArchiveEntry(new ZipArchiveEntry("top.txt"));
            out.write("top".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
            out.putArchiveEntry(new ZipArchiveEntry("sub/inner.txt"));
            out.write("inner bytes".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        // BrowserFragment.extractSelection: next to the archive, into a folder named after it.
        XFile archive = local(zip);
        String folder = BrowserFragment.stripArchiveExtension(archive.getName());
        run(new FileTransferOperation(Collections.singletonList(archive), local(dir), false, true, new HashMap<>(), folder, archive, false),
                com.dormeno.app.R.string.extract);
        assertArrayEquals("top".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dir, "pack/top.txt").toPath()));
        assertArrayEquals("inner bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(dir, "pack/sub/inner.txt").toPath()));
        // A selected entry of the browsed archive (extractSelection's entries): copied out as it is.
        ArchiveFileSystem2 zipFs = (ArchiveFileSystem2) FileSourceFactory.forScheme("zip");
        XFile sub = null;
        for (Object item : zipFs.listFiles(zipFs.mount(archive))) {
            if (((XFile) item).getName().equals("sub")) sub = (XFile) item;
        }
        File out = new File(dir, "out");
        out.mkdir();
        run(new FileTransferOperation(zipFs.listFiles(sub), local(out), false, true, new HashMap<>(), null, null, false),
                com.dormeno.app.R.string.extract);
        assertArrayEquals("inner bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(out, "inner.txt").toPath()));
    }
}
