/*
 * Decodes a chunked HTTP/1.1 body read from a buffered source and exposes only the chunk payload
 * bytes as a plain InputStream. Both read methods call advanceChunk first. When the current chunk
 * has no bytes left, advanceChunk reads the next size line and stores it in remaining. A zero size
 * ends the body, sets eof and consumes the trailer lines. The chunkEnded flag records that a
 * chunk's data has been fully read, so that the next advance first consumes the line break after
 * that data.
 */
package app.sqlite;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import app.util.SiteUtils;


import T2.i;

public final class ChunkedInputStream
extends InputStream {
    public final BufferedInputStream source;
    public long remaining;
    public boolean eof;
    public boolean chunkEnded;

    public ChunkedInputStream(BufferedInputStream bufferedInputStream) {
        this.source = bufferedInputStream;
    }

    // Moves on to the next chunk once the current one is used up; false after the last chunk.
    public final boolean advanceChunk() throws IOException {
        // Once the closing zero-size chunk has been seen, every later read returns -1 without
        // touching the source.
        if (this.eof) {
            return false;
        }
        if (this.remaining > 0L) {
            return true;
        }
        // The line break that follows a chunk's data comes back from readLine as one line and is
        // discarded here, so the size line read next is the real one.
        if (this.chunkEnded) {
            if (SiteUtils.readLine(this.source) == null) {
                throw new EOFException("Chunked body ended mid-stream");
            }
        }
        this.chunkEnded = false;
        String string = SiteUtils.readLine(this.source);
        if (string == null) {
            throw new EOFException("Chunked body ended mid-stream");
        }
        // The size is parsed with radix 16, so a line such as "1a;name=value" gives 26. A null or
        // negative result falls through to the IOException below.
        Long size = b3.q_2.s0(16, b3.j_2.q1(b3.j_2.l1(string, ';')).toString());
        if (size != null && size.longValue() >= 0L) {
            long l2 = size.longValue();
            if (l2 == 0L) {
                // Skip the trailer lines up to the empty line.
                String line;
                // The loop stops at the first empty line, or quietly at end of stream, so a body
                // without a trailer terminator still counts as finished.
                do {
                    if ((line = SiteUtils.readLine(this.source)) != null) continue;
                    break;
                } while (!(line.length() == 0));
                this.eof = true;
                return false;
            }
            this.remaining = l2;
            return true;
        }
        throw new IOException("Bad chunk size: " + b3.j_2.o1(40, string));
    }

    @Override
    public final int read() throws IOException {
        if (!this.advanceChunk()) {
            return -1;
        }
        int n = this.source.read();
        if (n < 0) {
            throw new EOFException("Chunked body ended mid-chunk");
        }
        long l = this.remaining;
        this.remaining = l = l - (long)1;
        if (l == 0L) {
            this.chunkEnded = true;
        }
        return n;
    }

    @Override
    public final int read(byte[] byArray, int n, int n2) throws IOException {
        i.e("b", byArray);
        if (n2 == 0) {
            return 0;
        }
        if (!this.advanceChunk()) {
            return -1;
        }
        // A read never crosses a chunk boundary: with n2 = 8192 and remaining = 100, at most 100
        // bytes are requested. The result fits in an int because n2 is an int.
        int n3 = (int)Math.min(n2, this.remaining);
        int n4 = this.source.read(byArray, n, n3);
        if (n4 < 0) {
            throw new EOFException("Chunked body ended mid-chunk");
        }
        long l = this.remaining;
        // When remaining reaches zero, chunkEnded is set so that the next call skips the line
        // break before reading a new size.
        this.remaining = l -= (long)n4;
        if (l == 0L) {
            this.chunkEnded = true;
        }
        return n4;
    }
}
