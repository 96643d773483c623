package app.archive;

import java.io.EOFException;
import java.util.Locale;
import org.apache.commons.compress.PasswordRequiredException;
import org.tukaani.xz.CorruptedInputException;

/**
 * Tells password failures and damaged data apart in the exceptions archive readers throw. Both
 * walk the whole cause chain; message words match ignoring case.
 */
public final class ArchiveErrors {

    private ArchiveErrors() {
    }

    /** Whether [error] or one of its causes points to a missing or wrong password. */
    public static boolean isPasswordError(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof PasswordRequiredException) {
                return true;
            }
            String message = cause.getMessage();
            if (message != null) {
                String lower = message.toLowerCase(Locale.ROOT);
                if (lower.contains("password") || lower.contains("encrypted")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether [error] or one of its causes points to damaged data (which a wrong key also gives). */
    public static boolean isDataError(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof CorruptedInputException || cause instanceof EOFException) {
                return true;
            }
            String message = cause.getMessage();
            if (message != null) {
                String lower = message.toLowerCase(Locale.ROOT);
                if (lower.contains("checksum") || lower.contains("corrupt")) {
                    return true;
                }
            }
        }
        return false;
    }
}
