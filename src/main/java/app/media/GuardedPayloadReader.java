/*
 * Forwards seek and init unchanged to the wrapped reader. Only consume adds a guard. A failed
 * consume is logged under the tag "twig", and the delegate's seek is then called to reset it. A
 * failure during that reset goes to ErrorLogger.createFailure, so nothing from the reset reaches
 * the caller.
 */
package app.media;

import android.util.Log;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.common.util.ParsableByteArray;
import l2.Intrinsics;
import errors.ErrorLogger;
/**
 * Wraps a payload reader so that a packet it fails to parse is dropped and the reader reset,
 * instead of the failure reaching the player.
 */
public final class GuardedPayloadReader implements TsPayloadReader {
    /**
     * Every call is forwarded here. The guard applies only to consume.
     */
    public final TsPayloadReader delegate;

    public GuardedPayloadReader(TsPayloadReader payloadReader) {
        this.delegate = payloadReader;
    }

    @Override
    public final void seek() {
        this.delegate.seek();
    }

    @Override
    public final void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        Intrinsics.e("timestampAdjuster", timestampAdjuster);
        Intrinsics.e("extractorOutput", extractorOutput);
        this.delegate.init(timestampAdjuster, extractorOutput, trackIdGenerator);
    }

    @Override
    public final void consume(ParsableByteArray data, int flags) {
        TsPayloadReader payloadReader = this.delegate;
        Intrinsics.e("data", data);
        try {
            payloadReader.consume(data, flags);
        } catch (Exception e) {
            Log.w("twig", "player: TsPayloadReader consume failed, dropping packet: " + e);
            try {
                // seek is used as the reset, so the next packet is not parsed on top of the state
                // left by the one that failed.
                payloadReader.seek();
            } catch (Throwable th) {
                // The reset is caught as Throwable, so even an Error from seek is logged here and
                // not rethrown.
                ErrorLogger.createFailure(th);
            }
        }
    }
}
