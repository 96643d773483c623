package app.fs2;

/**
 * Process-wide default, replaceable at runtime.
 */
public abstract class FileSystemDefaults {

    /**
     * Volatile so a replacement made on one thread is seen by the others without locking.
     */
    public static volatile kotlin.jvm.internal.Lambda factory = app.dialog.CommandDefaults.ignoreString;
}
