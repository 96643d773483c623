/*
 * Archive view of one archive path that takes its entry list once from the owning
 * ArchiveFileSystem2 and opens entries through it.
 */
package app.archive;

import app.lang.Checks;

import java.io.InputStream;
import java.util.List;

// Handle over a single archive file
public final class ArchiveHandle implements Archive {

    public final ArchiveFileSystem2 fs;
    public final String archivePath;
    public final List entries;

    public ArchiveHandle(final ArchiveFileSystem2 fs, final String archivePath) {
        this.fs = fs;
        this.archivePath = archivePath;
        // Loaded eagerly, so later changes to the archive are not seen by this handle.
        this.entries = this.fs.loadEntries(archivePath);
    }

    @Override
    public List getEntries() {
        return this.entries;
    }

    @Override
    public InputStream openEntry(final String str) {
        Checks.checkParam("inner", str);
        return this.fs.openEntry(this.archivePath, str);
    }

    @Override
    public void close() {
    }

    @Override
    public List checkFiles(final List list) {
        // Every file list is accepted unchanged.
        Checks.checkParam("files", list);
        return list;
    }
}
