/*
 * A one-argument callback that adds each reported chunk size to two caller-held byte counters and
 * then reports a progress snapshot for a single file. Each call passes these to the reporter: the
 * file's path, the current index from a caller-held int holder, the entry list's size, both
 * updated counter totals, the fixed timestamp and the file's size.
 */
package app.dialog;

import app.cache.ProgressReporter;
import app.fs2.XFile;

import java.util.ArrayList;

public final class ProgressUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.LongRef sentBytes;
    public final kotlin.jvm.internal.Ref.LongRef sentCount;
    public final ProgressReporter reporter;
    public final XFile item;
    public final kotlin.jvm.internal.Ref.IntRef stats;
    public final ArrayList entries;
    public final long timestamp;

    public ProgressUpdater(kotlin.jvm.internal.Ref.LongRef sentBytes, kotlin.jvm.internal.Ref.LongRef sentCount, ProgressReporter reporter, XFile item, kotlin.jvm.internal.Ref.IntRef stats, ArrayList entries, long timestamp) {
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
        // The argument must be a Number, or the cast throws; intValue truncates, so 2.9 counts as
        // 2.
        int intValue = ((Number) progress).intValue();
        kotlin.jvm.internal.Ref.LongRef bytes = this.sentBytes;
        long oldBytes = bytes.element;
        long delta = intValue;
        bytes.element = oldBytes + delta;
        kotlin.jvm.internal.Ref.LongRef count = this.sentCount;
        // Both counters grow by the same delta, but each keeps its own running total.
        count.element += delta;
        ArrayList entries = this.entries;
        ProgressReporter reporter = this.reporter;
        XFile item = this.item;
        kotlin.jvm.internal.Ref.IntRef stats = this.stats;
        String path = item.getPath();
        // Read at call time, so the caller's latest index is reported.
        int index = stats.element;
        int size = entries.size();
        long sentCountValue = count.element;
        long totalBytes = bytes.element;
        long fileSize = item.size;
        long timestamp = this.timestamp;
        // Timestamp is passed before the byte total, not in field order.
        reporter.invoke(new TransferProgress(path, index, size, sentCountValue, timestamp, totalBytes, fileSize));
        return E2.k_2.a;
    }
}
