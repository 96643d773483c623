package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The shared functions of the waveform pipeline: HEX_FORMAT prints one byte of the cache key as
 * two lowercase hex digits, DISPATCHER posts a Function0 to WaveformGenerator.mainHandler, IGNORE
 * drops its argument.
 */
public final class WaveformLambdas extends Lambda implements Function1 {
    public static final WaveformLambdas HEX_FORMAT = new WaveformLambdas(0);
    public static final WaveformLambdas DISPATCHER = new WaveformLambdas(1);
    /** Drops its argument: the callback of a prefetch nobody waits for. */
    public static final WaveformLambdas IGNORE = new WaveformLambdas(2);

    public final int kind;

    public WaveformLambdas(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object object) {
        if (this.kind == 0) {
            // 10 gives "0a", byte -1 gives "ff".
            return String.format("%02x", ((Number) object).byteValue());
        }
        if (this.kind == 2) {
            return Unit.INSTANCE;
        }
        final Function0 action = (Function0) object;
        // Nothing runs inline: the action runs later on the main thread.
        WaveformGenerator.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        });
        return Unit.INSTANCE;
    }
}
