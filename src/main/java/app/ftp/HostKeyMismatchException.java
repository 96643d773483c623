/*
 * Unchecked exception carrying the configured and the observed host-key fingerprints; its message
 * names both.
 */
package app.ftp;

import l2.h_2;

public final class HostKeyMismatchException extends RuntimeException {
    public final String expected;
    public final String actual;

    public HostKeyMismatchException(String expected, String actual) {
        // super must be the first statement, so the message is built before the argument checks
        // run.
        super("host key changed: expected " + expected + ", got " + actual);
        h_2.e("expected", expected);
        h_2.e("actual", actual);
        this.expected = expected;
        this.actual = actual;
    }
}
