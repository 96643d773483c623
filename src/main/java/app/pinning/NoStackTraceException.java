/*
 * Message-less, cause-less exception that skips suppression and stack trace capture.
 */
package app.pinning;

public final class NoStackTraceException extends RuntimeException {
    public NoStackTraceException() {
        super(null, null, false, false);
    }
}
