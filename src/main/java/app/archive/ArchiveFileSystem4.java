/*
 * Presents a single gzip, xz, bzip2 or zstd compressed file as an archive whose only entry is the
 * decompressed content. loadEntries gets the entry name from innerFileName. It reads the
 * uncompressed size from format-specific bytes through short-lived channels, and takes a
 * modification time from the gzip header or else from the mount. A failure while probing the size
 * or the gzip time gives -1 or the fallback time instead of an exception. openEntry accepts only
 * the name innerFileName gives and streams the content through wrapDecompressor, which maps format
 * ordinals to formats in the same order loadEntries does. readLittleEndian and readFully are the
 * byte helpers that the header probes share.
 */
package app.archive;

import com.dormeno.fs.zstd.NativeZstd;
import app.fs2.XFile;
import com.dormeno.core.FsException;
import com.github.luben.zstd.ZstdInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SeekableByteChannel;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;

/**
 * Single compressed stream surfaced as one entry. The entry is named after the archive with its last extension
 * dropped ("data" if it has none), or with ".tar" in its place for the tgz/txz/tbz/tbz2/tzst short forms.
 * The uncompressed size is read where the format stores it (gzip trailer, xz index, zstd frame header);
 * -1 means unknown.
 */
public final class ArchiveFileSystem4 extends ArchiveFileSystem2 {

    /**
     * Returned as this file system's scheme by getScheme.
     */
    public final String archiveName;
    public final String label;
    /**
     * Its ordinal selects the branch everywhere: 0 gzip, 1 xz, 2 bzip2, 3 zstd, as
     * wrapDecompressor's stream choices show.
     */
    public final Compression format;
    /**
     * Only ever checked for null, in wrapDecompressor, to decide whether zstd entries can be
     * opened.
     */
    public final NativeZstd zstdSupport;

    public ArchiveFileSystem4(String archiveName, String label, Compression format, NativeZstd zstdSupport) {
        this.archiveName = archiveName;
        this.label = label;
        this.format = format;
        this.zstdSupport = zstdSupport;
    }

    @Override
    public final String getScheme() {
        return this.archiveName;
    }

    public final boolean isCaseSensitive() {
        return false;
    }

    @Override
    public final List loadEntries(String archivePath) {
        long uncompressed;
        String innerName = innerFileName(archivePath);
        Compression c = this.format;
        // Branch order here matches wrapDecompressor, and bzip2 (ordinal 2) stores no total size,
        // so it gets -1.
        int iOrdinal = c.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                if (iOrdinal != 2) {
                    if (iOrdinal != 3) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    // zstd: skip up to four skippable frames, then take the content size from the frame header
                    try {
                        SeekableByteChannel channel = openChannel(archivePath);
                        long value;
                        try {
                            value = -1L;
                            // position is the start of the frame being examined. After four
                            // skippable frames the loop ends with value still -1.
                            long position = 0L;
                            int skipped = 0;
                            while (skipped < 4) {
                                channel.position(position);
                                // A file shorter than 18 bytes is read as far as it goes and
                                // padded with zeros.
                                long available = Math.min(18L, channel.size() - position);
                                byte[] header = available >= 4L ? readFully(channel, (int) available) : null;
                                if (header == null) {
                                    break;
                                }
                                // Padding lets the fixed offsets below index safely, while the
                                // check before the size read still rejects fields lying in the
                                // padded zeros.
                                header = java.util.Arrays.copyOf(header, 18);
                                long magic = readLittleEndian(header, 0, 4);
                                // A skippable frame is an 8-byte header plus its declared length,
                                // so a length of 16 at position 0 puts the next frame at 24.
                                if (0x184D2A50L <= magic && magic < 0x184D2A60L) {
                                    position += 8 + readLittleEndian(header, 4, 4);
                                    skipped++;
                                    continue;
                                }
                                if (magic == 0xFD2FB528L) {
                                    int descriptor = header[4] & 0xff;
                                    int sizeFlag = descriptor >> 6 & 3;
                                    int singleSegment = descriptor >> 5 & 1;
                                    // The low two descriptor bits select a dictionary ID of 0, 1,
                                    // 2 or 4 bytes.
                                    int dictionaryIdSize = (new int[]{0, 1, 2, 4})[descriptor & 3];
                                    int sizeFieldLength = 8;
                                    // With size flag 0, a one-byte size exists only in
                                    // single-segment frames, and otherwise the size field is
                                    // absent and the size stays unknown.
                                    if (sizeFlag == 0) {
                                        sizeFieldLength = singleSegment;
                                    } else if (sizeFlag == 1) {
                                        sizeFieldLength = 2;
                                    } else if (sizeFlag == 2) {
                                        sizeFieldLength = 4;
                                    }
                                    // The window byte at offset 5 is present only when the frame
                                    // is not single-segment, hence 6 - singleSegment. Descriptor
                                    // 0x20 (single segment, flag 0, no dictionary) puts a one-byte
                                    // size at offset 5.
                                    if (sizeFieldLength != 0 && 6 - singleSegment + dictionaryIdSize + sizeFieldLength <= available) {
                                        value = readLittleEndian(header, 6 - singleSegment + dictionaryIdSize, sizeFieldLength);
                                        if (sizeFieldLength == 2) {
                                            // Two-byte sizes are stored minus 256, so bytes 0x10
                                            // 0x00 give 16 + 256 = 272.
                                            value += 256;
                                        }
                                    }
                                }
                                // Any frame that is not skippable ends the search, whether or not
                                // it yielded a size.
                                break;
                            }
                        } catch (Throwable th) {
                            u.g_2.v(channel, th);
                            throw th;
                        }
                        u.g_2.v(channel, null);
                        uncompressed = value;
                    } catch (Throwable th) {
                        uncompressed = -1L;
                    }
                } else {
                    uncompressed = -1;
                }
            } else {
                // xz: the size comes from the stream index
                try {
                    SeekableByteChannel channel = openChannel(archivePath);
                    long value;
                    try {
                        // The xz reader parses the stream index at the end of the file, and
                        // length() gives the total uncompressed length without decompressing.
                        org.tukaani.xz.SeekableXZInputStream sizeReader = new org.tukaani.xz.SeekableXZInputStream(new ChannelSeekableStream(channel));
                        try {
                            value = sizeReader.length();
                        } catch (Throwable th) {
                            u.g_2.v(sizeReader, th);
                            throw th;
                        }
                        u.g_2.v(sizeReader, null);
                    } catch (Throwable th) {
                        u.g_2.v(channel, th);
                        throw th;
                    }
                    u.g_2.v(channel, null);
                    uncompressed = value;
                } catch (Throwable th) {
                    uncompressed = -1L;
                }
            }
        } else {
            // gzip: the trailer's last four bytes hold the size modulo 2^32
            try {
                SeekableByteChannel channel = openChannel(archivePath);
                long value;
                try {
                    long channelSize = channel.size();
                    // Files under 20 bytes are treated as having no usable trailer. Trailer bytes
                    // 00 00 01 00 give 65536, and content of 4 GiB plus 10 bytes reports 10.
                    if (channelSize >= 20L) {
                        channel.position(channelSize - 4);
                        byte[] buf = readFully(channel, 4);
                        value = buf != null ? readLittleEndian(buf, 0, 4) : -1L;
                    } else {
                        value = -1L;
                    }
                } catch (Throwable th) {
                    u.g_2.v(channel, th);
                    throw th;
                }
                u.g_2.v(channel, null);
                uncompressed = value;
            } catch (Throwable th) {
                uncompressed = -1L;
            }
        }
        // Zero marks the time as unknown and triggers the fallback below.
        long mtime = 0L;
        if (c == Compression.GZIP) {
            // gzip header MTIME, in seconds
            try {
                SeekableByteChannel channel = openChannel(archivePath);
                long value;
                try {
                    if (channel.size() >= 20L) {
                        channel.position(4L);
                        byte[] buf = readFully(channel, 4);
                        // MTIME is in seconds and is scaled to milliseconds. A header value of 0
                        // stays 0 and falls back.
                        value = buf != null ? readLittleEndian(buf, 0, 4) * 1000L : 0L;
                    } else {
                        value = 0L;
                    }
                } catch (Throwable th) {
                    u.g_2.v(channel, th);
                    throw th;
                }
                u.g_2.v(channel, null);
                mtime = value;
            } catch (Throwable th) {
                mtime = 0L;
            }
        }
        // Local files use the file's own timestamp. Other mounts supply the lastModified recorded
        // on the mount.
        if (mtime <= 0L) {
            XFile source = getMount(archivePath);
            mtime = Objects.equals(source.scheme, "file") ? new File(archivePath).lastModified() : source.lastModified;
        }
        return u.g_2.c0(new ArchiveEntry(innerName, false, uncompressed, mtime, null, 240));
    }

    @Override
    public final String getDisplayName() {
        return this.label;
    }

    @Override
    public final InputStream openEntry(String archivePath, String inner) {
        // The archive has one entry, so only the name loadEntries reports can be opened.
        if (!inner.equals(innerFileName(archivePath))) {
            throw new FsException("No such file: ".concat(inner), null, 2, null);
        }
        // A fresh channel is opened on each call and the caller owns the returned stream.
        return wrapDecompressor(new BufferedInputStream(Channels.newInputStream(openChannel(archivePath)), 65536));
    }

    /**
     * Wraps [buffered] in this archive's streaming decompressor. If that fails, [buffered] is closed and the
     * failure is rethrown unchanged.
     */
    public final InputStream wrapDecompressor(BufferedInputStream buffered) {
        // The inner try closes buffered on any failure. The outer try rethrows checked exceptions
        // unchanged, although the method declares none.
        try {
            try {
                InputStream input;
                int iOrdinal = this.format.ordinal();
                if (iOrdinal == 0) {
                    // GZIPInputStream reads and checks the header while it is constructed, so a
                    // file that is not gzip fails here.
                    input = new GZIPInputStream(buffered, 65536);
                } else if (iOrdinal == 1) {
                    input = new XZCompressorInputStream(buffered);
                } else if (iOrdinal == 2) {
                    // true makes the stream continue across concatenated bzip2 streams.
                    input = new org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream(buffered, true);
                } else {
                    if (iOrdinal != 3) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    if (this.zstdSupport == null) {
                        throw new FsException("zstd support is not available", null, 2, null);
                    }
                    input = new ZstdInputStream(buffered);
                }
                return input;
            } catch (Throwable th) {
                // Closing buffered also closes the channel stream beneath it, so nothing leaks
                // when construction fails.
                buffered.close();
                throw th;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Shared by loadEntries and openEntry, so the listed name and the accepted name always agree.
     */
    public static String innerFileName(String archivePath) {
        String trimmedPath = b3.j_2.t1(archivePath, '/');
        String fileName = b3.j_2.j1(trimmedPath, '/', trimmedPath);
        String baseName = b3.j_2.n1(fileName, '.', "");
        if (baseName.length() == 0) {
            return "data";
        }
        // Locale.ROOT keeps lowercasing independent of the default locale, so "TGZ" matches the
        // key "tgz".
        String lowerCase = b3.j_2.j1(fileName, '.', "").toLowerCase(Locale.ROOT);
        return ((Map) COMPRESSED_TAR_SUFFIXES).containsKey(lowerCase) ? baseName.concat(".tar") : baseName;
    }


    /**
     * Assembles up to 8 bytes, least significant first. The mask undoes sign extension, so bytes
     * 28 B5 2F FD give 0xFD2FB528.
     */
    public static long readLittleEndian(byte[] buf, int off, int len) {
        long result = 0;
        for (int i3 = 0; i3 < len; i3++) {
            result |= (((long) buf[off + i3]) & 255) << (i3 * 8);
        }
        return result;
    }

    /**
     * Returns null as soon as a read makes no progress, which callers treat as an unknown value.
     */
    public static byte[] readFully(SeekableByteChannel ch, int len) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.allocate(len);
        while (byteBuffer.hasRemaining()) {
            if (ch.read(byteBuffer) <= 0) {
                return null;
            }
        }
        return byteBuffer.array();
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so a checked exception passes without a throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(th), but
        // the method never returns.
        throw (T) thrown;
    }

    /**
     * innerFileName consults only the keys, the short tar-compression extensions.
     */
    public static final Object COMPRESSED_TAR_SUFFIXES = F2.A_2.t0(new kotlin.Pair("tgz", "gz"), new kotlin.Pair("txz", "xz"), new kotlin.Pair("tbz", "bz2"), new kotlin.Pair("tbz2", "bz2"), new kotlin.Pair("tzst", "zst"));
}
