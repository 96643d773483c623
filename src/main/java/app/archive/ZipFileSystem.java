package app.archive;

import app.ui.Closer;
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
 * openChannel, so archives on other file systems work once mounted. Encrypted entries, WinZip AES
 * (method 99, DecryptingInputStream) and traditional PKWARE (AesEntryUtils.openEncryptedEntry),
 * are read with the archive's password (setPassword).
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
            if (entry.getGeneralPurposeBit().usesEncryption()) {
                InputStream plain = openAes(zip, entry, archivePath, getPassword(archivePath));
                zip = null;
                return plain;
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

    /**
     * Whether the archive needs its password to be read (the view model then reads a remembered
     * one, "twig_archive_pw", or asks): for a zip, when any entry is encrypted.
     */
    @Override
    public boolean isMultiVolume(String archivePath) {
        return isEncrypted(archivePath);
    }

    /** The zip method number of WinZip AES entries. */
    static final int AES_METHOD = 99;

    /**
     * The first encrypted entry is opened with password: a wrong one fails at its verifier
     * (ArchivePasswordException); an archive without encrypted entries accepts any password.
     */
    @Override
    public boolean verifyPassword(String archivePath, String password) {
        try (ZipFile zip = open(archivePath)) {
            Enumeration<ZipArchiveEntry> all = zip.getEntries();
            while (all.hasMoreElements()) {
                ZipArchiveEntry entry = all.nextElement();
                if (entry.getGeneralPurposeBit().usesEncryption()) {
                    openAes(zip, entry, archivePath, password).close();
                    return true;
                }
            }
            return true;
        } catch (ArchivePasswordException e) {
            return false;
        } catch (IOException e) {
            throw new FsException("zip: cannot read " + archivePath, e);
        }
    }

    /**
     * The plain data of an encrypted entry: its raw bytes (AES: salt, verifier, ciphertext, MAC)
     * are read from the entry's data offset, decrypted, and inflated when the entry's method (for
     * AES the one its extra field 0x9901 names) is deflate. No password fails with ArchivePasswordException, which
     * makes the pane ask for one. Closing the stream closes the archive.
     */
    private InputStream openAes(final ZipFile zip, ZipArchiveEntry entry, String archivePath, String password) throws IOException {
        java.nio.channels.SeekableByteChannel opened = null;
        try {
            if (password == null) {
                throw new ArchivePasswordException(archivePath, false);
            }
            final java.nio.channels.SeekableByteChannel channel = openChannel(archivePath);
            opened = channel;
            InputStream plain;
            int method = entry.getMethod();
            if (method != AES_METHOD) {
                // Traditional PKWARE encryption: its header is checked against the high byte of the
                // local header's CRC, or of its time when a data descriptor follows the data.
                java.nio.ByteBuffer check = java.nio.ByteBuffer.allocate(1);
                channel.position(entry.getLocalHeaderOffset() + (entry.getGeneralPurposeBit().usesDataDescriptor() ? 11 : 17));
                channel.read(check);
                channel.position(entry.getDataOffset());
                plain = archive.AesEntryUtils.openEncryptedEntry(check.get(0), entry.getCompressedSize(), new archive.ChannelInputStream(entry, channel), password, archivePath);
            } else {
                org.apache.commons.compress.archivers.zip.ZipExtraField field = entry.getExtraField(new org.apache.commons.compress.archivers.zip.ZipShort(0x9901));
                byte[] data = field != null ? field.getCentralDirectoryData() : null;
                if (data == null || data.length < 7) {
                    throw new FsException("zip: " + entry.getName() + " has no AES header");
                }
                channel.position(entry.getDataOffset());
                plain = new DecryptingInputStream(data[4], entry.getCompressedSize(), new EntryInputStream(entry, channel), password, archivePath);
                method = (data[5] & 0xFF) | (data[6] & 0xFF) << 8;
            }
            if (method == 8) {
                plain = new java.util.zip.InflaterInputStream(plain, new java.util.zip.Inflater(true));
            }
            return new FilterInputStream(plain) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        try {
                            zip.close();
                        } finally {
                            channel.close();
                        }
                    }
                }
            };
        } catch (java.security.GeneralSecurityException e) {
            Closer.closeQuietly(opened);
            zip.close();
            throw new FsException("zip: cannot decrypt " + entry.getName(), e);
        } catch (RuntimeException | IOException e) {
            Closer.closeQuietly(opened);
            zip.close();
            throw e;
        }
    }

    private ZipFile open(String archivePath) throws IOException {
        return ZipFile.builder().setSeekableByteChannel(openChannel(archivePath)).get();
    }
}
