/*
 * Packs several unrelated roles into one object, picked by the constructor that built it. The bit
 * operations treat inner as the next node of a chain. They recurse into it with the index reduced
 * by 64 and grow the chain lazily through ensureNext, while insertBit and removeBit ripple a bit
 * through every later node. The ExtractorInput methods forward to inner as a DefaultExtractorInput
 * and report positions and length relative to the start offset in value, and the ExtractorOutput
 * methods forward to inner as an ExtractorOutput. readHeaders consumes lines from inner as an okio
 * BufferedSource and shrinks the budget in value as it goes.
 */
package app.media;

import java.io.EOFException;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

/**
 * Behaviour depends on kind. Kind 1 is a chained bitset of 64 bits per node. Kind 2 reads header
 * lines with a length budget in value. Kind 3 wraps a DefaultExtractorInput, with value as the start
 * offset. Calling a method meant for another kind fails the cast of inner.
 */
public final class BitTrackingInput implements ExtractorInput, ExtractorOutput {
    /**
     * Only toString reads kind; every other method assumes the object was built for the role it is
     * used in.
     */
    public final int kind;
    /**
     * For kind 1 this is the node's 64-bit word, and for kind 0 it is the caller's number.
     */
    public long value;
    /**
     * The next chain node or null for kind 1, and the given String for kind 0.
     */
    public Object inner;

    public BitTrackingInput(int kind, long value, Object inner) {
        this.kind = kind;
        this.value = value;
        this.inner = inner;
    }

    @Override
    public void resetPeekPosition() {
        ((DefaultExtractorInput) inner).resetPeekPosition();
    }

    /**
     * With allowEndOfInput false, the wrapped input throws EOFException at the end of the data
     * instead of returning false; skipFully, readFully and peekFully do the same.
     */
    @Override
    public void advancePeekPosition(int length) {
        ((DefaultExtractorInput) inner).advancePeekPosition(length, false);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return ((DefaultExtractorInput) inner).readFully(target, offset, length, allowEndOfInput);
    }

    /**
     * Subtracts the start offset so length counts from it: a wrapped length of 1000 with a start
     * of 200 gives 800.
     */
    @Override
    public long getLength() {
        return ((DefaultExtractorInput) inner).getLength() - value;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return ((DefaultExtractorInput) inner).peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public long getPeekPosition() {
        // Made relative the same way as getPosition: a wrapped position of 250 with a start of 200
        // gives 50.
        return ((DefaultExtractorInput) inner).getPeekPosition() - value;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        ((DefaultExtractorInput) inner).peekFully(target, offset, length, false);
    }

    @Override
    public void endTracks() {
        ((ExtractorOutput) inner).endTracks();
    }

    @Override
    public void skipFully(int length) {
        ((DefaultExtractorInput) inner).skipFully(length, false);
    }

    @Override
    public TrackOutput track(int id, int type) {
        return ((ExtractorOutput) inner).track(id, type);
    }

    @Override
    public long getPosition() {
        return ((DefaultExtractorInput) inner).getPosition() - value;
    }

    // Bits at index 64 and above live in the chained next instance
    public void clearBit(int index) {
        // Without a next node nothing is cleared and no node is added, unlike setBit and getBit.
        if (index >= 64) {
            BitTrackingInput next = (BitTrackingInput) inner;
            if (next != null) {
                next.clearBit(index - 64);
            }
        } else {
            value &= ~(1L << index);
        }
    }

    /**
     * Counts the set bits at positions below index across the chain; a missing node counts as all
     * zeros.
     */
    public int countBitsBefore(int index) {
        BitTrackingInput next = (BitTrackingInput) inner;
        if (next == null) {
            if (index >= 64) {
                return Long.bitCount(value);
            }
            // Subtraction binds tighter than &, so the mask is (1 << index) - 1: value 0b1011 with
            // index 3 gives mask 0b111 and a count of 2.
            return Long.bitCount(value & (1L << index) - 1L);
        }
        if (index < 64) {
            return Long.bitCount(value & (1L << index) - 1L);
        }
        // For index 70 this node contributes all its set bits, and the next node counts those
        // below its position 6.
        int count = next.countBitsBefore(index - 64);
        return Long.bitCount(value) + count;
    }

    /**
     * Appends an empty kind 1 node only when none exists; getBit, setBit, insertBit and removeBit
     * call it before reaching higher indexes.
     */
    public void ensureNext() {
        if ((BitTrackingInput) inner == null) {
            inner = new BitTrackingInput();
        }
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        return ((DefaultExtractorInput) inner).read(target, offset, length);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) {
        ((DefaultExtractorInput) inner).readFully(target, offset, length, false);
    }

    public boolean getBit(int index) {
        if (index >= 64) {
            // Reading past the chain grows it: index 130 on a lone node adds two nodes, then reads
            // bit 2 of the third.
            ensureNext();
            return ((BitTrackingInput) inner).getBit(index - 64);
        }
        return (value & 1L << index) != 0L;
    }

    // Shifts the bits from index upwards by one, carrying the top bit into the next instance
    public void insertBit(int index, boolean set) {
        if (index >= 64) {
            ensureNext();
            ((BitTrackingInput) inner).insertBit(index - 64, set);
        } else {
            long bits = value;
            boolean carry;
            // Bit 63 is saved first because the shift below pushes it out of the word.
            if ((0x8000000000000000L & bits) != 0L) {
                carry = true;
            } else {
                carry = false;
            }
            long lowMask = (1L << index) - 1L;
            // Bits below index stay put and bits at index and above move up one, leaving a gap at
            // index: 0b1011 with index 1 becomes 0b10101, and inserting a set bit then gives
            // 0b10111.
            value = (bits & ~lowMask) << 1 | bits & lowMask;
            if (set) {
                setBit(index);
            } else {
                clearBit(index);
            }
            // An existing next node always takes an insert at its bit 0, even with no carry,
            // because all of its bits must move up too; a carry alone creates that node.
            if (carry || (BitTrackingInput) inner != null) {
                ensureNext();
                ((BitTrackingInput) inner).insertBit(0, carry);
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                // Higher words come first, joined by "xx"; Long.toBinaryString drops leading
                // zeros, so words are not padded to 64 digits.
                return (BitTrackingInput) inner == null ? Long.toBinaryString(value) : ((BitTrackingInput) inner).toString() + "xx" + Long.toBinaryString(value);
            default:
                return super.toString();
        }
    }

    // Reads "name:value" lines until an empty line, splitting each at the first colon after index 0
    public okhttp3.Headers readHeaders() throws java.io.IOException {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        while (true) {
            // As okio's readUtf8LineStrict does, this throws when no line end is found within the
            // remaining budget; the line break is not part of line.
            String line = ((okio.BufferedSource) inner).readUtf8LineStrict(value);
            // The budget is a field, so it keeps shrinking over every header block this object
            // reads; only each line's characters are subtracted, not its line break.
            value -= (long) line.length();
            // An empty line ends the block, which also guarantees charAt(0) below has a character
            // to read.
            if (line.length() == 0) {
                return builder.build();
            }
            int index = t2.j_2.N0(line, ':', 1, 4);
            if (index != -1) {
                String name = line.substring(0, index);
                l2.h_2.d("this as java.lang.String\u2026ing(startIndex, endIndex)", name);
                index++;
                String headerValue = line.substring(index);
                l2.h_2.d("this as java.lang.String).substring(startIndex)", headerValue);
                builder.addLenient$okhttp(name, headerValue);
                continue;
            }
            // With no split point but a leading colon, the name is empty and the value is the rest
            // of the line.
            if (line.charAt(0) == ':') {
                String headerValue = line.substring(1);
                l2.h_2.d("this as java.lang.String).substring(startIndex)", headerValue);
                builder.addLenient$okhttp("", headerValue);
                continue;
            }
            // Any other line is kept whole as a value under an empty name.
            builder.addLenient$okhttp("", line);
        }
    }

    // Removes the bit at index, shifting higher bits down and pulling bit 0 of the next instance into bit 63
    public boolean removeBit(int index) {
        if (index >= 64) {
            ensureNext();
            return ((BitTrackingInput) inner).removeBit(index - 64);
        }
        long mask = 1L << index;
        long bits = value;
        boolean wasSet = (bits & mask) != 0L;
        long cleared = bits & ~mask;
        value = cleared;
        long lowMask = mask - 1L;
        // Bits below index stay, and rotating the upper part right by one moves each of its bits
        // down a place; its bit 0 is always clear, so bit 63 ends up 0. Example: 0b10110 with
        // index 2 gives 0b1010.
        value = cleared & lowMask | Long.rotateRight(~lowMask & cleared, 1);
        BitTrackingInput next = (BitTrackingInput) inner;
        // A next node lends its bit 0 as this word's new bit 63 and then removes it, which shifts
        // that node and recurses down the chain; nodes are never dropped, even when empty.
        if (next != null) {
            if (next.getBit(0)) {
                setBit(63);
            }
            ((BitTrackingInput) inner).removeBit(0);
        }
        return wasSet;
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        androidx.media3.extractor.StartOffsetExtractorOutput$1 forwardingSeekMap = new androidx.media3.extractor.StartOffsetExtractorOutput$1(this, seekMap, seekMap);
        ((ExtractorOutput) inner).seekMap(forwardingSeekMap);
    }

    public void clearAll() {
        value = 0L;
        BitTrackingInput next = (BitTrackingInput) inner;
        if (next != null) {
            next.clearAll();
        }
    }

    public void setBit(int index) {
        if (index >= 64) {
            ensureNext();
            ((BitTrackingInput) inner).setBit(index - 64);
        } else {
            value |= 1L << index;
        }
    }

    public BitTrackingInput(long value, String text) {
        this.kind = 0;
        this.inner = text;
        this.value = value;
    }

    public BitTrackingInput(okio.BufferedSource source) {
        this.kind = 2;
        l2.h_2.e("source", source);
        this.inner = source;
        // The header budget starts at 262144 and is shared by all lines read through readHeaders.
        this.value = 262144L;
    }

    public BitTrackingInput(DefaultExtractorInput input, long startOffset) {
        this.kind = 3;
        this.inner = input;
        l3.d_2.p(input.getPosition() >= startOffset);
        this.value = startOffset;
    }

    /**
     * An empty chain node with all bits clear and no next node, used both as a chain's head and by
     * ensureNext.
     */
    public BitTrackingInput() {
        this.kind = 1;
        this.value = 0L;
    }
}
