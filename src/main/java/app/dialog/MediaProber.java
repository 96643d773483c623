/*
 * Opens a file for media probing under a time budget and a stop flag. probe rejects file systems
 * without efficient random access. Otherwise it wraps the random-access source in a
 * MultiSourceReader tied to this prober, then a CachingBlockReader with 65536-byte blocks, then a
 * StoppableSource that also holds the prober. The deadline is set once in the constructor, so all
 * probes through one instance share the same ten seconds. probeExecutor has at most two threads
 * and hands tasks over a SynchronousQueue, so a third concurrent task is rejected instead of
 * queued.
 */
package app.dialog;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.archive.ArchiveFileSystem2;
import app.fs2.FileSourceFactory;
import app.fs2.FileSystem;
import app.fs2.RandomAccessSource;
import app.fs2.XFile;
import app.ui.CachingBlockReader;

public final class MediaProber {

    public static final ThreadPoolExecutor probeExecutor = new ThreadPoolExecutor(0, 2, 30, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(0));

    public final kotlin.jvm.functions.Function0 clock;
    public final long deadlineNanos;
    public volatile boolean stopped;
    public long probeLimit;

    public MediaProber() {
        NanoTimeRef nanoTimeRef = NanoTimeRef.INSTANCE;
        this.clock = nanoTimeRef;
        // The deadline is the clock reading at construction plus 10000 ms in nanoseconds.
        this.deadlineNanos = ((Number) nanoTimeRef.invoke()).longValue() + TimeUnit.MILLISECONDS.toNanos(10000L);
        this.probeLimit = 16777216L;
    }

    public final StoppableSource probe(XFile file) {
        try {
            T2.i.e("file", file);
            FileSystem fileSystem = FileSourceFactory.fileSystemOf(file);
            ArchiveFileSystem2 archiveFileSystem = fileSystem instanceof ArchiveFileSystem2 ? (ArchiveFileSystem2) fileSystem : null;
            // For an archive file system the check is isBrowsable on the file; for any other it is
            // supportsRandomAccess.
            if (!(archiveFileSystem != null ? archiveFileSystem.isBrowsable(file) : fileSystem.supportsRandomAccess())) {
                throw new IOException("Media probing requires efficient random access");
            }
            if (this.stopped) {
                throw new IOException("Media probe stopped");
            }
            // These checks run before opening, so a stopped or expired prober never opens a
            // source.
            if (remainingNanos() <= 0) {
                throw new IOException("Media probe stopped");
            }
            RandomAccessSource source = fileSystem.openRandomAccess(file);
            T2.i.e("source", source);
            return new StoppableSource(new CachingBlockReader(new MultiSourceReader(source, 0, this), 65536, 4, 0), this);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final long remainingNanos() {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        // The gap to the deadline is converted with toMillis, which truncates toward zero: 999999
        // ns left becomes 0.
        long now = ((Number) this.clock.invoke()).longValue();
        return u.g_2.y(timeUnit.toMillis(this.deadlineNanos - now), 0L);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
