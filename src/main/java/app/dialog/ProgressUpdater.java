package app.dialog;

import app.cache.ProgressReporter;
import app.files.FileItem;

import java.util.ArrayList;

public final class ProgressUpdater extends T2.j_2 implements S2.l_2 {
    public final T2.o_2 sentBytes;
    public final T2.o_2 sentCount;
    public final ProgressReporter reporter;
    public final FileItem item;
    public final T2.n_2 stats;
    public final ArrayList entries;
    public final long timestamp;

    public ProgressUpdater(T2.o_2 sentBytes, T2.o_2 sentCount, ProgressReporter reporter, FileItem item, T2.n_2 stats, ArrayList entries, long timestamp) {
        super(1);
        this.sentBytes = sentBytes;
        this.sentCount = sentCount;
        this.reporter = reporter;
        this.item = item;
        this.stats = stats;
        this.entries = entries;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object progress) {
        // progress is an increment, not a running total, and is added to both counters. For
        // example, 1000 sent plus progress 500 gives 1500.
        int intValue = ((Number) progress).intValue();
        T2.o_2 bytes = this.sentBytes;
        long oldBytes = bytes.X;
        long delta = intValue;
        bytes.X = oldBytes + delta;
        T2.o_2 count = this.sentCount;
        count.X += delta;
        ArrayList entries = this.entries;
        ProgressReporter reporter = this.reporter;
        FileItem item = this.item;
        T2.n_2 stats = this.stats;
        String path = item.getPath();
        int index = stats.X;
        int size = entries.size();
        long sentCountValue = count.X;
        long totalBytes = bytes.X;
        long fileSize = item.size;
        long timestamp = this.timestamp;
        // Each call reports the path, stats.X as the position, the entry count, both counters, the
        // fixed timestamp and the file size.
        reporter.invoke(new TransferProgress(path, index, size, sentCountValue, timestamp, totalBytes, fileSize));
        return E2.k_2.a;
    }
}
