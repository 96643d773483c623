package app.xfile;

/**
 * Cancellation probe polled by long-running transfer work.
 */
public interface CancelSignal {
    /** True once the operation should stop. */
    boolean isCancelled();
}
