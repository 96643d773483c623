/*
 * Exposes a single compressed file as a one-entry archive. readEntries builds that entry from
 * cheap metadata: the name from innerFileName, the date from the gzip header or the archive file,
 * and the size from innerUncompressedSize, which reads only headers, trailers or the xz index.
 * openEntry checks the requested name against the same innerFileName result and wraps a fresh
 * archive channel in the decoder chosen by compression. Each of these calls opens and closes its
 * own channel, so the instance keeps no stream state between calls.
 */
package archive;

import codec.ZstdCodec;

import com.dormeno.fs.zstd.ZstdInputStream;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import app.xfile.TransferException;
import app.fs2.XFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SeekableByteChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * A gzip-, xz-, bzip2- or zstd-compressed single file, shown as one entry that
 * is decoded front to back. The entry size is read without decoding the
 * payload (gzip trailer, xz index, zstd frame content size) and is -1 when the
 * format gives none. The entry date is the gzip header mtime when there is one,
 * otherwise that of the archive file.
 */
public final class CompressedTarArchive extends ArchiveFileSystem {

    /** Short tarball extensions and the compression extension each stands for. */
    public static final Map<String, String> compressionByExtension = MapsKt.mapOf(
            new Pair<>("tgz", "gz"),
            new Pair<>("txz", "xz"),
            new Pair<>("tbz", "bz2"),
            new Pair<>("tbz2", "bz2"),
            new Pair<>("tzst", "zst")
    );

    /**
     * Returned as the scheme by getScheme.
     */
    public final String format;
    public final String mediaType;
    /** how the stream is decoded. */
    public final CompressionType compression;
    /** needed for `.tar.zst` archives; null when zstd is not supported. */
    public final ZstdCodec zstdCodec;

    /**
     * Stores the arguments as given; a null zstdCodec is only checked in openEntry, so listing a
     * zstd archive still works without it.
     */
    public CompressedTarArchive(
            String format,
            String mediaType,
            CompressionType compression,
            ZstdCodec zstdCodec
    ) {
        this.format = format;
        this.mediaType = mediaType;
        this.compression = compression;
        this.zstdCodec = zstdCodec;
    }

    /**
     * Name of the single stored file: the archive's file name without its last
     * extension, with ".tar" added for short tarball extensions, or "data" when
     * nothing stands before the last dot.
     */
    public static String innerFileName(String archivePath) {
        // Trailing slashes are dropped first so "/x/backup.tgz/" still yields its last segment; a
        // path with no slash is kept whole.
        String tarName = StringsKt.trimEnd(archivePath, '/');
        tarName = StringsKt.substringAfterLast(tarName, '/', tarName);
        // The empty default is returned when there is no dot, so both "README" and ".gz" end up as
        // "data".
        String stem = StringsKt.substringBeforeLast(tarName, '.', "");
        if (stem.length() == 0) {
            return "data";
        }
        // Lower-cased so "TGZ" matches the map; "backup.tgz" gives "backup.tar" while "notes.gz"
        // gives "notes".
        String extension = StringsKt.substringAfterLast(tarName, '.', "").toLowerCase(Locale.ROOT);
        return compressionByExtension.containsKey(extension) ? stem.concat(".tar") : stem;
    }

    /**
     * Assembles count bytes into a long, least significant byte first: bytes 10 27 00 00 in hex
     * give 0x2710 = 10000. Masking with 0xffL stops negative bytes from sign-extending.
     */
    public static long readLittleEndian(byte[] bytes, int offset, int count) {
        long out = 0L;
        for (int i = 0; i < count; i++) {
            out |= (bytes[offset + i] & 0xffL) << i * 8;
        }
        return out;
    }

    /** Reads exactly {@code count} bytes at the channel position, or null when the file is shorter. */
    public static byte[] readFully(SeekableByteChannel ch, int count) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(count);
        while (buf.hasRemaining()) {
            // A read of zero bytes or end of stream counts as a short file, which also keeps the
            // loop from spinning on a channel that returns nothing.
            if (ch.read(buf) <= 0) {
                return null;
            }
        }
        return buf.array();
    }

    @Override
    public final InputStream openEntry(String archivePath, String inner) {
        try {
            // Only the one derived name exists; any other inner path is reported as missing.
            if (!inner.equals(innerFileName(archivePath))) {
                throw new TransferException("No such file: ".concat(inner), null);
            }
            // A new channel per call, buffered in 64 KiB blocks, so each returned stream is
            // independent and the caller owns closing it.
            BufferedInputStream decoding =
                    new BufferedInputStream(Channels.newInputStream(openArchiveChannel(archivePath)), 64 * 1024);
            try {
                switch (compression) {
                    case GZIP:
                        return new GZIPInputStream(decoding, 64 * 1024);
                    case XZ:
                        return new XZCompressorInputStream(decoding);
                    case BZIP2:
                        // The true flag makes the bzip2 decoder continue through concatenated
                        // streams instead of stopping after the first.
                        return new BZip2CompressorInputStream(decoding, true);
                    case ZSTD:
                        // Decoding itself goes through ZstdInputStream; the codec field only gates
                        // whether zstd is offered.
                        if (zstdCodec == null) {
                            throw new TransferException("zstd support is not available", null);
                        }
                        return new ZstdInputStream(decoding);
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } catch (Throwable e) {
                decoding.close();
                throw e;
            }
        } catch (Throwable undeclared) {
            // Checked exceptions such as IOException leave the method unchanged though it declares
            // none; the throw keyword only satisfies the compiler, since rethrowUnchecked never
            // returns.
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public final List<ArchiveEntry> readEntries(String archivePath) {
        long modified;
        // Only gzip carries a timestamp: header bytes 4 to 7 hold the modification time in
        // seconds, little endian.
        if (compression == CompressionType.GZIP) {
            try (SeekableByteChannel ch = openArchiveChannel(archivePath)) {
                // Files shorter than 20 bytes are not read and get no timestamp.
                if (ch.size() >= 20L) {
                    ch.position(4L);
                    byte[] header = readFully(ch, 4);
                    if (header != null) {
                        // Seconds become milliseconds, so a stored 1,700,000 becomes
                        // 1,700,000,000.
                        modified = readLittleEndian(header, 0, 4) * 1000L;
                    } else {
                        modified = 0L;
                    }
                } else {
                    modified = 0L;
                }
            } catch (Throwable e) {
                // Any read failure only means no timestamp; listing must not fail because of it.
                modified = 0L;
            }
        } else {
            modified = 0L;
        }

        long date;
        // A zero mtime, which gzip uses for none, and every non-gzip format fall back to the
        // archive file's own date.
        if (modified > 0L) {
            date = modified;
        } else {
            XFile info = archiveInfo(archivePath);
            // Local "file" paths take their date from java.io.File on archivePath; other schemes
            // use the lastModified reported by archiveInfo.
            if ("file".equals(info.scheme)) {
                date = new File(archivePath).lastModified();
            } else {
                date = info.lastModified;
            }
        }

        // Exactly one entry is listed, named by innerFileName and sized from the metadata read
        // below, with -1 when the size is unknown.
        return Collections.singletonList(
                new ArchiveEntry(
                        innerFileName(archivePath),
                        false,
                        innerUncompressedSize(archivePath),
                        date
                )
        );
    }

    /**
     * Uncompressed size of the single stored file, taken from the compression
     * metadata instead of decoding the whole stream. Returns -1 when the format
     * gives no size.
     */
    private long innerUncompressedSize(String archivePath) {
        long trailerSize;
        switch (compression) {
            case GZIP: {
                try (SeekableByteChannel ch = openArchiveChannel(archivePath)) {
                    long size = ch.size();
                    if (size >= 20L) {
                        // The gzip trailer ends with ISIZE, the input length modulo 2^32, so
                        // inputs of 4 GiB or more report a wrapped size.
                        ch.position(size - 4L);
                        byte[] trailer = readFully(ch, 4);
                        if (trailer != null) {
                            trailerSize = readLittleEndian(trailer, 0, 4);
                        } else {
                            trailerSize = -1L;
                        }
                    } else {
                        trailerSize = -1L;
                    }
                } catch (Throwable e) {
                    // Unreadable or missing metadata yields -1 instead of an error.
                    trailerSize = -1L;
                }
                break;
            }
            case XZ: {
                try (SeekableByteChannel channel = openArchiveChannel(archivePath);
                     org.tukaani.xz.SeekableXZInputStream stream = new org.tukaani.xz.SeekableXZInputStream(new ChannelStream(channel))) {
                    trailerSize = stream.length();
                } catch (Throwable e) {
                    trailerSize = -1L;
                }
                break;
            }
            case BZIP2: {
                // bzip2 stores no uncompressed length, so only a full decode could give it.
                trailerSize = -1L;
                break;
            }
            case ZSTD: {
                // Passes over up to four skippable frames, then reads the
                // Frame_Content_Size of the first zstd frame header.
                try (SeekableByteChannel ch = openArchiveChannel(archivePath)) {
                    int skippedFrames = 0;
                    long position = 0L;
                    long contentSize;
                    while (true) {
                        // At most four skippable frames are passed over; a fifth, like any
                        // unreadable header, ends with -1.
                        if (skippedFrames < 4) {
                            ch.position(position);
                            // 18 bytes covers the largest frame header: magic 4, descriptor 1,
                            // window 1, dictionary ID 4 and content size 8.
                            // Shorter files are read as far as they go and padded with zeros.
                            long available = Math.min(18L, ch.size() - position);
                            // Fewer than four bytes cannot hold the magic number and count as
                            // unreadable.
                            byte[] header = available >= 4L ? readFully(ch, (int) available) : null;
                            if (header != null) {
                                // Zero padding to 18 keeps every index below in bounds; the
                                // available check further down makes sure the size field bytes
                                // were really read.
                                header = Arrays.copyOf(header, 18);
                                long magic = readLittleEndian(header, 0, 4);
                                int fieldSize = 8;
                                // Skippable frames store their payload length at bytes 4 to 7, so
                                // the next frame starts 8 plus that length further on: a 16-byte
                                // payload moves position by 24.
                                if (0x184D2A50L <= magic && magic < 0x184D2A60L) {
                                    position += 8 + readLittleEndian(header, 4, 4);
                                    skippedFrames++;
                                    continue;
                                }
                                // Anything that is neither a skippable frame nor a zstd frame has
                                // no known size.
                                if (magic != 0xFD2FB528L) {
                                    contentSize = -1L;
                                    break;
                                }
                                byte descriptor = header[4];
                                int flags = descriptor & 0xff;
                                // The top two descriptor bits pick the content size width: 0 gives
                                // 1 byte only for single-segment frames and none otherwise, 1
                                // gives 2, 2 gives 4 and 3 keeps the default 8.
                                int sizeFlag = flags >> 6 & 3;
                                int singleSegment = flags >> 5 & 1;
                                // The low two bits pick a dictionary ID of 0, 1, 2 or 4 bytes.
                                int dictionaryIdSize = (new int[]{0, 1, 2, 4})[descriptor & 3];
                                if (sizeFlag == 0) {
                                    fieldSize = singleSegment;
                                } else if (sizeFlag == 1) {
                                    fieldSize = 2;
                                } else if (sizeFlag == 2) {
                                    fieldSize = 4;
                                }
                                // The field follows magic and descriptor, the window byte that
                                // single-segment frames omit, and the dictionary ID: descriptor
                                // 0x20 puts a 1-byte field at offset 5, descriptor 0x41 a 2-byte
                                // field at offset 7.
                                if (fieldSize != 0 && 6 - singleSegment + dictionaryIdSize + fieldSize <= available) {
                                    contentSize = readLittleEndian(header, 6 - singleSegment + dictionaryIdSize, fieldSize);
                                    if (fieldSize == 2) {
                                        // Two-byte sizes are stored minus 256, so a stored 1000
                                        // means 1256.
                                        contentSize += 256L;
                                    }
                                    break;
                                }
                            }
                        }
                        // Reached once the skip limit is used up or the header could not be read.
                        contentSize = -1L;
                        break;
                    }
                    trailerSize = contentSize;
                } catch (Throwable e) {
                    trailerSize = -1L;
                }
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        return trailerSize;
    }

    @Override
    public final String getScheme() {
        return format;
    }

    @Override
    public final boolean supportsRandomAccess() {
        // Entries are only available as a stream decoded from the start.
        return false;
    }

    @Override
    public final String getMediaType() {
        return mediaType;
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so any Throwable passes through without a
        // throws clause.
        throw (T) thrown;
    }
}
