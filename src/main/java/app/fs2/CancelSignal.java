package app.fs2;

/**
 * Cancellation probe polled by long-running transfer work.
 */
public interface CancelSignal {
    /** Never reports cancellation. */
    CancelSignal NEVER = () -> false;

    /** True once the operation should stop. */
    boolean isCancelled();
}
