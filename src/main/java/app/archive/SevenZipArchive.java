/*
 * Presents a 7z file as an archive. The constructor converts every 7z entry into an ArchiveEntry
 * list once, while entriesByName keeps the raw 7z entries for later lookups. openEntry resolves a
 * name through that map and asks the shared reader for that entry's stream. Any failure is passed,
 * together with the archive name, to the exception mapper and is then rethrown unchecked. close
 * releases the shared reader.
 */
package app.archive;

import app.ui.FileOrderComparator;
import com.dormeno.core.FsException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * A 7z archive: lists its entries once at construction and keeps the reader open so that
 * entry streams can be opened by name.
 */

public final class SevenZipArchive implements Archive {
    public SevenZipArchive(List sevenZEntries, SevenZFile reader, java.util.LinkedHashMap entriesByName,
            ArchiveFileSystem3 exceptionMapper, String archiveName, java.util.HashMap lookupMap) {
        this.reader = reader;
        this.entriesByName = entriesByName;
        this.exceptionMapper = exceptionMapper;
        this.archiveName = archiveName;
        this.lookupMap = lookupMap;
        final Iterable entryList = sevenZEntries;
        final ArrayList mapped = new ArrayList(F2.l_2.N0(entryList, 10));
        for (Object item : entryList) {
            final SevenZArchiveEntry e = (SevenZArchiveEntry) item;
            final String name = e.getName();
            T2.i.d("getName(...)", name);
            final boolean isDir = e.isDirectory();
            // Directories are given size 0, whatever size the 7z entry reports.
            long size = isDir ? 0L : e.getSize();
            long lastModified = 0L;
            // Entries without a modification date keep 0; otherwise the time is milliseconds since
            // the epoch, taken from Date.getTime.
            if (e.getHasLastModifiedDate()) if (e.getHasLastModifiedDate()) lastModified = e.getLastModifiedDate().getTime();
            else
                throw new UnsupportedOperationException("The entry doesn't have this timestamp");
            mapped.add(new ArchiveEntry(name, isDir, size, lastModified, null, 240));
        }
        this.entries = mapped;
    }

    public final SevenZFile reader;
    public final ArrayList entries;
    public final java.util.LinkedHashMap entriesByName;
    public final ArchiveFileSystem3 exceptionMapper;
    public final String archiveName;
    public final java.util.HashMap lookupMap;

    @Override
    public List getEntries() {
        return entries;
    }

    @Override
    public void close() throws java.io.IOException {
        reader.close();
    }

    @Override
    public InputStream openEntry(String inner) {
        T2.i.e("inner", inner);
        Throwable failure = null;
        try
        {
            try {
                final SevenZFile reader = this.reader;
                final SevenZArchiveEntry sevenZEntry = (SevenZArchiveEntry) entriesByName.get(inner);
                // An unknown name raises FsException inside the try, so it goes through the same
                // exception mapping as reader errors.
                if (sevenZEntry == null) {
                    throw new FsException("No such file in 7z archive: " + inner,
                            null, 2, null);
                }
                final InputStream stream = reader.getInputStream(sevenZEntry);
                T2.i.b(stream);
                return stream;
            } catch (Throwable t) {
                failure = t;
                final String archiveName = this.archiveName;
                final ArchiveFileSystem3 exceptionMapper = this.exceptionMapper;
                final Throwable mappedFailure;
                // When wrapException returns null, the original failure is kept. For example, a
                // missing entry surfaces as the mapper's replacement if it supplies one, and
                // otherwise as the FsException itself.
                if ((mappedFailure = exceptionMapper.wrapException(archiveName, failure)) != null) failure = mappedFailure;
            }

            // Rethrow the mapped failure, or the original one if it was not mapped.
            throw failure;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow unchanged, so the method needs
            // no throws clause.
            throw rethrow(undeclared);
        }
    }

    @Override
    public List checkFiles(List files) {
        T2.i.e("files", files);
        return F2.j_2.r1(files, new FileOrderComparator(lookupMap, 1, exceptionMapper));
    }

    /**
     * The cast to the type parameter is erased and never checked, so the original throwable is
     * thrown as is. The RuntimeException return type only lets callers write throw rethrow(...),
     * so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
