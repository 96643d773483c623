/*
 * Per-file visitor that counts a directory walk and streams progress at a limited rate. Each XFile
 * passed in adds to a directory count, or to a file count plus a byte total. When more than 200 ms
 * have passed since the last report, a DirStat snapshot is offered to the producer channel. The
 * counters are Ref holders shared with the caller, so totals carry across calls and the caller can
 * read the final values after the walk.
 */
package app.media;

import android.os.SystemClock;

import app.compat2.AppHelpers;
import app.fs2.XFile;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.IntRef;
import l2.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;
import kotlinx.coroutines.channels.ProducerScope;
import kotlin.Unit;

public final class ProgressReporter2 extends Lambda implements Function1 {
    /**
     * countA counts directories, countB counts files, bytesA holds total file bytes and lastReport
     * holds the elapsedRealtime of the last send.
     */
    public final IntRef countA;
    public final IntRef countB;
    public final LongRef bytesA;
    public final LongRef lastReport;
    public final ProducerScope reporter;

    public ProgressReporter2(IntRef intRef, IntRef intRef2, LongRef longRef, LongRef longRef2, ProducerScope producer) {
        super(1);
        this.countA = intRef;
        this.countB = intRef2;
        this.bytesA = longRef;
        this.lastReport = longRef2;
        this.reporter = producer;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        XFile xFile = (XFile) obj;
        Intrinsics.e("file", xFile);
        LongRef totalBytes = this.bytesA;
        IntRef fileCount = this.countB;
        IntRef dirCount = this.countA;
        if (xFile.isDir) {
            dirCount.element++;
        } else {
            fileCount.element++;
            // The size is floored at 0, so a file that reports -1 adds no bytes; directory sizes
            // are never added.
            totalBytes.element = AppHelpers.maxLong(xFile.size, 0L) + totalBytes.element;
        }
        // elapsedRealtime is monotonic, so a change to the wall clock cannot stall or flood the
        // reports.
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        LongRef lastTime = this.lastReport;
        // The test is strict: with the last report at 1000 ms, a call at 1200 sends nothing and a
        // call at 1201 sends.
        if (jElapsedRealtime - lastTime.element > 200) {
            lastTime.element = jElapsedRealtime;
            // trySend does not suspend, so when the channel is full or closed this snapshot is
            // dropped and a later one carries the newer totals. The timestamp is already updated,
            // so the next attempt still waits for the interval.
            this.reporter.trySend(new DirStat(fileCount.element, dirCount.element, totalBytes.element));
        }
        return Unit.INSTANCE;
    }
}
