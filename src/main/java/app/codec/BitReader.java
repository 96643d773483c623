package app.codec;

/**
 * Reads bits most significant first from data, between bit position start (inclusive) and end
 * (exclusive). Bits past end read as 0, so a truncated header yields zeros instead of failing.
 */
public final class BitReader {
    public final byte[] data;
    public final int end;
    public int position;

    public BitReader(byte[] data, int start, int end) {
        this.data = data;
        this.position = start;
        this.end = end;
    }

    public void skip(int bits) {
        this.position += bits;
    }

    public int readBit() {
        int pos = this.position++;
        if (pos >= this.end || (pos >> 3) >= this.data.length) {
            return 0;
        }
        return (this.data[pos >> 3] >> (7 - (pos & 7))) & 1;
    }

    /** Up to 32 bits as an unsigned value, e.g. readBits(4) over 1111 gives 15. */
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }
}
