/*
 * An InputStream with two modes chosen by constructor. In mode 0 it reads one multipart body out
 * of a MultipartReader's shared buffer and stops at the delimiter. In mode 1 it joins the contents
 * of consecutive ASN.1 octet strings pulled from an ASN1StreamParser into one stream. Fields are
 * shared by both modes with different meanings, and kind selects which meaning applies. In both
 * modes pending starts the end-of-stream logic: after a finished part it blocks further multipart
 * reads, and before the first segment it is still true in parser mode.
 */
package app.net;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetStringParser;
import org.bouncycastle.asn1.ASN1StreamParser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class PartInputStream extends InputStream {
    public final int kind;
    /**
     * Mode 0: the owning MultipartReader. Mode 1: the octet stream of the current segment, or null
     * before the first segment and after the last.
     */
    public Object currentStream;
    /**
     * Mode 0: a one-byte scratch array for read(). Mode 1: the ASN1StreamParser.
     */
    public final Object source;
    public boolean pending;

    public PartInputStream(ASN1StreamParser source) {
        this.kind = 1;
        this.pending = true;
        this.source = source;
    }

    public PartInputStream(MultipartReader reader) {
        this.kind = 0;
        this.currentStream = reader;
        this.source = new byte[1];
    }

    /**
     * Reads the next tag byte; end of input gives null. Any parsed object that is not an
     * octet-string parser raises IOException.
     */
    public ASN1OctetStringParser nextPart() throws IOException {
        ASN1StreamParser parser = (ASN1StreamParser) this.source;
        int tag = parser._in.read();
        ASN1Encodable entry;
        if (tag < 0) {
            entry = null;
        } else {
            entry = parser.implParseObject(tag);
        }
        if (entry == null) {
            return null;
        }
        if (entry instanceof ASN1OctetStringParser) {
            return (ASN1OctetStringParser) entry;
        }
        throw new IOException("unknown object encountered: " + entry.getClass());
    }

    @Override
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                byte[] bArr = (byte[]) this.source;
                // A single-byte read goes through the block read; it can return 0 bytes, and only
                // that case maps to -1.
                if (read(bArr, 0, 1) > 0) {
                    return bArr[0] & 255;
                }
                return -1;
            default:
                InputStream inputStream = (InputStream) this.currentStream;
                if (inputStream == null) {
                    // With no current stream and pending cleared, every segment has been consumed.
                    if (!this.pending) {
                        return -1;
                    }
                    ASN1OctetStringParser nextPart = nextPart();
                    if (nextPart == null) {
                        return -1;
                    }
                    this.pending = false;
                    this.currentStream = nextPart.getOctetStream();
                }
                // Switches to the next segment each time the current one is exhausted, so empty
                // segments are skipped.
                while (true) {
                    int read = ((InputStream) this.currentStream).read();
                    if (read >= 0) {
                        return read;
                    }
                    ASN1OctetStringParser nextPart2 = nextPart();
                    if (nextPart2 == null) {
                        this.currentStream = null;
                        return -1;
                    }
                    this.currentStream = nextPart2.getOctetStream();
                }
        }
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int read;
        switch (this.kind) {
            case 0:
                l2.h_2.e("b", b);
                if (this.pending) {
                    return -1;
                }
                MultipartReader multipartReader = (MultipartReader) this.currentStream;
                // Reading a body needs a whole delimiter plus two bytes buffered; if the input
                // ends before that, the part was cut short.
                if (!multipartReader.ensureBuffered(multipartReader.boundary.length + 2)) {
                    throw new EOFException("Multipart body ended before its boundary");
                }
                int i = multipartReader.pos;
                int i2 = multipartReader.limit;
                byte[] bArr = multipartReader.boundary;
                // Scans only start positions where isBoundaryAt can see the delimiter and its two
                // trailing bytes.
                for (int i3 = i; i3 <= (i2 - bArr.length) - 2; i3++) {
                    byte[] bArr2 = multipartReader.buffer;
                    if (bArr2[i3] == bArr[0] && multipartReader.isBoundaryAt(i3)) {
                        if (i3 == multipartReader.pos) {
                            // The part ends right here: skip the boundary and report end of stream.
                            multipartReader.pos = bArr.length + i3;
                            this.pending = true;
                            return -1;
                        }
                        // Bytes before the delimiter are returned, capped at len; the delimiter
                        // itself is left for the next call.
                        read = Math.min(len, i3 - multipartReader.pos);
                        System.arraycopy(bArr2, multipartReader.pos, b, off, read);
                        multipartReader.pos += read;
                        return read;
                    }
                }
                // No boundary buffered yet: hand out everything that cannot be the start of one.
                read = Math.min(len, (multipartReader.limit - multipartReader.pos) - (bArr.length + 1));
                System.arraycopy(multipartReader.buffer, multipartReader.pos, b, off, read);
                multipartReader.pos += read;
                return read;
            default:
                InputStream inputStream = (InputStream) this.currentStream;
                if (inputStream == null) {
                    if (!this.pending) {
                        return -1;
                    }
                    ASN1OctetStringParser nextPart = nextPart();
                    if (nextPart == null) {
                        return -1;
                    }
                    this.pending = false;
                    this.currentStream = nextPart.getOctetStream();
                }
                // Fills up to len bytes across segment boundaries, not just from one segment.
                int i4 = 0;
                while (true) {
                    int read2 = ((InputStream) this.currentStream).read(b, off + i4, len - i4);
                    if (read2 < 0) {
                        ASN1OctetStringParser nextPart2 = nextPart();
                        if (nextPart2 != null) {
                            this.currentStream = nextPart2.getOctetStream();
                        } else {
                            this.currentStream = null;
                            // Returns -1 only when the segments ran out before any byte was
                            // copied; otherwise it returns the partial count.
                            if (i4 < 1) {
                                return -1;
                            }
                            return i4;
                        }
                    } else {
                        i4 += read2;
                        if (i4 == len) {
                            return i4;
                        }
                    }
                }
        }
    }
}
