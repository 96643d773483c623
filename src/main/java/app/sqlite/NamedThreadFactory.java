/*
 * Creates threads in one of two naming styles, chosen by kind. Kind 0 makes daemon threads named
 * from "twig-http-" and a counter that starts at 1, because it uses incrementAndGet. Other kinds
 * name threads "arch_disk_io_" followed by a counter that starts at 0, and they keep the creating
 * thread's daemon status. The counter is atomic, so concurrent calls get distinct numbers.
 */
package app.sqlite;

import app.util.HashUtils;

import T2.i;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory
implements ThreadFactory {
    public final int kind;
    public final AtomicInteger counter;

    public NamedThreadFactory(int n) {
        this.kind = n;
        // Both branches create the same zero-based counter. Only kind changes how it is used.
        switch (n) {
            default: {
                this.counter = new AtomicInteger(0);
                return;
            }
            case 1: 
        }
        this.counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                i.e("r", runnable);
                Thread thread = new Thread(runnable, HashUtils.withPrefix(this.counter.incrementAndGet(), "twig-http-"));
                thread.setDaemon(true);
                return thread;
            }
            default: 
        }
        Thread thread = new Thread(runnable);
        thread.setName("arch_disk_io_" + this.counter.getAndIncrement());
        return thread;
    }
}
