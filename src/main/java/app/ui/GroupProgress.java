package app.ui;

import app.fs2.TransferListener;
import app.fs2.XFile;

/**
 * The progress of one target-folder group of a pair copy seen as progress of the whole copy:
 * bytes of the group (kept in groupBytes) are reported on top of the finished groups' doneBytes,
 * against the whole copy's total. Every other event goes to the session's counter unchanged.
 */
public final class GroupProgress implements TransferListener {
    public final TransferListener counter;
    public final kotlin.jvm.internal.Ref.LongRef groupBytes;
    public final kotlin.jvm.internal.Ref.LongRef doneBytes;
    public final DirStat totals;

    public GroupProgress(TransferListener counter, kotlin.jvm.internal.Ref.LongRef groupBytes,
            kotlin.jvm.internal.Ref.LongRef doneBytes, DirStat totals) {
        this.counter = counter;
        this.groupBytes = groupBytes;
        this.doneBytes = doneBytes;
        this.totals = totals;
    }

    @Override
    public final void onFileStart(XFile source) {
        this.counter.onFileStart(source);
    }

    @Override
    public final void onFileDone(XFile source) {
        this.counter.onFileDone(source);
    }

    @Override
    public final void onFileSkipped(XFile source) {
        this.counter.onFileSkipped(source);
    }

    @Override
    public final void onBytes(long delta, long total) {
        // copyAll reports the bytes written so far in this group.
        this.groupBytes.element = delta;
        this.counter.onBytes(this.doneBytes.element + delta, this.totals.totalBytes);
    }

    @Override
    public final void onProgress(long index, long total) {
        this.counter.onProgress(index, total);
    }

    @Override
    public final void onComplete() {
        this.counter.onComplete();
    }

    @Override
    public final void onFinished(boolean succeeded) {
        this.counter.onFinished(succeeded);
    }
}
