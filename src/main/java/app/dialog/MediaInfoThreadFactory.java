package app.dialog;

import java.util.concurrent.ThreadFactory;

/* Thread factory of MediaProber's probe threads (was NamedThreadFactory case 0). */
public final class MediaInfoThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
            return A.d_2.t(r, "twig-media-info", true);
    }
}
