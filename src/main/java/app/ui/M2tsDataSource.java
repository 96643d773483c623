/*
 * Presents an M2TS source to Media3 as a plain TS stream by dropping the 4-byte header in front of
 * each 188-byte payload. open maps the requested TS position to a raw upstream offset and sets
 * packetOffset and remaining. read then copies payload in chunks that never cross a 192-byte
 * packet boundary, reading and discarding each next header. close releases upstream and ends the
 * transfer once; bytesRead, readCalls and openTimeMs only feed the log lines.
 */
package app.ui;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import result.ResultKt;
import app.common.CloseableUtil;
/**
 * Exposes an M2TS stream (192-byte packets: 4-byte header + 188-byte TS packet)
 * as a plain TS stream by skipping each packet header.
 */
public final class M2tsDataSource extends androidx.media3.datasource.BaseDataSource {
    public final androidx.media3.datasource.DataSource upstream;
    public final long contentLength;
    public Uri uri;
    /**
     * TS bytes still allowed before end of input; read returns -1 once this reaches 0.
     */
    public long remaining;
    /**
     * Position within the current 192-byte raw packet: 4 to 191 inside the payload, and 192 when
     * the next header must be skipped.
     */
    public int packetOffset;
    public final byte[] packetHeader = new byte[4];
    public boolean opened;
    public long openTimeMs;
    public long bytesRead;
    public int readCalls;

    public M2tsDataSource(androidx.media3.datasource.DataSource upstream, long contentLength) {
        super(true);
        this.upstream = upstream;
        this.contentLength = contentLength;
    }

    @Override
    public long open(androidx.media3.datasource.DataSpec dataSpec) throws java.io.IOException {
        this.uri = dataSpec.uri;
        transferInitializing(dataSpec);
        long position = dataSpec.position;
        // Map the TS position to the matching offset in the raw M2TS stream
        long packetIndex = position / 188;
        int intraPacket = (int) (position % 188);
        // Example: position 400 gives packetIndex 2 and intraPacket 24, so the raw start is 2*192
        // + 4 + 24 = 412 and packetOffset is 28.
        long rawUpstreamStart = packetIndex * 192 + 4 + intraPacket;
        this.packetOffset = 4 + intraPacket;
        this.openTimeMs = SystemClock.elapsedRealtime();
        this.bytesRead = 0L;
        this.readCalls = 0;
        long length = dataSpec.length;
        Log.d("twig", "m2ts: open pos=" + position + " rawStart=" + rawUpstreamStart + " len=" + length);
        Map map = Collections.emptyMap();
        CloseableUtil.checkNotNull("The uri must be set.", this.uri);
        // Upstream is opened at the raw start with unbounded length; the TS limit is enforced by
        // remaining instead.
        this.upstream.open(new androidx.media3.datasource.DataSpec(this.uri, rawUpstreamStart, -1L));
        Log.d("twig", "m2ts: upstream.open done in " + (SystemClock.elapsedRealtime() - this.openTimeMs) + "ms");
        // Counts whole packets only: contentLength 1000 holds 5 full packets, giving 940 payload
        // bytes, and a trailing partial packet is ignored.
        long packets = this.contentLength / 192 * 188;
        // A requested length is used as given; otherwise the payload after position is taken,
        // passed through positiveOr with 0.
        this.remaining = length != -1 ? length : CloseableUtil.positiveOr(packets - position, 0L);
        this.opened = true;
        transferStarted(dataSpec);
        return this.remaining;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
        // A zero-length request returns 0 without touching upstream, as the DataReader contract
        // requires.
        if (length == 0) {
            return 0;
        }
        if (this.remaining <= 0) {
            return -1;
        }
        int total = 0;
        while (total < length && this.remaining > 0) {
            if (this.packetOffset >= 192) {
                // Skip the 4-byte header of the next packet
                int headerRead = 0;
                while (headerRead < 4) {
                    // Header bytes go into packetHeader only to skip them; short reads loop until
                    // all 4 have arrived.
                    int read = this.upstream.read(this.packetHeader, headerRead, 4 - headerRead);
                    if (read <= 0) {
                        // If upstream ends inside a header, the payload already copied is
                        // returned, or -1 if there is none.
                        return total > 0 ? total : -1;
                    }
                    headerRead += read;
                }
                this.packetOffset = 4;
            }
            // The chunk is capped by the caller's space, the bytes left in this packet and
            // remaining; packetOffset 28 allows at most 164 bytes before the next header.
            int want = (int) Math.min(length - total, Math.min(192 - this.packetOffset, this.remaining));
            int read2 = this.upstream.read(buffer, offset + total, want);
            if (read2 <= 0) {
                return total > 0 ? total : -1;
            }
            this.packetOffset += read2;
            this.remaining -= read2;
            total += read2;
            // Reports each copied chunk to transfer listeners.
            bytesTransferred(read2);
            // A short upstream read ends this call early instead of waiting for more data.
            if (read2 < want) {
                break;
            }
        }
        this.bytesRead += total;
        this.readCalls++;
        return total > 0 ? total : -1;
    }

    @Override
    public void close() {
        Log.d("twig", "m2ts: close after " + (SystemClock.elapsedRealtime() - this.openTimeMs) + "ms, read " + this.bytesRead + " bytes in " + this.readCalls + " calls");
        try {
            this.upstream.close();
        } catch (Throwable th) {
            // An upstream close error is caught here so transferEnded can still run.
            ResultKt.createFailure(th);
        }
        // The opened flag fires transferEnded only after a successful open, and only once per
        // open.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }
}
