package app.fs2;

import kotlin.jvm.internal.Ref.LongRef;

/**
 * Progress of one file copy in FileCopy.copyWithProgress: invoked with the bytes just written, it
 * adds them to [written] (this file) and to the executor's transferred total, and reports both to
 * the executor's listener (onProgress for the file, onBytes for the whole transfer).
 */
public final class CopyProgress extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LongRef written;
    public final TransferExecutor executor;
    public final long size;

    public CopyProgress(LongRef written, TransferExecutor executor, long size) {
        super(1);
        this.written = written;
        this.executor = executor;
        this.size = size;
    }

    @Override
    public Object invoke(Object count) {
        long n = ((Number) count).longValue();
        written.element += n;
        long total = executor.transferredBytes += n;
        TransferListener listener = executor.listener;
        if (listener != null) {
            listener.onProgress(written.element, size);
            listener.onBytes(total, executor.limit);
        }
        return kotlin.Unit.INSTANCE;
    }
}
