package app.media;

import android.util.Log;

import Y0.H_2;
import Y0.I_2;
import a0.F_2;
import a0.s_2;
import l2.Intrinsics;
import l3.ErrorLogger;
import r0.p_2;

/**
 * Wraps a payload reader so that a packet it fails to parse is dropped and the reader reset,
 * instead of the failure reaching the player.
 */
public final class GuardedPayloadReader implements I_2 {
    public final I_2 delegate;

    public GuardedPayloadReader(I_2 payloadReader) {
        this.delegate = payloadReader;
    }

    @Override
    public final void a() {
        // Reset is forwarded unguarded; only consume below catches failures.
        this.delegate.a();
    }

    @Override
    public final void b(F_2 timestampAdjuster, p_2 extractorOutput, H_2 trackIdGenerator) {
        Intrinsics.e("timestampAdjuster", timestampAdjuster);
        Intrinsics.e("extractorOutput", extractorOutput);
        // The adjuster and output are null-checked, but trackIdGenerator is passed on unchecked.
        this.delegate.b(timestampAdjuster, extractorOutput, trackIdGenerator);
    }

    @Override
    public final void c(int flags, s_2 data) {
        I_2 payloadReader = this.delegate;
        Intrinsics.e("data", data);
        try {
            payloadReader.c(flags, data);
        } catch (Exception e) {
            Log.w("twig", "player: TsPayloadReader consume failed, dropping packet: " + e);
            try {
                // Reset so state left by the failed packet does not carry into the next one. A
                // failing reset is logged and swallowed.
                payloadReader.a();
            } catch (Throwable th) {
                ErrorLogger.createFailure(th);
            }
        }
    }
}
