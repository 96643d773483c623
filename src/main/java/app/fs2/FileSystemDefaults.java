package app.fs2;

/**
 * Process-wide default, replaceable at runtime.
 */
public abstract class FileSystemDefaults {

    /**
     * Volatile so a replacement made on one thread is seen by the others without locking.
     */
    public static volatile T2.j_2 factory = ProgressListener.INSTANCE;
}
