/*
 * A transfer listener that writes progress into one TransferState and passes it to
 * TransferManager.finishTransfer after most events. onProgress limits itself to one update per 200
 * ms, measures bytes per second over each interval, smooths that figure, and computes progress in
 * per mille and the seconds remaining. onScanned only sets a scan progress and does not notify.
 * The lastBytes, lastUpdateTime and startTime fields carry state between calls, so one listener
 * tracks one transfer.
 */
package app.media;

import android.os.SystemClock;

import app.xfile.TransferListener;
import app.fs2.XFile;

public final class TransferProgressListener implements TransferListener {
    public long lastBytes;
    public long lastUpdateTime;
    /**
     * Reset at each accepted update, so speed is measured per interval, not since the transfer
     * began.
     */
    public long startTime;
    public final TransferState transfer;

    public TransferProgressListener(TransferState transferState) {
        this.transfer = transferState;
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onDirectoryDone(boolean z) {
        // z chooses which counter goes down, version when true and lastIndex otherwise; neither
        // drops below zero.
        if (z) {
            if (this.transfer.version > 0) {
                this.transfer.version--;
            }
        } else if (this.transfer.lastIndex > 0) {
            this.transfer.lastIndex--;
        }
        TransferManager transferManager = TransferManager.INSTANCE;
        TransferManager.finishTransfer(this.transfer);
    }

    @Override
    public final void onFileStart(XFile xFile) {
        TransferState transferState = this.transfer;
        String name = xFile.getName();
        transferState.getClass();
        l2.h_2.e("<set-?>", name);
        transferState.tag = name;
        // Progress restarts at 0 for each file.
        this.transfer.progress = 0;
        TransferManager transferManager = TransferManager.INSTANCE;
        TransferManager.finishTransfer(this.transfer);
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onProgress(long j, long j2) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long j3 = elapsedRealtime - this.lastUpdateTime;
        // Calls within 200 ms of the last accepted one are dropped, byte counts included;
        // lastUpdateTime starts at 0, so the first call is accepted.
        if (j3 < 200) {
            return;
        }
        // Example: 500000 more bytes over 0.25 s give 2000000 B/s, and with a previous speed of
        // 1000000 the stored speed becomes 0.3 * 2000000 + 0.7 * 1000000 = 1300000.
        double d = (elapsedRealtime - this.startTime) / 1000.0d;
        if (d > 0.0d) {
            double d2 = (j - this.lastBytes) / d;
            TransferState transferState = this.transfer;
            // While speed is still 0, the raw sample is taken as it is.
            transferState.speed = transferState.speed != 0.0d ? (d2 * 0.3d) + (transferState.speed * 0.7d) : d2;
        }
        this.lastUpdateTime = elapsedRealtime;
        this.startTime = elapsedRealtime;
        this.lastBytes = j;
        // Per mille of bytes done: 250 of 1000 gives 250, and a zero or unknown total gives 0.
        this.transfer.retries = j2 > 0 ? (int) ((1000 * j) / j2) : 0;
        TransferState transferState2 = this.transfer;
        // Remaining seconds, or -1 while speed is at most 1 B/s; 6000000 bytes left at 1300000 B/s
        // gives about 4.6 s.
        transferState2.ratio = transferState2.speed > 1.0d ? (j2 - j) / this.transfer.speed : -1.0d;
        TransferManager transferManager = TransferManager.INSTANCE;
        TransferManager.finishTransfer(this.transfer);
    }

    @Override
    public final void onScanned(long j, long j2) {
        // Also in per mille, but set without a call to finishTransfer.
        this.transfer.progress = j2 > 0 ? (int) ((j * 1000) / j2) : 0;
    }

    @Override
    public final void onSkipped(XFile xFile) {
        l2.h_2.e("file", xFile);
        // Skipped files are counted in pageCount.
        this.transfer.pageCount++;
        TransferManager transferManager = TransferManager.INSTANCE;
        TransferManager.finishTransfer(this.transfer);
    }
}
