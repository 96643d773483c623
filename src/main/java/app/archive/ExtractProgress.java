package app.archive;

import app.fs2.TransferListener;
import app.fs2.XFile;
import kotlin.jvm.internal.Ref;

/**
 * Progress of one extracted [file] (moved out of the merged lambda app.sqlite.ThumbnailConsumer,
 * kind 13): invoked with the bytes of each chunk, it adds them to [copied] (this file) and to the
 * task's extractedBytes, and reports both to the task's listener.
 */
public final class ExtractProgress extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final XFile file;
    public final Ref.LongRef copied;
    public final ExtractTask task;

    public ExtractProgress(XFile file, Ref.LongRef copied, ExtractTask task) {
        super(1);
        this.file = file;
        this.copied = copied;
        this.task = task;
    }

    @Override
    public Object invoke(Object count) {
        // The chunk size passes through int before being added to the 64-bit totals.
        long chunkBytes = ((Number) count).intValue();
        copied.element += chunkBytes;
        task.extractedBytes += chunkBytes;
        TransferListener listener = (TransferListener) task.config;
        listener.onProgress(copied.element, file.size);
        listener.onBytes(task.extractedBytes, task.totalSize);
        return kotlin.Unit.INSTANCE;
    }
}
