/*
 * Wraps another one-argument callback to time waveform work. invoke computes elapsed time with
 * System.nanoTime, logs the file name, prefetch flag and milliseconds at debug level under tag
 * "twig", and then forwards the same byte array. startNanos must come from System.nanoTime for the
 * difference to be meaningful.
 */
package app.ui;

import android.util.Log;

import app.fs2.XFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import T2.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Logs the source name, the prefetch flag and the elapsed time, then passes the data on to the callback.
public final class WaveformReadyCallback extends Lambda implements Function1 {

    public final XFile source;
    public final boolean prefetch;
    public final long startNanos;
    public final Lambda callback;

    public WaveformReadyCallback(final XFile source, final boolean prefetch, final long startNanos, final Function1 function1) {
        super(1);
        this.source = source;
        this.prefetch = prefetch;
        this.startNanos = startNanos;
        this.callback = (Lambda) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        byte[] data = (byte[]) obj;
        Intrinsics.e("data", data);
        String name = this.source.getName();
        long currentTimeNanos = System.nanoTime() - this.startNanos;
        // Integer division truncates, so 2,999,999 ns logs as 2 ms.
        long elapsedMs = currentTimeNanos / 1000000;
        StringBuilder sb = new StringBuilder();
        sb.append("waveform ready: ");
        sb.append(name);
        sb.append(" prefetch=");
        sb.append(this.prefetch);
        sb.append(" elapsedMs=");
        sb.append(elapsedMs);
        Log.d("twig", sb.toString());
        ((Function1) this.callback).invoke(data);
        return Unit.INSTANCE;
    }
}
