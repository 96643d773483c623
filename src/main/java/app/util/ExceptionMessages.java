package app.util;

/**
 * Builds the message of an exception that wraps another: the given prefix followed by the cause's
 * toString(), e.g. "problem creating RSA private key: java.lang.IllegalArgumentException: ...".
 */
public final class ExceptionMessages {
    private ExceptionMessages() {
    }

    public static String describe(Throwable cause, StringBuilder prefix) {
        prefix.append(cause);
        return prefix.toString();
    }
}
