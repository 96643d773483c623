/*
 * Media3 DataSource that serves bytes from a RandomAccessSource by absolute position. open records
 * the URI, the start position and how many bytes may be read, and reports that the transfer
 * started. read copies from the current position, advancing the position and shrinking the
 * remaining count. close reports the end once. Calls follow the order open, read, close, because
 * read depends on the position and remaining count that open sets.
 */
package app.ui;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import app.fs2.RandomAccessSource;
import app.jvm.Intrinsics;
import app.common.CloseableUtil;
import java.io.EOFException;

public final class UriDataSource extends BaseDataSource {
    public long bytesRemaining;
    public boolean opened;
    public long position;
    public Uri uri;
    public final RandomAccessSource source;

    public UriDataSource(RandomAccessSource randomAccessSource) {
        // true marks the source as network-based for BaseDataSource's transfer listeners.
        super(true);
        Intrinsics.checkNotNullParameter("src", randomAccessSource);
        this.source = randomAccessSource;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final long open(DataSpec dataSpec) {
        Intrinsics.checkNotNullParameter("dataSpec", dataSpec);
        this.uri = dataSpec.uri;
        transferInitializing(dataSpec);
        long jLength = this.source.length();
        long j5 = dataSpec.position;
        this.position = j5;
        long j6 = dataSpec.length;
        // An unset length (-1, C.LENGTH_UNSET) means read to the end: a 1000-byte source opened at
        // position 200 leaves 800 bytes, and a position past the end gives 0 rather than a
        // negative count.
        if (j6 == -1) {
            j6 = CloseableUtil.max(jLength - j5, 0L);
        }
        this.bytesRemaining = j6;
        this.opened = true;
        transferStarted(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public final int read(byte[] bArr, int i5, int i6) {
        try {
            Intrinsics.checkNotNullParameter("buffer", bArr);
            // A zero-length request returns 0 without touching the source.
            if (i6 == 0) {
                return 0;
            }
            long j5 = this.bytesRemaining;
            if (j5 <= 0) {
                // -1 is C.RESULT_END_OF_INPUT, returned once the bytes that open reported are used
                // up.
                return -1;
            }
            // The request is capped at the remaining count, so reads never go past the range that
            // open reported.
            int bytesRead = this.source.readAt(this.position, bArr, i5, (int) Math.min(i6, j5));
            // A source that stops early is an error, because open already reported bytesRemaining
            // bytes as available.
            if (bytesRead <= 0) {
                throw new EOFException("Source ended with " + this.bytesRemaining + " bytes remaining");
            }
            this.position += bytesRead;
            this.bytesRemaining -= bytesRead;
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (Throwable throwable) {
            // Any failure, including the EOFException above and anything thrown by readAt, reaches
            // the player unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() {
        // The flag keeps transferEnded from being reported twice or without a matching open.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
