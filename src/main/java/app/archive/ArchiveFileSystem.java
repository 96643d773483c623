/*
 * Serves one zip archive through the Archive interface. The constructor builds the listing once
 * from the ZipReader, and getEntries returns that same list on every call. openEntry finds the
 * commons-compress entry by name in entriesByName. An unencrypted entry is read straight from the
 * ZipReader; an encrypted one needs a password that the owning ArchiveManager holds for this
 * archive path. close closes the ZipReader.
 */
package app.archive;

import com.dormeno.core.FsException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public final class ArchiveFileSystem implements Archive {

    public final ArchiveManager owner;
    public final String archivePath;
    public final ZipReader zipReader;
    public final LinkedHashMap entriesByName;

    public final ArrayList listing;

    public ArchiveFileSystem(ArchiveManager archiveManager, ZipReader zipReader, LinkedHashMap entriesByName, String archivePath) {
        this.owner = archiveManager;
        this.zipReader = zipReader;
        this.entriesByName = entriesByName;
        this.archivePath = archivePath;
        archiveManager.getClass();
        this.listing = ArchiveManager.listEntries(zipReader);
    }

    @Override
    public final void close() {
        this.zipReader.close();
    }

    @Override
    public final List getEntries() {
        return this.listing;
    }

    @Override
    public final InputStream openEntry(String name) {
        T2.i.e("inner", name);
        ZipArchiveEntry zipEntry = (ZipArchiveEntry) this.entriesByName.get(name);
        if (zipEntry == null) {
            // An unknown name fails with an exception instead of returning null.
            throw new FsException("No such file in archive: " + name, null, 2, null);
        }
        if (zipEntry.getGeneralPurposeBit().usesEncryption()) {
            String archivePath = this.archivePath;
            ArchiveManager manager = this.owner;
            // The password is looked up on each open, using the archive path as the key.
            String password = manager.findPassword(archivePath);
            if (password != null) {
                return manager.decryptStream(archivePath, zipEntry, password);
            }
            // With no password on hand, the open fails rather than returning raw encrypted bytes.
            throw new ArchivePasswordException(archivePath, false);
        }
        InputStream stream = this.zipReader.openStream(zipEntry);
        T2.i.d("getInputStream(...)", stream);
        return stream;
    }

    @Override
    public final List checkFiles(List list) {
        // After the argument check the list comes back unchanged; nothing is filtered out.
        T2.i.e("files", list);
        return list;
    }
}
