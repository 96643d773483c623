/*
 * media3 data source that reads from a RandomAccessSource, which the supplied function creates on
 * each open. open sets the read position and the remaining count from the DataSpec, read advances
 * both, and close releases the source. The BaseDataSource transfer callbacks run in the order
 * initializing, started, transferred, ended.
 */
package app.ui;

import android.net.Uri;

import java.io.Closeable;

import app.fs2.RandomAccessSource;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
public final class UriDataSource2 extends BaseDataSource {
    /**
     * Absolute offset of the next read in the source. It starts at the DataSpec position, not at
     * zero.
     */
    public long bytesRead;
    public long bytesRemaining;
    public Uri uri;
    public RandomAccessSource file;
    public final kotlin.jvm.internal.Lambda upstream;

    public UriDataSource2(kotlin.jvm.functions.Function0 function0) {
        super(true);
        this.upstream = (kotlin.jvm.internal.Lambda) function0;
    }

    @Override
    public final long open(DataSpec dataSpec) {
        T2.i.e("dataSpec", dataSpec);
        this.uri = dataSpec.uri;
        transferInitializing(dataSpec);
        RandomAccessSource randomAccessSource = (RandomAccessSource) ((kotlin.jvm.functions.Function0) this.upstream).invoke();
        this.file = randomAccessSource;
        long length = randomAccessSource.length();
        long j = dataSpec.position;
        this.bytesRead = j;
        long j2 = dataSpec.length;
        // A length of -1 means unset, so the rest of the source is used. For example, source
        // length 1000 and position 200 pass 800 to u.g_2.y along with 0.
        this.bytesRemaining = j2 == -1 ? u.g_2.y(length - j, 0L) : j2;
        transferStarted(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public final void close() {
        // The field is cleared before closing, so a second close does nothing and transferEnded
        // runs once per open.
        Closeable closeable = this.file;
        this.file = null;
        if (closeable != null) {
            transferEnded();
            try {
                closeable.close();
            } catch (Throwable th) {
                T3.d_2.t(th);
            }
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        T2.i.e("buffer", bArr);
        if (i2 == 0) {
            return 0;
        }
        long j = this.bytesRemaining;
        if (j <= 0) {
            return -1;
        }
        RandomAccessSource randomAccessSource = this.file;
        if (randomAccessSource == null) {
            return -1;
        }
        // The request is capped at what remains: asking for 4096 with 100 left reads 100. The cap
        // also keeps the int cast in range.
        int readAt = randomAccessSource.readAt(this.bytesRead, bArr, i, (int) Math.min(i2, j));
        if (readAt <= 0) {
            return -1;
        }
        this.bytesRead += readAt;
        this.bytesRemaining -= readAt;
        bytesTransferred(readAt);
        return readAt;
    }
}
