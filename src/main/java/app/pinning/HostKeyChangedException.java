/*
 * Unchecked exception that carries the expected and the actual host key fingerprint and puts both
 * in its message.
 */
package app.pinning;

public final class HostKeyChangedException extends RuntimeException {
    public final String expected;
    public final String actual;

    public HostKeyChangedException(String expected, String actual) {
        super("host key changed: expected " + expected + ", got " + actual);
        T2.i.e("expected", expected);
        T2.i.e("actual", actual);
        this.expected = expected;
        this.actual = actual;
    }

}
