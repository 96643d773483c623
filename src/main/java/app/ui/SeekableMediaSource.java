/*
 * Feeds media bytes to MediaDataSource readers from one of two sources picked by the constructor:
 * an in-memory byte array (kind 0) or a MediaStream with limited seeking (kind 1). In kind 0,
 * position only stores the size that getSize reports. In kind 1, position tracks the stream offset
 * and becomes -1 after a failed read.
 */
package app.ui;

import android.media.MediaDataSource;

import app.media.MediaStream;
import app.util.Intrinsics;

import java.io.IOException;

public final class SeekableMediaSource extends MediaDataSource {
    public final int kind;
    public long position;
    public final Object source;

    public SeekableMediaSource(long size, byte[] bytes) {
        this.kind = 0;
        this.source = bytes;
        // The reported size comes from the caller and is not checked against bytes.length.
        this.position = size;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        switch (this.kind) {
            case 0:
            default:
                return;
        }
    }

    @Override // android.media.MediaDataSource
    public final long getSize() {
        switch (this.kind) {
            case 0:
                return this.position;
            default:
                // -1 tells the reader that the size is unknown.
                return -1L;
        }
    }

    @Override // android.media.MediaDataSource
    public final int readAt(long position, byte[] buffer, int offset, int count) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter("buffer", buffer);
                byte[] bytes = (byte[]) this.source;
                int copied;
                // Reads here change no state. For 10 bytes, a read at position 8 with count 4
                // copies two bytes and returns 2, and a read at position 10 returns -1 as the end
                // of data.
                if (position >= bytes.length) {
                    copied = -1;
                } else {
                    copied = Math.min(count, (int) (bytes.length - position));
                    System.arraycopy(bytes, (int) position, buffer, offset, copied);
                }
                return copied;
            }
            default: {
                if (count == 0) {
                    return 0;
                }
                if (position < 0) {
                    return -1;
                }
                MediaStream mediaStream = (MediaStream) this.source;
                try {
                    long current = this.position;
                    if (current != position) {
                        // Only seeks that stay within the buffered data are supported.
                        if (current >= 0 && position >= current + mediaStream.stream.available()) {
                            return -1;
                        }
                        mediaStream.seek(position);
                        this.position = position;
                    }
                    // A read is capped at what is available now when some data is buffered, so it can
                    // return fewer than count bytes.
                    int available = mediaStream.stream.available();
                    // For count 4096 with 100 bytes available, at most 100 are requested; with
                    // nothing available, the full count is asked for.
                    int read = mediaStream.read(buffer, offset, available > 0 && count > available ? available : count);
                    if (read >= 0) {
                        this.position += read;
                        return read;
                    }
                } catch (IOException unused) {
                }
                // An end of stream or an IOException marks the position unknown, so the next read
                // at any offset goes through seek.
                this.position = -1L;
                return -1;
            }
        }
    }

    private final void releaseSource() {
    }

    private final void resetPosition() {
    }

    public SeekableMediaSource(MediaStream cached) {
        this.kind = 1;
        this.position = 0L;
        this.source = cached;
    }
}
