/*
 * Reads tar and 7z archives for the archive file system, choosing names and cache type in the
 * constructor and branching on kind again in each override, where case 0 takes the 7z code. For
 * tar, loadEntries lists the headers and also stores a map in entryCache from each entry's mapped
 * path to its data offset and size. loadIndex, the fast path of openEntry, isBrowsable and
 * openRandomAccess read that map, and openEntry falls back to scanning the headers when an entry
 * has no slice. Each 7z operation here opens a fresh SevenZFile through openArchive(String,
 * String), and failures pass through wrapException so password problems surface as
 * ArchivePasswordException.
 */
package app.archive;

import app.dialog.MultiSourceReader;

import app.fs2.XFile;
import app.fs2.RandomAccessSource;

import app.sqlite.SwitchedLruMap;

import com.dormeno.core.FsException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.SeekableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarFile;
import org.apache.commons.compress.utils.TimeUtils;

public final class ArchiveFileSystem3 extends ArchiveFileSystem2 {
    /**
     * Returned by getDisplayName for every kind.
     */
    public final String description;
    /**
     * Shared by several methods and guarded by synchronizing on itself, with keys from
     * getCacheKey(path). The tar kind keeps per-archive slice maps in it, while the 7z code of
     * isMultiVolume stores Boolean results in it.
     */
    public final HashMap entryCache;
    /**
     * Returned by getScheme for every kind.
     */
    public final String formatId;
    /** 1 selects the tar format, any other value the 7z format. */
    public final int kind;

    /**
     * Kind 1 gets the tar names and a SwitchedLruMap; any other value gets the 7z names and a
     * plain HashMap.
     */
    public ArchiveFileSystem3(int i) {
        super();
        this.kind = i;
        if (i != 1) {
            this.formatId = "7z";
            this.description = "7z archive";
            this.entryCache = new HashMap<>();
        } else {
            this.formatId = "tar";
            this.description = "Tar archive";
            this.entryCache = new SwitchedLruMap(8, 0.75f, true, 10);
        }
    }

    /**
     * Returns the tar slice map for archive path str, building it on a miss by calling
     * loadEntries, which stores it as a side effect. Load errors go to T3.d_2.t instead of the
     * caller, so an unreadable archive yields an empty map. The lock is held only around each
     * cache access and not across the load, so two threads that miss together may both parse the
     * headers.
     */
    public Map<String, Slice> loadIndex(String str) {
        Map<String, Slice> map;
        synchronized (this.entryCache) {
            map = (Map<String, Slice>) this.entryCache.get(getCacheKey(str));
        }
        if (map != null) {
            return map;
        }
        try {
            loadEntries(str);
        } catch (Throwable th) {
            T3.d_2.t(th);
        }
        Map<String, Slice> map2;
        synchronized (this.entryCache) {
            map2 = (Map<String, Slice>) this.entryCache.get(getCacheKey(str));
        }
        // The second lookup is needed because loadEntries returns the listing, not the map; a map
        // still missing after a failed load becomes an empty map.
        return map2 == null ? kotlin.collections.MapsKt.<String, Slice>emptyMap() : map2;
    }

    /**
     * Opens the content of inner path str2 in archive str. The returned stream holds the archive
     * or channel it reads from, and each failure path shown closes that resource before
     * rethrowing.
     */
    @Override
    public final InputStream openEntry(String str, String str2) {
        try {
            switch (this.kind) {
                case 0: {
                    T2.i.e("inner", str2);
                    SevenZFile openArchive;
                    try {
                        openArchive = openArchive(str, getPassword(str));
                    } catch (Throwable th) {
                        ArchivePasswordException wrapException = wrapException(str, th);
                        throw wrapException != null ? wrapException : th;
                    }
                    try {
                        // Walks entries in archive order until the first non-directory whose name,
                        // mapped by b3.r_2.z0, equals str2.
                        for (SevenZArchiveEntry entry = openArchive.getNextEntry(); entry != null; entry = openArchive.getNextEntry()) {
                            if (!entry.isDirectory()) {
                                String name = entry.getName();
                                T2.i.d("getName(...)", name);
                                if (b3.r_2.z0(name, '\\', '/').equals(str2)) {
                                    // On a match the archive stays open and is handed to
                                    // ResourceInputStream together with the entry stream.
                                    return new ResourceInputStream(openArchive.getInputStream(entry), openArchive);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Closing before wrapping keeps a password or data error in mid-scan from
                        // leaving the archive open.
                        openArchive.close();
                        ArchivePasswordException wrapException = wrapException(str, th);
                        throw wrapException != null ? wrapException : th;
                    }
                    // Reached only when no entry matched; the archive is closed before the
                    // not-found error.
                    openArchive.close();
                    throw new FsException("No such file in 7z archive: ".concat(str2), null, 2, null);
                }
                default: {
                    T2.i.e("inner", str2);
                    // Fast path: a cached slice lets the entry be read straight from the archive
                    // channel at its data offset, without parsing the tar headers again.
                    Slice slice = loadIndex(str).get(str2);
                    if (slice != null) {
                        SeekableByteChannel openChannel = openChannel(str);
                        try {
                            // The channel starts at the entry's first data byte, and
                            // EntryInputStream is given slice.size as the length.
                            openChannel.position(slice.offset);
                            return new ClosingInputStream(new EntryInputStream(openChannel, slice.size), openChannel);
                        } catch (Throwable th2) {
                            // A failed positioning closes the channel; an error from closing goes
                            // to T3.d_2.t so the original error is the one rethrown.
                            try {
                                openChannel.close();
                            } catch (Throwable th3) {
                                T3.d_2.t(th3);
                            }
                            throw th2;
                        }
                    }
                    // Slow path for entries missing from the index, such as hard links, sparse
                    // files and entries without a data offset, and for tar files whose index
                    // failed to load.
                    TarFile tarFile = openTarFile(str);
                    try {
                        ArrayList<TarArchiveEntry> entries = new ArrayList<TarArchiveEntry>(tarFile.getEntries());
                        // Iterating from the end matches loadEntries, where a later duplicate name
                        // replaces an earlier slice, so both paths pick the same entry.
                        ListIterator<TarArchiveEntry> it = entries.listIterator(entries.size());
                        // the last matching non-directory entry wins
                        TarArchiveEntry found = null;
                        while (it.hasPrevious()) {
                            TarArchiveEntry previous = it.previous();
                            if (!previous.isDirectory()) {
                                String name2 = previous.getName();
                                T2.i.d("getName(...)", name2);
                                if (b3.r_2.z0(name2, '\\', '/').equals(str2)) {
                                    found = previous;
                                    break;
                                }
                            }
                        }
                        // These throws sit inside the try, so the catch below closes tarFile
                        // before they propagate.
                        if (found == null) {
                            throw new FsException("No such file in tar archive: " + str2, null, 2, null);
                        }
                        // link flag '1' marks a hard link
                        if (found.isLink()) {
                            throw new FsException("Hard links cannot be extracted: " + found.getName(), null, 2, null);
                        }
                        // On success tarFile stays open and ClosingInputStream holds it alongside
                        // the entry stream.
                        InputStream entryStream = tarFile.getInputStream(found);
                        return new ClosingInputStream(entryStream, tarFile);
                    } catch (Throwable th4) {
                        tarFile.close();
                        throw th4;
                    }
                }
            }
        } catch (Throwable th) {
            // sneakyThrow rethrows the original throwable, checked ones included, without wrapping
            // it.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final List loadEntries(String str) {
        try {
            switch (this.kind) {
                case 0: {
                    ArrayList arrayList = new ArrayList();
                    try {
                        // Errors from opening and from the entry loop both reach the outer catch,
                        // which turns password problems into ArchivePasswordException.
                        SevenZFile openArchive = openArchive(str, getPassword(str));
                        try {
                            for (SevenZArchiveEntry entry = openArchive.getNextEntry(); entry != null; entry = openArchive.getNextEntry()) {
                                String name = entry.getName();
                                T2.i.d("getName(...)", name);
                                long j = entry.isDirectory() ? 0L : entry.getSize();
                                boolean z = entry.getHasLastModifiedDate();
                                arrayList.add(new ArchiveEntry(name, entry.isDirectory(), j, z ? entry.getLastModifiedDate().getTime() : 0L, null, 240));
                            }
                        } catch (Throwable th) {
                            // The archive and the error are passed to u.g_2.v before the error is
                            // rethrown.
                            u.g_2.v(openArchive, th);
                            throw th;
                        }
                        openArchive.close();
                        return arrayList;
                    } catch (Throwable th2) {
                        ArchivePasswordException wrapException = wrapException(str, th2);
                        throw wrapException != null ? wrapException : th2;
                    }
                }
                default: {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    TarFile tarFile = openTarFile(str);
                    ArrayList arrayList3;
                    try {
                        ArrayList<TarArchiveEntry> arrayList2 = new ArrayList<TarArchiveEntry>(tarFile.getEntries());
                        arrayList3 = new ArrayList(F2.l_2.N0(arrayList2, 10));
                        for (TarArchiveEntry next : arrayList2) {
                            String name2 = next.getName();
                            T2.i.d("getName(...)", name2);
                            // The index key uses the mapped name, while the listed ArchiveEntry
                            // keeps the raw header name.
                            String normalized = b3.r_2.z0(name2, '\\', '/');
                            // only regular files with a known data offset can be read directly
                            if (!next.isDirectory() && !next.isLink() && !next.isSparse() && next.getDataOffset() >= 0) {
                                // A later entry with the same key replaces the earlier slice, so
                                // for duplicate names the last one wins.
                                linkedHashMap.put(normalized, new Slice(next.getDataOffset(), next.getSize()));
                            }
                            String name3 = next.getName();
                            T2.i.d("getName(...)", name3);
                            long modified;
                            // A failure while converting the header time is treated like a missing
                            // time, 0, so one odd header does not stop the listing.
                            try {
                                Date date = TimeUtils.toDate(next.getLastModifiedTime());
                                modified = date != null ? date.getTime() : 0L;
                            } catch (Throwable th) {
                                modified = 0L;
                            }
                            // Tar entries also carry mode, numeric owner and group ids, and a link
                            // target for symbolic links only; hard links get null.
                            arrayList3.add(new ArchiveEntry(name3, next.isDirectory(), next.isDirectory() ? 0L : next.getSize(), modified, next.getMode(), next.getLongUserId(), next.getLongGroupId(), next.isSymbolicLink() ? next.getLinkName() : null));
                        }
                    } catch (Throwable th) {
                        u.g_2.v(tarFile, th);
                        throw th;
                    }
                    // The map is cached only after every header was read and the file closed; an
                    // error above skips the put, and loadIndex then returns an empty map.
                    tarFile.close();
                    // Published under the cache lock, replacing any earlier map for the same key.
                    synchronized (this.entryCache) {
                        ((SwitchedLruMap) this.entryCache).put(getCacheKey(str), linkedHashMap);
                    }
                    return arrayList3;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public boolean verifyPassword(String str, String str2) {
        try {
            switch (this.kind) {
                case 0:
                    T2.i.e("archivePath", str);
                    T2.i.e("password", str2);
                    try {
                        SevenZFile openArchive = openArchive(str, str2);
                        try {
                            for (SevenZArchiveEntry entry = openArchive.getNextEntry(); entry != null; entry = openArchive.getNextEntry()) {
                                if (!entry.isDirectory() && entry.getSize() > 0) {
                                    // decode up to 4 MiB of the first non-empty entry; a wrong password fails here
                                    InputStream stream = openArchive.getInputStream(entry);
                                    // Reads in 64 KiB chunks until end of stream or until at least
                                    // 4194304 bytes were read; with full reads a 10 MiB entry
                                    // stops after 64 reads, since 64 × 65536 = 4194304.
                                    byte[] bArr = new byte[65536];
                                    long j = 0;
                                    while (j < 4194304) {
                                        int read = stream.read(bArr);
                                        if (read < 0) {
                                            break;
                                        }
                                        j += read;
                                    }
                                    // Only the first non-empty file entry is tested.
                                    break;
                                }
                            }
                        } catch (Throwable th) {
                            u.g_2.v(openArchive, th);
                            throw th;
                        }
                        openArchive.close();
                        return true;
                    } catch (Throwable th2) {
                        // Data errors count the same as password errors, so corruption met while
                        // decoding also yields false.
                        if (ArchiveErrors.isPasswordError(th2) || ArchiveErrors.isDataError(th2)) {
                            return false;
                        }
                        throw th2;
                    }
                default:
                    return super.verifyPassword(str, str2);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** The tar file at path str; its channel is closed when the tar headers cannot be read. */
    private TarFile openTarFile(String str) throws IOException {
        SeekableByteChannel channel = openChannel(str);
        try {
            return new TarFile(channel);
        } catch (Throwable th) {
            channel.close();
            throw th;
        }
    }

    /**
     * Opens a SevenZFile on the archive's channel with password str2, or without one when str2 is
     * null. If the builder fails the channel is closed before rethrowing; otherwise it stays open
     * for the returned SevenZFile.
     */
    public SevenZFile openArchive(String str, String str2) throws IOException {
        SevenZFile.Builder builder = SevenZFile.builder();
        SeekableByteChannel channel = openChannel(str);
        if (str2 != null) {
            builder.setPassword(str2.toCharArray());
        }
        SeekableByteChannel seekableByteChannel = channel;
        if (seekableByteChannel != null) {
            try {
                return builder.setSeekableByteChannel(seekableByteChannel).get();
            } catch (Throwable th) {
                seekableByteChannel.close();
                throw th;
            }
        }
        // Reached only when openChannel returned null.
        throw new IllegalStateException("origin == null");
    }

    /**
     * Maps a failure to ArchivePasswordException, or returns null so the caller rethrows the
     * original. The flag tells whether a password is stored: a password error gives false with
     * none stored and true with one. A data error is converted only when a password is stored, and
     * then always with true.
     */
    public ArchivePasswordException wrapException(String archivePath, Throwable th) {
        if (th instanceof ArchivePasswordException) {
            return (ArchivePasswordException) th;
        }
        if (ArchiveErrors.isPasswordError(th)) {
            return new ArchivePasswordException(archivePath, getPassword(archivePath) != null);
        }
        if (ArchiveErrors.isDataError(th) && getPassword(archivePath) != null) {
            return new ArchivePasswordException(archivePath, true);
        }
        return null;
    }

    @Override
    public Archive openArchive(String str) {
        try {
            switch (this.kind) {
                case 0: {
                    SevenZFile openArchive;
                    try {
                        openArchive = openArchive(str, getPassword(str));
                    } catch (Throwable th) {
                        ArchivePasswordException wrapException = wrapException(str, th);
                        throw wrapException != null ? wrapException : th;
                    }
                    try {
                        Iterable<SevenZArchiveEntry> files = openArchive.getEntries();
                        ArrayList arrayList = new ArrayList();
                        files.forEach(arrayList::add);
                        List<SevenZArchiveEntry> entries = F2.j_2.v1(arrayList);
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj : entries) {
                            if (!((SevenZArchiveEntry) obj).isDirectory()) {
                                arrayList2.add(obj);
                            }
                        }
                        // Files sharing a mapped name are grouped into one list, kept in archive
                        // order.
                        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                        for (Object obj2 : arrayList2) {
                            String name = ((SevenZArchiveEntry) obj2).getName();
                            T2.i.d("getName(...)", name);
                            String normalized = b3.r_2.z0(name, '\\', '/');
                            Object obj3 = linkedHashMap.get(normalized);
                            if (obj3 == null) {
                                obj3 = new ArrayList();
                                linkedHashMap.put(normalized, obj3);
                            }
                            ((List) obj3).add(obj2);
                        }
                        LinkedHashMap linkedHashMap2 = new LinkedHashMap(F2.A_2.r0(linkedHashMap.size()));
                        for (Map.Entry entry : linkedHashMap.entrySet()) {
                            linkedHashMap2.put(entry.getKey(), F2.j_2.b1((List) entry.getValue()));
                        }
                        // for each path prefix, the index of the first entry that has it
                        HashMap hashMap = new HashMap();
                        int i = 0;
                        // Indexes count every entry, directories included, because this loop runs
                        // over entries rather than the filtered list; putIfAbsent keeps the lowest
                        // index for each prefix.
                        for (SevenZArchiveEntry file : entries) {
                            int i2 = i + 1;
                            String name2 = file.getName();
                            T2.i.d("getName(...)", name2);
                            String dir = b3.j_2.t1(b3.j_2.Y0(b3.r_2.z0(name2, '\\', '/'), "/"), '/');
                            // Adds dir and then each value b3.j_2.n1 derives from it, ending once
                            // dir is empty or b3.j_2.E0(dir, '/') is false.
                            while (dir.length() > 0) {
                                hashMap.putIfAbsent(dir, Integer.valueOf(i));
                                if (!b3.j_2.E0(dir, '/')) {
                                    break;
                                }
                                dir = b3.j_2.n1(dir, '/', dir);
                            }
                            i = i2;
                        }
                        return new SevenZipArchive(entries, openArchive, linkedHashMap2, this, str, hashMap);
                    } catch (Throwable th) {
                        openArchive.close();
                        ArchivePasswordException wrapException = wrapException(str, th);
                        throw wrapException != null ? wrapException : th;
                    }
                }
                default:
                    return super.openArchive(str);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public boolean isBrowsable(XFile file) {
        switch (this.kind) {
            case 1:
                T2.i.e("file", file);
                String str = file.path;
                return loadIndex(ArchiveFileSystem2.archivePathOf(str)).get(ArchiveFileSystem2.innerPathOf(str)) != null;
            default:
                return super.isBrowsable(file);
        }
    }

    @Override
    public final String getScheme() {
        // Both branches return formatId.
        switch (this.kind) {
            case 0:
                return this.formatId;
            default:
                return this.formatId;
        }
    }

    @Override
    public RandomAccessSource openRandomAccess(XFile file) {
        switch (this.kind) {
            case 1:
                T2.i.e("file", file);
                String str = file.path;
                // The ArchiveFileSystem2 helpers split file.path into the archive path, used for
                // the index and channel, and the inner path used as the index key.
                String archivePathOf = ArchiveFileSystem2.archivePathOf(str);
                Slice slice = loadIndex(archivePathOf).get(ArchiveFileSystem2.innerPathOf(str));
                // Without a slice the request goes to the default openRandomAccess; with one it reads the raw archive
                // channel.
                return slice == null ? super.openRandomAccess(file) : new MultiSourceReader(slice, 1, openChannel(archivePathOf));
            default:
                return super.openRandomAccess(file);
        }
    }

    @Override
    public final String getDisplayName() {
        // Both branches return description.
        switch (this.kind) {
            case 0:
                return this.description;
            default:
                return this.description;
        }
    }

    public final boolean isCaseSensitive() {
        // Returns false for every kind.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean isMultiVolume(String archivePath) {
        switch (this.kind) {
            case 0:
                T2.i.e("archivePath", archivePath);
                String cacheKey = getCacheKey(archivePath);
                synchronized (this.entryCache) {
                    Boolean bool = (Boolean) this.entryCache.get(cacheKey);
                    if (bool != null) {
                        return bool.booleanValue();
                    }
                }
                boolean result;
                try {
                    SevenZFile openArchive = openArchive(archivePath, null);
                    try {
                        for (SevenZArchiveEntry entry = openArchive.getNextEntry(); entry != null; entry = openArchive.getNextEntry()) {
                            if (!entry.isDirectory() && entry.getSize() > 0) {
                                // Reading one byte makes the probe go past the headers into entry
                                // data.
                                openArchive.getInputStream(entry).read();
                                break;
                            }
                        }
                    } catch (Throwable th) {
                        u.g_2.v(openArchive, th);
                        throw th;
                    }
                    openArchive.close();
                    result = false;
                } catch (Throwable th2) {
                    result = ArchiveErrors.isPasswordError(th2);
                }
                synchronized (this.entryCache) {
                    this.entryCache.put(cacheKey, Boolean.valueOf(result));
                }
                return result;
            default:
                return super.isMultiVolume(archivePath);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(th) so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
