/*
 * media3 DataSource that reads a RandomAccessSource by absolute position. open sets the start
 * position and the number of bytes left from the DataSpec. read fetches at most that many bytes
 * through readAt and advances both counters. close ends the transfer once, pairing with the start
 * signalled in open.
 */
package app.media;

import android.net.Uri;

import app.compat2.AppHelpers;
import androidx.media3.datasource.DataSpec;
import app.datasource.TransferDataSource;
import app.runtime.Checks;
import app.fs2.RandomAccessSource;

public final class SourceDataSource extends TransferDataSource {
    public long bytesRemaining;
    public boolean opened;
    public long position;
    public final RandomAccessSource source;
    public Uri uri;

    public SourceDataSource(RandomAccessSource randomAccessSource) {
        super(true);
        Checks.checkParameter("src", randomAccessSource);
        this.source = randomAccessSource;
    }

    @Override
    public final void close() {
        // The opened flag makes onTransferEnd fire only once, even if close is called twice or
        // without a successful open.
        if (this.opened) {
            this.opened = false;
            onTransferEnd();
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final long open(DataSpec dataSpec) {
        Checks.checkParameter("dataSpec", dataSpec);
        this.uri = dataSpec.uri;
        resetState();
        long length = this.source.length();
        long j = dataSpec.position;
        this.position = j;
        long j2 = dataSpec.length;
        // -1 means the length is unset, so the rest of the source is used, clamped at 0. With
        // length 1000 and position 300 that gives 700; with position 1200 it gives 0.
        if (j2 == -1) {
            j2 = AppHelpers.maxLong(length - j, 0L);
        }
        this.bytesRemaining = j2;
        this.opened = true;
        onTransferStart(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        Checks.checkParameter("buffer", bArr);
        // A zero-length request returns 0 before the end check, so it never reports end of input.
        if (i2 == 0) {
            return 0;
        }
        long j = this.bytesRemaining;
        if (j <= 0) {
            return -1;
        }
        long j2 = this.position;
        // The cast is in range because the result is never larger than i2, which is an int.
        int min = (int) Math.min((long) i2, j);
        int readLength = this.source.readAt(j2, bArr, i, min);
        // A readAt result of 0 or less is reported as end of input (-1), and neither counter
        // changes.
        if (readLength <= 0) {
            return -1;
        }
        long j3 = this.position;
        long j4 = (long) readLength;
        this.position = j3 + j4;
        this.bytesRemaining -= j4;
        onBytesRead(readLength);
        return readLength;
    }
}
