/*
 * Unchecked exception carrying the fixed message "Cancelled" and no cause.
 */
package archive;

public final class CancelledException extends RuntimeException {
    public CancelledException() {
        super("Cancelled");
    }
}
