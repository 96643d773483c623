/*
 * Splits a multipart body read from an InputStream into parts, and hands each part's name, file
 * name and body stream to a callback. readParts drives the scan. It finds the first delimiter and
 * reads each part's header lines byte by byte. It then passes a PartInputStream that takes body
 * bytes straight out of this reader's buffer. Both classes move the same pos and limit cursors, so
 * only one part can be read at a time, and the reader skips whatever the callback leaves unread
 * before it parses the next headers.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

public final class MultipartReader {
    /**
     * Full delimiter as ISO-8859-1 bytes: CRLF, two dashes, then the boundary string. The leading
     * CRLF is part of the match, so the line break before a delimiter never ends up in a part
     * body.
     */
    public final byte[] boundary;
    /**
     * Fixed 64 KiB window; unread bytes lie in [pos, limit), and refills first shift them to index
     * 0.
     */
    public final byte[] buffer;
    /**
     * Set once input.read returns a negative count; after that ensureBuffered stops reading and
     * only reports what is left in the buffer.
     */
    public boolean eof;
    public int limit;
    public final InputStream input;
    public int pos;

    public MultipartReader(InputStream inputStream, String str) {
        l2.h_2.e("src", inputStream);
        this.input = inputStream;
        byte[] bytes = "\r\n--".concat(str).getBytes(kotlin.text.Charsets.ISO_8859_1);
        l2.h_2.d("getBytes(...)", bytes);
        this.boundary = bytes;
        this.buffer = new byte[65536];
    }

    /**
     * Returns the value of parameter str2 in header line str, or null when it is absent. The key
     * match ignores case and counts only at the start or after ';' or whitespace. For example, in
     * `form-data; name="f"; filename="a.txt"`, searching name skips the name inside filename
     * because an 'e' precedes it.
     */
    public static String parseParameter(String str, String str2) {
        int intValue;
        String key = str2 + "=";
        int index = -1;
        for (int i = 0; i + key.length() <= str.length(); i++) {
            if (str.regionMatches(true, i, key, 0, key.length())
                    && (i == 0 || str.charAt(i - 1) == ';' || Character.isWhitespace(str.charAt(i - 1)))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        // Skips past the key and its '=' (key length plus one from the match index).
        String substring = str.substring(str2.length() + index + 1);
        l2.h_2.d("substring(...)", substring);
        String obj = t2.j_2.o1(substring).toString();
        // Quoted value: it runs from after the opening quote to the next quote. When the search
        // gives a negative index it runs to the end of the text.
        if (t2.r_2.D0(obj, "\"", false)) {
            String substring2 = obj.substring(1);
            l2.h_2.d("substring(...)", substring2);
            Integer valueOf = Integer.valueOf(t2.j_2.N0(substring2, '\"', 0, 6));
            if (valueOf.intValue() < 0) {
                valueOf = null;
            }
            if (valueOf != null) {
                intValue = valueOf.intValue();
            } else {
                intValue = substring2.length();
            }
            String substring3 = substring2.substring(0, intValue);
            l2.h_2.d("substring(...)", substring3);
            return substring3;
        }
        return t2.j_2.o1(t2.j_2.k1(obj, ';')).toString();
    }

    /**
     * Returns true once at least i unread bytes are buffered, and false when the stream ends
     * first. It also returns true as soon as the buffer is full, even with fewer bytes, so callers
     * must never ask for more than 65536.
     */
    public final boolean ensureBuffered(int i) {
        try {
            while (this.limit - this.pos < i) {
                if (this.eof) {
                    return false;
                }
                byte[] bArr = this.buffer;
                int i2 = this.pos;
                // Compacts before each read so the free space after limit is as large as possible.
                if (i2 != 0) {
                    System.arraycopy(bArr, i2, bArr, 0, this.limit - i2);
                    this.limit -= this.pos;
                    this.pos = 0;
                }
                int length = bArr.length - this.limit;
                if (length <= 0) {
                    return true;
                }
                // A read of zero bytes just loops and reads again.
                int read = this.input.read(bArr, this.limit, length);
                if (read < 0) {
                    this.eof = true;
                    return this.limit - this.pos >= i;
                }
                this.limit += read;
            }
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs callback hop once per part with (name, fileName, body stream). It returns quietly when
     * the input ends, when a header line grows past 8192 bytes, or when the closing "--" is seen.
     * Both name and fileName are reset to null for every part.
     */
    public final void readParts(kotlin.jvm.functions.Function3 hop) {
        try {
            byte[] bArr = this.boundary;
            // The first boundary has no leading CRLF.
            byte[] firstBoundary = X1.g_2.g0(bArr, 2, bArr.length);
            boolean found = ensureBuffered(firstBoundary.length);
            if (found) {
                // The body may open directly with the delimiter, or with preamble text that
                // seekBoundary skips.
                if (matchesAt(firstBoundary, this.pos)) {
                    this.pos = firstBoundary.length + this.pos;
                } else {
                    found = seekBoundary();
                }
            }
            if (!found) {
                return;
            }
            parts:
            while (ensureBuffered(2)) {
                int i = this.pos;
                byte[] bArr2 = this.buffer;
                // "--" after a boundary closes the body.
                if (bArr2[i] == 45) {
                    // Only i moves here, so a single dash is still consumed by the line skip
                    // below.
                    i++;
                    if (bArr2[i] == 45) {
                        return;
                    }
                }
                // Skip the rest of the boundary line.
                while (ensureBuffered(1)) {
                    int i2 = this.pos;
                    int i3 = bArr2[i2] & 255;
                    this.pos = i2 + 1;
                    if (i3 == 10) {
                        break;
                    }
                }
                String name = null;
                String fileName = null;
                while (true) {
                    // A fresh buffer for each header line. Bytes are collected until '\n' and then
                    // decoded as UTF-8.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(128);
                    while (true) {
                        String line;
                        if (ensureBuffered(1)) {
                            int i4 = this.pos;
                            int i5 = bArr2[i4] & 255;
                            this.pos = i4 + 1;
                            if (i5 == 10) {
                                line = byteArrayOutputStream.toString("UTF-8");
                                l2.h_2.b(line);
                                if (t2.r_2.w0(line, "\r", false)) {
                                    line = t2.j_2.I0(1, line);
                                }
                            } else {
                                // Header lines are capped: once 8192 bytes are collected, the next
                                // non-newline byte ends the whole scan.
                                if (byteArrayOutputStream.size() <= 8192) {
                                    byteArrayOutputStream.write(i5);
                                    continue;
                                }
                                line = null;
                            }
                        } else {
                            line = null;
                        }
                        if (line == null) {
                            return;
                        }
                        if (line.length() != 0) {
                            // Only a line matching content-disposition sets name and fileName; all
                            // other non-empty header lines are ignored.
                            if (t2.r_2.D0(line, "content-disposition", true)) {
                                name = parseParameter(line, "name");
                                fileName = parseParameter(line, "filename");
                            }
                            break;
                        }
                        // Blank line: the headers are done, hand the part body to the callback.
                        PartInputStream partInputStream = new PartInputStream(this);
                        hop.invoke(name, fileName, partInputStream);
                        // pending is already true when the callback read up to the delimiter; in
                        // that case pos already sits past it, so the next part can start at once.
                        if (partInputStream.pending) {
                            continue parts;
                        }
                        // Marks the stream finished so late reads return -1, then skips the unread
                        // rest of the body up to the next delimiter.
                        partInputStream.pending = true;
                        if (!seekBoundary()) {
                            throw new EOFException("Multipart body ended before its boundary");
                        }
                        continue parts;
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True only when the full delimiter starts at i and is followed by "--" (last part) or CRLF
     * (another part). Both trailing bytes must already be buffered.
     */
    public final boolean isBoundaryAt(int i) {
        if (!matchesAt(this.boundary, i)) {
            return false;
        }
        int length = this.boundary.length + i;
        if (length + 2 > this.limit) {
            return false;
        }
        byte[] bArr = this.buffer;
        byte b = bArr[length];
        byte b2 = bArr[length + 1];
        return (b == 45 && b2 == 45) || (b == 13 && b2 == 10);
    }

    /**
     * Compares only buffered bytes; it returns false rather than reading more when the pattern
     * would pass limit.
     */
    public final boolean matchesAt(byte[] bArr, int i) {
        if (bArr.length + i > this.limit) {
            return false;
        }
        int length = bArr.length;
        for (int i2 = 0; i2 < length; i2++) {
            if (this.buffer[i + i2] != bArr[i2]) {
                return false;
            }
        }
        return true;
    }

    /**
     * On success, leaves pos just after the delimiter, before its "--" or CRLF. On failure, it has
     * discarded all buffered bytes.
     */
    public final boolean seekBoundary() {
        try {
            while (true) {
                byte[] bArr2 = this.boundary;
                if (!ensureBuffered(bArr2.length + 2)) {
                    this.pos = this.limit;
                    return false;
                }
                int i = this.pos;
                // Last start index whose delimiter and two trailing bytes fit in the buffer.
                int length = (this.limit - bArr2.length) - 2;
                byte[] bArr;
                while (true) {
                    bArr = this.buffer;
                    if (i > length) {
                        break;
                    }
                    if (bArr[i] == bArr2[0] && isBoundaryAt(i)) {
                        this.pos = i + bArr2.length;
                        return true;
                    }
                    i++;
                }
                // Keep only the tail that may still hold the start of a boundary.
                int max = Math.max(this.pos, this.limit - (bArr2.length + 1));
                // max is the first start index not yet checked. For a 6-byte delimiter with limit
                // 100, index 92 was the last one tested, so bytes 93 to 99 are kept.
                this.pos = max;
                if (max != 0) {
                    System.arraycopy(bArr, max, bArr, 0, this.limit - max);
                    this.limit -= this.pos;
                    this.pos = 0;
                }
                int i2 = this.limit;
                // After compaction only this unchecked tail remains, so a full buffer here leaves
                // no room to read.
                if (i2 - this.pos >= bArr.length) {
                    return false;
                }
                int read = this.input.read(bArr, i2, bArr.length - i2);
                if (read < 0) {
                    this.eof = true;
                    this.pos = this.limit;
                    return false;
                }
                this.limit += read;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
