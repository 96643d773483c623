/*
 * Adapts either an in-memory byte array or a RandomAccessSource to the MediaDataSource interface,
 * so the platform media framework can read content by absolute position.
 */
package app.media;

import android.media.MediaDataSource;

/**
 * Plays from one of two sources: mode 0 holds a byte[] and mode 1 holds a RandomAccessSource. Every method
 * casts source according to mode.
 */
public final class DataSourceAdapter extends MediaDataSource {
    public final int mode;
    public final Object source;

    @Override
    public long getSize() {
        switch (mode) {
            case 0: return ((byte[]) source).length;
            default: return ((app.fs2.RandomAccessSource) source).length();
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        switch (mode) {
            case 0:
                l2.h_2.e("buffer", buffer);
                byte[] data = (byte[]) source;
                // Reads at or past the end return -1, which MediaDataSource treats as end of
                // stream.
                if (position >= data.length) {
                    return -1;
                }
                // Copies no more than the bytes left: with 100 bytes, position 90 and size 32,
                // toCopy is 10; the int casts hold because position is below data.length here.
                int toCopy = Math.min(size, (int) (data.length - position));
                System.arraycopy(data, (int) position, buffer, offset, toCopy);
                return toCopy;
            default:
                l2.h_2.e("buffer", buffer);
                // A zero-size request returns 0 without touching the source.
                if (size == 0) {
                    return 0;
                }
                int count = ((app.fs2.RandomAccessSource) source).readAt(position, buffer, offset, size);
                // Zero or negative counts from the source are reported as -1, end of stream.
                if (count <= 0) {
                    return -1;
                }
                return count;
        }
    }

    private void reset() {
    }

    @Override
    public void close() {
        switch (mode) {
            // A byte array holds nothing to release.
            case 0:
                return;
            default:
                try {
                    ((app.fs2.RandomAccessSource) source).getClass();
                } catch (Throwable t) {
                    l3.d_2.E(t);
                }
                return;
        }
    }

    public DataSourceAdapter(byte[] data) {
        mode = 0;
        source = data;
    }

    public DataSourceAdapter(app.fs2.RandomAccessSource playback) {
        mode = 1;
        source = playback;
    }
}
