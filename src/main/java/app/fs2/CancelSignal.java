package app.fs2;

/**
 * Cancellation probe polled by long-running transfer work.
 */
public interface CancelSignal {
    /** True once the operation should stop. */
    boolean isCancelled();
}
