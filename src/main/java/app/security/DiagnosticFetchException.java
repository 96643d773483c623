package app.security;

import java.io.IOException;

/** A diagnostic lookup that could not reach its source (shown as R.string.diagnostic_fetch_failed). */
public final class DiagnosticFetchException extends IOException {
    public DiagnosticFetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
