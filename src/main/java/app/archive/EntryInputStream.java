/*
 * Gives an InputStream over one archive entry from one of three sources chosen by the constructor.
 * The tar kind reads through the owning TarFileSystem's shared reader and counts bytes upward, so
 * at end of entry the count can be compared with the header's size. The two channel kinds count a
 * remaining length down and report end when it reaches zero, capping each read so bytes past the
 * entry are never returned. Close only closes the channel of the ZIP kind; the other kinds leave
 * their source open for its owner.
 */
package app.archive;

import app.fs2.XFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import com.dormeno.core.FsException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

/**
 * Reads a single archive entry: the current entry of a tar stream (kind 0), a stored ZIP entry over its
 * own channel, which is closed with this stream (kind 1), or a bounded range of a positioned channel (kind 2).
 */
public final class EntryInputStream extends InputStream {
    public final int kind;
    public final SeekableByteChannel source;
    public final TarFileSystem tarSource;
    public final XFile tarEntry;
    /** Bytes still to read for the channel kinds; bytes read so far for the tar kind. */
    public long remaining;
    public final ByteBuffer buffer;
    public final byte[] single;

    public EntryInputStream(SeekableByteChannel source, long length) {
        this.kind = 2;
        this.source = source;
        this.tarSource = null;
        this.tarEntry = null;
        this.single = null;
        this.remaining = length;
        // A positive length under 8192 gets a buffer of exactly that size, e.g. 100 gives 100
        // bytes; 0 or 10000 gives 8192.
        this.buffer = length < 8192 && length > 0 ? ByteBuffer.allocate((int) length) : ByteBuffer.allocate(8192);
    }

    public EntryInputStream(TarFileSystem source, XFile entry) {
        this.kind = 0;
        this.source = null;
        this.tarSource = source;
        this.tarEntry = entry;
        this.single = null;
        this.remaining = 0;
        this.buffer = null;
    }

    public EntryInputStream(ZipArchiveEntry entry, SeekableByteChannel channel) {
        this.kind = 1;
        this.source = channel;
        this.tarSource = null;
        this.tarEntry = null;
        this.buffer = null;
        // The bound is the compressed size, so this kind returns the entry's bytes as stored, not
        // decompressed.
        this.remaining = entry.getCompressedSize();
        this.single = new byte[1];
    }

    public void verifyComplete() {
        // Runs when the tar reader reports end of entry. Any difference between the bytes counted
        // and the header size, for example from an archive that stops mid-entry, is reported as
        // truncation.
        if (remaining != tarEntry.size) {
            throw new FsException("Truncated tar entry: " + tarEntry.getName(), null, 2, null);
        }
    }

    @Override public void close() throws IOException {
        if (kind == 1) source.close();
    }

    @Override public int read() throws IOException {
        if (kind == 0) {
            int value = tarSource.reader.read();
            if (value >= 0) remaining++;
            else verifyComplete();
            return value;
        }
        if (kind == 1) {
            return read(single, 0, 1) < 0 ? -1 : (single[0] & 0xFF);
        }
        if (remaining <= 0) return -1;
        remaining--;
        ((Buffer) buffer).rewind().limit(1);
        int value = source.read(buffer);
        ((Buffer) buffer).flip();
        if (value >= 0) value = buffer.get() & 0xFF;
        return value;
    }

    @Override public int read(byte[] target, int offset, int length) throws IOException {
        if (kind == 0) {
            int count = tarSource.reader.read(target, offset, length);
            if (count > 0) remaining += count;
            else if (count < 0) verifyComplete();
            return count;
        }
        if (kind == 1) {
            if (length == 0) return 0;
            if (remaining <= 0) return -1;
            int wanted = (int) Math.min(length, remaining);
            // The caller's array is wrapped directly, with no copy. A channel read of 0 or -1
            // bytes is reported as end of stream.
            int count = source.read(ByteBuffer.wrap(target, offset, wanted));
            if (count > 0) remaining -= count;
            return count > 0 ? count : -1;
        }
        if (length == 0) return 0;
        if (remaining <= 0) return -1;
        // Clamping to remaining keeps the read inside the entry, e.g. a 4096-byte request with 100
        // left reads 100.
        if (length > remaining) length = (int) remaining;
        ByteBuffer chunk = buffer;
        int count;
        // Requests that fit the reused buffer go through it; larger ones allocate a one-off buffer
        // of exactly that length.
        if (length <= chunk.capacity()) {
            ((Buffer) chunk).rewind().limit(length);
            count = source.read(chunk);
            ((Buffer) chunk).flip();
        } else {
            chunk = ByteBuffer.allocate(length);
            count = source.read(chunk);
            ((Buffer) chunk).flip();
        }
        // A -1 from the channel is returned unchanged and leaves remaining as it was.
        if (count >= 0) {
            chunk.get(target, offset, count);
            remaining -= count;
        }
        return count;
    }

    @Override public long skip(long count) throws IOException {
        if (kind == 0) {
            long skipped = tarSource.reader.skip(count);
            // Skipped bytes count toward the total so verifyComplete still matches the header
            // size.
            remaining += skipped;
            return skipped;
        }
        // The channel kinds use InputStream's default, which reads and discards through read, so
        // remaining still counts down.
        return super.skip(count);
    }
}
