/*
 * Serves media bytes to Android's MediaDataSource from one of three backings, chosen by kind: 0 a
 * RemoteSource, 1 an in-memory byte array, and any other value a BlockFileCache. getSize and
 * readAt branch on the same kind and cast source to match, so kind and source must agree or a
 * ClassCastException follows.
 */
package app.dialog;

import app.ui.BlockFileCache;

import android.media.MediaDataSource;

public final class MediaDataSourceAdapter extends MediaDataSource {
    public final int kind;
    public final Object source;

    public MediaDataSourceAdapter(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    public MediaDataSourceAdapter(BlockFileCache blockFileCache) {
        this.kind = 2;
        this.source = blockFileCache;
    }

    @Override
    public final void close() {
        // For kinds 0 and 1, close does nothing.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                try {
                    ((BlockFileCache) this.source).getClass();
                    return;
                } catch (Throwable th) {
                    T3.d_2.t(th);
                    return;
                }
        }
    }

    @Override
    public final long getSize() {
        switch (this.kind) {
            case 0:
                return ((RemoteSource) this.source).file.size;
            case 1:
                return ((byte[]) this.source).length;
            default:
                return ((BlockFileCache) this.source).length();
        }
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        int count;
        int result;
        switch (this.kind) {
            case 0:
                T2.i.e("buffer", buffer);
                return ((RemoteSource) this.source).readAt(position, buffer, offset, size);
            case 1:
                T2.i.e("buffer", buffer);
                byte[] data = (byte[]) this.source;
                // A read at or past the end returns -1, which MediaDataSource treats as end of
                // stream. Otherwise the copy is clipped to what remains: a 10-byte array read at
                // position 8 with size 4 copies 2 bytes and returns 2.
                if (position < data.length) {
                    int min = Math.min(size, (int) (data.length - position));
                    System.arraycopy(data, (int) position, buffer, offset, min);
                    count = min;
                } else {
                    count = -1;
                }
                return count;
            default:
                T2.i.e("buffer", buffer);
                // A zero-length request returns 0 without touching the cache. Below, any result of
                // zero or less from the cache is reported as -1, end of stream.
                if (size == 0) {
                    return 0;
                }
                int readAt = ((BlockFileCache) this.source).readAt(position, buffer, offset, size);
                if (readAt > 0) {
                    result = readAt;
                } else {
                    result = -1;
                }
                return result;
        }
    }
}
