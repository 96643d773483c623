package app.archive;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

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
 * Wraps an open ZipFile archive with its entries as a List and a ProfileAdapter view built from those
 * entries and the preferred list.
 */
public final class ZipReader implements Closeable {

    public final ZipFile zipFile;
    public final List entries;
    public final ProfileAdapter orderedEntries;

    /**
     * preferred must be non-null; the entries list is built once here, so later changes to
     * zipFile.X are not reflected.
     */
    public ZipReader(ZipFile zipFile, List preferred) {
        T2.i.e("preferred", preferred);
        this.zipFile = zipFile;
        Enumeration entries = zipFile.getEntries();
        T2.i.d("getEntries(...)", entries);
        this.entries = a3.k_2.J0(kotlin.sequences.SequencesKt.asSequence(kotlin.collections.CollectionsKt.iterator(entries)));
        this.orderedEntries = new ProfileAdapter(this.entries, preferred);
    }

    /**
     * Returns null when zipEntry is not an entry of this ZipFile, because no stream is ever assigned on that
     * path.
     */
    public final InputStream openStream(ZipArchiveEntry zipEntry) {
        try {
            return this.zipFile.getInputStream(zipEntry);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
