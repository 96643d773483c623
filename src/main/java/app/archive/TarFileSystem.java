/*
 * Presents a tar archive as a forward-only file system. open builds the chain of buffering,
 * optional decompression and tar parsing, and nextEntry moves the shared reader to each header and
 * records it as current. openInputStream hands out one EntryInputStream for the current entry,
 * which reads through that same reader, so it must be consumed before the next nextEntry call. The
 * state shared across calls is the reader position, the running entry index that makes each path
 * unique, the end flag and whether the current entry has been opened. Path lookups and all write
 * operations throw.
 */
package app.archive;

import app.actions.CollectionUtil;
import kotlin.collections.EmptyList;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import app.fs2.CancelSignal;
import app.fs2.FileComponents;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.text.StringUtils;

import com.dormeno.core.FsException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

// =================================================================================================
// .tar — sequential reader. nextEntry() advances to the next header; openRead(f) streams the current
// entry once. list() is always empty because the stream cannot be browsed.
// =================================================================================================
public final class TarFileSystem implements FileSystem, Closeable {
    public final HookedInputStream input;
    public final TarArchiveInputStream reader;
    public final CancelSignal cancelToken;
    public final String archiveLocation;
    /**
     * Counts every header consumed, including ones skipped for empty names. Each entry path embeds
     * its index so two entries with the same name get distinct paths.
     */
    public long entryIndex;
    public boolean eof;
    public XFile current;
    /**
     * Set when the current entry's stream is handed out, and cleared by nextEntry.
     */
    public boolean entryOpened;

    public TarFileSystem(XFile host, InputStream input, CancelSignal cancelToken) {
        this.cancelToken = cancelToken;
        // For scheme "file" and path "/a/x.tar" this gives "file:/a/x.tar!/", the prefix of every
        // entry path and the root path.
        archiveLocation = host.scheme + ":" + host.path + "!/";
        this.input = new HookedInputStream(input, this);
        this.reader = new TarArchiveInputStream(this.input);
    }
    /**
     * Opens the tar archive file for sequential reading: a name that says compressed (.tar.gz, .tgz,
     * .tar.xz, .tar.bz2, .tar.zst ...) is unpacked on the fly by that compression's decompressor, the
     * one its row's tap opens it with, so content not in that format fails with its error ("Not in
     * GZIP format"); any other name is recognised by its header, or else read as a plain tar. The
     * caller closes the result.
     */
    public static TarFileSystem open(XFile file, CancelSignal cancelToken) {
        // The raw stream is opened outside the try, so the catch below can close it if building
        // the chain fails.
        InputStream raw = app.fs2.FileSourceFactory.fileSystemOf(file).openInputStream(file);
        try {
            // CompressorStreamFactory.detect needs mark/reset support to peek at the signature,
            // which the BufferedInputStream supplies.
            java.io.BufferedInputStream in = new java.io.BufferedInputStream(raw, 65536);
            InputStream body;
            // A handler registered for the name takes priority over signature detection.
            Object named = app.fs2.FileSourceFactory.registry.get(ArchiveFormats.getFormat(file));
            if (named instanceof ArchiveFileSystem4) {
                body = ((ArchiveFileSystem4) named).wrapDecompressor(in);
            } else try {
                String kind = org.apache.commons.compress.compressors.CompressorStreamFactory.detect(in);
                // Passing true keeps decompressing until end of input, so concatenated compressed
                // streams are read as one.
                body = new org.apache.commons.compress.compressors.CompressorStreamFactory(true).createCompressorInputStream(kind, in);
            } catch (org.apache.commons.compress.compressors.CompressorException notCompressed) {
                // With no recognised signature, the buffered bytes are read as a plain tar.
                body = in;
            }
            return new TarFileSystem(file, body, cancelToken);
        } catch (RuntimeException e) {
            try { raw.close(); } catch (IOException ignored) { }
            throw e;
        }
    }

    @Override public String getScheme() { return "tar-stream"; }
    @Override public String getDisplayName() { return "Tar stream"; }
    public boolean isWatchable() { return false; }
    public boolean canCreateLinks() { return false; }
    @Override public XFile getRoot() { return new XFile("tar-stream", archiveLocation, true, 0L, 0L, false, false, null, false, null, null, null, null, 8120); }
    @Override public XFile getParent(XFile f) { return FileSystem.super.getParent(f); }
    @Override public XFile resolveChild(XFile p, String n) { return FileSystem.super.resolveChild(p, n); }
    @Override public XFile resolve(String path) { return lookup(path); }
    /**
     * Every path lookup throws, and resolve delegates here, so entries are reachable only through
     * nextEntry.
     */
    @Override public XFile lookup(String path) { throw new FsException("Sequential tar paths cannot be resolved", null, 2, null); }
    @Override public RandomAccessSource openRandomAccess(XFile f) { return new app.xfile.XFileReader(this, f); }
    @Override public List listFiles(XFile dir) { return EmptyList.INSTANCE; }
    /** Only the root and the entry the reader is positioned on can be seen. */
    @Override public boolean exists(XFile f) { return f.equals(current) || f.path.equals(archiveLocation); }
    public boolean isCurrent(XFile f) { return f.equals(current); }
    @Override public InputStream openInputStream(XFile f) {
        // An entry can be opened once and only while it is current; directories, earlier entries
        // and second opens are rejected because the reader cannot go back.
        if (!f.equals(current) || f.isDir || entryOpened) throw new IllegalStateException("Tar entry is no longer current: " + f.getName());
        entryOpened = true;
        return new EntryInputStream(this, f);
    }
    public boolean canSetAttributes() { return false; }
    @Override public OutputStream openOutputStream(XFile f, boolean append) { throw new FsException("Tar stream is read-only", null, 2, null); }
    public boolean truncate(XFile f, long sz) { return false; }
    @Override public XFile createFile(XFile p, String n) { throw new FsException("Tar stream is read-only", null, 2, null); }
    @Override public void delete(XFile f) { throw new FsException("Tar stream is read-only", null, 2, null); }
    @Override public XFile rename(XFile f, String n) { throw new FsException("Tar stream is read-only", null, 2, null); }
    @Override public boolean moveFile(XFile f, XFile destDirectory, String targetName) {
        FileSystem.super.moveFile(f, destDirectory, targetName);
        return false;
    }

    /** Advances to the next header with a non-empty path. Returns null at end of archive after draining the input. */
    public FileComponents nextEntry() {
        try {
            // After the end has been reached, further calls return null without touching the
            // reader.
            if (eof) return null;
            TarArchiveEntry tarEntry;
            long thisIndex;
            ArrayList<String> components;
            while (true) {
                checkCancelled();
                // Commons Compress skips any unread data of the previous entry before reading the
                // next header.
                tarEntry = reader.getNextEntry();
                if (tarEntry == null) {
                    // No header before less than one 512-byte record ran out (text, an empty file): no
                    // tar at all, not an empty archive.
                    if (entryIndex == 0 && reader.getBytesRead() < 512) throw new FsException("This does not look like a tar archive", null, 2, null);
                    // Reads through whatever follows the end-of-archive marker in 64 KiB chunks,
                    // checking cancellation between chunks.
                    byte[] b = new byte[64 * 1024];
                    while (input.read(b) >= 0) {
                        checkCancelled();
                    }
                    eof = true;
                    current = null;
                    return null;
                }
                // The index is used up even when this header is then skipped for having an empty
                // name.
                thisIndex = entryIndex++;
                // Backslashes count as separators, and empty or "." segments are dropped, e.g.
                // "./a//b/" becomes [a, b].
                Iterable<?> parts = StringUtils.split(tarEntry.getName().replace('\\', '/'), new char[]{'/'}, 6);
                components = new ArrayList<>();
                for (Object part : parts) {
                    String s = (String) part;
                    if (s.length() > 0 && !s.equals(".")) components.add(s);
                }
                // A header whose name reduces to nothing, such as "./", is skipped and the next
                // one is read.
                if (!components.isEmpty()) break;
            }
            if (!tarEntry.isDirectory() && tarEntry.getLinkFlag() != 0 && tarEntry.getLinkFlag() != '0'
                    && (tarEntry.getLinkFlag() == '5' || tarEntry.getName().endsWith("/")) && !tarEntry.isSymbolicLink()) {
                throw new FsException("Unsupported tar entry type: " + tarEntry.getName(), null, 2, null);
            }
            if (tarEntry.getLinkFlag() == '1') throw new FsException("Hard links cannot be extracted: " + tarEntry.getName(), null, 2, null);
            String name = CollectionUtil.join(components, "/", null, null, null, 62);
            StringBuilder path = new StringBuilder();
            // E.g. the header with index 2 named "dir/f.txt" in "file:/a/x.tar!/" gets the path
            // "file:/a/x.tar!/2/dir/f.txt".
            path.append(archiveLocation).append(thisIndex).append("/");
            path.append(name);
            // Directories report size 0 whatever the header says; a missing modification time
            // becomes 0.
            long size = tarEntry.isDirectory() ? 0 : tarEntry.getSize();
            Date modifiedDate = tarEntry.getModTime();
            long modified = modifiedDate != null ? modifiedDate.getTime() : 0L;
            XFile entry = new XFile("tar-stream", path.toString(), tarEntry.isDirectory(), size, modified, false, false,
                    null, tarEntry.isSymbolicLink(), tarEntry.isSymbolicLink() ? tarEntry.getLinkName() : null, tarEntry.getMode(), tarEntry.getLongUserId(), tarEntry.getLongGroupId(), 160);
            // Clearing entryOpened allows the new current entry to be opened exactly once.
            current = entry; entryOpened = false;
            return new FileComponents(entry, components);
        } catch (Throwable e) {
            // Checked IOExceptions from the reader leave undeclared; unchecked ones such as
            // CancellationException pass through unchanged.
            throw rethrow(e);
        }
    }

    /**
     * TarArchiveInputStream.close closes the stream it reads from, so the chain built by open is
     * released.
     */
    @Override public void close() throws IOException { reader.close(); }
    public void checkCancelled() {
        // Thrown unchecked, so it passes through nextEntry and the reads unchanged.
        if (cancelToken.isCancelled()) throw new CancellationException("Tar extraction cancelled");
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
