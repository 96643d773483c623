/*
 * Adapts an offset-addressed reader to a forward-only InputStream that reads at a position owned
 * by the caller.
 */
package app.fs2;

import java.io.InputStream;

/* Sequential InputStream over a RandomAccessReader; position is shared and advanced on each read. */
public final class RandomAccessInputStream extends InputStream {

    public final RandomAccessReader source;
    public final kotlin.jvm.internal.Ref.LongRef position;

    public RandomAccessInputStream(RandomAccessReader source, kotlin.jvm.internal.Ref.LongRef position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public int read() {
        byte[] b = new byte[1];
        // Masking with 0xFF maps the signed byte to 0..255, so a byte 0xFF yields 255 instead of
        // -1, which is the end marker.
        return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        T2.i.e("b", b);
        kotlin.jvm.internal.Ref.LongRef longRef = position;
        long pos = longRef.element;
        int n = source.readAt(pos, b, off, len);
        // Only a positive count moves the position; an end-of-data result leaves it unchanged.
        if (n > 0) longRef.element += (long) n;
        return n;
    }
}
