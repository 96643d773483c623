/*
 * Unchecked exception with the message "Cancelled"; ExtractTask.copyTo throws it when a copy does
 * not complete.
 */
package app.archive;

public final class CancelledException extends RuntimeException {
    public CancelledException() {
        super("Cancelled");
    }
}
