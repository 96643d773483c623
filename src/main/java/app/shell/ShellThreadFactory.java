package app.shell;

import java.util.concurrent.ThreadFactory;

/* Thread factory of RootShell's single command reader thread. */
public final class ShellThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        return A.d_2.t(r, "twig-priv-read", true);
    }
}
