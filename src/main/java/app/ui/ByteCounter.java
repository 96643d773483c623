/*
 * Transfer listener that writes progress into a shared TransferTask and posts it through
 * TransferQueue.postProgress. onBytes samples speed, per-mille progress and remaining time at most
 * once every 200 ms. The per-file callbacks update the task's label, counters and sizes and post
 * at once. bytesWritten is stored on every onBytes call, even a throttled one.
 */
package app.ui;

import android.os.SystemClock;

import app.fs2.TransferListener;
import app.fs2.XFile;

public final class ByteCounter implements TransferListener {
    public long lastBytes;
    public long lastSampleTime;
    /**
     * Starts at 0, so the first onBytes call is not throttled unless the device booted less than
     * 200 ms earlier.
     */
    public long lastUpdateTime;
    public final TransferTask state;

    public ByteCounter(TransferTask navigationEvent) {
        this.state = navigationEvent;
        this.lastSampleTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onBytes(long j2, long j3) {
        this.state.bytesWritten = j2;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Throttle updates to at most one every 200 ms
        if (elapsedRealtime - this.lastUpdateTime < 200) {
            return;
        }
        double d2 = (elapsedRealtime - this.lastSampleTime) / 1000.0d;
        if (d2 > 0.0d) {
            // Bytes per second since the last sample: 1,000,000 bytes in 0.5 s gives 2,000,000.
            // With a previous value of 1,000,000 the average becomes 0.7 × 1,000,000 + 0.3 ×
            // 2,000,000 = 1,300,000.
            double d3 = (j2 - this.lastBytes) / d2;
            TransferTask navigationEvent = this.state;
            double d6 = navigationEvent.progress;
            // Smooth the measured speed with an exponential moving average
            navigationEvent.progress = d6 == 0.0d ? d3 : (0.7d * d6) + (0.3d * d3);
        }
        this.lastUpdateTime = elapsedRealtime;
        this.lastSampleTime = elapsedRealtime;
        this.lastBytes = j2;
        // Progress in thousandths of the total: 250 of 1000 bytes gives 250, and a zero or
        // negative total gives 0.
        this.state.port = j3 > 0 ? (int) ((1000 * j2) / j3) : 0;
        TransferTask navigationEvent2 = this.state;
        // Seconds left, as remaining bytes divided by the smoothed speed; -1 when the speed is at
        // most 1 byte per second.
        navigationEvent2.ratio = navigationEvent2.progress > 1.0d ? (j3 - j2) / navigationEvent2.progress : -1.0d;
        TransferQueue.postProgress(navigationEvent2);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFileDone(XFile xFile) {
        T2.i.e("file", xFile);
        TransferTask navigationEvent = this.state;
        if (navigationEvent.route instanceof NavDestinationHolder) {
            navigationEvent.config = new DirStat(1, 0, xFile.size);
        }
        String name = xFile.getName();
        TransferTask navigationEvent2 = this.state;
        navigationEvent2.getClass();
        T2.i.e("<set-?>", name);
        navigationEvent2.label = name;
        TransferTask navigationEvent3 = this.state;
        navigationEvent3.startTime = xFile.size;
        navigationEvent3.retryCount = 0;
        TransferQueue.postProgress(navigationEvent3);
    }

    @Override
    public final void onFileSkipped(XFile xFile) {
        this.state.sequence++;
        TransferQueue.postProgress(this.state);
    }

    @Override
    public final void onFileStart(XFile xFile) {
        T2.i.e("file", xFile);
        this.state.flags++;
    }

    @Override
    public final void onProgress(long j2, long j3) {
        this.state.retryCount = j3 > 0 ? (int) ((1000 * j2) / j3) : 0;
    }

    @Override
    public final void onFinished(boolean z2) {
        // A true flag lowers priority and a false flag lowers status, and neither goes below 0.
        if (z2) {
            TransferTask navigationEvent = this.state;
            if (navigationEvent.priority > 0) {
                navigationEvent.priority--;
            }
        } else {
            TransferTask navigationEvent2 = this.state;
            if (navigationEvent2.status > 0) {
                navigationEvent2.status--;
            }
        }
        TransferQueue.postProgress(this.state);
    }
}
