/*
 * A Media3 data source that streams bytes from a RandomAccessSource fetched from the provider on
 * each open. It keeps the read position and the remaining byte count, and reports transfer events
 * to BaseDataSource. The expected order is open, then read until -1, then close.
 */
package app.media;

import android.net.Uri;

import app.fs2.RandomAccessSource;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import java.io.Closeable;

public final class ContentDataSource extends BaseDataSource {
    public long position;
    public final UiActionLambda provider;
    public RandomAccessSource source;
    public long remaining;
    public Uri uri;

    public ContentDataSource(UiActionLambda uiActionLambda) {
        // Passes true as BaseDataSource's isNetwork flag.
        super(true);
        this.provider = uiActionLambda;
    }

    @Override
    public final long open(DataSpec j_2Var) {
        l2.h_2.e("dataSpec", j_2Var);
        this.uri = j_2Var.uri;
        transferInitializing(j_2Var);
        RandomAccessSource source = (RandomAccessSource) this.provider.a();
        this.source = source;
        long length = source.length();
        long j = j_2Var.position;
        this.position = j;
        long j2 = j_2Var.length;
        // A length of -1 means unbounded, so the remaining count is worked out from the source
        // length minus the start position, together with 0. Any explicit length is used as given.
        this.remaining = j2 == -1 ? O2.s_2.j(length - j, 0L) : j2;
        transferStarted(j_2Var);
        return this.remaining;
    }

    @Override
    public final void close() {
        // The field is cleared before closing, so a second close does nothing and transferEnded
        // fires once per opened source.
        Closeable closeable = this.source;
        this.source = null;
        if (closeable != null) {
            transferEnded();
            try {
                closeable.close();
            } catch (Throwable th) {
                l3.d_2.E(th);
            }
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        l2.h_2.e("buffer", bArr);
        // A zero-length request returns 0 before any end-of-data check, as the read contract asks.
        if (i2 == 0) {
            return 0;
        }
        long j = this.remaining;
        if (j <= 0) {
            return -1;
        }
        RandomAccessSource randomAccessSource = this.source;
        if (randomAccessSource == null) {
            return -1;
        }
        // Reads are capped at the remaining count. The cast is within int range because the
        // minimum includes the int i2.
        int readAt = randomAccessSource.readAt(this.position, bArr, i, (int) Math.min(i2, j));
        // A zero or negative read from the source ends the stream with -1, even if bytes were
        // still expected.
        if (readAt <= 0) {
            return -1;
        }
        this.position += readAt;
        this.remaining -= readAt;
        bytesTransferred(readAt);
        return readAt;
    }
}
