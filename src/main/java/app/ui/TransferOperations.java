package app.ui;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import app.archive.ArchiveFormat;
import app.archive.CancelledException;
import app.archive.CompressLevel;
import app.archive.LevelGzipOutputStream;
import app.dialog.EntryItem;
import app.dialog.RootFileSystem;
import app.dialog.TaskCancelHandle;
import app.dialog.TrashStore;
import app.dialog.TrashTarget;
import app.fs2.CancelSignal;
import app.fs2.FileCopy;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.XFile;

/**
 * The work of the transfer routes other than a plain copy, run by TransferWorker on the transfer
 * thread: trash (TargetUrlList), restore (TargetFileList), send (NamedItemList: files handed to
 * another app), and archive (ExportRequest: create a zip, 7z or tar(.gz) archive).
 */
public final class TransferOperations {
    private TransferOperations() {
    }

    // Per mille of the items done, for routes that count items instead of bytes.
    private static void itemProgress(TransferTask session, int done, int total) {
        session.port = total > 0 ? (int) ((1000L * done) / total) : 0;
        TransferQueue.postProgress(session);
    }

    private static void checkCancelled(TransferTask session) {
        if (session.cancelled.get()) {
            throw new CancelledException();
        }
    }

    /**
     * Moves each target to the trash of its volume when the route asks for the trash and the target
     * has a trash volume; any other target is deleted for good through its file system.
     */
    public static void trash(Context context, TransferTask session, TargetUrlList route, ByteCounter counter) {
        TrashStore store = new TrashStore(context.getApplicationContext());
        List<TrashTarget> targets = route.targets;
        int done = 0;
        for (TrashTarget target : targets) {
            checkCancelled(session);
            counter.onFileStart(target.file);
            if ("trash".equals(target.file.scheme)) {
                // An item already in the trash is deleted for good: its whole entry, or the part
                // of it below the entry's data.
                deleteFromTrash(target.file);
            } else if (route.persistent && target.volume != null) {
                store.moveToTrash(target);
            } else {
                FileSourceFactory.fileSystemOf(target.file).delete(target.file);
            }
            counter.onFileDone(target.file);
            itemProgress(session, ++done, targets.size());
        }
    }

    private static void deleteFromTrash(XFile file) {
        RootFileSystem trash = (RootFileSystem) FileSourceFactory.forScheme("trash");
        EntryItem item = trash.splitPath(file);
        if (item.relative.length() == 0) {
            trash.storage.deleteEntry(item.entry);
        } else {
            trash.storage.deleteRecursively(trash.storage.getDataFile(item.entry, item.relative));
        }
    }

    /**
     * Puts each trashed item (a "trash" file paired with its entry) back at its original path under
     * its original name; missing parent folders are created again.
     */
    public static void restore(Context context, TransferTask session, TargetFileList route, ByteCounter counter) {
        FileSystem trash = FileSourceFactory.forScheme("trash");
        TrashStore store = trash instanceof RootFileSystem ? ((RootFileSystem) trash).storage
                : new TrashStore(context.getApplicationContext());
        List targets = route.targets;
        int done = 0;
        for (Object item : targets) {
            checkCancelled(session);
            kotlin.Pair pair = (kotlin.Pair) item;
            XFile file = (XFile) pair.getFirst();
            EntryItem entry = (EntryItem) pair.getSecond();
            counter.onFileStart(file);
            String name = new File(store.getOriginalPath(entry.entry, entry.relative)).getName();
            store.createFile(entry.entry, entry.relative, name, true);
            counter.onFileDone(file);
            itemProgress(session, ++done, targets.size());
        }
    }

    /**
     * Makes the items readable by another app: local files are handed over as they are, any other
     * file is copied into a private cache folder first. The handle's resource deletes that folder
     * once the files were delivered or dropped.
     */
    public static TaskCancelHandle send(Context context, TransferTask session, List items, ByteCounter counter, long totalBytes) {
        ArrayList<XFile> files = new ArrayList<>();
        ArrayList remote = new ArrayList<>();
        for (Object item : items) {
            XFile file = (XFile) item;
            if ("file".equals(file.scheme)) {
                files.add(file);
            } else {
                remote.add(file);
            }
        }
        if (remote.isEmpty()) {
            return new TaskCancelHandle(files, null);
        }
        final File folder = new File(new File(context.getCacheDir(), "send"), UUID.randomUUID().toString());
        if (!folder.mkdirs()) {
            throw new com.dormeno.core.FsException("Cannot create " + folder.getPath(), null, 2, null);
        }
        Closeable cleanup = new Closeable() {
            @Override
            public void close() {
                deleteTree(folder);
            }
        };
        try {
            FileSystem local = FileSourceFactory.forScheme("file");
            XFile dest = local.resolve(folder.getPath());
            FileCopy.copyAll(remote, dest, false, counter, new CallbackAdapter(session, 3), new CallbackAdapter(session, 6),
                    totalBytes > 0 ? totalBytes : -1L, null, null, null, false, 128 | 256 | 512);
            checkCancelled(session);
            files.addAll(local.listFiles(dest));
        } catch (Throwable th) {
            deleteTree(folder);
            throw th;
        }
        return new TaskCancelHandle(files, cleanup);
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    // Hidden entries (a name starting with '.') are left out unless includeHidden.
    private static boolean included(XFile file, boolean includeHidden) {
        return includeHidden || !file.getName().startsWith(".");
    }

    /** Counts what an archive of the items will hold (the same entries that archive writes). */
    public static DirStat measureArchive(List items, boolean includeHidden, CancelSignal cancel) {
        long[] totals = new long[3];
        for (Object item : items) {
            measure((XFile) item, includeHidden, cancel, totals);
        }
        return new DirStat((int) totals[0], (int) totals[1], totals[2]);
    }

    private static void measure(XFile file, boolean includeHidden, CancelSignal cancel, long[] totals) {
        if (cancel.isCancelled()) {
            throw new CancelledException();
        }
        if (!included(file, includeHidden)) {
            return;
        }
        if (file.isDir && !file.isSymbolicLink) {
            totals[1]++;
            for (XFile child : FileSourceFactory.fileSystemOf(file).listFiles(file)) {
                measure(child, includeHidden, cancel, totals);
            }
        } else {
            totals[0]++;
            totals[2] += file.size;
        }
    }

    /**
     * Writes the items into the archive route.target in route.format at route.level. Entries are
     * named relative to route.src (each item's own parent when src is null); includeEmpty lets
     * hidden entries in; jid is the password (zip: its files are encrypted with WinZip AES; 7z: AES-256, names left readable; for tar a non-empty one fails the task). The archive is written to a cache file first and then copied to its
     * place, so a cancelled or failed run leaves no half archive behind.
     */
    public static void archive(Context context, TransferTask session, ExportRequest route, ByteCounter counter, long totalBytes) throws IOException {
        if (route.jid != null && route.jid.length() > 0 && route.format == ArchiveFormat.TAR_GZ) {
            // Only zip and 7z entries are encrypted: a tar archive asked for with a password is
            // not written without one.
            throw new IOException("Password-protected archives can only be written as zip or 7z");
        }
        File temp = File.createTempFile("archive", ".tmp", context.getCacheDir());
        try {
            long[] written = new long[1];
            ArchiveFormat format = route.format != null ? route.format : ArchiveFormat.ZIP;
            CompressLevel level = route.level != null ? route.level : CompressLevel.NORMAL;
            if (format == ArchiveFormat.SEVEN_Z) {
                try (SevenZOutputFile out = new SevenZOutputFile(temp, route.jid != null && route.jid.length() > 0 ? route.jid.toCharArray() : null)) {
                    out.setContentCompression(level == CompressLevel.STORE ? SevenZMethod.COPY : SevenZMethod.LZMA2);
                    for (Object item : route.getEntries()) {
                        XFile file = (XFile) item;
                        writeSevenZ(out, file, entryName(route.src, file), route.includeEmpty, session, counter, written, totalBytes);
                    }
                    out.finish();
                }
            } else {
                OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(temp));
                ArchiveOutputStream out;
                if (format == ArchiveFormat.ZIP) {
                    ZipArchiveOutputStream zip = new ZipArchiveOutputStream(fileOut);
                    zip.setLevel(level == CompressLevel.FAST ? Deflater.BEST_SPEED : Deflater.DEFAULT_COMPRESSION);
                    if (level == CompressLevel.STORE) {
                        zip.setLevel(Deflater.NO_COMPRESSION);
                    }
                    out = zip;
                } else {
                    OutputStream body = level == CompressLevel.STORE ? fileOut : new LevelGzipOutputStream(level, fileOut);
                    TarArchiveOutputStream tar = new TarArchiveOutputStream(body);
                    tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
                    tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
                    out = tar;
                }
                try {
                    for (Object item : route.getEntries()) {
                        XFile file = (XFile) item;
                        writeStream(out, format, file, entryName(route.src, file), route.includeEmpty, session, counter, written, totalBytes, route.jid);
                    }
                    out.finish();
                } finally {
                    out.close();
                }
                if (format == ArchiveFormat.ZIP && route.jid != null && route.jid.length() > 0) {
                    markEncrypted(temp);
                }
            }
            checkCancelled(session);
            // The finished archive goes to its place through the target's file system.
            XFile target = route.target;
            try (InputStream in = new FileInputStream(temp);
                 OutputStream dest = FileSourceFactory.fileSystemOf(target).openOutputStream(target, false)) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    dest.write(buffer, 0, n);
                }
            }
        } finally {
            temp.delete();
        }
    }

    // The entry name of a top-level item: its path below base, or its name when base is unknown.
    private static String entryName(XFile base, XFile file) {
        if (base != null && base.scheme.equals(file.scheme)) {
            String prefix = base.path.endsWith("/") ? base.path : base.path + "/";
            if (file.path.startsWith(prefix) && file.path.length() > prefix.length()) {
                return file.path.substring(prefix.length());
            }
        }
        return file.getName();
    }

    private static void writeStream(ArchiveOutputStream out, ArchiveFormat format, XFile file, String name, boolean includeHidden,
            TransferTask session, ByteCounter counter, long[] written, long totalBytes, String password) throws IOException {
        checkCancelled(session);
        if (!included(file, includeHidden)) {
            return;
        }
        boolean dir = file.isDir && !file.isSymbolicLink;
        ArchiveEntry entry;
        if (format == ArchiveFormat.ZIP) {
            ZipArchiveEntry zipEntry = new ZipArchiveEntry(dir ? name + "/" : name);
            zipEntry.setTime(file.lastModified);
            if (!dir) {
                zipEntry.setSize(file.size);
            }
            entry = zipEntry;
        } else {
            TarArchiveEntry tarEntry = new TarArchiveEntry(dir ? name + "/" : name);
            tarEntry.setModTime(file.lastModified);
            if (!dir) {
                tarEntry.setSize(file.size);
            }
            entry = tarEntry;
        }
        counter.onFileStart(file);
        if (!dir && password != null && password.length() > 0 && format == ArchiveFormat.ZIP) {
            writeEncrypted((ZipArchiveOutputStream) out, (ZipArchiveEntry) entry, file, password, session, counter, written, totalBytes);
            counter.onFileDone(file);
            return;
        }
        out.putArchiveEntry(entry);
        if (!dir) {
            try (InputStream in = FileSourceFactory.fileSystemOf(file).openInputStream(file)) {
                copyBody(in, out, file, session, counter, written, totalBytes);
            }
        }
        out.closeArchiveEntry();
        counter.onFileDone(file);
        if (dir) {
            for (XFile child : FileSourceFactory.fileSystemOf(file).listFiles(file)) {
                writeStream(out, format, child, name + "/" + child.getName(), includeHidden, session, counter, written, totalBytes, password);
            }
        }
    }

    /**
     * One zip entry encrypted with WinZip AES (AE-2, 256-bit, method 99): the file is deflated
     * into EncryptingOutputStream (salt, verifier, ciphertext, 10-byte MAC) in a temp file, which
     * then goes in as the entry's raw data. AE-2 stores no CRC; the MAC checks the data.
     */
    private static void writeEncrypted(ZipArchiveOutputStream zip, ZipArchiveEntry entry, XFile file, String password,
            TransferTask session, ByteCounter counter, long[] written, long totalBytes) throws IOException {
        File body = File.createTempFile("entry", ".aes");
        try {
            long start = written[0];
            Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
            try (InputStream in = FileSourceFactory.fileSystemOf(file).openInputStream(file);
                 OutputStream raw = new BufferedOutputStream(new FileOutputStream(body));
                 app.archive.EncryptingOutputStream sealed = new app.archive.EncryptingOutputStream(raw, password);
                 java.util.zip.DeflaterOutputStream deflated = new java.util.zip.DeflaterOutputStream(sealed, deflater)) {
                copyBody(in, deflated, file, session, counter, written, totalBytes);
                deflated.finish();
            } finally {
                deflater.end();
            }
            entry.setMethod(AES_METHOD);
            entry.setSize(written[0] - start);
            entry.setCrc(0);
            entry.setCompressedSize(body.length());
            org.apache.commons.compress.archivers.zip.UnrecognizedExtraField aes = new org.apache.commons.compress.archivers.zip.UnrecognizedExtraField();
            aes.setHeaderId(new org.apache.commons.compress.archivers.zip.ZipShort(0x9901));
            // Vendor version 2 (AE-2), vendor "AE", strength 3 (AES-256), actual method 8 (deflate).
            byte[] data = {2, 0, 'A', 'E', 3, 8, 0};
            aes.setLocalFileDataData(data);
            aes.setCentralDirectoryData(data);
            entry.addExtraField(aes);
            try (InputStream in = new FileInputStream(body)) {
                zip.addRawArchiveEntry(entry, in);
            }
        } finally {
            body.delete();
        }
    }

    /** The zip method number of WinZip AES entries. */
    public static final int AES_METHOD = 99;

    /**
     * ZipArchiveOutputStream writes general purpose flags of its own; the AES entries (method 99)
     * of the finished archive get the encryption bit (bit 0) here, in the central directory and in
     * their local headers, found through the end-of-central-directory record.
     */
    static void markEncrypted(File archive) throws IOException {
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(archive, "rw")) {
            long end = raf.length() - 22;
            raf.seek(end + 10);
            int count = Short.reverseBytes(raf.readShort()) & 0xFFFF;
            raf.seek(end + 16);
            long pos = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
            for (int i = 0; i < count; i++) {
                raf.seek(pos + 8);
                int flags = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                int method = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                raf.seek(pos + 28);
                int nameLength = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                int extraLength = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                int commentLength = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                raf.seek(pos + 42);
                long local = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
                if (method == AES_METHOD) {
                    raf.seek(pos + 8);
                    raf.writeShort(Short.reverseBytes((short) (flags | 1)));
                    raf.seek(local + 6);
                    int localFlags = Short.reverseBytes(raf.readShort()) & 0xFFFF;
                    raf.seek(local + 6);
                    raf.writeShort(Short.reverseBytes((short) (localFlags | 1)));
                }
                pos += 46 + nameLength + extraLength + commentLength;
            }
        }
    }

    private static void writeSevenZ(SevenZOutputFile out, XFile file, String name, boolean includeHidden,
            TransferTask session, ByteCounter counter, long[] written, long totalBytes) throws IOException {
        checkCancelled(session);
        if (!included(file, includeHidden)) {
            return;
        }
        boolean dir = file.isDir && !file.isSymbolicLink;
        SevenZArchiveEntry entry = new SevenZArchiveEntry();
        entry.setName(name);
        entry.setDirectory(dir);
        entry.setLastModifiedDate(new java.util.Date(file.lastModified));
        counter.onFileStart(file);
        out.putArchiveEntry(entry);
        if (!dir) {
            try (InputStream in = FileSourceFactory.fileSystemOf(file).openInputStream(file)) {
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    checkCancelled(session);
                    out.write(buffer, 0, n);
                    written[0] += n;
                    counter.onBytes(written[0], totalBytes);
                }
            }
        }
        out.closeArchiveEntry();
        counter.onFileDone(file);
        if (dir) {
            for (XFile child : FileSourceFactory.fileSystemOf(file).listFiles(file)) {
                writeSevenZ(out, child, name + "/" + child.getName(), includeHidden, session, counter, written, totalBytes);
            }
        }
    }

    private static void copyBody(InputStream in, OutputStream out, XFile file, TransferTask session, ByteCounter counter,
            long[] written, long totalBytes) throws IOException {
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            checkCancelled(session);
            out.write(buffer, 0, n);
            written[0] += n;
            counter.onBytes(written[0], totalBytes);
        }
    }
}
