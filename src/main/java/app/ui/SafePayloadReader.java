package app.ui;

import android.util.Log;

import androidx.media3.extractor.ExtractorOutput;
import app.internal.Intrinsics;
import app.media.ByteReader;
import app.media.TimestampAdjuster;
import app.result.ResultKt;
import app.ts.PayloadReader;
import app.ts.TrackIdGenerator;

/**
 * Only failures in consume are contained. init and release pass exceptions through.
 */
public final class SafePayloadReader implements PayloadReader {
    public final PayloadReader delegate;

    public SafePayloadReader(PayloadReader payloadReader) {
        this.delegate = payloadReader;
    }

    @Override // app.ts.PayloadReader
    public final void consume(int i, ByteReader byteReader) {
        Intrinsics.checkNotNullParameter("data", byteReader);
        try {
            this.delegate.consume(i, byteReader);
        } catch (Exception e) {
            Log.w("twig", "player: TsPayloadReader consume failed, dropping packet: " + e);
            try {
                this.delegate.release();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    @Override // app.ts.PayloadReader
    public final void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator trackIdGenerator) {
        Intrinsics.checkNotNullParameter("timestampAdjuster", timestampAdjuster);
        Intrinsics.checkNotNullParameter("extractorOutput", extractorOutput);
        this.delegate.init(timestampAdjuster, extractorOutput, trackIdGenerator);
    }

    @Override // app.ts.PayloadReader
    public final void release() {
        this.delegate.release();
    }
}
