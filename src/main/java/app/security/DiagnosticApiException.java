package app.security;

import java.io.IOException;

/** A diagnostic lookup whose source answered with an error (shown as R.string.diagnostic_api_failed). */
public final class DiagnosticApiException extends IOException {
    public DiagnosticApiException(String message) {
        super(message);
    }
}
