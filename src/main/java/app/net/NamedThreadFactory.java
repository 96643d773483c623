/*
 * Creates threads with numbered names in one of two styles chosen by kind, numbering them from an
 * atomic counter owned by each factory.
 */
package app.net;

import app.keys.CodeHelpers;
import lang.Intrinsics;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger counter;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkParameter("", runnable);
                // incrementAndGet gives the first thread number 1; these threads are daemons, so
                // they don't keep the JVM alive.
                Thread thread = new Thread(runnable, CodeHelpers.appendIntAndReturnKeyString(this.counter.incrementAndGet(), "twig-http-"));
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread thread = new Thread(runnable);
                // getAndIncrement starts at 0 (arch_disk_io_0), and the daemon flag is left as
                // inherited from the creating thread.
                thread.setName("arch_disk_io_" + this.counter.getAndIncrement());
                return thread;
            }
        }
    }
}
