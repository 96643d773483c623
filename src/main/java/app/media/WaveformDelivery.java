package app.media;

import app.ui.LabeledTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hands a finished waveform to one request's callback on the main thread. The bytes are dropped
 * when the request was replaced in the meantime (another track became the current or the
 * priority one).
 */
public final class WaveformDelivery implements Function0, Runnable {
    public final DispatchQueue loader;
    public final byte[] bytes;
    public final LabeledTarget entry;

    public WaveformDelivery(DispatchQueue loader, byte[] bytes, LabeledTarget entry) {
        this.loader = loader;
        this.bytes = bytes;
        this.entry = entry;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        synchronized (this.loader.lock) {
            if (this.loader.primary != this.entry && this.loader.secondary != this.entry) {
                return;
            }
        }
        this.entry.target.invoke(this.bytes);
    }
}
