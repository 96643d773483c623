package app.media;

import android.util.Log;

import app.xfile.XFile;

public final class WaveformCallback extends l2.i implements k2.l_2 {
    public final XFile file;
    public final boolean prefetch;
    public final long startNanos;
    public final l2.i onReady;

    public WaveformCallback(XFile xFile, boolean prefetch, long startNanos, k2.l_2 callback) {
        super(1);
        this.file = xFile;
        this.prefetch = prefetch;
        this.startNanos = startNanos;
        this.onReady = (l2.i) callback;
    }

    @Override
    public final Object invoke(Object data) {
        byte[] data2 = (byte[]) data;
        l2.h_2.e("data", data2);
        String str = this.file.getName();
        // Integer division drops the sub-millisecond remainder, so 2,500,000 ns logs as 2 ms.
        long elapsedMs = (System.nanoTime() - this.startNanos) / 1000000;
        Log.d("twig", "waveform ready: " + str + " prefetch=" + this.prefetch + " elapsedMs=" + elapsedMs);
        ((k2.l_2) this.onReady).invoke(data2);
        return W1.i.a;
    }
}
