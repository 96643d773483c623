package app.ui;

import app.fs2.TransferListener;
import kotlin.jvm.internal.Ref.LongRef;

/**
 * Progress of one website download (Mp4ChunkReader's copy through FileCopy.copyStreamPipelined):
 * invoked with the bytes just written, it adds them to [written] and reports the running count
 * against the expected length to the listener (onBytes). A null listener only counts.
 */
public final class DownloadProgress extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LongRef written;
    public final TransferListener listener;
    public final long limit;

    public DownloadProgress(LongRef written, TransferListener listener, long limit) {
        super(1);
        this.written = written;
        this.listener = listener;
        this.limit = limit;
    }

    @Override
    public Object invoke(Object count) {
        written.element += ((Number) count).longValue();
        if (listener != null) {
            listener.onBytes(written.element, limit);
        }
        return kotlin.Unit.INSTANCE;
    }
}
