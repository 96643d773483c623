package app.archive;

import com.dormeno.core.FsException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Zip archives (zip, jar, apk ...) browsed as folders ("zip" scheme). The archive is read through
 * openChannel, so archives on other file systems work once mounted. Encrypted entries cannot be
 * read: opening one fails with FsException.
 */
public final class ZipFileSystem extends ArchiveFileSystem2 {

    @Override
    public String getScheme() {
        return "zip";
    }

    @Override
    public String getDisplayName() {
        return "Zip";
    }

    /**
     * Every entry in central-directory order; the unix mode is kept when the archive stores one.
     */
    @Override
    public List loadEntries(String archivePath) {
        try (ZipFile zip = open(archivePath)) {
            ArrayList<ArchiveEntry> entries = new ArrayList<>();
            Enumeration<ZipArchiveEntry> all = zip.getEntries();
            while (all.hasMoreElements()) {
                ZipArchiveEntry entry = all.nextElement();
                int unixMode = entry.getUnixMode();
                entries.add(new ArchiveEntry(entry.getName(), entry.isDirectory(), Math.max(entry.getSize(), 0L),
                        entry.getTime(), unixMode != 0 ? Integer.valueOf(unixMode) : null, 0));
            }
            return entries;
        } catch (IOException e) {
            throw new FsException("zip: cannot read " + archivePath, e);
        }
    }

    /**
     * The archive stays open until the returned stream is closed.
     */
    @Override
    public InputStream openEntry(String archivePath, String innerPath) {
        String name = innerPath.startsWith("/") ? innerPath.substring(1) : innerPath;
        ZipFile zip = null;
        try {
            zip = open(archivePath);
            ZipArchiveEntry entry = zip.getEntry(name);
            if (entry == null || entry.isDirectory()) {
                throw new FsException("zip: no file " + name + " in " + archivePath);
            }
            if (!zip.canReadEntryData(entry)) {
                throw new FsException("zip: " + name + " is encrypted or uses an unsupported method");
            }
            final ZipFile owner = zip;
            InputStream in = zip.getInputStream(entry);
            zip = null;
            return new FilterInputStream(in) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        owner.close();
                    }
                }
            };
        } catch (IOException e) {
            throw new FsException("zip: cannot read " + archivePath, e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                    // The failure above is the one reported.
                }
            }
        }
    }

    /**
     * True when any entry is encrypted.
     */
    @Override
    public boolean isEncrypted(String archivePath) {
        try (ZipFile zip = open(archivePath)) {
            Enumeration<ZipArchiveEntry> all = zip.getEntries();
            while (all.hasMoreElements()) {
                if (all.nextElement().getGeneralPurposeBit().usesEncryption()) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new FsException("zip: cannot read " + archivePath, e);
        }
    }

    private ZipFile open(String archivePath) throws IOException {
        return ZipFile.builder().setSeekableByteChannel(openChannel(archivePath)).get();
    }
}
