/*
 * Checked exception wrapping a cause; its message is the cause's toString.
 */
package app.ui;

public final class WrappedException extends Exception {
    public WrappedException(Throwable th) {
        super(th);
    }
}
