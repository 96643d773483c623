/*
 * Wraps an upstream media3 DataSource and maps positions in the logical 188-byte packet stream
 * onto the upstream's 192-byte packets. open turns the requested position into an upstream offset,
 * opens the upstream from there, and sets how many logical bytes may be returned. read then copies
 * payload bytes packet by packet, pulling in and dropping each 4-byte header whenever the offset
 * inside the current packet reaches 192. packetOffset and bytesRemaining carry this state between
 * calls, so open must run before read.
 */
package app.media;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import androidx.media3.common.ParserException;
import app.compat2.AppHelpers;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

// Exposes an M2TS stream as plain 188-byte TS packets by skipping the 4-byte header of each 192-byte packet.
public final class M2tsDataSource extends BaseDataSource {
    public long bytesRead;
    public long bytesRemaining;

    public final DataSource upstream;
    public Uri uri;
    private static final int TS_PACKET_SIZE = 188;
    private static final int M2TS_PACKET_SIZE = 192;
    private static final int M2TS_HEADER_SIZE = 4;

    /**
     * Scratch space that each 4-byte header is read into so it can be dropped from the output.
     */
    public final byte[] packetHeader;
    /**
     * Position inside the current 192-byte upstream packet, counting the header: 4 to 191 lies in
     * the payload, and 192 means the next header must be consumed first.
     */
    public int packetOffset;

    /**
     * Upstream size in bytes, used to bound the logical size when a request carries no length.
     */
    public final long dataLength;
    /**
     * Set only after open completes, so transferEnded fires once, and only for a transfer that
     * actually started.
     */
    public boolean opened;
    public long openTimeMs;
    public int readCalls;

    public M2tsDataSource(DataSource dataSource, long dataLength) {
        super(true);
        this.upstream = dataSource;
        this.dataLength = dataLength;
        this.packetHeader = new byte[4];
    }

    @Override
    public final void close() {
        Log.d("twig", "m2ts: close after " + (SystemClock.elapsedRealtime() - this.openTimeMs) + "ms, read " + this.bytesRead + " bytes in " + this.readCalls + " calls");
        try {
            // The upstream is closed on every call, even after a failed open. Anything it throws
            // is caught here and passed to l3.d_2.E.
            this.upstream.close();
        } catch (Throwable th) {
            l3.d_2.E(th);
        }
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final long open(DataSpec dataSpec) throws ParserException, DataSourceException, UnsupportedEncodingException {
        l2.h_2.e("dataSpec", dataSpec);
        Uri uri = dataSpec.uri;
        this.uri = uri;
        transferInitializing(dataSpec);
        long j = TS_PACKET_SIZE;
        long j4 = dataSpec.position;
        long j2 = j4 / j;
        int i = (int) (j4 % j);
        // Example: position 400 gives packet 2 with remainder 24, so the upstream starts at
        // 2*192+4+24 = 412 and packetOffset becomes 28.
        long j3 = (M2TS_PACKET_SIZE * j2) + M2TS_HEADER_SIZE + i;
        this.packetOffset = i + M2TS_HEADER_SIZE;
        this.openTimeMs = SystemClock.elapsedRealtime();
        this.bytesRead = 0L;
        this.readCalls = 0;
        long j5 = this.dataLength;
        long j6 = dataSpec.length;
        Log.d("twig", "m2ts: open pos=" + j4 + " rawStart=" + j3 + " len=" + j6);
        DataSource dataSource = this.upstream;
        Map emptyMap = Collections.emptyMap();
        l3.d_2.u("The uri must be set.", uri);
        // Opens the upstream at the mapped offset with length -1, regardless of the requested
        // length; bytesRemaining is what stops reads.
        dataSource.open(new DataSpec(uri, 1, null, emptyMap, j3, -1L, 0));
        Log.d("twig", "m2ts: upstream.open done in " + (SystemClock.elapsedRealtime() - this.openTimeMs) + "ms");
        // Counts whole upstream packets only. Example: dataLength 1000 holds 5 full packets, which
        // give 940 logical bytes; the trailing 40 bytes are ignored.
        long j7 = (j5 / M2TS_PACKET_SIZE) * j;
        if (j6 != -1) {
            this.bytesRemaining = j6;
        } else {
            this.bytesRemaining = AppHelpers.maxLong(j7 - j4, 0L);
        }
        this.opened = true;
        transferStarted(dataSpec);
        return this.bytesRemaining;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) {
        l2.h_2.e("buffer", bArr);
        // A zero-length request returns 0 before end of input is checked, as the DataSource
        // contract requires.
        if (i2 == 0) {
            return 0;
        }
        long j = this.bytesRemaining;
        if (j <= 0) {
            return -1;
        }
        int i3 = 0;
        while (i3 < i2 && this.bytesRemaining > 0) {
            int i4 = this.packetOffset;
            int i5 = M2TS_PACKET_SIZE;
            // Loops because the upstream may deliver the header in pieces, and payload copying may
            // only resume once all 4 bytes are consumed.
            if (i4 >= i5) {
                int i6 = M2TS_HEADER_SIZE;
                int i7 = 0;
                while (i7 < i6) {
                    int read = this.upstream.read(this.packetHeader, i7, i6 - i7);
                    if (read <= 0) {
                        // If the upstream ends mid-header, bytes already copied in this call are
                        // still returned; only a call that copied nothing reports -1.
                        return i3 > 0 ? i3 : -1;
                    }
                    i7 += read;
                }
                this.packetOffset = i6;
            }
            // Stays within the caller's free space, the rest of the current packet and the logical
            // remainder. Example: with packetOffset 28 and ample space, at most 164 bytes are
            // read.
            int iMin = (int) Math.min(i2 - i3, Math.min(i5 - this.packetOffset, this.bytesRemaining));
            int i8 = this.upstream.read(bArr, i + i3, iMin);
            if (i8 <= 0) {
                return i3 > 0 ? i3 : -1;
            }
            this.packetOffset += i8;
            this.bytesRemaining -= i8;
            i3 += i8;
            bytesTransferred(i8);
            // A short upstream read ends this call early; the next call resumes from the saved
            // packetOffset.
            if (i8 < iMin) {
                break;
            }
        }
        // These totals are only reported by the log line in close.
        this.bytesRead += i3;
        this.readCalls++;
        return i3 > 0 ? i3 : -1;
    }
}
