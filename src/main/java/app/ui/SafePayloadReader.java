/*
 * Wraps a transport-stream payload reader so that an exception thrown while consuming a packet is
 * logged and the packet dropped, after which the delegate is told to seek so it starts fresh on
 * the next packet.
 */
package app.ui;

import android.util.Log;

import androidx.media3.extractor.ExtractorOutput;
import app.internal.Intrinsics;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import app.result.ResultKt;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * Only failures in consume are contained. init and seek pass exceptions through.
 */
public final class SafePayloadReader implements TsPayloadReader {
    public final TsPayloadReader delegate;

    public SafePayloadReader(TsPayloadReader payloadReader) {
        this.delegate = payloadReader;
    }

    @Override // androidx.media3.extractor.ts.TsPayloadReader
    public final void consume(ParsableByteArray byteReader, int i) {
        Intrinsics.checkNotNullParameter("data", byteReader);
        try {
            // Only Exception is caught; an Error from the delegate still propagates.
            this.delegate.consume(byteReader, i);
        } catch (Exception e) {
            Log.w("twig", "player: TsPayloadReader consume failed, dropping packet: " + e);
            try {
                // Seek resets the delegate's parsing state, so the next packet is not read as a
                // continuation of the broken one.
                this.delegate.seek();
            } catch (Throwable th) {
                // A failure during the recovery seek is wrapped and thrown away, so consume never
                // throws from this path.
                ResultKt.createFailure(th);
            }
        }
    }

    @Override // androidx.media3.extractor.ts.TsPayloadReader
    public final void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        Intrinsics.checkNotNullParameter("timestampAdjuster", timestampAdjuster);
        Intrinsics.checkNotNullParameter("extractorOutput", extractorOutput);
        this.delegate.init(timestampAdjuster, extractorOutput, trackIdGenerator);
    }

    @Override // androidx.media3.extractor.ts.TsPayloadReader
    public final void seek() {
        this.delegate.seek();
    }
}
