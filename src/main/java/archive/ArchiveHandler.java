/*
 * Lists and streams entries of 7z and tar archives, with the format chosen by kind at
 * construction. For tar, readTarEntries records each regular file's data offset and size as a
 * Slice map in the shared cache under archiveKey. getEntryMap reads that map, listing the archive
 * first on a miss. openTarEntry and openTarRandomAccess use a slice to read entry data from a
 * positioned channel, and otherwise scan the tar. For 7z, each call reopens the archive with the
 * password from resolvePassword, and wrongPassword turns password failures into PasswordException;
 * there the cache memoizes isEncrypted.
 */
package archive;

import app.net.LimitedInputStream;
import common.LruCache;
import app.compat2.AppHelpers;
import errors.ErrorLogger;
import java.io.InputStream;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import kotlin.Result.Failure;
import sevenz.SevenZCrypto;
import sevenz.SevenZEntry;
import sevenz.SevenZFile;
import sevenz.SevenZOptions;
import tar.TarEntry;
import tar.TarEntryReader;
import tar.TarFile;
import tario.TarEntryStream;
import xfile.FileSource;
import app.xfile.TransferException;
import app.fs2.XFile;
import app.dialog.MultiSourceReader;
import app.archive.ResourceInputStream;

/**
 * Archive file system for 7z archives ({@code kind} 0) and tar archives ({@code kind} 1).
 */
public final class ArchiveHandler extends ArchiveFileSystem {

    /**
     * Selects the format: the public methods route 0 to 7z code and 1 to tar code, and only 1 gets
     * tar-specific state in the constructor.
     */
    public final int kind;
    public final String extension;
    public final String description;

    /** 7z: memoized encryption probe per archive. Tar: entry slices per archive. */
    public final HashMap cache;

    /**
     * The tar methods cast cache to LruCache to lock it, so they depend on kind 1 having built an
     * LruCache here; the 7z path only needs a plain HashMap of Boolean results.
     */
    public ArchiveHandler(final int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.extension = "tar";
            this.description = "Tar archive";
            this.cache = new LruCache(8, 0.75F, true, 7);
        } else {
            this.extension = "7z";
            this.description = "7z archive";
            this.cache = new HashMap<>();
        }
    }

    // -------------------------------------------------------------------------
    // Behavioral workflow
    // -------------------------------------------------------------------------

    @Override
    public final boolean supportsTailListing() {
        return false;
    }

    @Override
    public final String getExtension() {
        return extension;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    /** Opens a single entry by path; fails when it doesn't exist in this archive. */
    @Override
    public final InputStream openEntry(final String archivePath, final String innerPath) {
        // Dispatches on kind; any throwable from the helpers, checked ones included, escapes
        // unwrapped through rethrow.
        try {
            if (kind == 0) {
                return openSevenZEntry(archivePath, innerPath);
            }
            return openTarEntry(archivePath, innerPath);
        } catch (final Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final List<ArchiveEntry> readEntries(final String archivePath) {
        try {
            return kind == 0
                    ? readSevenZEntries(archivePath)
                    : readTarEntries(archivePath);
        } catch (final Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Does this archive need decryption? For 7z, probed once by opening the archive without a
     * password and reading from the first non-empty entry, then memoized per archive.
     */
    @Override
    public boolean isEncrypted(final String archivePath) {
        // Only 7z has an encryption probe; tar defers to the base class.
        if (kind != 0) {
            return super.isEncrypted(archivePath);
        }
        final String key = archiveKey(archivePath);
        // The lookup and the store are separate locked sections, so the probe runs outside the
        // lock and concurrent callers for one archive may each probe before a result is cached.
        synchronized (cache) {
            final Boolean cached = (Boolean) cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        boolean encrypted;
        // With a null password, header encryption fails at open and content encryption fails at
        // the first byte read; an archive with no non-empty file is reported as not encrypted.
        try (SevenZFile zf = openArchive(archivePath, null)) {
            for (SevenZEntry ze = zf.nextEntry(); ze != null; ze = zf.nextEntry()) {
                if (!ze.isDirectory && ze.size > 0L) {
                    zf.getInputStream(ze).read();
                    break;
                }
            }
            encrypted = false;
        } catch (final Throwable ex) {
            // Only a failure classified as an encryption error counts; any other failure, such as
            // an I/O error, is cached as not encrypted instead of being rethrown.
            encrypted = AesEntryUtils.isEncryptionError(ex);
        }
        synchronized (cache) {
            cache.put(key, encrypted);
        }
        return encrypted;
    }

    /**
     * Does the archive open with the password? For 7z, reads up to 4 MiB of the first
     * non-empty entry so that a wrong password fails here.
     */
    @Override
    public boolean accepts(final String archivePath, final String password) {
        if (kind != 0) {
            return super.accepts(archivePath, password);
        }
        try (SevenZFile zf = openArchive(archivePath, password)) {
            for (SevenZEntry ze = zf.nextEntry(); ze != null; ze = zf.nextEntry()) {
                if (!ze.isDirectory && ze.size > 0L) {
                    final InputStream stream = zf.getInputStream(ze);
                    final byte[] buffer = new byte[65536];
                    // Reads 64 KiB chunks until 4194304 bytes or end of stream, forcing decryption
                    // and checks over real data; a 10 MiB entry stops after 64 full reads.
                    for (long total = 0L; total < 4194304L; ) {
                        final int read = stream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        total += read;
                    }
                    break;
                }
            }
        } catch (final Throwable ex) {
            // Encryption and checksum failures mean the password doesn't work and give false;
            // every other failure propagates unchanged.
            if (!AesEntryUtils.isEncryptionError(ex) && !AesEntryUtils.isChecksumError(ex)) {
                throw rethrow(ex);
            }
            return false;
        }
        // Also reached when the archive has no non-empty file entry, since nothing was read to
        // disprove the password.
        return true;
    }

    // -------------------------------------------------------------------------
    // 7z behavior
    // -------------------------------------------------------------------------

    /** Maps a failure to a {@link PasswordException}, or null when it isn't password related. */
    public PasswordException wrongPassword(final String archivePath, final Throwable ex) {
        if (ex instanceof PasswordException) {
            return (PasswordException) ex;
        }
        if (AesEntryUtils.isEncryptionError(ex)) {
            // The flag records whether a password was supplied, separating a missing password from
            // a wrong one.
            return new PasswordException(archivePath, resolvePassword(archivePath) != null);
        }
        // Without a password, a checksum failure is not treated as a password problem and falls
        // through to null.
        if (AesEntryUtils.isChecksumError(ex) && resolvePassword(archivePath) != null) {
            // A password was given and the data still failed its check: wrong password.
            return new PasswordException(archivePath, true);
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Tar behavior
    // -------------------------------------------------------------------------

    @Override
    public boolean requiresPassword(final XFile file) {
        // For tar, the result is true exactly when the entry map holds a slice for the inner part
        // of file.path; other kinds defer to the base class.
        if (kind != 1) {
            return super.requiresPassword(file);
        }
        final String entryPath = file.path;
        return getEntryMap(
            ArchiveFileSystem.archivePathOf(entryPath)).get(
            ArchiveFileSystem.innerPathOf(entryPath)) != null;
    }

    private InputStream openTarEntry(final String archivePath, final String inner) throws Throwable {
        final Map<String, Slice> map = getEntryMap(archivePath);
        final Slice slice = map.get(inner);

        if (slice != null) {
            // Windowed slice: open a fresh channel per stream and position it at the entry data.
            final SeekableByteChannel channel = openArchiveChannel(archivePath);
            // Until the stream exists, this method owns the channel; if positioning or
            // construction throws, the finally block closes it and logs any close failure.
            boolean ownedByStream = false;
            try {
                channel.position(slice.offset);
                final InputStream stream = new LimitedInputStream(slice, channel);
                ownedByStream = true;
                return stream;
            } finally {
                if (!ownedByStream) {
                    try {
                        channel.close();
                    } catch (final Throwable channelCloseFailure) {
                        ErrorLogger.logFailure(channelCloseFailure);
                    }
                }
            }
        }

        // Map miss: scan the tar entries directly; the last entry with that name wins.
        final SeekableByteChannel channel = openArchiveChannel(archivePath);
        final TarFile tarFile;
        try {
            tarFile = new TarFile(channel);
        } catch (final Throwable ex) {
            // No TarFile owns the channel yet, so it is closed here; a close failure is only
            // logged so the construction error is what propagates.
            try {
                channel.close();
            } catch (final Throwable channelCloseFailure) {
                ErrorLogger.logFailure(channelCloseFailure);
            }
            throw ex;
        }
        boolean ownedByStream = false;
        try {
            TarEntry targetEntry = null;
            final List<TarEntry> allEntries = new ArrayList<>(tarFile.entries);
            // Walks backwards so the last entry with a matching name wins, matching the map, where
            // a later put overwrites an earlier slice of the same name.
            for (final ListIterator<TarEntry> iterator = allEntries.listIterator(allEntries.size()); iterator.hasPrevious(); ) {
                final TarEntry candidate = iterator.previous();
                if (candidate.isDirectory()) continue;
                // Backslash separators are normalized so names match inner paths written with
                // forward slashes.
                final String normalizedName = candidate.name.replace('\\', '/');
                if (!normalizedName.equals(inner)) continue;
                targetEntry = candidate;
                break;
            }
            if (targetEntry != null) {
                final TarEntryReader reader = tarFile.getInputStream(targetEntry);
                // The TarFile is handed to the stream with the reader, and ownedByStream stops the
                // finally block from closing it.
                final InputStream stream = new TarEntryStream(reader, tarFile);
                ownedByStream = true;
                return stream;
            }
            // The finally block closes the TarFile before this exception leaves.
            throw new TransferException("No such file in tar archive: " + inner, null);
        } finally {
            if (!ownedByStream) {
                tarFile.close();
            }
        }
    }

    private List<ArchiveEntry> readTarEntries(final String archivePath) throws Throwable {
        // Insertion order follows the archive; a repeated name keeps its first position but holds
        // the last slice.
        final Map<String, Slice> entryMap = new LinkedHashMap<>();

        final SeekableByteChannel channel = openArchiveChannel(archivePath);
        final List<ArchiveEntry> outputEntries;
        // Resources close in reverse order: the TarFile first, then the channel.
        try (SeekableByteChannel archiveChannel = channel; TarFile tarFile = new TarFile(archiveChannel)) {
            final List<TarEntry> tarEntries = new ArrayList<>(tarFile.entries);
            outputEntries = new ArrayList<>(tarEntries.size());
            for (final TarEntry tarEntry : tarEntries) {
                final String name = tarEntry.name.replace('\\', '/');
                // Directories, special entries and entries without a known data offset are listed
                // but get no slice, so lookups for them miss.
                if (!tarEntry.isDirectory() && !tarEntry.isSpecial() && tarEntry.dataOffset >= 0L) {
                    entryMap.put(name, new Slice(tarEntry.dataOffset, tarEntry.size));
                }
                Object modified;
                try {
                    final FileTime mtime = tarEntry.mtime;
                    final Date date = mtime != null ? new Date(mtime.toMillis()) : null;
                    modified = date != null ? date.getTime() : 0L;
                } catch (final Throwable ex) {
                    // modified holds either a Long or logFailure's return; a Failure result
                    // becomes 0 below.
                    modified = ErrorLogger.logFailure(ex);
                }
                if (modified instanceof Failure) {
                    modified = 0L;
                }
                outputEntries.add(new ArchiveEntry(
                    tarEntry.name,
                    tarEntry.isDirectory(),
                    tarEntry.isDirectory() ? 0L : tarEntry.size,
                    ((Number) modified).longValue()));
            }
        }

        // Stored only after a complete listing, replacing any earlier map for the archive; if
        // listing throws, nothing is stored.
        synchronized ((LruCache) cache) {
            cache.put(archiveKey(archivePath), entryMap);
        }
        return outputEntries;
    }

    /**
     * On a cache miss, lists the archive to fill the cache and reads it again; a listing failure
     * is logged and yields an empty map, which callers treat as a miss.
     */
    public Map<String, Slice> getEntryMap(final String archivePath) {
        final Map<String, Slice> cached;
        synchronized ((LruCache) cache) {
            cached = (Map<String, Slice>) cache.get(archiveKey(archivePath));
        }
        if (cached != null) return cached;
        // Not cached yet: listing the archive fills the cache.
        try {
            // readEntries dispatches on kind, which for kind 1 reaches readTarEntries and its
            // cache put.
            readEntries(archivePath);
        } catch (final Throwable ex) {
            ErrorLogger.logFailure(ex);
        }
        final Map<String, Slice> populated;
        synchronized ((LruCache) cache) {
            populated = (Map<String, Slice>) cache.get(archiveKey(archivePath));
        }
        return populated != null ? populated : Collections.emptyMap();
    }

    @Override
    public FileSource openTarRandomAccess(final XFile file) {
        // A slice hit reads through MultiSourceReader over a fresh channel; a miss goes to the
        // shared helper.
        if (kind != 1) {
            return super.openTarRandomAccess(file);
        }
        final String path = file.path;
        final String archivePath = ArchiveFileSystem.archivePathOf(path);
        final Slice slice = getEntryMap(archivePath).get(ArchiveFileSystem.innerPathOf(path));
        if (slice == null) {
            // Miss: let the shared helper open the entry.
            return AppHelpers.createFileSource(this, file);
        }
        final SeekableByteChannel channel = openArchiveChannel(archivePath);
        return new MultiSourceReader(slice, 1, channel);
    }

    // -------------------------------------------------------------------------
    // 7z machinery
    // -------------------------------------------------------------------------

    private InputStream openSevenZEntry(final String archivePath, final String inner) throws Throwable {
        final SevenZFile zf;
        try {
            // A failure to open is passed through wrongPassword, so a password problem surfaces as
            // PasswordException and other errors stay unchanged.
            zf = openArchive(archivePath, resolvePassword(archivePath));
        } catch (final Throwable ex) {
            final PasswordException convertedFailure = wrongPassword(archivePath, ex);
            throw convertedFailure != null ? convertedFailure : ex;
        }
        try {
            SevenZEntry ze;
            // Entries are read sequentially; getInputStream is called on the entry nextEntry just
            // returned.
            while ((ze = zf.nextEntry()) != null) {
                if (ze.isDirectory) continue;
                if (ze.name.replace('\\', '/').equals(inner)) {
                    // The archive is handed to the returned stream together with the entry stream,
                    // so it is not closed on this path.
                    return new ResourceInputStream(zf.getInputStream(ze), zf);
                }
            }
        } catch (final Throwable ex) {
            // A wrong password can also surface while reading entries: map it as well.
            zf.close();
            // The archive is closed before mapping, since no stream will own it.
            final PasswordException convertedFailure = wrongPassword(archivePath, ex);
            throw convertedFailure != null ? convertedFailure : ex;
        }
        // No file entry matched: the archive is closed before the not-found error.
        zf.close();
        throw new TransferException("No such file in 7z archive: " + inner, null);
    }

    private List<ArchiveEntry> readSevenZEntries(final String archivePath) throws Throwable {
        final List<ArchiveEntry> entries = new ArrayList<>();
        // A wrong password surfaces as PasswordException.
        try (SevenZFile zf = openArchive(archivePath, resolvePassword(archivePath))) {
            // Every entry is listed, directories included, in archive order.
            for (SevenZEntry entry = zf.nextEntry(); entry != null; entry = zf.nextEntry()) {
                final String name = entry.name;
                final boolean isDirectory = entry.isDirectory;
                // Directories report size 0.
                final long size = isDirectory ? 0L : entry.size;
                final long time;
                // Entries without a modification date get time 0.
                if (entry.hasLastModifiedDate) {
                    final FileTime modified = entry.lastModifiedDate;
                    final Date date = modified != null ? new Date(modified.toMillis()) : null;
                    time = date.getTime();
                } else {
                    time = 0L;
                }
                entries.add(new ArchiveEntry(name, isDirectory, size, time));
            }
        } catch (final Throwable ex) {
            // Failures during open or iteration are mapped the same way as in openSevenZEntry.
            final PasswordException convertedFailure = wrongPassword(archivePath, ex);
            throw convertedFailure != null ? convertedFailure : ex;
        }
        return entries;
    }

    /** Opens the 7z archive, decrypting with {@code password} when one is given. */
    public SevenZFile openArchive(final String archivePath, final String password) {
        final SevenZOptions options = new SevenZOptions();
        options.channel = openArchiveChannel(archivePath);
        if (password != null) {
            // A null password leaves options.password unset, so the archive opens without
            // decryption.
            options.password = SevenZCrypto.encodePassword(password.toCharArray());
        }
        final SeekableByteChannel channel = options.channel;
        // A null channel from openArchiveChannel is rejected before SevenZFile is built.
        if (channel == null) {
            throw new IllegalStateException("origin == null");
        }
        return new SevenZFile(channel, options.password, true);
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as-is; the
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
