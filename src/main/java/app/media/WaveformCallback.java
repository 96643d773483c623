/*
 * Logs how long waveform data took to arrive, with the file name and prefetch flag, then passes
 * the bytes unchanged to the wrapped onReady callback.
 */
package app.media;

import android.util.Log;

import app.fs2.XFile;

public final class WaveformCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final XFile file;
    public final boolean prefetch;
    public final long startNanos;
    public final kotlin.jvm.internal.Lambda onReady;

    public WaveformCallback(XFile xFile, boolean prefetch, long startNanos, kotlin.jvm.functions.Function1 callback) {
        super(1);
        this.file = xFile;
        this.prefetch = prefetch;
        this.startNanos = startNanos;
        this.onReady = (kotlin.jvm.internal.Lambda) callback;
    }

    @Override
    public final Object invoke(Object data) {
        byte[] data2 = (byte[]) data;
        l2.h_2.e("data", data2);
        String str = this.file.getName();
        // Integer division truncates: 250,999,999 ns since startNanos logs as 250 ms.
        long elapsedMs = (System.nanoTime() - this.startNanos) / 1000000;
        Log.d("twig", "waveform ready: " + str + " prefetch=" + this.prefetch + " elapsedMs=" + elapsedMs);
        ((kotlin.jvm.functions.Function1) this.onReady).invoke(data2);
        return W1.i.a;
    }
}
