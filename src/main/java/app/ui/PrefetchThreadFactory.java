package app.ui;

import java.util.concurrent.ThreadFactory;

/* Thread factory of CachingBlockReader's read-ahead thread (was NamedThreadFactory case 4). */
public final class PrefetchThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
            return A.d_2.t(r, "twig-prefetch", true);
    }
}
