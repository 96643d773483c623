/*
 * Encodes a BER bit string either as one primitive element (tag 3) or, once explicit segments
 * exist or contents exceed the segment size, as a constructed indefinite-length element (tag 35)
 * holding primitive segments and closed by two zero bytes. The first content byte is the pad-bit
 * count, so each full segment carries one zero pad byte plus segmentSize - 1 data bytes.
 * encodedLength follows the same split as encode, so both must change together.
 */
package encoding;

import app.core.InsetsHelper;
import java.io.IOException;

public final class SegmentedOctetString extends BitString {

    /**
     * When set, these segments are encoded exactly as given instead of being cut from contents.
     */
    public final BitString[] segments;
    /**
     * Counts the pad byte, so a full segment holds 999 data bytes.
     */
    public final int segmentSize;

    public SegmentedOctetString(byte[] string, int tag) {
        super(string, tag);
        this.segments = null;
        this.segmentSize = 1000;
    }

    /**
     * Joins the segments' data behind the last segment's pad byte. For example, [0,a,b] and [3,c]
     * give [3,a,b,c].
     */
    public static byte[] concatSegments(BitString[] source) {
        int total = source.length;
        // An empty list yields one zero byte, meaning no padding and no data.
        if (total == 0) {
            return new byte[1]; // single zero byte
        }
        if (total == 1) {
            // A single segment's array is returned as is, not copied.
            return source[0].contents;
        }
        // number of bytes required
        int bytes = 0;
        int last = total - 1;
        for (int i = 0; i < last; i++) {
            byte[] value = source[i].contents;
            if (value[0] != 0) {
                throw new IllegalArgumentException("only the last nested bitstring can have padding");
            }
            bytes += value.length - 1;
        }
        // one leading byte, taken from the last segment's pad count
        byte[] output = new byte[bytes + source[last].contents.length];
        output[0] = source[last].contents[0];
        int end = 1;
        for (int i = 0; i < total; i++) {
            byte[] array = source[i].contents;
            // all but first byte is data
            int length = array.length - 1;
            System.arraycopy(array, 1, output, end, length);
            end += length;
        }
        return output;
    }

    @Override
    public final boolean isSegmented() {
        // Contents of exactly 1000 bytes still fit one primitive element.
        return segments != null || contents.length > segmentSize;
    }

    @Override
    public final int encodedLength(boolean forTagged) {
        if (!isSegmented()) {
            return InsetsHelper.lengthOf(contents.length, forTagged);
        }
        // optional identifier, indefinite length byte and two end-of-contents bytes
        int length = forTagged ? 4 : 3;
        if (segments != null) {
            // sum up the lengths of the individual segments
            for (int i = 0; i != segments.length; i++) {
                length += segments[i].encodedLength(true);
            }
        } else if (contents.length >= 2) {
            // The number of full segments is computed from len - 2 because the final segment must
            // keep at least one data byte. For example, 2000 bytes give two full segments of 1000
            // and a final segment of 2 bytes (pad byte plus one data byte), matching the loop in
            // encode.
            int portionLen = segmentSize - 1;
            int last = contents.length - 2;
            int count = last / portionLen;
            length += (count * InsetsHelper.lengthOf(segmentSize, true));
            length += InsetsHelper.lengthOf(contents.length - (count * portionLen), true);
        }
        return length;
    }

    @Override
    public final void encode(InsetsHelper out, boolean forTagged) throws IOException {
        if (!isSegmented()) {
            final int length = contents.length;
            out.writeTag(3, forTagged);
            out.writeLength(length);
            out.write(contents, 0, length);
        } else {
            out.writeTag(35, forTagged);
            // Writes the indefinite-length marker.
            out.writeByte(128);
            if (segments != null) {
                out.writeElements(segments);
            } else {
                if (contents.length < 2) {
                    // only the pad byte: no segments to write
                } else {
                    byte firstByte = contents[0];
                    int limit = contents.length;
                    int last = limit - 1;
                    int portionLen = segmentSize - 1;
                    // The read offset limit - last starts at 1, which skips the pad byte. Full
                    // segments write a pad of 0, so padding appears only in the final segment, as
                    // concatSegments requires.
                    while (last > portionLen) {
                        out.writeTag(3, true);
                        out.writeLength(segmentSize);
                        out.writeByte(0);
                        out.write(contents, limit - last, portionLen);
                        last -= portionLen;
                    }
                    out.writeTag(3, true);
                    // The final segment holds the remaining last data bytes plus the original pad
                    // byte.
                    out.writeLength(last + 1);
                    out.writeByte(firstByte);
                    out.write(contents, limit - last, last);
                }
            }
            // End-of-contents octets that close the indefinite-length element.
            out.writeByte(0);
            out.writeByte(0);
        }
    }

    public SegmentedOctetString(BitString[] segments) {
        // Contents are flattened for the superclass while the original segments are kept for
        // encoding.
        super(concatSegments(segments));
        this.segments = segments;
        this.segmentSize = 1000;
    }
}
