/*
 * Creates threads for a ThreadFactory user, with the kind fixed at construction selecting the
 * thread's name and setup. Kinds 0 to 9 and 11 to 17 get a "twig-" name and are marked daemon.
 * Kind 10 and every value outside 0 to 18 get a name but keep the daemon status Thread inherits
 * from the creating thread, and kind 18 hands creation to NativeSmbClient.
 */
package app.media;

import com.dormeno.fs.smb.NativeSmbClient;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * It is read on every newThread call, so one factory instance always yields the same kind of
     * thread.
     */
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Distinct names make each pool's threads easy to tell apart in thread dumps and stack
        // traces.
        switch (kind) {
            case 0:
                {
                    Thread thread = new Thread(runnable, "twig-install");
                    // The JVM may exit while daemon threads are still running, so work queued on
                    // these threads can be cut off at shutdown.
                    thread.setDaemon(true);
                    return thread;
                }
            case 1:
                {
                    // No counter is kept, so all threads of one kind share the same name.
                    Thread thread = new Thread(runnable, "twig-audio-prefetch");
                    thread.setDaemon(true);
                    return thread;
                }
            case 2:
                {
                    Thread thread = new Thread(runnable, "twig-prefetch");
                    thread.setDaemon(true);
                    return thread;
                }
            case 3:
                {
                    Thread thread = new Thread(runnable, "twig-icons");
                    thread.setDaemon(true);
                    return thread;
                }
            case 4:
                {
                    Thread thread = new Thread(runnable, "twig-sniff");
                    thread.setDaemon(true);
                    return thread;
                }
            case 5:
                {
                    Thread thread = new Thread(runnable, "twig-music-art");
                    thread.setDaemon(true);
                    return thread;
                }
            case 6:
                {
                    Thread thread = new Thread(runnable, "twig-music-io");
                    thread.setDaemon(true);
                    return thread;
                }
            case 7:
                {
                    Thread thread = new Thread(runnable, "twig-music-meta");
                    thread.setDaemon(true);
                    return thread;
                }
            case 8:
                {
                    Thread thread = new Thread(runnable, "twig-music-ui");
                    thread.setDaemon(true);
                    return thread;
                }
            case 9:
                {
                    Thread thread = new Thread(runnable, "twig-music-notif");
                    thread.setDaemon(true);
                    return thread;
                }
            case 10:
                // This case sets no daemon flag, so the thread takes the creating thread's daemon
                // status.
                return new Thread(runnable, "pdf-render");
            case 11:
                {
                    Thread thread = new Thread(runnable, "twig-pl");
                    thread.setDaemon(true);
                    return thread;
                }
            case 12:
                {
                    Thread thread = new Thread(runnable, "twig-progress");
                    thread.setDaemon(true);
                    return thread;
                }
            case 13:
                {
                    Thread thread = new Thread(runnable, "twig-thumbs");
                    thread.setDaemon(true);
                    return thread;
                }
            case 14:
                {
                    Thread thread = new Thread(runnable, "twig-video");
                    thread.setDaemon(true);
                    return thread;
                }
            case 15:
                {
                    Thread thread = new Thread(runnable, "twig-waveform");
                    thread.setDaemon(true);
                    return thread;
                }
            case 16:
                {
                    Thread thread = new Thread(runnable, "twig-wave-cache");
                    thread.setDaemon(true);
                    return thread;
                }
            case 17:
                {
                    Thread thread = new Thread(runnable, "twig-priv-read");
                    thread.setDaemon(true);
                    return thread;
                }
            case 18:
                // Naming, daemon status and any other setup for this kind are left to
                // NativeSmbClient.newWorkerThread.
                return NativeSmbClient.newWorkerThread(runnable);
            default:
                // The fallback also covers negative and unlisted kinds, such as 19 or -1, which
                // all get this same name.
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
