package app.archive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Entry-write sink backed by a temp file.
 * <p>
 * The caller's bytes go into the temp file; on {@link #close()} it is committed into the archive,
 * falling back to rewriting the archive with the entry replaced. The temp file is always deleted.
 */
public final class AtomicFileOutputStream extends FileOutputStream {

    public final File file;

    public final ArchiveManager owner;

    public final String archiveKey;

    public final String entryName;

    public AtomicFileOutputStream(ArchiveManager archiveManager, File file, String archiveKey, String entryName) throws FileNotFoundException {
        super(file);
        this.file = file;
        this.owner = archiveManager;
        this.archiveKey = archiveKey;
        this.entryName = entryName;
    }

    @Override
    public final void close() throws IOException {
        ArchiveManager manager = this.owner;
        String entryName = this.entryName;
        File file = this.file;
        // The stream is closed first so every byte is in the temp file before the commit reads it.
        super.close();
        String archiveKey = this.archiveKey;
        try {
            T2.i.d("$tmp", file);
            if (ArchiveManager.tryCommit(manager, file, archiveKey, entryName)) {
                return;
            }
            // The fallback adds the temp file under entryName, and the mode-1 filter drops only
            // the old entry with that exact name, so entries below it survive.
            ArchiveManager.commitFiles(this.owner, archiveKey, null, F2.A_2.s0(new kotlin.Pair(entryName, file)), new PathFilter(manager, entryName, 1), 2);
        } finally {
            file.delete();
        }
    }
}
