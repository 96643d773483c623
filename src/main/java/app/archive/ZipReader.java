package app.archive;

import e4.T_2;
import e4.V_2;
import e4.Y_2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

/**
 * Wraps an open T_2 archive with its entries as a List and a ProfileAdapter view built from those
 * entries and the preferred list.
 */
public final class ZipReader implements Closeable {

    public final T_2 zipFile;
    public final List entries;
    public final ProfileAdapter orderedEntries;

    /**
     * preferred must be non-null; the entries list is built once here, so later changes to
     * zipFile.X are not reflected.
     */
    public ZipReader(T_2 zipFile, List preferred) {
        T2.i.e("preferred", preferred);
        this.zipFile = zipFile;
        Enumeration entries = Collections.enumeration(zipFile.X);
        T2.i.d("getEntries(...)", entries);
        this.entries = a3.k_2.J0(a3.k_2.E0(new F2.i(4, new F2.m_2(entries))));
        this.orderedEntries = new ProfileAdapter(this.entries, preferred);
    }

    /**
     * Returns null when zipEntry is not an e4.P_2, because no stream is ever assigned on that
     * path.
     */
    public final InputStream openStream(e4.G_2 zipEntry) {
        try {
            T_2 archive = this.zipFile;
            boolean isZipEntry = zipEntry instanceof e4.P_2;
            InputStream stream = null;
            if (isZipEntry) {
                int utilMarker = Y_2.b;
                // Encrypted entries and unknown compression methods are rejected.
                if (zipEntry.C1.Z) {
                    e4.v_2 feature = e4.v_2.Y;
                    throw new e4.w_2(feature, zipEntry);
                }
                int method = zipEntry.X;
                if (method != 0) {
                    Map knownMethods = V_2.Y;
                    // Stored (0) and methods 1, 6, 8, 9 and 12 pass; any other method throws,
                    // naming its V_2 value when the map knows it.
                    if (method != 1 && method != 6 && method != 8 && method != 9 && method != 12) {
                        Integer methodKey = method;
                        V_2 zipMethod = (V_2) V_2.Y.get(methodKey);
                        if (zipMethod == null) {
                            e4.v_2 feature = e4.v_2.Z;
                            throw new e4.w_2(feature, zipEntry);
                        }
                        throw new e4.w_2(zipMethod, zipEntry);
                    }
                }
                long dataOffset = zipEntry.E1;
                // A data offset of -1 is read again after archive.d; if it is still -1, no bounded
                // stream is created.
                if (dataOffset == -1L) {
                    archive.d(zipEntry);
                    dataOffset = zipEntry.E1;
                }
                if (dataOffset != -1L) {
                    long compressedSize = zipEntry.getCompressedSize();
                    // Rejects negative values and sums that wrap, e.g. offset Long.MAX_VALUE - 10
                    // with size 20 would overflow to a negative end.
                    if (dataOffset < 0L || compressedSize < 0L || dataOffset + compressedSize < dataOffset) {
                        throw new IllegalArgumentException("Corrupted archive, stream boundaries are out of range");
                    }
                    SeekableByteChannel channel = archive.w1;
                    // FileChannel sources get variant 0 and other seekable channels get variant 1.
                    if (channel instanceof FileChannel) {
                        stream = new e4.N_2(dataOffset, compressedSize, (FileChannel) channel, 0);
                    } else {
                        stream = new e4.N_2(dataOffset, compressedSize, archive.w1, 1);
                    }
                }
                BufferedInputStream buffered = new BufferedInputStream(stream);
                Integer methodKey = zipEntry.X;
                Map methods = V_2.Y;
                int ordinal = ((V_2) methods.get(methodKey)).ordinal();
                switch (ordinal) {
                    case 0:
                        stream = new e4.S_2(buffered);
                        break;
                    case 1:
                        stream = new e4.u_2(buffered);
                        break;
                    case 6:
                        // An IllegalArgumentException from the implode decoder is turned into an
                        // IOException, so callers see one failure type.
                        try {
                            e4.i flags = zipEntry.C1;
                            stream = new e4.e(flags.x1, flags.y1, buffered);
                        } catch (IllegalArgumentException e) {
                            throw new IOException("bad IMPLODE data", e);
                        }
                        break;
                    case 11:
                        stream = new g4.a_2(buffered, false);
                        break;
                    case 8:
                        // A nowrap Inflater reads raw deflate data and needs input past the
                        // compressed bytes, so T_2.M1 is appended after the entry.
                        Inflater inflater = new Inflater(true);
                        stream = new e4.M_2(archive, new SequenceInputStream(buffered, new ByteArrayInputStream(T_2.M1)), inflater, inflater);
                        break;
                    case 9:
                        stream = new h4.a_2(buffered);
                        break;
                    default:
                        throw new e4.w_2((V_2) methods.get(zipEntry.X), zipEntry);
                }
            }
            return stream;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() {
        zipFile.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
